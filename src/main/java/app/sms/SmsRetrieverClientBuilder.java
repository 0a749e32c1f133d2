package app.sms;

import android.content.Context;
import android.os.Looper;

import apis.ServiceApi;

import smsclient.SmsRetrieverClientImpl;

import connection.ConnectionCallbacks;
import connection.ConnectionFailedListener;

import settings.ClientSettings;

public final class SmsRetrieverClientBuilder extends ServiceApi.ClientBuilder {
    @Override
    public final ServiceApi.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        return new SmsRetrieverClientImpl(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
