/*
 * Keeps target entries in memory in a hash map keyed by QueryTarget and tracks the highest batch
 * id and timestamp seen. Key sets added or removed for an id are passed to targetKeys first and
 * then reported key by key to the owner's syncCallbacks, which must be set before those calls.
 * restoreEntry takes the same path as putEntry.
 */
package app.sync;

import collections.DocumentKeySet;
import query.QueryTarget;
import model.BleTask;
import model.SnapshotVersion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class QueryStore implements TargetCache {
   public final Map<QueryTarget, TargetChange> entries = new HashMap();
   public final androidx.appcompat.widget.u_2 targetKeys = new androidx.appcompat.widget.u_2(18);
   public SnapshotVersion snapshotVersion;
   public final WindowHelper owner;
   /**
    * Only rises: putEntry raises it for a larger batch id, and nothing in this class lowers it,
    * even when entries are replaced.
    */
   public int highestBatchId;
   /**
    * Starts at 0, so a negative timestamp never becomes the maximum.
    */
   public long highestTimestamp = 0L;

   public QueryStore(WindowHelper owner) {
      this.snapshotVersion = SnapshotVersion.NONE;
      this.owner = owner;
   }

   @Override
   public int getHighestBatchId() {
      return this.highestBatchId;
   }

   @Override
   public SnapshotVersion getSnapshotVersion() {
      return this.snapshotVersion;
   }

   @Override
   public void setSnapshotVersion(SnapshotVersion snapshotVersion) {
      this.snapshotVersion = snapshotVersion;
   }

   @Override
   public void putEntry(TargetChange change) {
      // A second change for the same target replaces the first, but the maxima keep any larger
      // earlier values.
      this.entries.put(change.target, change);
      int batchId = change.batchId;
      if (batchId > this.highestBatchId) {
         this.highestBatchId = batchId;
      }

      long timestamp = change.timestamp;
      if (timestamp > this.highestTimestamp) {
         this.highestTimestamp = timestamp;
      }
   }

   @Override
   public void onTargetsAdded(DocumentKeySet<BleTask> keys, int id) {
      this.targetKeys.r(keys, id);
      SyncCallbacks callbacks = this.owner.syncCallbacks;

      BleTask key;
      // Callbacks fire after targetKeys is updated, once for each key in iteration order.
      for(Iterator iterator = keys.iterator(); iterator.hasNext(); callbacks.onTargetAdded(key)) {
         key = (BleTask)iterator.next();
      }

   }

   @Override
   public void onTargetsRemoved(DocumentKeySet<BleTask> keys, int id) {
      this.targetKeys.h(keys, id);
      SyncCallbacks callbacks = this.owner.syncCallbacks;

      BleTask key;
      for(Iterator iterator = keys.iterator(); iterator.hasNext(); callbacks.onTargetRemoved(key)) {
         key = (BleTask)iterator.next();
      }

   }

   @Override
   public DocumentKeySet<BleTask> getTargets(int id) {
      return this.targetKeys.o(id);
   }

   @Override
   public TargetChange getEntry(QueryTarget target) {
      return (TargetChange)this.entries.get(target);
   }

   @Override
   public void restoreEntry(TargetChange change) {
      this.putEntry(change);
   }
}
