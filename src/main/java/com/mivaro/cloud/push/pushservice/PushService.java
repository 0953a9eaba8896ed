/*
 * Thin service shell. Creation installs the crash handler and starts the manager, each start
 * command is handed to the manager, and destruction tears the manager down.
 */
package com.mivaro.cloud.push.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Push服务: 运行在自己的进程中, 把每个请求交给PushServiceManager
 */
public class PushService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(this);
		PushServiceManager.getInstance(this).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!PushServiceManager.getInstance(this).handleIntent(intent)) {
			// An intent the manager does not handle stops the service.
			stopSelf();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		PushServiceManager.destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
