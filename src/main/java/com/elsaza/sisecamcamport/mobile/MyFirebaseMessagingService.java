/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed push token goes into AppState and shared
 * preferences. Each incoming message sets a flag when it carries data and then refreshes the
 * launcher badge. updateBadge broadcasts a badge-count intent naming this app's launcher activity,
 * which getLauncherActivityName finds, and also posts a notification carrying the count.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import unnamed.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onNewToken(String s) {
		Log.d("MyFirebaseMsgService", "Refreshed token received");
		AppState.pushToken = s;
		AppState.deviceId = "Android";
		SharedPreferences settings =
				getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("device_token", AppState.pushToken);
		editor.commit();
	}
	
	

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from FCM.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		
		Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

			handleDataPayload();

		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
		}

		Log.d("badge", "badge onMessageReceived-1");
		
		// badge stays 0 when there is no data payload or when "badge" is missing or not an
		// integer, since parseInt throws on null or "3a" and the exception is caught. A payload
		// {"badge":"5"} gives 5.
		int badge = 0;
		if (remoteMessage.getData().size() > 0) {
			Map<String, String> data = remoteMessage.getData();
			Log.d("MyFirebaseMsgService", "badge = " + data.get("badge"));
			try {
				badge = Integer.parseInt( (data.get("badge")) );
			}catch(Exception ei) { }
			
		}
		// Runs for every message, so a message with no usable badge value sets the count to 0.
		updateBadge(badge);
		
	}
	

	public final void updateBadge(int badgeCount) {
		
		String launcherClassName = getLauncherActivityName(this);
	    if (launcherClassName == null) {
	      return ;
	    }

	    // The count, package name and launcher class go out as extras on a BADGE_COUNT_UPDATE
	    // broadcast, for launchers that listen for that action.
	    Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
	    
	    Log.d("peloo", "at setBadge, after creating intent");
	    intent.putExtra("badge_count", badgeCount);
	    intent.putExtra("badge_count_package_name", getPackageName());
	    intent.putExtra("badge_count_class_name", launcherClassName);

	    sendBroadcast(intent);
	    Log.d("peloo", "at the end of setBadge");
	    
	    NotificationManager mNotificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	    
		// Android O and later need a channel before posting. cancelAll first clears this app's
		// notifications, and re-creating a channel with an existing id only updates its name and
		// description.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				mNotificationManager.cancelAll();
			}catch(Exception eall) { }
			// The id of the channel.
			String id = "channel_id_camport_mobil";
			int importance = NotificationManager.IMPORTANCE_MIN;
			
			// Create a notification channel
		    NotificationChannel mChannel = new NotificationChannel(id, "Approvals", importance);
		    mChannel.setDescription("Approvals channel");
		    mNotificationManager.createNotificationChannel(mChannel);
		}

		Notification notification;

		// Post once with number 0, then again with the actual badge count
		notification = new NotificationHelper.Builder(this, "channel_id_camport_mobil").setTitle("Camport Mobil").setContentText("Approval Update.").setSmallIcon(R.drawable.ic_stat_ic_notification).setNumber(0).setPriority(0).build();
		// Both posts use id 1001, so the second replaces the first and only one notification
		// remains.
		mNotificationManager.notify(1001, notification);
		
		notification = new NotificationHelper.Builder(this, "channel_id_camport_mobil").setTitle("Camport Mobil").setContentText("Approval Update.").setSmallIcon(R.drawable.ic_stat_ic_notification).setNumber(badgeCount).setPriority(0).build();
		mNotificationManager.notify(1001, notification);
	}
	
	/**
	 * Queries every MAIN/LAUNCHER activity on the device and returns the class name of the first
	 * one whose package matches this app's, ignoring case. It returns an empty string when none
	 * matches.
	 */
	public static String getLauncherActivityName(Context context) {
		PackageManager pManager = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Launcher activities of all installed packages.
		List<ResolveInfo> localInstalledPackageInfos = pManager.queryIntentActivities(intent, 0);

		String localLauncherName = "";

		// Pick the launcher activity belonging to this package.
		for (ResolveInfo info : localInstalledPackageInfos) {
			if (info.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
				localLauncherName = info.activityInfo.name;
				return localLauncherName;
			}
		}
		return "";
	}
	
	/**
	 * Called for messages with a data payload: the hub posts its own notification when it next
	 * starts or resumes.
	 */
	public final void handleDataPayload() {
		AppState.notificationFlag = 1;
	}

}
