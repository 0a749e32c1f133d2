/*
 * Glide target that sets a loaded bitmap on one image view of the given RemoteViews and pushes the
 * change to the widget with this id.
 */
package target;

import android.content.Context;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.AppWidgetTarget;

/** Puts the car image Glide loads into the image view of a Widget33 instance. */
public class CarImageTarget33 extends AppWidgetTarget {
    public CarImageTarget33(Context context, int viewId, RemoteViews remoteViews, int appWidgetId) {
        super(context, viewId, remoteViews, appWidgetId);
    }
}
