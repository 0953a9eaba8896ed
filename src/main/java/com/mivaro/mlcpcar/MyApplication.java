/*
 * Serves as a process-wide holder: a static instance, a lazily built image loader and HTTP client,
 * and a list of activities that can be finished together. onCreate starts the push service and
 * crash handler before it publishes the instance, so getInstance returns null until then.
 * Callbacks such as GuideAuthCallback reach the shared FinalHttp through
 * getInstance().getHttpClient().
 */
package com.mivaro.mlcpcar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.mivaro.cloud.push.pushservice.PushStarter;
import com.mivaro.mlcpcar.service.CrashHandler;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

	private static MyApplication instance;
	private FinalBitmap finalBitmap;
	private FinalHttp httpClient;
	/**
	 * Activities are appended by addActivity in call order; duplicates are not filtered out.
	 */
	private List<Activity> activityStack = new LinkedList<Activity>();
	@SuppressWarnings("unused")
	private String TAG = MyApplication.class.getSimpleName();

	public static synchronized MyApplication getInstance() {
		return instance;
	}

	/**
	 * Built once from the first context passed in; later calls return the same object whatever
	 * context they pass.
	 */
	public final FinalBitmap getFinalBitmap(Context context) {
		if (finalBitmap == null) {
			finalBitmap = FinalBitmap.create(context);

			finalBitmap.a();

			finalBitmap.b();

		}
		return finalBitmap;
	}


	/**
	 * 功能描述：关闭所有的activity
	 * 
	 */
	public final void finishAll() {
		// Calls finish on each entry but does not empty the list.
		for (Activity activity : activityStack) {
			activity.finish();
		}
	}

	public final void addActivity(Activity activity) {
		activityStack.add(activity);

	}

	public final void finishOthers(List<Class> exceptClasses) {
		// A null or empty exception list finishes nothing, rather than finishing every activity.
		if (exceptClasses == null || exceptClasses.size() == 0) {
			return;
		}

		for (Activity activity : activityStack) {
			// Matching uses exact runtime classes, so a subclass of an excepted class is still
			// finished.
			if (!exceptClasses.contains(activity.getClass())) {
				activity.finish();
			}
		}
	}

	public final FinalHttp getHttpClient() {
		if (httpClient == null) {
			// Created on first use; every caller after that shares this single client.
			httpClient = new FinalHttp();
		}
		return httpClient;
	}

	public final Context getContext() {
		return MyApplication.this;
	}

	public final List<Activity> getActivityStack() {
		return activityStack;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		//启动推送
		PushStarter.startPushService(this, Constant.debugFlag, Constant.testEnvironment);
		CrashHandler.getInstance().init(getApplicationContext());
		instance = this;
	}
}
