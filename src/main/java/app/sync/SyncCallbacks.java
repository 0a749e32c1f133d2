/*
 * Receives per-key notices when targets are added, removed, updated or uncached, brackets sync
 * work with begin and end calls, and reports the last sequence number.
 */
package app.sync;

import model.BleTask;

public interface SyncCallbacks {
   void onBeginSync();

   void attachStorage(androidx.appcompat.widget.u_2 references);

   void onEndSync();

   void onTargetAdded(BleTask key);

   void onTargetRemoved(BleTask key);

   void onTargetUpdated(BleTask key);

   void onTargetUncached(BleTask key);

   long getLastSequenceNumber();

   void onEntryWritten(TargetChange change);
}
