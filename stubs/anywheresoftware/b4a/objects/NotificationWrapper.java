// Stand-in for the Basic4Android runtime: a Notification, built on a channel of the given
// importance, whose click opens the named activity.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class NotificationWrapper extends AbsObjectWrapper<Notification> {
    int importance;
    boolean autoCancel, ongoing, sound, vibrate;
    int icon, number;

    public void Initialize2(int importance) {
        this.importance = importance;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void setOnGoingEvent(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /** The drawable of this name in the app's resources. */
    public void setIcon(String name) {
        icon = BA.applicationContext.getResources().getIdentifier(name, "drawable", BA.applicationContext.getPackageName());
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) throws ClassNotFoundException {
        Class<?> cls = activity instanceof Class ? (Class<?>) activity : Class.forName(String.valueOf(activity));
        String channel = "channel_" + importance;
        NotificationManager nm = (NotificationManager) ba.context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        NotificationChannel nc = new NotificationChannel(channel, "Notifications", importance);
        if (!sound)
            nc.setSound(null, null);
        nc.enableVibration(vibrate);
        nm.createNotificationChannel(nc);
        PendingIntent pi = PendingIntent.getActivity(ba.context, 0, new Intent(ba.context, cls),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        setObject(new Notification.Builder(ba.context, channel).setSmallIcon(icon).setContentTitle(title).setContentText(body)
                .setContentIntent(pi).setAutoCancel(autoCancel).setOngoing(ongoing).setNumber(number).build());
    }
}
