/*
 * Receives DownloadTask's result on the service's looper and rewrites the shared notification
 * under id 0. what 0 turns it into a dismissible "download complete" notice whose tap opens the
 * APK installer, launches the installer at once and stops the service. what 1 turns it into a
 * "download failed" notice with an empty intent. Other values are ignored.
 */
package com.mivaro.mlcpcar.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mlcpcar.R;

final class UpdateHandler extends Handler {
	final UpdateApkService service;

	UpdateHandler(UpdateApkService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			Uri uri = Uri.fromFile(service.apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			service.contentIntent = PendingIntent.getActivity(service, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Dropping the custom progress layout and replacing the ongoing flag with auto-cancel,
			// before the notification is rebuilt, lets the notice show its title and text and be
			// swiped away.
			service.notification.contentView = null;
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notification.defaults |= Notification.DEFAULT_SOUND;
			service.notification.defaults |= Notification.DEFAULT_VIBRATE;

			// 刷新通知栏
			service.notification.icon = R.drawable.ic_launcher;
			service.notification = Notification.Builder.recoverBuilder(service, service.notification).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(service.getResources().getString(R.string.app_name)).setContentText("下载完成,点击安装。")
					.setContentIntent(service.contentIntent).build();

			service.notificationManager.notify(0, service.notification);
			// 再安装
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The intent needs FLAG_ACTIVITY_NEW_TASK because the activity is started from a
			// Service context.
			service.startActivity(intent);
			service.stopSelf();
			break;
		case 1:
			intent = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
					intent, 0);
			service.notification.contentView = null;
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;

			service.notification.defaults |= Notification.DEFAULT_SOUND;
			service.notification.defaults |= Notification.DEFAULT_VIBRATE;

			// 刷新通知栏
			service.notification.icon = R.drawable.ic_launcher;
			service.notification = Notification.Builder.recoverBuilder(service, service.notification).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(service.getResources().getString(R.string.app_name)).setContentText("下载失败。")
					.setContentIntent(contentIntent).build();

			service.notificationManager.notify(0, service.notification);
			break;
		}
	}
}
