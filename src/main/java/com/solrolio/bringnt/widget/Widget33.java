/*
 * Drives a home-screen widget showing the stored car's name, number and image, with open, close
 * and refresh buttons that send broadcasts back to this provider. buildViews is the single drawing
 * path: it inflates layout widget33, sets the button PendingIntents, fills content from
 * DevicePrefs when a device serial exists, starts an asynchronous Glide load into a
 * CarImageTarget33, and pushes the views. Each lifecycle callback calls buildViews. onReceive also
 * lets the inherited handleAction modify each instance's fresh views and pushes them a second
 * time.
 */
package com.solrolio.bringnt.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.solrolio.bringnt.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.prefs.DevicePrefs;

import target.CarImageTarget33;

public class Widget33 extends BaseWidgetProvider {
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // Only the resized instance is rebuilt, so its layout reflects the new options.
        buildViews(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass turns standard widget broadcasts into onUpdate and similar calls, so an
        // update broadcast builds the views there and once more below.
        super.onReceive(context, intent);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Button broadcasts name no widget instance, so the action is applied to every placed
        // instance of this provider.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget33.class));

        for(int appWidgetId : appWidgetIds){
            RemoteViews views = buildViews(context, appWidgetManager, appWidgetId);
            handleAction(context, intent, views, this);
            // This second push is needed because handleAction may alter views that buildViews has
            // already sent.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // After a restore only the new ids exist, so those are the ones rebuilt.
        for(int appWidgetId : newWidgetIds){
            buildViews(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        for(int appWidgetId : appWidgetIds){
            buildViews(context, appWidgetManager, appWidgetId);
        }
    }

    public static RemoteViews buildViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Built from scratch on each call, so nothing carries over from an earlier RemoteViews.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget33);
        PendingIntent openIntent = createActionIntent(context, "com.solrolio.bringnt.dev.ACTION_BTN_OPEN");
        PendingIntent closeIntent = createActionIntent(context, "com.solrolio.bringnt.dev.ACTION_BTN_CLOSE");
        // Each action string gives its own PendingIntent, because the action takes part in intent
        // matching while the request code is 0 for all three.
        PendingIntent refreshIntent = createActionIntent(context, "com.solrolio.bringnt.dev.ACTION_BTN_REFRESH");

        views.setOnClickPendingIntent(R.id.button_open, openIntent);
        views.setOnClickPendingIntent(R.id.button_close, closeIntent);
        views.setOnClickPendingIntent(R.id.widget_refresh, refreshIntent);

        String deviceSerial = DevicePrefs.getDeviceSerial();
        // Null, empty and the literal text "null" all count as no device, and any of them hides
        // the content area.
        if (deviceSerial != null && !deviceSerial.isEmpty() && !deviceSerial.equals("null")) {
            views.setViewVisibility(R.id.content_view, View.VISIBLE);

            String carName = DevicePrefs.getCarName(deviceSerial);
            String carNumber = DevicePrefs.getCarNumber(deviceSerial);
            views.setTextViewText(R.id.widget_car_number, carNumber);
            views.setTextViewText(R.id.widget_car_name, carName);
            String carImage = DevicePrefs.getCarImage(deviceSerial);
            // When no image URL is stored, the image view keeps whatever the layout defines.
            if(carImage != null) {
                CarImageTarget33 target = new CarImageTarget33(context, R.id.widget_car_image, views, appWidgetId);
                // Center-crops the bitmap, then rounds its corners with a 200-pixel radius through
                // Glide's RoundedCorners.
                BaseWidgetProvider.MultiTransformation<Bitmap> multi = new BaseWidgetProvider.MultiTransformation<>(new CenterCrop(), new RoundedCorners(200));
                // The request uses the application context because a widget provider has no
                // activity lifecycle to bind it to.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context.getApplicationContext())
                        .asBitmap().load(carImage).apply(RequestOptions.bitmapTransform(multi));
                // Load the car image into the widget
                requestBuilder.into(target);
            }
        } else {
            views.setViewVisibility(R.id.content_view, View.GONE);
        }

        // The text and visibility are pushed right away, while the image request is still loading.
        appWidgetManager.updateAppWidget(appWidgetId, views);

        return views;
    }

    public static PendingIntent createActionIntent(Context context, String action) {
        // Targeting this class explicitly sends button clicks to this provider's onReceive.
        Intent intent = new Intent(context, Widget33.class);
        intent.setAction(action);
        // On S and later a mutability flag is required, so FLAG_MUTABLE is passed there and 0
        // before. Repeated calls with the same action reuse the existing PendingIntent.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                ? PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE)
                : PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
