/*
 * One object implements many callback interfaces. Each constructor records the type it wraps as an
 * integer kind, and the interface methods switch on that kind before casting target. apply() holds
 * the transport HTTP upload (kind 2) and the cursor readers (kinds 7 and 15, plus a default
 * BlobReader path), onAvailable() fills native or storage holders once a deferred value arrives,
 * then() handles task completions, execute() runs counter and scheduler work, and get() supplies
 * fixed sync parameters. onLoaded() always treats target as a VehicleManagementActivity and
 * rebuilds its vehicle list from MainRepository. Because dispatch relies on casts, a kind must
 * only reach methods whose switch expects its target type.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.TextView;

import auth.Holder;
import bridge.SelectorBridge;
import callbacks.DataCallback;
import core.QueryView;
import crash.Pools;
import crash.Report;
import crash.Reporter;
import app.order.MainRepository;
import deferred.DeferredValue;
import deferred.Result;
import encoding.EncodingFailedException;
import encoding.RequestEncoder;
import events.Encoding;
import files.FileStore;
import files.Key;
import functions.Mapper;
import functions.ValueSupplier;
import guard.SyncGuard;
import json.JsonRequestEncoder;
import local.BlobReader;
import local.Decoder;
import local.LocalStore;
import local.Sync;
import logging.TransportLog;
import logs.BatchedLogRequest;
import logs.LogResponseReader;
import logs.ParsedLogResponse;
import model.Document;
import nativecrash.NativeComponent;
import nativecrash.NativeHolder;
import persistence.Counter;
import persistence.Source;
import persistence.Store;
import remote.Options;
import remote.Stream;
import runtime.Destination;
import scheduling.Scheduler;
import tasks.Task;
import tasks.TaskContinuation;
import transport.CctBackend;

import com.solrolio.bringnt.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Single callback object whose behaviour is selected by {@code kind}. */
public final class DispatchingCallback implements DataCallback,
        SyncGuard.CriticalSection,
        Store.Producer,
        Store.Transform,
        DeferredValue.Handler,
        TaskContinuation,
        ValueSupplier,
        Mapper,
        Stream.Listener,
        app.ui.ContactListAdapter.ContactListListener {

    /**
     * Set once by the constructor; each method uses it to pick a branch, and any kind a switch
     * does not list falls to that switch's default.
     */
    public final int kind;
    /**
     * Wrapped object whose real type is implied by kind; each branch casts it back before use.
     */
    public final Object target;

    public DispatchingCallback(ContactListActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public DispatchingCallback(VehicleManagementActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public DispatchingCallback(CctBackend target) {
        this.kind = 2;
        this.target = target;
    }

    public DispatchingCallback(Counter counter) {
        kind = 3;
        target = counter;
    }

    public DispatchingCallback(Scheduler scheduler) {
        kind = 4;
        target = scheduler;
    }

    public DispatchingCallback(Source source) {
        kind = 5;
        target = source;
    }

    public DispatchingCallback(SQLiteDatabase db) {
        kind = 6;
        target = db;
    }

    public DispatchingCallback(Map counters) {
        kind = 7;
        target = counters;
    }

    public DispatchingCallback(NativeHolder storageIO) {
        this.kind = 8;
        this.target = storageIO;
    }

    public DispatchingCallback(Reporter reporter) {
        kind = 9;
        target = reporter;
    }

    public DispatchingCallback(CountDownLatch latch) {
        kind = 10;
        target = latch;
    }

    public DispatchingCallback(Holder storageNotifier) {
        kind = 13;
        target = storageNotifier;
    }

    public DispatchingCallback(Sync sync) {
        kind = 14;
        target = sync;
    }

    public DispatchingCallback(Decoder decoder) {
        kind = 15;
        target = decoder;
    }

    public DispatchingCallback(BlobReader blobReader) {
        kind = 16;
        target = blobReader;
    }

    public DispatchingCallback(Options.Builder builder) {
        kind = 17;
        target = builder;
    }

    @Override
    public void onLoaded() {
        // Rebuilds vehicles with owned cars first and shared cars after, each group sorted by
        // its own comparator.
        VehicleManagementActivity activity = (VehicleManagementActivity) target;
        int value = VehicleManagementActivity.DEFAULT_POSITION;
        ArrayList list = new ArrayList<>();
        ArrayList sharedList = new ArrayList<>();
        activity.vehicles.clear();
        // Walks MainRepository.carsById, looking each car up by its key and routing it by
        // getIsShared() into one of two temporary lists.
        for (String key : MainRepository.carsById.keySet()) {
            if (MainRepository.carsById.get(key).getIsShared()) {
                sharedList.add(MainRepository.carsById.get(key));
                continue;
            }
            list.add(MainRepository.carsById.get(key));
        }
        // Owned cars use CarSortComparator and shared cars use VehicleSortComparator, so the two
        // groups can be ordered differently before they are appended with owned cars first.
        Collections.sort(list, new CarSortComparator(activity));
        Collections.sort(sharedList, new VehicleSortComparator(activity));
        activity.vehicles.addAll(list);
        activity.vehicles.addAll(sharedList);
        // addAll has already copied the references into vehicles, so clearing the temporary lists
        // leaves the activity's list intact.
        list.clear();
        sharedList.clear();
        // Label formats: no cars gives the count text plus "(0)", one car gives "(1)", and three
        // cars give " (3)" with a leading space; the empty case also swaps the list for the
        // no-vehicle view.
        if (activity.vehicles.size() <= 0) {
            activity.regVehicleCount.setText(activity.getString(R.string.register_veh_count) + "(0)");
            activity.vehicleList.setVisibility(View.GONE);
            activity.noVehicleView.setVisibility(View.VISIBLE);
        } else {
            TextView view;
            StringBuilder builder;
            String suffix;
            if (activity.vehicles.size() == 1) {
                view = activity.regVehicleCount;
                builder = new StringBuilder();
                builder.append(activity.getString(R.string.register_veh_count));
                suffix = "(1)";
            } else {
                if (activity.vehicles.size() <= 1) {
                    return;
                }
                view = activity.regVehicleCount;
                builder = new StringBuilder();
                builder.append(activity.getString(R.string.register_veh_count));
                builder.append(" (");
                builder.append(activity.vehicles.size());
                suffix = ")";
            }
            view.setText(builder.append(suffix).toString());
            activity.vehicleList.setVisibility(View.VISIBLE);
            activity.noVehicleView.setVisibility(View.GONE);
            // The adapter is refreshed only after vehicles has been fully rebuilt and the list
            // made visible.
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Object apply(Object argument) {
        // Any Throwable from any branch, including a checked IOException from the connection, is
        // rethrown unchanged through sneakyThrow rather than wrapped.
        try {
            switch (kind) {
                case 2: {
                    CctBackend backend = (CctBackend) target;
                    CctBackend.HttpRequest request = (CctBackend.HttpRequest) argument;
                    TransportLog.debug("CctTransportBackend", "Making request to: %s", request.url);
                    // Kind 2 posts one batched log request whose JSON body is gzip-compressed as
                    // it is written; the reply yields a status code, a redirect URL or the
                    // server's requested wait.
                    HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30000 ms, while the read timeout comes from
                    // the backend.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.readTimeout);
                    connection.setDoOutput(true);
                    // Automatic redirects are off, so 301, 302 and 307 come back here and are
                    // returned with their Location URL.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    if (apiKey != null) {
                        // The API key header is sent only when the request carries a key.
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // getOutputStream() is where HttpURLConnection connects, so a ConnectException
                    // or UnknownHostException here becomes a synthetic 500, and encoding or other
                    // I/O failures become a 400.
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream stream = new GZIPOutputStream(outputStream)) {
                        RequestEncoder encoder = backend.dataEncoder;
                        BatchedLogRequest body = request.request;
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
                        ((JsonRequestEncoder) encoder).encode(body, writer);
                    } catch (ConnectException | UnknownHostException e) {
                        TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new CctBackend.HttpResponse(500, null, 0L);
                    } catch (EncodingFailedException | IOException e) {
                        TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new CctBackend.HttpResponse(400, null, 0L);
                    }
                    int responseCode = connection.getResponseCode();
                    TransportLog.info("CctTransportBackend", "Status Code: " + responseCode);
                    TransportLog.info("CctTransportBackend",
                            "Content-Type: " + connection.getHeaderField("Content-Type"));
                    TransportLog.info("CctTransportBackend",
                            "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
                    // Example: a 200 reply is parsed for nextRequestWaitMillis, a 404 returns 404
                    // with no URL and a wait of 0, and a 302 skips both and returns the Location
                    // header as a URL.
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode != 200) {
                            return new CctBackend.HttpResponse(responseCode, null, 0L);
                        }
                        try (InputStream inputStream = connection.getInputStream();
                             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                     ? new GZIPInputStream(inputStream)
                                     : inputStream) {
                            long nextRequestWaitMillis = ((ParsedLogResponse) LogResponseReader
                                    .read(new BufferedReader(new InputStreamReader(stream)))).nextRequestWaitMillis;
                            return new CctBackend.HttpResponse(responseCode, null, nextRequestWaitMillis);
                        }
                    }
                    String location = connection.getHeaderField("Location");
                    // new URL throws if Location is absent or malformed, and that exception leaves
                    // through the outer catch.
                    return new CctBackend.HttpResponse(responseCode, new URL(location), 0L);
                }
                case 7: {
                    Map metadataByEvent = (Map) target;
                    Cursor cursor = (Cursor) argument;
                    Encoding encoding = Store.ENCODING;
                    // Kind 7 drains the whole cursor and groups rows by the event id in column 0,
                    // one set per id; columns 1 and 2 feed a new Store.Metadata.
                    while (cursor.moveToNext()) {
                        long eventId = cursor.getLong(0);
                        // The long id is boxed to Long for both get and put, so rows that repeat
                        // an id add to the same set.
                        Set set = (Set) metadataByEvent.get(eventId);
                        if (set == null) {
                            set = new HashSet<>();
                            metadataByEvent.put(eventId, set);
                        }
                        set.add(new Store.Metadata(cursor.getString(1), cursor.getString(2), null));
                    }
                    // Results go only into the map passed at construction; this branch always
                    // returns null.
                    return null;
                }
                case 15: {
                    Decoder decoder = (Decoder) target;
                    Cursor cursor = (Cursor) argument;
                    // Kind 15 hands the decoder column 0 read as an int and column 1 read as a
                    // blob.
                    return decoder.decode(cursor.getInt(0), cursor.getBlob(1));
                }
                default: {
                    // Every kind not listed above, including 16, treats target as a BlobReader and
                    // reads the blob in column 0.
                    BlobReader blobReader = (BlobReader) target;
                    Cursor cursor = (Cursor) argument;
                    return blobReader.read(cursor.getBlob(0));
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onAvailable(Result r) {
        switch (kind) {
            // Kind 8 logs at level 3 (Log.DEBUG) when that level is enabled, then publishes the
            // arrived component through the holder's reference.
            case 8: {
                NativeHolder storageNativeHolder = (NativeHolder) target;
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
                }
                storageNativeHolder.reference.set((NativeComponent) r.get());
                return;
            }
            default: {
                Holder storageNotifier = (Holder) target;
                // The holder stays locked while the selector is stored, state is populated and
                // init is called with the token, so code synchronized on the same holder cannot
                // interleave; init needs the selector assigned first because it is called on it.
                synchronized (storageNotifier) {
                    storageNotifier.storageSelector = (SelectorBridge) r.get();
                    storageNotifier.populateUtState();
                    storageNotifier.storageSelector.init(storageNotifier.storageToken);
                    return;
                }
            }
        }
    }

    @Override
    public final Object then(Task task) {
        switch (kind) {
            // Kind 9: on success, files selected by a Key built from the report identifier are
            // gathered from the reports, pending and closed directories and deleted, and true is
            // returned; on failure the task's exception is logged as a warning and false is
            // returned.
            case 9: {
                Reporter lastReportTask = (Reporter) target;
                boolean isSuccessful;
                if (task.isSuccessful()) {
                    Report appSettingsData = (Report) task.getResult();
                    String format = android.support.v4.media.a_2.a("Crashlytics report successfully enqueued to DataTransport: ")
                            .append(appSettingsData.getIdentifier()).toString();
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", format, null);
                    }
                    FileStore reportFilesProvider = lastReportTask.fileStore;
                    String identifier = appSettingsData.getIdentifier();
                    Key reportFilesFilter = new Key(identifier);
                    for (File file : (ArrayList<File>) (ArrayList) FileStore.merge(
                            FileStore.filesIn(reportFilesProvider.reportsDir, reportFilesFilter),
                            FileStore.filesIn(reportFilesProvider.pendingDir, reportFilesFilter),
                            FileStore.filesIn(reportFilesProvider.closedDir, reportFilesFilter))) {
                        file.delete();
                    }
                    isSuccessful = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                    isSuccessful = false;
                }

                return isSuccessful;
            }
            case 10: {
                // Kind 10 only releases one count on the latch, letting a thread waiting on it
                // continue; the task result is not inspected.
                CountDownLatch done = (CountDownLatch) target;
                ExecutorService CRASHLYTICS_EXECUTOR = Pools.executor;
                done.countDown();
                return null;
            }
            case 11: {
                com.google.firebase.firestore.a_2 firestore = (com.google.firebase.firestore.a_2) target;
                Document doc = (Document) task.getResult();
                // The flag is true only when a document came back and reports itself valid; a null
                // result passes null and false.
                boolean hasPendingWrites = doc != null && doc.isValid();
                return new com.google.firebase.firestore.b_2(firestore.b, firestore.a, doc, true, hasPendingWrites);
            }
            default: {
                // Any other kind builds an h_2 from a fresh f_2 copy of the target's two fields,
                // the task's QueryView result and the target's b field.
                com.google.firebase.firestore.f_2 firestore2 = (com.google.firebase.firestore.f_2) target;
                return new com.google.firebase.firestore.h_2(new com.google.firebase.firestore.f_2(firestore2.a, firestore2.b),
                        (QueryView) task.getResult(), firestore2.b);
            }
        }
    }

    @Override
    public Object execute() {
        switch (kind) {
            // Kind 3 simply returns whatever the counter loads.
            case 3:
                return ((Counter) target).load();
            default: {
                Scheduler scheduler = (Scheduler) target;
                // Any other kind asks the event store for active destinations and schedules each
                // one with the work scheduler, passing 1; an empty list schedules nothing, and
                // null is returned either way.
                for (Destination destination : scheduler.eventStore.loadActiveContexts()) {
                    scheduler.workScheduler.schedule(destination, 1);
                }
                return null;
            }
        }
    }

    @Override
    public Object get() {
        // Every call returns a new Params(true, 0, 0), whatever the target holds.
        Sync sync = (Sync) target;
        return new Sync.Params(true, 0, 0);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, and erasure makes the cast
        // unchecked, so the original throwable escapes as it is; the RuntimeException return type
        // only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
