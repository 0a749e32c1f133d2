/*
 * Factory that the API descriptor in SmsRetrieverClient uses to create its client: each
 * buildClient call returns a new SmsRetrieverClientImpl with the supplied context, looper,
 * settings and callbacks, and the options argument is not passed on.
 */
package app.sms;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import smsclient.SmsRetrieverClientImpl;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

import com.google.android.gms.common.internal.ClientSettings;

public final class SmsRetrieverClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        return new SmsRetrieverClientImpl(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
