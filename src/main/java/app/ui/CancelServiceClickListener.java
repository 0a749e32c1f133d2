/*
 * Shows a confirmation dialog when clicked. Once the user confirms, it passes the request to the
 * adapter's listener with code 1 when the action is one of the four dispatch-stage values and 3
 * for any other action.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import app.listener.ItemClickListener;
import app.model.ServiceHistory;

import java.util.Objects;

public class CancelServiceClickListener implements View.OnClickListener {
    public final StepDetailsAdapter holder;
    public final ServiceHistory request;

    public CancelServiceClickListener(StepDetailsAdapter holder, ServiceHistory request) {
        this.holder = holder;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        Context context = holder.context;
        Utils.showRedDialog(context, context.getString(R.string.cancel_service),
                holder.context.getString(R.string.can_cancel_service),
                holder.context.getString(R.string.yes), view -> {
                    ItemClickListener listener = holder.listener;
                    final var serviceSearched = this.request;
                    final String action = serviceSearched.getAction();
                    // requireNonNull throws when the request has no action, so a confirmed cancel
                    // needs one.
                    listener.onAction(serviceSearched, Objects.requireNonNull(action).equals("CANCELLED_AFTER_DISPATCH")
                            || action.equals("DISPATCHING_FAILED")
                            || action.equals("DISPATCHING")
                            || action.equals("CANCELLED_BEFORE_DISPATCH") ? 1 : 3);
                });
    }
}
