/*
 * Declares a document cache keyed by BleTask, with single and bulk lookups, removal, updates
 * stamped with a SnapshotVersion, and a query lookup that also takes a version.
 */
package app.sync;

import collections.DocumentMap;
import model.BleTask;
import model.CustomerAddressCallback;
import query.Query;
import model.SnapshotVersion;

import java.util.Map;

public interface RemoteDocumentCache {
   CustomerAddressCallback getDocument(BleTask key);

   void removeDocument(BleTask key);

   DocumentMap<BleTask, CustomerAddressCallback> getDocumentsMatching(Query query, SnapshotVersion version);

   Map<BleTask, CustomerAddressCallback> getDocuments(Iterable<BleTask> keys);

   void updateDocument(CustomerAddressCallback document, SnapshotVersion version);
}
