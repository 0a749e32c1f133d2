package smsclient;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Stands in for Play services' SMS retriever client (renamed, internal to the auth-api library, not
 * served): binds the SMS retriever service by its action and descriptor.
 */
public class SmsRetrieverClientImpl extends GmsClient<IInterface> {
    private static final String DESCRIPTOR = "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";

    public SmsRetrieverClientImpl(Context context, Looper looper, ClientSettings settings,
                                  GoogleApiClient.ConnectionCallbacks callbacks,
                                  GoogleApiClient.OnConnectionFailedListener failedListener) {
        super(context, looper, 126, settings, callbacks, failedListener);
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        // A binder from another process gives null here, since queryLocalInterface finds no local
        // object; AIDL's asInterface would wrap it in a proxy.
        return binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    protected String getServiceDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.auth.api.phone.service.SmsRetrieverApiService.START";
    }
}
