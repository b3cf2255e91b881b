/*
 * Shows one download-progress notification and later updates or cancels it. showProgress must run
 * first, because it stores the context, the Main3Activity intent and the builder. updateProgress
 * and onDownloadFinished reuse those fields, and all three methods use notification id 100.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.Main3Activity;

public class NotificationHelper {

    public final static String CHANNEL_CRITICAL = "critical";
    public final static String CHANNEL_IMPORTANCE = "importance";
    public final static String CHANNEL_DEFAULT = "default";
    public final static String CHANNEL_LOW = "low";
    public final static String CHANNEL_MEDIA = "media";

    private Context context;
    private Intent intent;
    private PendingIntent pendingIntent;
    private Notification.Builder builder;

    public static void init(Context context) {
    }

    //显示进度下载条
    public void showProgress(Context context, NotificationManager manager, int progress) {
        this.context = context;
        intent = new Intent(context, Main3Activity.class);
        // NEW_TASK lets the stored intent start the activity from a non-Activity context, as
        // onDownloadFinished does.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Notification channels exist only from Android O on. The channel id "low" matches
        // CHANNEL_LOW, and older versions build without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("low", "下载", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, "low")
                    .setSmallIcon(R.mipmap.log)
                    .setContentTitle("Downloading...")
                    .setContentText(String.valueOf(progress) + "%")
                    .setOngoing(false)
                    .setContentIntent(pendingIntent)
                    .setShowWhen(true)
                    .setProgress(100, progress, false);
        } else {
            builder = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.log)
                    .setContentTitle("Downloading...")
                    .setContentText(String.valueOf(progress) + "%")
                    .setOngoing(false)
                    .setContentIntent(pendingIntent)
                    .setShowWhen(true)
                    .setProgress(100, progress, false);
        }
        // Reusing id 100 makes each call replace the previous notification instead of adding
        // another.
        manager.notify(100, builder.build());
    }

    public void updateProgress(NotificationManager manager, int progress) {
        // Updates the builder from showProgress in place. For example, progress 40 shows "40%" and
        // a bar filled 40 of 100.
        builder.setContentText(String.valueOf(progress) + "%").setProgress(100, progress, false);
        manager.notify(100, builder.build());
    }


    public void onDownloadFinished(NotificationManager manager) {
        // Opens Main3Activity with the stored context and intent, then removes the progress
        // notification.
        context.startActivity(intent);
        manager.cancel(100);
    }
}
