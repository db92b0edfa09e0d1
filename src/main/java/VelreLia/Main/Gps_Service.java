/*
 * Keeps a notification on screen while the service runs by calling startForeground from onCreate,
 * after first creating a channel on API 26 and later. Components reach it by binding, which
 * returns LocalBinder, or through start, which uses startForegroundService where the platform
 * needs it. onStartCommand returns START_NOT_STICKY, so the system does not recreate the service
 * after killing it.
 */
package VelreLia.Main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class Gps_Service extends Service {
    private final LocalBinder binder = new LocalBinder(this);
    private final String logTag = "BackgroundService";
    NotificationChannel channel = null;
    String channelId = "VelreLia.Main";

    public Gps_Service(){
    }

    /**
     * Starts the service (run in background, cmd 305); from API 26 as a foreground service.
     */
    static void start(Context context) {
        Intent intent = new Intent(context, Gps_Service.class);
        // From API 26 a service started this way must call startForeground soon afterwards, which
        // onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    private void createChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one passed to the notification builder in onCreate.
            channel = new NotificationChannel(channelId,"VelreLia",NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("GPS Service Running ...");
            NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    @Override
    public void onCreate(){
        super.onCreate();
        Log.i(logTag, "onCreate");
        // Tapping either notification opens Main, and both branches post it under the same
        // notification id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
	        createChannel();
	        Intent notificationIntent = new Intent(this, Main.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
	
	        android.app.Notification notification = new NotificationCompat.Builder(this, channelId)
	                .setSmallIcon(R.drawable.icon)
	                .setContentTitle("VelreLia")
	                .setContentText("GPS Service Running ...")
	                .setContentIntent(pendingIntent)
	                .build();
	
	        startForeground(1337, notification);
	    }
	    else
	    {
		    Intent notificationIntent = new Intent(this, Main.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

	        // Before API 26 notifications have no channel, so the builder is made without one.
	        android.app.Notification notification = new NotificationCompat.Builder(this)
	                .setSmallIcon(R.drawable.icon)
	                .setContentTitle("VelreLia")
	                .setContentText("GPS Service ...")
	                .setContentIntent(pendingIntent)
	                .build();

	        startForeground(1337, notification);
		}
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

}
