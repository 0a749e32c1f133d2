package app.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the image loader's shared connectivity receiver (renamed, not served): one per app; the
 * registrar registers it for connectivity changes, which it tells every listener.
 */
public final class SharedLifecycleRegistry {
    private static SharedLifecycleRegistry instance;
    public final Set<LifecycleObserver.Listener> listeners = new HashSet<>();
    public boolean registered;
    public final Registrar registrar;

    public interface Registrar {
        boolean register();

        void unregister();
    }

    private SharedLifecycleRegistry(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Every broadcast reaches the listeners, even when connectivity has not changed;
                // the image loader's receiver tells them only when the state changes.
                NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                boolean connected = info != null && info.isConnected();
                for (LifecycleObserver.Listener listener : new ArrayList<>(listeners)) {
                    listener.onConnectivityChanged(connected);
                }
            }
        };
        registrar = new Registrar() {
            @Override
            public boolean register() {
                // This stub always returns true and catches nothing, while the image loader's
                // receiver returns false when registration throws a SecurityException.
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                return true;
            }

            @Override
            public void unregister() {
                context.unregisterReceiver(receiver);
            }
        };
    }

    public static synchronized SharedLifecycleRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new SharedLifecycleRegistry(context.getApplicationContext());
        }
        return instance;
    }
}
