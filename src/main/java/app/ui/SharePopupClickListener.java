/*
 * Opens a confirmation dialog when a share user row is tapped. It looks up the user at the
 * holder's current position and takes the ShareMainActivity from the adapter's listener. The popup
 * is filled with the user's name and initial, plus the activity's car picture and registration
 * number. The yes button hands the phone, name and dialog to a share key click listener, and the
 * no button dismisses the dialog.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.Activity.DialogDismissClickListener;
import com.solrolio.bringnt.Activity.ShareKeyClickListener;
import com.solrolio.bringnt.Activity.ShareListener;
import com.solrolio.bringnt.Activity.ShareMainActivity;
import com.solrolio.bringnt.Activity.WindowHelper;
import com.solrolio.bringnt.R;
import com.bumptech.glide.Glide;

import app.share.ShareUser;

public class SharePopupClickListener implements View.OnClickListener {

    public final ShareUserAdapter adapter;
    public final ShareUserAdapter.ShareUserViewHolder holder;

    public SharePopupClickListener(ShareUserAdapter adapter, ShareUserAdapter.ShareUserViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ShareUserAdapter.ShareUserListener listener = adapter.listener;
        // The position is read from the holder at click time, not captured at bind time, so it
        // follows moves. NO_POSITION means the row has no current item, for example after removal,
        // and the tap is ignored.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        ShareUser user = adapter.items.get(position);
        String phoneNumber = user.getPhone();
        String name = user.getName();
        int mode = ShareMainActivity.DEFAULT_MODE;
        // The adapter's listener must be a ShareListener, or this cast throws. Its activity
        // supplies the context, strings and car details.
        ShareMainActivity activity = ((ShareListener) listener).activity;
        String phone = phoneNumber;
        String userName = name;

        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.popup_share_release, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(popupView);

        final AlertDialog dialog = builder.create();

        // UI세팅
        WindowHelper.setWindowBackgroundColor(0, dialog.getWindow());

        String str = activity.getString(R.string.share_02, userName);
        TextView msgTextView = popupView.findViewById(R.id.middleTextView);
        msgTextView.setText(str);

        ImageView carImageView = popupView.findViewById(R.id.carImageView);
        // The car picture and registration number come from fields on the activity, not from the
        // tapped user.
        Glide.with(activity).load(activity.carThumbUrl).centerCrop().into(carImageView);
        TextView carNum = popupView.findViewById(R.id.carRegNumberTextView);
        carNum.setText(activity.carRegNumber);


        TextView circleUserNameTextView = popupView.findViewById(R.id.circleUserNameTextView);
        // An empty name leaves the circle text as laid out instead of failing on substring.
        if (userName.length() > 0) {
            circleUserNameTextView.setText(userName.substring(0, 1));
        }

        TextView userNameTextView = popupView.findViewById(R.id.userNameTextView);
        userNameTextView.setText(userName);

        popupView.findViewById(R.id.buttonYes).

        setOnClickListener(new ShareKeyClickListener(activity, phone, userName, dialog, 0));

        popupView.findViewById(R.id.buttonNo).

        setOnClickListener(new DialogDismissClickListener(dialog, 16));

        dialog.show();


    }


}
