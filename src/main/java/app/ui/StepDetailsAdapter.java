/*
 * Renders the history of a service call, one row per ServiceHistory step, with the call itself
 * held in job. Each row's action color, error icon, time, vendor photo strip and cancel button
 * depend on the step's action and on the call's state. Position 0 is treated as the current step.
 * Cancel taps go to a CancelServiceClickListener built with the adapter and the step.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import app.model.CallInfo2;
import app.model.ServiceHistory;
import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.util.List;

public class StepDetailsAdapter extends RecyclerView.Adapter<StepDetailsAdapter.StepDetailsViewHolder> {
    public Context context;
    public List<ServiceHistory> steps;
    /**
     * The call whose steps are shown; its done flag, call type and vendor before and after file
     * lists drive the buttons and the photo strip.
     */
    public CallInfo2 job;
    public ItemClickListener listener;


    @Override
    public void onBindViewHolder(@NonNull StepDetailsViewHolder holder, int position) {
        ServiceHistory step = steps.get(position);
        Log.e("ATGS", "call null "+(job != null));
        // When job is null nothing is bound, so a row keeps whatever the inflated layout or a
        // previously bound step left in it.
        if (job != null) {
            // A step is laid out one of two ways. With sub text, the color of a non-terminal
            // action depends on position. Without it, the sub text is cleared and non-terminal
            // actions are always green. In both cases FAILED and CANCELLED share one color and
            // COMPLETED has another.
            if (step.getSubText() != null && !TextUtils.isEmpty(step.getSubText())) {
                // The error icon is shown only for DISPATCHING_FAILED and hidden otherwise, so a
                // reused row never carries it over.
                if (step.getAction().equalsIgnoreCase("DISPATCHING_FAILED")) {
                    holder.errorIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.errorIcon.setVisibility(View.GONE);
                }
                if (step.getAction().equalsIgnoreCase("FAILED") || step.getAction().equalsIgnoreCase("CANCELLED")) {
                    holder.actionText.setTextColor(context.getColor(R.color.brown_ba));
                } else if (step.getAction().equalsIgnoreCase("COMPLETED")) {
                    holder.actionText.setTextColor(context.getColor(R.color.blue_255));
                } else {
                    // only the latest step is highlighted
                    holder.actionText.setTextColor(position == 0 ? context.getColor(R.color.green_0a) : context.getColor(R.color.grey_33));
                }
                holder.subText.setText(step.getSubText());
                holder.actionText.setText(step.getActionText());
            } else {
                // This empty time text is overwritten after the if/else by the formatted step
                // time, so every bound row shows a time.
                holder.timeText.setText("");
                holder.subText.setText("");
                if (step.getAction().equalsIgnoreCase("DISPATCHING_FAILED")) {
                    holder.errorIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.errorIcon.setVisibility(View.GONE);
                }
                holder.actionText.setText(step.getActionText());
                if (step.getAction().equalsIgnoreCase("FAILED") || step.getAction().equalsIgnoreCase("CANCELLED")) {
                    holder.actionText.setTextColor(context.getColor(R.color.brown_ba));
                } else if (step.getAction().equalsIgnoreCase("COMPLETED")) {
                    holder.actionText.setTextColor(context.getColor(R.color.blue_255));
                } else {
                    holder.actionText.setTextColor(context.getColor(R.color.green_0a));
                }
            }

            holder.timeText.setText(Utils.getTimeToSummerizedString(context, step.getTime()));
            // Vendor photos attach to the step they document: before files on a DISPATCHED step
            // and after files on a COMPLETED step. A fresh ImageAdapter is set on each bind, and
            // every other row hides the strip.
            if (job.getVendorBeforeFiles() != null && !job.getVendorBeforeFiles().isEmpty() && step.getAction().equalsIgnoreCase("DISPATCHED")) {
                ImageAdapter adapter = new ImageAdapter(context, job.getVendorBeforeFiles());
                holder.imageList.setAdapter(adapter);
                holder.imageList.setVisibility(View.VISIBLE);
            } else if (job.getVendorAfterFiles() != null && !job.getVendorAfterFiles().isEmpty() && step.getAction().equalsIgnoreCase("COMPLETED")) {
                ImageAdapter adapter = new ImageAdapter(context, job.getVendorAfterFiles());
                holder.imageList.setAdapter(adapter);
                holder.imageList.setVisibility(View.VISIBLE);
            } else {
                holder.imageList.setVisibility(View.GONE);
            }
            // Buttons appear only on the first row of an unfinished call, and never for DRIVING or
            // for any action whose name contains COMPLETED; that contains check is case-sensitive,
            // unlike the others. For example, a first step DISPATCHED shows no button for a TIRE
            // call but shows cancel for other call types.
            if (!job.isDone() && position == 0 && !step.getAction().equalsIgnoreCase("DRIVING") && !step.getAction().contains("COMPLETED")) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                if (step.getAction().equalsIgnoreCase("DISPATCHING_FAILED")) {
                    if (job.getCallType().equalsIgnoreCase("TIRE") && step.getAction().equalsIgnoreCase("DISPATCHED")) {
                        holder.cancelButton.setVisibility(View.GONE);
                    } else {
                        holder.cancelButton.setVisibility(View.VISIBLE);
                    }

                    holder.retryButton.setVisibility(View.GONE);
                    // Every branch that leaves cancel visible sets its listener, so a reused
                    // button never keeps a listener bound to another row's step.
                    holder.cancelButton.setOnClickListener(new CancelServiceClickListener(this, step));
                    holder.retryButton.setOnClickListener(new NoticeListCallback(this, step));
                } else if (step.getAction().equalsIgnoreCase("CANCELLED_AFTER_DISPATCH")) {
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.retryButton.setVisibility(View.GONE);
                    holder.cancelButton.setOnClickListener(new CancelServiceClickListener(this, step));
                } else {
                    if (job.getCallType().equalsIgnoreCase("TIRE") && step.getAction().equalsIgnoreCase("DISPATCHED")) {
                        holder.cancelButton.setVisibility(View.GONE);
                        holder.retryButton.setVisibility(View.GONE);
                    } else {
                        holder.cancelButton.setVisibility(View.VISIBLE);
                        holder.retryButton.setVisibility(View.GONE);
                        holder.cancelButton.setOnClickListener(new CancelServiceClickListener(this, step));
                    }

                }
            } else {
                // Both buttons are hidden explicitly because a recycled holder may still show them
                // from an earlier first row.
                holder.cancelButton.setVisibility(View.GONE);
                holder.retryButton.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public StepDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.step_details_item_view, parent, false);
        return new StepDetailsViewHolder(view);
    }

    public StepDetailsAdapter(Context context, List<ServiceHistory> steps, CallInfo2 job, ItemClickListener listener) {
        this.context = context;
        this.steps = steps;
        this.job = job;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    public class StepDetailsViewHolder extends RecyclerView.ViewHolder {
        public TextView subText, actionText, timeText, cancelButton, retryButton;
        public RecyclerView imageList;
        public ImageView errorIcon;

        public StepDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            // The ids map as follows: actionText is subtext1, subText is subtext2 and timeText is
            // subtext3.
            actionText = itemView.findViewById(R.id.subtext1);
            subText = itemView.findViewById(R.id.subtext2);
            timeText = itemView.findViewById(R.id.subtext3);
            errorIcon = itemView.findViewById(R.id.error_im);
            cancelButton = itemView.findViewById(R.id.cancel_btn);
            retryButton = itemView.findViewById(R.id.dispatch_retry_btn);
            imageList = itemView.findViewById(R.id.imageListView);


        }
    }
}
