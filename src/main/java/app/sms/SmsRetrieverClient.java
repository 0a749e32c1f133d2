package app.sms;

import android.content.Context;

import apis.ApiClientBase;
import apis.ServiceApi;

public abstract class SmsRetrieverClient extends ApiClientBase<ServiceApi.Options.None> {
    public static final ServiceApi<ServiceApi.Options.None> SMS_RETRIEVER_API = new ServiceApi<>("SmsRetriever.API", new SmsRetrieverClientBuilder(), new ServiceApi.Key<>());

    public SmsRetrieverClient(Context context) {
        super(context, SMS_RETRIEVER_API, null, ApiClientBase.Settings.DEFAULT);
    }
}
