/*
 * Loads the signed-in user's cars, the shared client configuration and the user's service requests
 * from Firestore and publishes them into public static fields, so every instance and any reader of
 * those fields sees the latest load. Load methods refill their target and report completion
 * through a DataCallback, run on the main thread when the read finishes, so readers should wait
 * for that callback. listenCarChanges keeps carsById current until stopListening removes the
 * listener. Every per-user query uses the user id from SessionPrefs.
 */
package app.order;

import app.model.CarInfo;
import app.model.Coupon2;
import app.model.LinkItem;
import app.model.NamedDescription;
import app.model.ServiceMenuItem;
import app.model.WashProduct;
import app.utils.SessionPrefs;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import android.content.Context;
import android.util.Log;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.PolygonOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.DataCallback;

public class MainRepository {
    /**
     * Static and shared by all instances; each constructor call clears and refills it.
     */
    public static List<ServiceMenuItem> serviceList = new ArrayList<>();
    public static HashMap<String, CarInfo> carsById = new HashMap<>();
    public FirebaseFirestore db;
    /**
     * Set by listenCarChanges; stopListening removes it and resets it to null, so a second
     * stopListening call does nothing.
     */
    public ListenerRegistration listenerRegistration;
    public Context context;
    public static WashProduct userInfo;
    public static Coupon2 regionInfo;
    public static CarInfo selectedCar;
    public static List<LinkItem> menus = new ArrayList<>();
    public static List<NamedDescription> regions = new ArrayList<>();
    public static List<LatLng> regionPoints = new ArrayList<>();
    public static List<PolygonOverlay> regionOverlays = new ArrayList<>();
    public static List<Object> ongoingServices = new ArrayList<>();
    public static List<Object> completedServices = new ArrayList<>();

    public MainRepository(Context context) {
        this.context = context;
        this.db = FirebaseFirestore.getInstance();
        serviceList.clear();
        // Each service map value is cast to ServiceMenuItem; allServiceMap is called once for the
        // key set and again for each key, and the order follows the map's key set.
        for (String key : Utils.allServiceMap(context).keySet()) {
            serviceList.add((ServiceMenuItem) Utils.allServiceMap(context).get(key));
        }
    }

    public enum RouteStop {
        begin,
        stopover,
        end,
        service,
        airport,
        golf,
        parts,
        wash,
        parts_opt,
        wash_opt,
        tire,
        custom,
        custom_visiting,
        custom_delivery,
        datetime,
        timetable;
    }

    public enum ServiceType {
        delivery,
        chauffeur,
        chauffeur_pickup,
        chauffeur_stop,
        air,
        fix,
        shopping,
        wash,
        tire,
        parts,
        golf,
        custom,
        custom_visiting,
        custom_delivery,
        insurance,
        order_digiatl_key,
        add_a_car,
        add_a_payment,
        join,
        oil,
        history;
    }

    public void stopListening() {
        if (this.listenerRegistration != null) {
            this.listenerRegistration.remove();
            this.listenerRegistration = null;
        }
    }

    /**
     * Reads the user's product document once and rebuilds carsById; onLoaded runs only when the
     * read succeeds and the document has data, so on failure or a missing document the callback
     * never fires and carsById keeps its old entries, and a null callback is allowed.
     */
    public void loadCars(DataCallback callbackListener) {
        this.db.collection("userProduct").document(SessionPrefs.getUserId(this.context)).get().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot snapshot = task.getResult();
                    Log.e("TAGS", "getCarList data " + snapshot.getData());
                    if (snapshot.getData() != null) {
                        MainRepository.carsById.clear();
                        for (String key : snapshot.getData().keySet()) {
                            // Only entries whose value is a map containing masterCarInfo become
                            // cars, keyed by the entry key; entries a={masterCarInfo:…} and
                            // b={note:…} leave carsById holding just a.
                            if (snapshot.getData().get(key) != null && ((HashMap) snapshot.getData().get(key)).containsKey("masterCarInfo")) {
                                MainRepository.carsById.put(key, new CarInfo(key, (HashMap) snapshot.getData().get(key)));
                            }
                        }
                        if (callbackListener != null) {
                            callbackListener.onLoaded();
                        }
                    }
                }
            }
        });
    }

    /**
     * Installs a real-time listener on the same user document with the same masterCarInfo filter;
     * errors and empty snapshots leave carsById untouched and no callback is given, so readers
     * read the map directly. Does nothing when db is null.
     */
    public void listenCarChanges() {
        if (this.db != null) {
            this.listenerRegistration = this.db.collection("userProduct").document(SessionPrefs.getUserId(this.context)).addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException error) {
                    if (snapshot != null && snapshot.getData() != null) {
                        MainRepository.carsById.clear();
                        for (String key : snapshot.getData().keySet()) {
                            if (snapshot.getData().get(key) != null && ((HashMap) snapshot.getData().get(key)).containsKey("masterCarInfo")) {
                                MainRepository.carsById.put(key, new CarInfo(key, (HashMap) snapshot.getData().get(key)));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * callbackListener must be non-null, because every path calls it without a check.
     */
    public void loadConfig(DataCallback callbackListener) {
        // Cleared before the asynchronous read, so until the callback these lists are empty;
        // regionOverlays is cleared later, inside the callback.
        menus.clear();
        regionPoints.clear();
        regions.clear();
        if (this.db != null) {
            this.db.collection("appConfig").document("clientConfig").get().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot snapshot = task.getResult();
                        // The clientConfig document is assumed to exist, with banners and
                        // availableRegionsInfo as lists of maps.
                        ArrayList banners = (ArrayList) snapshot.getData().get("banners");
                        ArrayList availableRegionsInfo = (ArrayList) snapshot.getData().get("availableRegionsInfo");
                        HashMap menuList = (HashMap) snapshot.getData().get("menuList");
                        try {
                            // availableRegions is a JSON string; the outline is the first ring of
                            // the first geometry, so
                            // {"geometries":[{"coordinates":[[[10.0,20.0],[11.0,21.0]]]}]} yields
                            // the ring [[10.0,20.0],[11.0,21.0]].
                            JSONArray cords = new JSONObject((String) snapshot.getData().get("availableRegions")).optJSONArray("geometries").optJSONObject(0).getJSONArray("coordinates").optJSONArray(0);
                            // Each point is stored as [longitude, latitude]
                            for (int i = 0; i < cords.length(); i++) {
                                JSONArray cord = cords.optJSONArray(i);
                                // The indices are swapped when building LatLng: [10.0, 20.0]
                                // becomes latitude 20.0, longitude 10.0.
                                MainRepository.regionPoints.add(new LatLng(Double.parseDouble(cord.get(1).toString()), Double.parseDouble(cord.get(0).toString())));
                            }
                            // A single overlay is kept, rebuilt from all collected points with the
                            // main blue fill and outline at width 2.
                            MainRepository.regionOverlays.clear();
                            PolygonOverlay polygonOverlay = new PolygonOverlay(MainRepository.regionPoints);
                            polygonOverlay.setColor(MainRepository.this.context.getColor(R.color.blue_main));
                            polygonOverlay.setOutlineColor(MainRepository.this.context.getColor(R.color.blue_main_outline));
                            polygonOverlay.setOutlineWidth(2);
                            MainRepository.regionOverlays.add(polygonOverlay);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        for (int i2 = 0; i2 < banners.size(); i2++) {
                            MainRepository.menus.add(LinkItem.fromMap((HashMap) banners.get(i2)));
                        }
                        for (int i3 = 0; i3 < availableRegionsInfo.size(); i3++) {
                            MainRepository.regions.add(NamedDescription.fromMap((HashMap) availableRegionsInfo.get(i3)));
                        }
                        // menus was emptied at the start, so it normally ends with one entry per
                        // banner and the callback fires; if menus holds other entries, for
                        // instance from an overlapping loadConfig call, the counts differ and
                        // onLoaded is skipped.
                        if (banners.size() != MainRepository.menus.size()) {
                            return;
                        }
                    }
                    // Also reached when the read fails, so onLoaded does not mean the lists were
                    // filled.
                    callbackListener.onLoaded();
                }
            });
        } else {
            // Without a database handle the callback runs at once on the caller's thread, with the
            // lists left empty.
            callbackListener.onLoaded();
        }
    }

    /**
     * Loads the user's requests not yet done, newest updatedAt first, as raw DocumentSnapshot
     * objects; onLoaded fires only on success, so a failed read leaves the list empty and the
     * callback silent.
     */
    public void loadOngoingServices(DataCallback callbackListener, int limit) {
        ongoingServices.clear();
        Query query = this.db.collection("userService").whereEqualTo("reqUserId", SessionPrefs.getUserId(this.context)).whereEqualTo("isDone", Boolean.FALSE).orderBy("updatedAt", Query.Direction.DESCENDING);
        // limit acts as a flag: 1 caps the query at the 3 newest documents, and any other value
        // fetches all matches.
        if (limit == 1) {
            query = query.limit(3L);
        }
        query.get().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    QuerySnapshot snapshot = task.getResult();
                    for (int i = 0; i < snapshot.getDocuments().size(); i++) {
                        Utils.LogMessage("TAGS", "data " + snapshot.getDocuments().get(i).getData());
                        MainRepository.ongoingServices.add(snapshot.getDocuments().get(i));
                    }
                    if (callbackListener != null) {
                        callbackListener.onLoaded();
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadOngoingServices, but for requests with isDone true, filling
     * completedServices.
     */
    public void loadCompletedServices(DataCallback callbackListener, int limit) {
        completedServices.clear();
        Query query = this.db.collection("userService").whereEqualTo("reqUserId", SessionPrefs.getUserId(this.context)).whereEqualTo("isDone", Boolean.TRUE).orderBy("updatedAt", Query.Direction.DESCENDING);
        if (limit == 1) {
            query = query.limit(3L);
        }
        query.get().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    QuerySnapshot snapshot = task.getResult();
                    for (int i = 0; i < snapshot.getDocuments().size(); i++) {
                        Utils.LogMessage("TAGS", "data " + snapshot.getDocuments().get(i).getData());
                        MainRepository.completedServices.add(snapshot.getDocuments().get(i));
                    }
                    if (callbackListener != null) {
                        callbackListener.onLoaded();
                    }
                }
            }
        });
    }
}
