/*
 * Base client bound to a static API descriptor whose builder is SmsRetrieverClientBuilder; each
 * instance connects for the given context with no options and default settings.
 */
package app.sms;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public abstract class SmsRetrieverClient extends GoogleApi<Api.ApiOptions.NoOptions> {
    public static final Api<Api.ApiOptions.NoOptions> SMS_RETRIEVER_API = new Api<>("SmsRetriever.API", new SmsRetrieverClientBuilder(), new Api.ClientKey<>());

    public SmsRetrieverClient(Context context) {
        super(context, SMS_RETRIEVER_API, null, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
