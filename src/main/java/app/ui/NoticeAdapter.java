/*
 * Shows board posts as RecyclerView rows: a heading chosen by whether the post is a notice or an
 * event, with the post title beneath it. Both texts get marquee styling from Utils. Each row's tap
 * is reported through a notice click listener to the listener given at construction.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import app.listener.ItemClickListener;
import app.model.BoardPost;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<BoardPost> items;
    public ItemClickListener listener;

    public NoticeAdapter(Context context, List<BoardPost> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listView = LayoutInflater.from(context)
                .inflate(R.layout.event_notice_item_view, parent, false);

        return new NoticeViewHolder(listView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
        BoardPost item = items.get(position);

        // When getIsNotice is true the notice heading string is used, and when it is false the
        // event heading is used, so every post shows one of the two.
        viewHolder.titleView1.setText(item.getIsNotice() ? context.getString(R.string.notice_heading) : context.getString(R.string.event_heading));
        viewHolder.titleView2.setText(item.getTitle());

        Utils.setTextViewMarquee(viewHolder.titleView1);
        Utils.setTextViewMarquee(viewHolder.titleView2);

        // Set on every bind so that recycled rows carry the current post and position.
        viewHolder.itemView.setOnClickListener(new NoticeClickListener(this, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the heading and title views from the row layout.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView1;
        public TextView titleView2;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView1 = itemView.findViewById(R.id.title_1);
            titleView2 = itemView.findViewById(R.id.title_2);
        }
    }
}
