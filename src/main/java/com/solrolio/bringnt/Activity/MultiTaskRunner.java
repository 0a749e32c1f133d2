/*
 * Acts as one callback object for many roles: each constructor stores an index plus an owner and a
 * payload, and each interface method casts those two objects to the types that role needs. The
 * roles are a query continuation, releasing a set of ids, fanning changes out to two appliers,
 * finishing a TaskCompletionSource, and handling the splash login result. get() is the only method
 * that reads the index: index 6 runs an LRU garbage-collection pass over the SQLite cache, and
 * every other index applies an acknowledged mutation batch. Calling a method on an instance built
 * for another role fails with ClassCastException.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;
import android.widget.PopupWindow;

import com.solrolio.bringnt.Utils.Utils;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import auth.BatchCommit;
import app.auth.MathUtils;
import batch.Batch;
import batch.BatchChanges;
import cleaners.Cleaner;
import cleanup.BatchCleaner;
import db.ColumnReaders;
import app.devicelog.DeviceLogManager;
import doc.DocumentKey;
import doc.DocumentVersion;
import doc.MutableDocument;
import execution.TaskExecutor;
import executors.TaskExecutors;
import maps.VersionMap;
import app.model.UserResponse;
import mutation.BatchEntry;
import mutation.MutationBatch;
import mutation.MutationResult;
import query.Query;
import query.Transaction;
import remote.QueryTask;
import results.TaskResult;
import sentinel.Sentinel;
import store.Store;
import strings.TextConcat;
import sync.CollectorAdapter;
import sync.LocalStore;
import sync.LruGarbageCollector;
import sync.PersistenceDelegate;
import sync.QueryArgs;
import sync.ReferenceDelegate;
import sync.RowHandler;
import sync.SqlitePersistence;
import app.sync.TargetChange;
import app.sync.TargetChangeHandler;
import sync.TargetCounter;
import sync.ViewChangeBuilder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import tasks.Continuation;
import app.ui.CarListAdapter;
import util.AuthStateListener;
import util.Logger;
import app.utils.SessionPrefs;
import versions.SnapshotVersion;

/**
 * All three fields are final and set only by the constructors, so an instance's role is fixed once
 * it is built.
 */
public final class MultiTaskRunner implements CarListAdapter.CarSelectionListener, OnCompleteListener, Store.Listener, Batch.Applier, Cleaner, AuthStateListener, Continuation {
    public final int caseIndex;
    public final Object owner;
    public final Object payload;

    /**
     * Serves instances built from (QueryTask, Query). The incoming task must have succeeded with a
     * Transaction, or getResult() throws. The query result is wrapped in an already-completed Task
     * so it can be chained.
     */
    @Override
    public Object resolveTask(Task task) {
        QueryTask owner = (QueryTask) this.owner;
        Query payload = (Query) this.payload;
        // Makes a null owner fail here with NullPointerException, before owner.key is read.
        Objects.requireNonNull(owner);
        return Tasks.forResult(((Transaction) task.getResult()).executeQuery(payload, owner.key));
    }

    /**
     * Serves instances built from (BatchCleaner, Iterable) and hands every id to the cleaner's
     * store in a single releaseAll call. It always returns null.
     */
    @Override
    public Object deleteBatch() {
        BatchCleaner cleaner = (BatchCleaner) this.owner;
        Iterable ids = (Iterable) this.payload;
        cleaner.store.releaseAll(ids);
        return null;
    }

    /**
     * The owner applier runs before the payload applier, so an exception from the first skips the
     * second.
     */
    @Override
    public void applyChanges(BatchChanges changes) {
        Batch.Applier applier = (Batch.Applier) this.owner;
        Batch.Applier other = (Batch.Applier) this.payload;
        Batch.Applier<Object> sentinel = Sentinel.EMPTY_APPLIER;
        applier.applyChanges(changes);
        other.applyChanges(changes);
    }

    /**
     * Serves instances built from (TaskCompletionSource, TaskResult). A null error completes the
     * source with the stored result, and any other value fails it. A source can complete only
     * once, so a second call on the same source throws IllegalStateException.
     */
    @Override
    public void onComplete(Exception error) {
        TaskCompletionSource owner = (TaskCompletionSource) this.owner;
        TaskResult payload = (TaskResult) this.payload;
        TaskExecutor executor = TaskExecutors.DEFAULT;
        if (error != null) {
            owner.setException(error);
        } else {
            owner.setResult(payload);
        }
    }

    /**
     * Any Throwable from either branch is rethrown unchanged through sneakyThrow, so checked
     * exceptions reach the caller without being wrapped.
     */
    @Override
    public Object get() {
        try {
            switch (this.caseIndex) {
                case 6:
                    LruGarbageCollector request = (LruGarbageCollector) this.payload;
                    SparseArray<TargetChange> targetChanges = ((TargetChangeHandler) this.owner).targetChanges;
                    long threshold = request.params.threshold;
                    boolean hasMore = true;
                    long upperBound = -1;
                    // A threshold of -1 turns collection off, and the method returns an empty
                    // Results without touching the database.
                    if (threshold == -1) {
                        Logger.log(1, "LruGarbageCollector", "Garbage collection skipped; disabled");
                        return new LruGarbageCollector.Results(false, 0, 0, 0);
                    }
                    SqlitePersistence persistence = ((LocalStore) request.delegate).persistence;
                    SQLiteDatabase db = persistence.db;
                    ColumnReaders longReader = ColumnReaders.LONG;
                    // The cache size is estimated as page_count × page_size. For example, 2000
                    // pages of 4096 bytes gives 8,192,000 bytes, and a threshold of 10,000,000
                    // would skip the pass.
                    Cursor rawQuery = db.rawQuery("PRAGMA page_count", null);
                    try {
                        Object pageCount = rawQuery.moveToFirst() ? longReader.read(rawQuery) : null;
                        rawQuery.close();
                        long pageCountValue = (Long) pageCount;
                        SQLiteDatabase pageSizeDb = persistence.db;
                        ColumnReaders longColumn = ColumnReaders.LONG;
                        Cursor rawQuery2 = pageSizeDb.rawQuery("PRAGMA page_size", null);
                        try {
                            Object pageSize = rawQuery2.moveToFirst() ? longColumn.read(rawQuery2) : null;
                            rawQuery2.close();
                            long cacheSize = (Long) pageSize * pageCountValue;
                            if (cacheSize < request.params.threshold) {
                                Logger.log(1, "LruGarbageCollector", "Garbage collection skipped; Cache size " + cacheSize + " is lower than threshold " + request.params.threshold);
                                return new LruGarbageCollector.Results(false, 0, 0, 0);
                            }
                            long startTime = System.currentTimeMillis();
                            Objects.requireNonNull(request.params);
                            SqlitePersistence persistence2 = ((LocalStore) request.delegate).persistence;
                            // The current sequence number plus the orphan count below gives the
                            // population that the 10% share is taken from.
                            long currentSequence = persistence2.referenceDelegate.currentSequenceNumber;
                            SQLiteDatabase db2 = persistence2.db;
                            // Counts the paths whose only row in target_documents has target_id 0,
                            // meaning no other target references them.
                            Cursor rawQuery3 = db2.rawQuery("SELECT COUNT(*) FROM (SELECT sequence_number FROM target_documents GROUP BY path HAVING COUNT(*) = 1 AND target_id = 0)", null);
                            try {
                                Long orphanCount = rawQuery3.moveToFirst() ? Long.valueOf(rawQuery3.getLong(0)) : null;
                                rawQuery3.close();
                                // Collect 10% of the tracked sequence numbers, capped at 1000
                                int sequenceCount = (int) ((((float) 10) / 100.0f) * ((float) (currentSequence + orphanCount.longValue())));
                                Objects.requireNonNull(request.params);
                                if (sequenceCount > 1000) {
                                    StringBuilder capMessage = new StringBuilder("Capping sequence numbers to collect down to the maximum of ");
                                    Objects.requireNonNull(request.params);
                                    capMessage.append(1000);
                                    capMessage.append(" from ");
                                    capMessage.append(sequenceCount);
                                    Logger.log(1, "LruGarbageCollector", capMessage.toString());
                                    Objects.requireNonNull(request.params);
                                    sequenceCount = 1000;
                                }
                                long countedTime = System.currentTimeMillis();
                                // With a count of 0 no collector is built, upperBound stays -1,
                                // and the target and document queries below run with that bound.
                                if (sequenceCount != 0) {
                                    LruGarbageCollector.TopNCollector topNCollector = new LruGarbageCollector.TopNCollector(sequenceCount);
                                    PersistenceDelegate persistenceDelegate = request.delegate;
                                    CollectorAdapter adapter = new CollectorAdapter(topNCollector, 0);
                                    ReferenceDelegate referenceDelegate = ((LocalStore) persistenceDelegate).persistence.referenceDelegate;
                                    SQLiteDatabase db3 = referenceDelegate.persistence.db;
                                    RowHandler rowHandler = new RowHandler(referenceDelegate, adapter);
                                    // Every target row is passed through RowHandler and the
                                    // adapter into the collector; orphan sequence numbers are
                                    // added after this.
                                    Cursor rawQuery4 = db3.rawQuery("SELECT target_proto FROM targets", null);
                                    try {
                                        while (rawQuery4.moveToNext()) {
                                            rowHandler.accept(rawQuery4);
                                        }
                                    } catch (Throwable e) {
                                        if (rawQuery4 != null) {
                                            try {
                                                rawQuery4.close();
                                            } catch (Throwable closeError) {
                                                e.addSuppressed(closeError);
                                            }
                                        }
                                        throw e;
                                    }
                                    rawQuery4.close();
                                    Cursor rawQuery5 = ((LocalStore) request.delegate).persistence.db.rawQuery("select sequence_number from target_documents group by path having COUNT(*) = 1 AND target_id = 0", null);
                                    try {
                                        while (rawQuery5.moveToNext()) {
                                            topNCollector.add(rawQuery5.getLong(0));
                                        }
                                    } catch (Throwable e) {
                                        if (rawQuery5 != null) {
                                            try {
                                                rawQuery5.close();
                                            } catch (Throwable closeError) {
                                                e.addSuppressed(closeError);
                                            }
                                        }
                                        throw e;
                                    }
                                    rawQuery5.close();
                                    // The head of the collector's heap becomes the inclusive upper
                                    // bound that decides which targets and documents are removed.
                                    upperBound = topNCollector.heap.peek().longValue();
                                }
                                long determinedTime = System.currentTimeMillis();
                                ReferenceDelegate referenceDelegate2 = ((LocalStore) request.delegate).persistence.referenceDelegate;
                                // A one-element array lets the TargetCounter hold a count that is
                                // read back below as the number of removed targets.
                                int[] removedTargets = new int[1];
                                SQLiteDatabase targetsDb = referenceDelegate2.persistence.db;
                                QueryArgs targetArgs = new QueryArgs(new Object[]{upperBound});
                                // Receives the handler's targetChanges map together with the
                                // counter array.
                                TargetCounter targetCounter = new TargetCounter(referenceDelegate2, targetChanges, removedTargets);
                                // Selects only targets whose last listen sequence number is at or
                                // below upperBound.
                                Cursor targetCursor = targetsDb.rawQueryWithFactory(targetArgs, "SELECT target_id FROM targets WHERE last_listen_sequence_number <= ?", null, null);
                                try {
                                    while (targetCursor.moveToNext()) {
                                        targetCounter.accept(targetCursor);
                                    }
                                } catch (Throwable e) {
                                    if (targetCursor != null) {
                                        try {
                                            targetCursor.close();
                                        } catch (Throwable closeError) {
                                            e.addSuppressed(closeError);
                                        }
                                    }
                                    throw e;
                                }
                                targetCursor.close();
                                // Runs after the target scan, once the target rows have been
                                // handled.
                                referenceDelegate2.removeOrphans();
                                int targetCount = removedTargets[0];
                                long targetsTime = System.currentTimeMillis();
                                LocalStore localStore = (LocalStore) request.delegate;
                                Objects.requireNonNull(localStore);
                                int[] removedDocuments = new int[1];
                                // Remove orphaned documents in batches of 100
                                while (hasMore) {
                                    SQLiteDatabase db4 = localStore.persistence.db;
                                    // Binds upperBound and a page size of 100 to the two
                                    // placeholders, in that order.
                                    QueryArgs queryArgs = new QueryArgs(new Object[]{upperBound, 100});
                                    RowHandler rowHandler2 = new RowHandler(localStore, removedDocuments);
                                    Cursor rawQueryWithFactory = db4.rawQueryWithFactory(queryArgs, "select path from target_documents group by path having COUNT(*) = 1 AND target_id = 0 AND sequence_number <= ? LIMIT ?", null, null);
                                    int rowCount = 0;
                                    try {
                                        while (rawQueryWithFactory.moveToNext()) {
                                            rowCount++;
                                            rowHandler2.accept(rawQueryWithFactory);
                                        }
                                    } catch (Throwable e) {
                                        if (rawQueryWithFactory != null) {
                                            try {
                                                rawQueryWithFactory.close();
                                            } catch (Throwable closeError) {
                                                e.addSuppressed(closeError);
                                            }
                                        }
                                        throw e;
                                    }
                                    rawQueryWithFactory.close();
                                    // A round that returns exactly 100 rows triggers another
                                    // query, and a shorter round ends the loop. A final round of
                                    // exactly 100 therefore costs one extra query that finds
                                    // nothing.
                                    hasMore = rowCount == 100;
                                }
                                int documentCount = removedDocuments[0];
                                long documentsTime = System.currentTimeMillis();
                                // Each phase duration is the difference between consecutive
                                // timestamps (start, counted, determined, targets, documents), and
                                // Locale.ROOT keeps the number formatting independent of the
                                // device locale.
                                StringBuilder countedSummary = new StringBuilder(TextConcat.concat("LRU Garbage Collection:\n", "\tCounted targets in ").append(countedTime - startTime).append("ms\n").toString());
                                Locale locale = Locale.ROOT;
                                StringBuilder determinedSummary = new StringBuilder(FormatUtils.appendFormatted(locale, "\tDetermined least recently used %d sequence numbers in %dms\n", new Object[]{Integer.valueOf(sequenceCount), Long.valueOf(determinedTime - countedTime)}, countedSummary));
                                StringBuilder targetsSummary = new StringBuilder(FormatUtils.appendFormatted(locale, "\tRemoved %d targets in %dms\n", new Object[]{Integer.valueOf(targetCount), Long.valueOf(targetsTime - determinedTime)}, determinedSummary));
                                StringBuilder documentsSummary = new StringBuilder(FormatUtils.appendFormatted(locale, "\tRemoved %d documents in %dms\n", new Object[]{Integer.valueOf(documentCount), Long.valueOf(documentsTime - targetsTime)}, targetsSummary));
                                Logger.log(1, "LruGarbageCollector", FormatUtils.appendFormatted(locale, "Total Duration: %dms", new Object[]{Long.valueOf(documentsTime - startTime)}, documentsSummary));
                                // The first Results argument is true only on this path, where a
                                // pass actually ran.
                                return new LruGarbageCollector.Results(true, sequenceCount, targetCount, documentCount);
                            } catch (Throwable e) {
                                if (rawQuery3 != null) {
                                    rawQuery3.close();
                                }
                                throw e;
                            }
                        } catch (Throwable e) {
                            if (rawQuery2 != null) {
                                rawQuery2.close();
                            }
                            throw e;
                        }
                    } catch (Throwable e) {
                        if (rawQuery != null) {
                            rawQuery.close();
                        }
                        throw e;
                    }
                // Reached for index 7 and for any index other than 6. It records the batch result
                // in the local store, then updates each cached document that is older than its
                // acknowledged version, releases the batch, flushes, and builds view changes for
                // the batch keys.
                default:
                    TargetChangeHandler handler = (TargetChangeHandler) this.owner;
                    BatchCommit commit = (BatchCommit) this.payload;
                    int maxRounds = TargetChangeHandler.MAX_ROUNDS;
                    Objects.requireNonNull(handler);
                    MutationBatch batch = (MutationBatch) commit.batch;
                    handler.localStore.applyBatchResult(batch, (SnapshotVersion) commit.commitTime);
                    Iterator<DocumentKey> it = batch.keys().iterator();
                    while (it.hasNext()) {
                        DocumentKey next = it.next();
                        MutableDocument mutableDocument = handler.remoteDocumentCache.get(next);
                        DocumentVersion documentVersion = (DocumentVersion) ((VersionMap) commit.docVersions).get(next);
                        // Every key written by the batch must have an entry in docVersions,
                        // otherwise checkArgument fails.
                        MathUtils.checkArgument(documentVersion != null, "docVersions should contain every doc in the write.");
                        // For example, a cached document at version 5 with an acknowledged version
                        // of 7 is updated, while a cached document already at 7 is left as it is.
                        if (mutableDocument.version.compareTo(documentVersion) < 0) {
                            int size = batch.mutations.size();
                            List<MutationResult> results = (List) commit.results;
                            // Mutations and results are matched by position, so result i belongs
                            // to mutation i and the two lists must be the same length.
                            MathUtils.checkArgument(results.size() == size, "Mismatch between mutations length (%d) and results length (%d)", Integer.valueOf(size), Integer.valueOf(results.size()));
                            for (int i = 0; i < size; i++) {
                                BatchEntry entry = batch.mutations.get(i);
                                if (entry.key.equals(mutableDocument.key)) {
                                    entry.apply(mutableDocument, results.get(i));
                                }
                            }
                            // Documents left INVALID after the mutations are applied are not
                            // written back to the remote document cache.
                            if (!mutableDocument.type.equals(MutableDocument.Type.INVALID)) {
                                handler.remoteDocumentCache.add(mutableDocument, (DocumentVersion) commit.commitVersion);
                            }
                        }
                    }
                    // The batch is released before the transaction is flushed, so the flush
                    // includes the release.
                    handler.localStore.releaseBatch(batch);
                    handler.localStore.flushTransaction();
                    ViewChangeBuilder builder = handler.viewChangeBuilder;
                    Set<DocumentKey> set = batch.keys();
                    // The documents for the batch keys are resolved through the builder's source,
                    // and a view change is built from them.
                    return builder.build(builder.source.resolve(set));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Serves instances built from (SplashActivity, UserResponse). The payload is read only when
     * the task succeeds.
     */
    @Override
    public void onComplete(Task task) {
        SplashActivity activity = (SplashActivity) this.owner;
        UserResponse response = (UserResponse) this.payload;
        int defaultState = SplashActivity.DEFAULT_STATE;
        Objects.requireNonNull(activity);
        // On success the session is stored locally before the Firestore request starts;
        // SplashConfigListener continues from there on the main thread.
        if (task.isSuccessful()) {
            SessionPrefs.saveUserName(activity, response.getData().getName());
            SessionPrefs.saveUserSession(activity, response.getData().getId(), response.getData().getAccessToken(), response.getData().getPhone());
            DeviceLogManager.getInstance(activity.getApplicationContext()).setUser(response.getData().getId(), "2.6.1");
            FirebaseFirestore.getInstance().collection(Utils.appConfig).document(Utils.clientConfig).get().addOnCompleteListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, new SplashConfigListener(activity, 1));
            return;
        }
        // On failure the auto-login layout is hidden, and the user goes to the offline main screen
        // only if a token is stored and still valid; otherwise the user goes to the login screen.
        activity.autoLoginLayout.setVisibility(View.GONE);
        if (SessionPrefs.hasStoredToken() && SessionPrefs.hasValidToken()) {
            activity.goToOfflineMain();
        } else {
            activity.goToLogin();
        }
    }

    /**
     * Constructors set indices 0 through 8. Only index 6 selects the garbage-collection branch of
     * get(); index 7 and every other value select the batch branch.
     */
    public MultiTaskRunner(MainActivity mainActivity, PopupWindow popupWindow) {
        this.caseIndex = 0;
        this.owner = mainActivity;
        this.payload = popupWindow;
    }

    public MultiTaskRunner(OfflineMainActivity offlineMainActivity, PopupWindow popupWindow) {
        this.caseIndex = 1;
        this.owner = offlineMainActivity;
        this.payload = popupWindow;
    }

    public MultiTaskRunner(SplashActivity splashActivity, UserResponse userResponse) {
        this.caseIndex = 2;
        this.owner = splashActivity;
        this.payload = userResponse;
    }

    public MultiTaskRunner(BatchCleaner batchCleaner, Iterable iterable) {
        this.caseIndex = 3;
        this.owner = batchCleaner;
        this.payload = iterable;
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler requires no throws
     * clause. Because the cast is erased, the original Throwable is thrown unchanged, and the
     * return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public MultiTaskRunner(TargetChangeHandler handler, BatchCommit commit) {
        this.caseIndex = 7;
        this.owner = handler;
        this.payload = commit;
    }

    /**
     * The handler supplies the targetChanges map that the collection pass passes to TargetCounter.
     */
    public MultiTaskRunner(TargetChangeHandler handler, LruGarbageCollector garbageCollector) {
        this.caseIndex = 6;
        this.owner = handler;
        this.payload = garbageCollector;
    }

    public MultiTaskRunner(QueryTask queryTask, Query query) {
        this.caseIndex = 8;
        this.owner = queryTask;
        this.payload = query;
    }

    public MultiTaskRunner(Batch.Applier applier, Batch.Applier applier2) {
        this.caseIndex = 4;
        this.owner = applier;
        this.payload = applier2;
    }

    public MultiTaskRunner(TaskCompletionSource taskCompletionSource, TaskResult taskResult) {
        this.caseIndex = 5;
        this.owner = taskCompletionSource;
        this.payload = taskResult;
    }
}
