/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads the
 * order_status, message, title, link_url and image_url fields into an array, then picks a layout
 * by API level and by whether an image URL is present. The three layouts are a big-picture
 * notification whose image getBitmapFromURL downloads, a big-text notification, or a plain compat
 * one. On the two richer layouts, tapping opens a non-blank link_url in a viewer and otherwise the
 * sticker_booth activity. Text notifications share id 444 and image ones id 0, so each new one
 * replaces the last of its kind.
 */
package com.prilevex.FCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.firebase.messaging.RemoteMessage;
import com.prilevex.apps.stickerbooth.R;
import com.prilevex.apps.stickerbooth.sticker_booth;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FirebaseMsgService";

    /**
     * Shows the message under a fixed title, and tapping reopens Cocos2dxActivity with CLEAR_TOP
     * through a one-shot PendingIntent. The LED blinks 500 ms on and 2000 ms off. The wake lock
     * with ACQUIRE_CAUSES_WAKEUP turns the screen on and releases itself after 5000 ms. It posts
     * under id 0, the same id as showImagePush, so either replaces the other.
     */
    @SuppressWarnings("deprecation")
    private void sendPushNotification(String message) {

        System.out.println("received message : " + message);

        Intent intent = new Intent(this, Cocos2dxActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon))
                .setContentTitle("Push Title ")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setLights(173, 500, 2000)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        wakeLock.acquire(5000);

        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Downloads strURL and decodes it on the calling thread, blocking until done. Any failure,
     * such as a malformed URL, an HTTP error status or an I/O error, is printed and yields null,
     * so callers must accept a null bitmap.
     */
    public Bitmap getBitmapFromURL(String strURL)
    {
        try
        {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // Returns null if the stream is not a decodable image.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Missing keys give null, which the helpers handle: a null message becomes empty, and a
        // null or blank link falls back to opening the app.
        String[] pushData = new String[6];
        pushData[0] = remoteMessage.getData().get("order_status");
        pushData[1] = remoteMessage.getData().get("message");
        pushData[2] = remoteMessage.getData().get("title");
        pushData[3] = remoteMessage.getData().get("link_url");
        pushData[4] = remoteMessage.getData().get("image_url");

        // Big-text and big-picture styles need Jelly Bean or later; older devices get a plain
        // notification with an Open action, built by NotificationCompat since Notification.Builder
        // has no addAction or build there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Blank counts as absent: an image_url of only spaces trims to length 0 and takes the
            // big-text path, so showImagePush never receives a null URL from here.
            if (pushData[4] != null && pushData[4].trim().length() != 0) {
                showImagePush(pushData[2], pushData[1], pushData[4], pushData[3]);
            } else {
                showBigText(pushData);
            }
        } else {
            try {
                // With flags 0 and request code 0, an existing matching PendingIntent is reused as
                // is.
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, new Intent(this, sticker_booth.class), 0);

                Notification notification = new NotificationCompat.Builder(this)
                        .setContentTitle(pushData[2])
                        .setContentText(pushData[1])
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true)
                        .addAction(R.drawable.app_icon, "Open", pIntent).build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Id 444 matches showBigText, so a later text push replaces this one instead of
                // stacking.
                notificationManager.notify(444, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the title and message as an expandable big-text notification under id 444; any
     * exception is printed and the push is dropped.
     */
    public void showBigText(String[] pushData) {
        NotificationManager nm = null;
        Notification notification = null;
        try {
            nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            PendingIntent pIntent = null;
            if (pushData[3] != null && pushData[3].trim().length() != 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(pushData[3]));
                // FLAG_CANCEL_CURRENT cancels an earlier PendingIntent for the same link before a
                // new one is made.
                pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                pIntent = PendingIntent.getActivity(this, 0, new Intent(this, sticker_booth.class), 0);
            }

            Notification.Builder notiBuilder = new Notification.Builder(this);
            notiBuilder.setSmallIcon(R.drawable.push_icon);
            notiBuilder.setTicker(pushData[2]);
            notiBuilder.setWhen(System.currentTimeMillis());
            notiBuilder.setContentTitle(pushData[2]);

            // A push without a message shows an empty text.
            if(pushData[1] == null) pushData[1] = "";
            // Collapsed text longer than 16 characters is swapped for a fixed hint line, while the
            // full message stays in the expanded big text. A 20-character message thus shows the
            // hint when collapsed, but shows in full in the custom view below, whose limit is 40.
            if(pushData[1].length()>16) {
                notiBuilder.setContentText("두 손가락을 이용해 아래로 당겨주세요▼");
            } else {
                notiBuilder.setContentText(pushData[1]);
            }
            // sound, vibrator
            notiBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            notiBuilder.setContentIntent(pIntent);
            notiBuilder.setAutoCancel(true);

            Notification.BigTextStyle style = new Notification.BigTextStyle(notiBuilder);
            style.setSummaryText(pushData[2]);
            style.setBigContentTitle(pushData[2]);
            style.bigText(pushData[1]);

            // The push_notice layout carries the same title and text, switching to the hint only
            // past 40 characters.
            RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.push_notice);
            remoteViews.setTextViewText(R.id.TextView01, pushData[2]);
            if(pushData[1].length()>40) {
                remoteViews.setTextViewText(R.id.TextView02, "두 손가락을 이용해 아래로 당겨주세요▼");
            } else {
                remoteViews.setTextViewText(R.id.TextView02,pushData[1]);
            }
            notiBuilder.setContent(remoteViews);
            notiBuilder.setStyle(style);
            notification = notiBuilder.build();

            nm.notify(444, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an expanded big-picture notification with a fixed hint as subtext and posts it under
     * id 0. The PendingIntent is set on the built Notification's contentIntent field after build,
     * the field the builder would otherwise fill.
     */
    public void showImagePush(String title, String message, String imageUrl, String linkUrl) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        PendingIntent contentIntent = null;
        // Create an intent that will be fired when the user clicks the
        // notification.
        if (linkUrl != null && linkUrl.trim().length() != 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(linkUrl));
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, sticker_booth.class), 0);
        }

        Bitmap largeImage;
        // Only a null URL uses the bundled push_icon; a URL that fails to load gives a null
        // bitmap, which bigPicture receives as is.
        if (imageUrl == null) {
            largeImage = BitmapFactory.decodeResource(getResources(), R.drawable.push_icon);
        } else {
            largeImage = getBitmapFromURL(imageUrl);
        }

        Notification.BigPictureStyle style = new Notification.BigPictureStyle(
                new Notification.Builder(getApplicationContext())
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSubText("두 손가락을 이용해 아래로 당겨주세요▼")
                        .setSmallIcon(R.drawable.push_icon)
                        .setTicker(title));
        style.bigPicture(largeImage);
        style.setBigContentTitle(title);

        Notification notification = style.build();
        notification.contentIntent = contentIntent;

        // Displaying a notification
        notificationManager.notify(0, notification);
    }
}
