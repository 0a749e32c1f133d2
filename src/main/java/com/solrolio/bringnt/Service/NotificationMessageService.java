/*
 * Turns incoming Firebase data messages into local notifications, but only when the message
 * carries data fields and the notice setting read from SessionPrefs is on. On Android O and later
 * it first registers the "push_notification" channel that the builder posts to. The title and body
 * come from the data map's "title" and "body" entries. Tapping the notification opens
 * SplashActivity through a one-shot PendingIntent. Each notification uses id 1, so a newer message
 * replaces the one already shown.
 */
package com.solrolio.bringnt.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solrolio.bringnt.Activity.SplashActivity;
import com.solrolio.bringnt.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.utils.SessionPrefs;

public class NotificationMessageService extends FirebaseMessagingService {

    // 푸시 메시지를 받았을 때 로직
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Data Message가 있을 때
        if (remoteMessage.getData().size() > 0 && SessionPrefs.isNoticeEnabled(getApplicationContext())) {
            Log.d("TAG", "onMessageReceived1: "+ remoteMessage);

                // 오레오 이상부터 notification channel이 꼭 필요하다!
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The notification builder below must use this same id, or on O and later the
                    // notification has no channel and is not shown.
                    String channelId = "push_notification";
                    String channelName = "test_notification";

                    // The user-visible description of the channel.
                    String description = "Test";

                    int importance = NotificationManager.IMPORTANCE_DEFAULT;

                    // Creating a channel whose id already exists makes no duplicate; the existing
                    // channel keeps its importance and only its name and description are updated,
                    // so repeating this on every message is harmless.
                    NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

                    // Configure the notification channel.
                    mChannel.setDescription(description);
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

                    notificationManager.createNotificationChannel(mChannel);

                }


                // Notification 정의
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(),"push_notification");
                notificationBuilder.setSmallIcon(R.drawable.bring_t_logo);
                // Map.get returns null when the key is absent, which leaves that text field empty.
                notificationBuilder.setContentTitle(remoteMessage.getData().get("title"));
                notificationBuilder.setContentText(remoteMessage.getData().get("body"));
                // 클릭 시 자동 취소
                notificationBuilder.setAutoCancel(true);
                // 기본 우선순위
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                // The big-text style shows the whole body when the notification is expanded;
                // collapsed, it shows only the single content-text line.
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(remoteMessage.getData().get("body"));
                notificationBuilder.setStyle(bigTextStyle);


                // 푸시 클릭시 동작 정의
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        // Request code 0 with the same explicit intent means every message reuses one
        // PendingIntent, and FLAG_ONE_SHOT lets it fire once. Android S and later require an
        // explicit mutability flag, so FLAG_MUTABLE is added only there.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_ONE_SHOT);

                // The launcher bitmap is decoded again for every message.
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher_new));
                // On O and later the channel's settings decide the sound, so this takes effect
                // only on older versions.
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                notificationBuilder.setContentIntent(pendingIntent);

                // Because the id is fixed at 1, a second message replaces the first instead of
                // stacking below it.
                NotificationManagerCompat.from(getApplicationContext()).notify(1, notificationBuilder.build());


        }
    }
}
