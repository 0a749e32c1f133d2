/*
 * Declares a store of batches that are created from an integer id and looked up by id, by one or
 * several keys, by query or all at once. acknowledgeBatch pairs a batch with a token, and start
 * and shutdown bracket use of the store.
 */
package app.sync;

import stream.BlePacket;
import query.Query;
import model.BleTask;

import java.util.List;

public interface Persistence {
   void shutdown();

   void setLastStreamToken(BlePacket token);

   batch.BleTask registerUser(int id);

   void removeBatch(batch.BleTask task);

   List<batch.BleTask> getBatchesForKeys(Iterable<BleTask> keys);

   batch.BleTask getBatchById(int id);

   List<batch.BleTask> getBatchesForKey(BleTask key);

   void acknowledgeBatch(batch.BleTask task, BlePacket token);

   BlePacket getLastStreamToken();

   List<batch.BleTask> getBatchesForQuery(Query query);

   List<batch.BleTask> getAllBatches();

   void start();
}
