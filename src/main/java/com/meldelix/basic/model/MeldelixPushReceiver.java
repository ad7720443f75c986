/*
 * Shows a notification when an alarm broadcast arrives. When that notification is tapped, it opens
 * the app's launcher activity, unless the app's task is already on top. onReceive branches on the
 * intent action. The alarm branch builds a notification whose content intent is a broadcast back
 * to this same receiver with the notify action, so a tap re-enters onReceive through the other
 * branch. The notification text comes from the incoming intent's "title" and "message" extras.
 */
package com.meldelix.basic.model;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.meldelix.basic.core.BasicSDKLog;
import com.meldelix.basicsdk.R;

import java.util.List;

public class MeldelixPushReceiver extends BroadcastReceiver {
	/**
	 * Public so that callers can schedule broadcasts with this action; the notify action stays
	 * private because only this class builds intents that carry it.
	 */
	public static final String LOCAL_PUSH_RECEIVER = "com.meldelix.basic.utils.ALARM_RECEIVER";
	private static final String LOCAL_NOTIFY_RECEIVER = "com.meldelix.basic.utils.NOTIFY_RECEIVER";

	@Override
	@SuppressLint("NewApi")
	public void onReceive(final Context context, final Intent intent) {
		if (LOCAL_PUSH_RECEIVER.equals(intent.getAction())) {
			BasicSDKLog.d("receive alarm");

			Intent clickIntent = new Intent(context,
					MeldelixPushReceiver.class);
			clickIntent.setAction(LOCAL_NOTIFY_RECEIVER);
			// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
			// PendingIntent, which is updated in place; the intent carries no per-notification
			// data, so this costs nothing.
			PendingIntent pushPendingIntent = PendingIntent.getBroadcast(
					context, 0, clickIntent,
					PendingIntent.FLAG_UPDATE_CURRENT
							| PendingIntent.FLAG_IMMUTABLE);

			NotificationManager pushNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification.Builder pushBuilder = new Notification.Builder(context);
			pushBuilder.setAutoCancel(true);
			pushBuilder.setContentTitle(intent.getStringExtra("title"));
			pushBuilder.setContentText(intent.getStringExtra("message"));
			pushBuilder.setDefaults(Notification.DEFAULT_ALL);
			pushBuilder.setSmallIcon(R.drawable.icon);
			pushBuilder.setContentIntent(pushPendingIntent);
			Notification pushNotification = pushBuilder.build();

			// The id is the time in whole seconds, so two alarms in the same second get the same
			// id and the later notification replaces the earlier one.
			int id = (int) (System.currentTimeMillis() / 1000);
			pushNotificationManager.notify(id, pushNotification);
		} else if (LOCAL_NOTIFY_RECEIVER.equals(intent.getAction())) {
			BasicSDKLog.d("receive notify");
			// 捕获点击消息栏行为
			// 检测app是否已经打开，没打开才启动
			String packageName = context.getPackageName();
			// If the app's task is already on top, the tap only dismisses the notification,
			// through setAutoCancel.
			if (!isGameRunning(context, packageName)) {
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				resolveIntent.setPackage(packageName);
				List<ResolveInfo> appList = context.getPackageManager()
						.queryIntentActivities(resolveIntent, 0);
				// Takes the first launcher activity the package manager returns for this package.
				ResolveInfo resolveInfo = appList.iterator().next();
				String className = resolveInfo.activityInfo.name;
				ComponentName cn = new ComponentName(packageName, className);
				Intent appIntent = new Intent();
				// NEW_TASK is required because the activity is started from a receiver's Context
				// rather than from an Activity.
				appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				appIntent.setComponent(cn);
				// 加标识是否是推送启动
				appIntent.putExtra("isPush", true);
				context.startActivity(appIntent);
			}
		}
	}

	private boolean isGameRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the most recent, so this returns true only when that task's
		// top activity belongs to the package.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		for (ActivityManager.RunningTaskInfo info : list) {
			if (packageName.equals(info.topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

}
