/*
 * Binds ShareUser entries from the public items list into adapter_share_user rows. Each bind hangs
 * a new SharePopupClickListener on the row.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;

import java.util.ArrayList;
import java.util.List;

import app.share.ShareUser;

/**
 * Users the key is shared with, each with a one-letter avatar, name and phone. A tap opens the
 * release popup (SharePopupClickListener). The owner fills items.
 */
public class ShareUserAdapter extends RecyclerView.Adapter {

    public Context context;
    public ShareUserListener listener;
    /**
     * Starts empty and non-null. The owner fills or replaces it and must then notify the adapter.
     */
    public List<ShareUser> items = new ArrayList<>();

    public ShareUserAdapter(Context context, ShareUserListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_share_user, parent, false);
        return new ShareUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareUserViewHolder viewHolder = (ShareUserViewHolder) holder;
        ShareUser user = items.get(position);
        // Uses the first character of the name as the avatar letter. An empty name gives an empty
        // avatar; a null name throws.
        viewHolder.topText.setText(user.getName().length() > 0 ? user.getName().substring(0, 1) : "");
        viewHolder.nameText.setText(user.getName());
        viewHolder.phoneText.setText(user.getPhone());
        // The listener receives this adapter and this holder.
        viewHolder.itemView.setOnClickListener(new SharePopupClickListener(this, viewHolder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ShareUserViewHolder extends RecyclerView.ViewHolder {
        public TextView topText, nameText, phoneText;

        public ShareUserViewHolder(View view) {
            super(view);
            topText = view.findViewById(R.id.topTextView);
            nameText = view.findViewById(R.id.nameTextView);
            phoneText = view.findViewById(R.id.phoneTextView);
        }
    }

    /**
     * Has no methods, so any object can be passed as the listener.
     */
    public interface ShareUserListener {
    }
}
