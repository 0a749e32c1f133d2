/*
 * Opens SecurityGuardActivity only when run is called. The constructor records a context and an
 * integer kind. run switches on kind, and each of the three branches builds an explicit intent for
 * the guard activity from the stored context, applies the same flag value and starts it.
 */
package security;

import android.content.Context;
import android.content.Intent;

import com.solrolio.bringnt.Activity.SecurityGuardActivity;
import com.solrolio.bringnt.Security.SecurityChecker;

public final class GuardLauncher implements Runnable {
    public final Context context;
    public final int kind;


    /**
     * Both paths of the kind check store the given context unchanged, so kind affects only which
     * switch branch run takes.
     */
    public GuardLauncher(Context context, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.context = context;
        } else {
            this.context = context;
        }
    }



    @Override
    public final void run() {
        switch (this.kind) {

            case 0: {
                final Context context = this.context;
                final Context checkerContext = SecurityChecker.context;


                final Intent launcherIntent2 = new Intent(context, SecurityGuardActivity.class);
                launcherIntent2.setFlags(268468224);
                // startActivity is called on the context stored at construction, so run must
                // happen while that context can still start activities.
                context.startActivity(launcherIntent2);
                return;
            }
            case 1: {
                final Context context = this.context;
                final Context checkerContext = SecurityChecker.context;


                final Intent launcherIntent2 = new Intent(context, SecurityGuardActivity.class);
                launcherIntent2.setFlags(268468224);
                context.startActivity(launcherIntent2);
                return;
            }
            default: {
                final Context context = this.context;
                final Context checkerContext = SecurityChecker.context;


                final Intent launcherIntent2 = new Intent(context, SecurityGuardActivity.class);
                launcherIntent2.setFlags(268468224);
                context.startActivity(launcherIntent2);
                return;
            }
        }
    }

}
