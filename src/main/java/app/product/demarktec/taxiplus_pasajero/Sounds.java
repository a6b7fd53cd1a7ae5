/*
 * Posts a single auto-cancelling notification whose title also serves as the channel name. It
 * handles both the pre-API 26 and the API 26 and later ways of attaching a sound.
 */
package app.product.demarktec.taxiplus_pasajero;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

/**
 * Posts a notification that plays the given sound.
 */
public class Sounds {
    static final String CHANNEL_ID = "taxi_alerts";

    public void sendNotification(String title, Uri sound, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 the sound belongs to the channel, not to the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            // Creating a channel whose id already exists does not change its sound, so on API 26
            // and later the sound from the first call stays.
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context).setSound(sound);
        }
        builder.setSmallIcon(R.mipmap.loading)
                .setContentTitle(title)
                .setAutoCancel(true);
        // The fixed id 1 makes each new notification replace the previous one.
        manager.notify(1, builder.build());
    }
}
