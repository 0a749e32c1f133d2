package com.solrolio.bringnt.Service;

import a0.k_2;
import a0.l_2;
import a0.p_2;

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

import com.solrolio.bringnt.Activity.SplashActivity;
import com.solrolio.bringnt.R;
import com.google.firebase.messaging.FirebaseMessagingService;

import g8.x_2;

import app.utils.SessionPrefs;

/**
 * Posts a system notification built from the "title" and "body" entries of each incoming message.
 * Nothing is shown when the message map is empty or the notice setting is off.
 */
public class NotificationMessageService extends FirebaseMessagingService {

    // 푸시 메시지를 받았을 때 로직
    @Override
    public void c(x_2 remoteMessage) {

        // Data Message가 있을 때
        if (remoteMessage.I().size() > 0 && SessionPrefs.isNoticeEnabled(getApplicationContext())) {
            Log.d("TAG", "onMessageReceived1: "+ remoteMessage);

                // 오레오 이상부터 notification channel이 꼭 필요하다!
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // This id must equal the channel id passed to the builder below. On Android
                    // 8.0 and later, a notification on an unregistered channel is not shown.
                    // Registering the same id again for each message creates no duplicate channel.
                    String channelId = "push_notification";
                    String channelName = "test_notification";

                    // The user-visible description of the channel.
                    String description = "Test";

                    int importance = NotificationManager.IMPORTANCE_DEFAULT;

                    NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

                    // Configure the notification channel.
                    mChannel.setDescription(description);
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

                    notificationManager.createNotificationChannel(mChannel);

                }


                // Notification 정의
                l_2 notificationBuilder = new l_2(getApplicationContext(),"push_notification");
                notificationBuilder.t.icon = R.drawable.bring_t_logo;
                notificationBuilder.d(remoteMessage.I().get("title"));
                notificationBuilder.c(remoteMessage.I().get("body"));
                // 클릭 시 자동 취소
                notificationBuilder.e(Notification.FLAG_AUTO_CANCEL, true);
                // 기본 우선순위
                notificationBuilder.j = 0;
                k_2 bigTextStyle = new k_2();
                bigTextStyle.d(remoteMessage.I().get("body"));
                notificationBuilder.h(bigTextStyle);


                // 푸시 클릭시 동작 정의
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        // Every notification uses request code 0 and the same intent, so they all share one
        // PendingIntent. FLAG_ONE_SHOT lets it fire only once. Android 12 and later require an
        // explicit mutability flag, so FLAG_MUTABLE is added only there.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_ONE_SHOT);

                notificationBuilder.f(BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher_new));
                notificationBuilder.g(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                notificationBuilder.g = pendingIntent;

                Context applicationContext = getApplicationContext();
                p_2 notificationManagerCompat = new p_2(applicationContext);
                Notification notification = notificationBuilder.a();
                Bundle extras = notification.extras;
                // 사이드 채널이 필요한 알림은 사이드 채널로 전달
                if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                    p_2.a_2 notifyTask = new p_2.a_2(applicationContext.getPackageName(), 1, null, notification);
                    // The handler is created lazily, only once, under this lock.
                    synchronized (p_2.f) {
                        if (p_2.g == null) {
                            p_2.g = new p_2.c_2(applicationContext.getApplicationContext());
                        }
                        p_2.g.b.obtainMessage(0, notifyTask).sendToTarget();
                    }
                    notificationManagerCompat.b.cancel(null, 1);
                } else {
                    // Because the id is always 1, each new message replaces the previous
                    // notification.
                    notificationManagerCompat.b.notify(null, 1, notification);
                }


        }
    }
}
