/*
 * Sets the offline banner text on the host's activity, choosing the text by the type it was built
 * with. The activity is reached through the RefreshCallback host.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;
import android.widget.TextView;

import com.solrolio.bringnt.R;

public final class OfflineStatusRunnable implements Runnable {
    public final int type;
    public final OfflineMainActivity.RefreshCallback host;

    public OfflineStatusRunnable(OfflineMainActivity.RefreshCallback host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ((TextView) this.host.activity.findViewById(R.id.text_offline_refresh)).setText("서버 연결 실패로 오프라인 모드가 실행됩니다.");
                return;
            }
            case 1: {
                ((TextView) this.host.activity.findViewById(R.id.text_offline_refresh)).setText("로그인 토큰 만료로 오프라인 모드가 실행됩니다.");
                this.host.activity.loginButton.setVisibility(View.VISIBLE);
                return;
            }
            case 2: {
                ((TextView) this.host.activity.findViewById(R.id.text_offline_refresh)).setText("서버 연결 실패로 오프라인 모드가 실행됩니다.");
                // Type 2 shows the same text as type 0 but also hides the login button.
                this.host.activity.loginButton.setVisibility(View.GONE);
                return;
            }
            default: {
                ((TextView) this.host.activity.findViewById(R.id.text_offline_refresh)).setText("서버 연결 실패로 오프라인 모드가 실행됩니다.");
                return;
            }
        }
    }
}
