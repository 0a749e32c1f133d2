package app.devicelog;

import com.solrolio.bringnt.Activity.ContactListActivity;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Kinds 0 to 2 hold a token string in value and kind 3 holds a ContactListActivity. The switch
 * picks the handler on every request, so kind and value type must agree.
 */
public final class TokenInterceptor implements Interceptor {
    public final int kind; // 0-2: token string, 3: ContactListActivity
    public final Object value;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        switch (kind) {
            case 0:
                return intercept0(chain);
            case 1:
                return intercept1(chain);
            case 2:
                return intercept2(chain);
            // Any kind other than 0, 1 or 2 lands here, so a token string stored under such a kind
            // fails this cast with ClassCastException.
            default:
                return intercept3(chain);
        }
    }

    // 0: adds the given token as the x-access-token header
    private Response intercept0(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String accessToken = (String) value;
        // The new request keeps url, method, body and tags, with the token header added.
        return chain.proceed(request.newBuilder().addHeader("x-access-token", accessToken).build());
    }

    // 1: the token of BringDeviceViewModel's client, added as in kind 0
    private Response intercept1(Interceptor.Chain chain) throws IOException {
        return intercept0(chain);
    }

    // 2: the token of CustomerDeviceViewModel's client, added as in kind 0
    private Response intercept2(Interceptor.Chain chain) throws IOException {
        return intercept0(chain);
    }

    // 3: ContactListActivity access token
    private Response intercept3(Interceptor.Chain chain) throws IOException {
        // The token is read from the activity on every request, so a token that changes after
        // construction is picked up by later calls.
        ContactListActivity activity = (ContactListActivity) value;
        int noValue = ContactListActivity.NO_VALUE;
        // A null activity fails here with NullPointerException before the chain is touched.
        Objects.requireNonNull(activity);
        Request request = chain.request();
        String accessToken = activity.accessToken;
        return chain.proceed(request.newBuilder().addHeader("x-access-token", accessToken).build());
    }

    public TokenInterceptor(ContactListActivity activity) {
        this.kind = 3;
        this.value = activity;
    }

    /**
     * The kind must be 0, 1 or 2. Kind 3 and above make intercept cast this string to
     * ContactListActivity.
     */
    public TokenInterceptor(String token, int kind) {
        this.kind = kind;
        this.value = token;
    }
}
