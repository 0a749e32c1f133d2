/*
 * Passes a click to the host adapter's listener with the key and position captured when this
 * listener was built; the clicked view itself is not used.
 */
package app.ui;

import android.view.View;

public class ItemClickListener implements View.OnClickListener{
    public final AccImageAdapter host;
    public final String key;
    public final int position;

    public ItemClickListener(AccImageAdapter host, String key, int position) {
        this.host = host;
        this.key = key;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.host.listener.onItemClick(key, position);
    }
}
