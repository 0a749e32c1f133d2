/*
 * Forwards a tap on a notice row to the notice adapter's listener, passing the board post and the
 * position recorded when the row was bound.
 */
package app.ui;

import android.view.View;

import app.model.BoardPost;

public class NoticeClickListener implements View.OnClickListener {

    public final NoticeAdapter adapter;
    public final BoardPost item;
    public final int position;

    public NoticeClickListener(NoticeAdapter adapter, BoardPost item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(item, position);
    }
}
