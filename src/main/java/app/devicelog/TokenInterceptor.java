package app.devicelog;

import com.solrolio.bringnt.Activity.ContactListActivity;

import app.api.BringDeviceViewModel;
import app.api.CustomerDeviceViewModel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import ua.c0_2;
import ua.g0_2;
import ua.h0_2;
import ua.v_2;
import ua.w_2;
import ua.x_2;

import z9.l_2;

/**
 * Kinds 0 to 2 hold a token string in value and kind 3 holds a ContactListActivity. The switch
 * picks the handler on every request, so kind and value type must agree.
 */
public final class TokenInterceptor implements x_2 {
    public final int kind; // 0-2: token string, 3: ContactListActivity
    public final Object value;

    @Override
    public final h0_2 intercept(x_2.a_2 chain) {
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
    private h0_2 intercept0(x_2.a_2 chain) {
        c0_2 request = chain.g();
        String accessToken = (String) value;

        w_2 url = request.b;
        String method = request.c;
        g0_2 body = request.e;
        // The new request gets its own copy of request.f. An empty map is passed on as l_2.p
        // rather than as a fresh empty map.
        Map map = request.f.isEmpty() ? new LinkedHashMap() : new LinkedHashMap(request.f);
        v_2.a_2 headersBuilder = request.d.g();
        headersBuilder.a("x-access-token", accessToken);
        // A null url throws IllegalStateException before the request is built or sent.
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        v_2 headers = headersBuilder.c();
        byte[] bytes = va.c_2.a;

        return chain.a(new c0_2(url, method, headers, body, !map.isEmpty() ? Collections.unmodifiableMap(new LinkedHashMap(map)) : l_2.p));
    }

    // 1: delegates to BringDeviceViewModel
    private h0_2 intercept1(x_2.a_2 chain) {
        return BringDeviceViewModel.interceptWithToken((String) value, chain);
    }

    // 2: delegates to CustomerDeviceViewModel
    private h0_2 intercept2(x_2.a_2 chain) {
        return CustomerDeviceViewModel.interceptWithToken((String) value, chain);
    }

    // 3: ContactListActivity access token
    private h0_2 intercept3(x_2.a_2 chain) {
        // The token is read from the activity on every request, so a token that changes after
        // construction is picked up by later calls.
        ContactListActivity activity = (ContactListActivity) value;
        int noValue = ContactListActivity.NO_VALUE;
        // A null activity fails here with NullPointerException before the chain is touched.
        Objects.requireNonNull(activity);
        c0_2 request = chain.g();
        String accessToken = activity.accessToken;

        w_2 url = request.b;
        String method = request.c;
        g0_2 body = request.e;
        Map map = request.f.isEmpty() ? new LinkedHashMap() : new LinkedHashMap(request.f);

        v_2.a_2 headersBuilder = request.d.g();
        headersBuilder.a("x-access-token", accessToken);
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        v_2 headers = headersBuilder.c();

        byte[] bytes = va.c_2.a;
        return chain.a(new c0_2(url, method, headers, body, !map.isEmpty() ? Collections.unmodifiableMap(new LinkedHashMap(map)) : l_2.p));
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
