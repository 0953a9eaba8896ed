/*
 * Service that, on each start with a url extra, posts an ongoing notification built from a custom
 * progress layout and starts a DownloadTask thread. That thread calls downloadApk, which streams
 * the response into apkFile and updates the same notification (id 0) with a percentage;
 * UpdateHandler later replaces it with a completion or failure notice. The package-private fields
 * are state shared with DownloadTask and UpdateHandler. onStart must set apkDir, apkFile,
 * notification and notificationManager before the thread reads them.
 */
package com.mivaro.mlcpcar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.mivaro.mlcpcar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class UpdateApkService extends Service {
	public static boolean isDownloading = false;
	public String url = "";
	private int progressCount = 0;
	// 更新文件下载的下载路径
	File apkDir = null;
	File apkFile = null;
	private Intent launchIntent = null;
	Notification notification = null;
	NotificationManager notificationManager = null;
	PendingIntent contentIntent = null;
	/**
	 * Created as the service object is constructed, so it binds to the looper of that thread, and
	 * DownloadTask's messages are handled there.
	 */
	Handler handler = new UpdateHandler(this);

	/**
	 * Returns the number of bytes written. It throws on a status other than 200 or on any I/O
	 * error, and closes both streams in every case. notification must already hold a content view.
	 */
	public final long downloadApk(String url, File saveFile) throws Exception {
		InputStream inStr = null;
		FileOutputStream fos = null;
		long len = 0;
		try {
			HttpClient client = new DefaultHttpClient();
			// 请求超时
			HttpGet get = new HttpGet();
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			// 10 s to connect and 20 s of read inactivity before the request fails.
			HttpConnectionParams.setSoTimeout(params, 20000);
			get.setParams(params);
			get.setURI(new URI(url));
			HttpResponse response = client.execute(get);

			if (response.getStatusLine().getStatusCode() != 200) {
				throw new Exception("fail!");
			}

			HttpEntity entity = response.getEntity();
			// The length is cast to int and used as the divisor for the percentage.
			int lenghtOfFile = (int) entity.getContentLength();
			// 从服务器下载文件时得到InputStream对象
			inStr = entity.getContent();
			fos = new FileOutputStream(saveFile, false);
			byte[] buffer = new byte[1024];
			int count = -1;
			int i = 0;
			RemoteViews rv = notification.contentView;
			while ((count = inStr.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
				len += count;
				// Refreshes at most once per read: always on the first read, then while the
				// percentage exceeds i + 1, where i counts refreshes. With 10000 bytes read 1024
				// at a time, the first read shows 10% and sets i to 1. The second read gives 20%,
				// and 20 - 1 > 1, so it refreshes again.
				if (0 == i
						|| (int) (100 * len / lenghtOfFile) - 1 > i) {
					i++;
					int progress = (int) (len * 100 / lenghtOfFile);
					rv.setTextViewText(R.id.rate, progress + "%");
					rv.setProgressBar(R.id.progress, 100, progress, false);
					notificationManager.notify(0, notification);
				}
			}
		} finally {
			if (inStr != null) {
				inStr.close();
			}
			if (fos != null) {
				fos.close();
			}
		}

		return len;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		isDownloading = false;
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent == null) {
			super.onStart(intent, startId);
			return;
		}
		url = intent.getStringExtra("url");
		if (android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState())) {
			// 更新文件下载的下载路径
			apkDir = new File("" + android.os.Environment.getExternalStorageDirectory());
			// The file sits in the storage root, named after the app label plus .apk. When storage
			// is not mounted, these fields keep their earlier values.
			apkFile = new File(apkDir.getPath(), getResources().getString(R.string.app_name) + ".apk");
		}

		// 创建一个NotificationManager的引用
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 定义Notification的各种属性
		long when = System.currentTimeMillis();// 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
		notification = new Notification(R.drawable.ic_launcher, "开始下载", when);
		notification.flags = Notification.FLAG_ONGOING_EVENT;// 将此通知放到通知栏的"Ongoing"即"正在运行"组中

		RemoteViews rv = new RemoteViews(this.getPackageName(),
				R.layout.update_apk_notification);
		rv.setTextViewText(R.id.fileName, getResources().getString(R.string.app_name) + ".apk");

		notification.contentView = rv;
		// 用intent建一个PendingIntent对象，来作为contentIntent使用
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		// 不要忘记下面这一句，把该通知通过notificationManager对象的notify(int notificationId, Notification
		// notification)方法激活发送出去。
		notificationManager.notify(0, notification);

		// Started only after the notification is posted, because downloadApk writes progress into
		// notification.contentView.
		new Thread(new DownloadTask(this)).start();
		super.onStart(intent, startId);
	}
}
