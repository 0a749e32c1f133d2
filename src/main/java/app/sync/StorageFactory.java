/*
 * Abstract access point to the storage parts: local store, database, document cache, a mutation
 * queue per callback, query cache and reference delegate. It also provides start checks and
 * helpers that run named work asynchronously or as a transaction that returns a value.
 */
package app.sync;

import account.RegisterCallback;
import util.Transaction;

public abstract class StorageFactory {
   public static final int DEFAULT_MODE = 0;

   public abstract ReadResult getLocalStore();

   public abstract BleTask getDatabase();

   public abstract RemoteDocumentCache getRemoteDocumentCache();

   public abstract Persistence getMutationQueue(RegisterCallback callback);

   public abstract TargetCache getQueryCache();

   public abstract SyncCallbacks getReferenceDelegate();

   public abstract void ensureStarted();

   public abstract boolean isStarted();

   public abstract void runAsync(String name, Runnable task);

   public abstract <T> T runTransaction(String name, Transaction<T> transaction);
}
