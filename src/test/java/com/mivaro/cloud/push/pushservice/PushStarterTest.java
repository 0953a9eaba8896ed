/*
 * Drives the push client end to end under Robolectric. Tests start StubServer's push server and
 * start PushService through PushStarter. runUntil then plays Android's part: it idles the main
 * looper and feeds each started-service Intent to a single PushService instance until a condition
 * holds. Checks read the server's view (online state, heartbeats, acks, tags), the broadcasts
 * sent, the scheduled alarms and TokenManager's token. The token sits in a singleton, so tearDown
 * destroys the service and waits for token fetches before clearing it.
 */
package com.mivaro.cloud.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LocalServerSocket;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mivaro.cloud.push.pushservice.util.PushServiceState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import stub.PushServer;
import stub.StubServer;

/** The push client's jobs, driven as the app drives them, against the push server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PushStarterTest {
	/**
	 * The common prefix of the actions these tests send and match, such as HEARTBEAT, MESSAGE,
	 * CALL and RESULT.
	 */
	static final String ACTION = "com.mivaro.cloud.push.pushservice.action.";
	/**
	 * The server's assertions look up sessions, heartbeats and pushes by this device ID.
	 */
	static final String DEVICE = "860000000000001";
	final Application app = RuntimeEnvironment.getApplication();
	final PushServer server = StubServer.push;
	/**
	 * The action of each service Intent runUntil delivered, in order; tests clear it to see what a
	 * single start triggered.
	 */
	final List<String> handled = new ArrayList<String>();
	/**
	 * Null while no service runs; runUntil creates it on the first start and drops it once it
	 * stops itself.
	 */
	ServiceController<PushService> service;
	/**
	 * Incremented per start, as Android gives each onStartCommand a new id.
	 */
	int startId;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		server.reset();
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE);
	}

	/** The service gone and its token fetches done, so that no token of this test reaches the next. */
	@After
	public void tearDown() throws InterruptedException {
		if (service != null) {
			service.destroy();
		}
		forgetToken();
	}

	/** Waits for the token fetches under way, then drops the token. */
	public static void forgetToken() throws InterruptedException {
		// Fetches are found by thread name prefix and each is joined for up to ten seconds; one
		// still running after that is left as is.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("TokenFetchTask")) {
				thread.join(10000);
			}
		}
		// Cleared only after the joins, so a fetch finishing late cannot set the token again.
		TokenManager.getInstance().setToken(null);
	}

	/** Runs the services the app starts and the broadcasts it sends, as Android does, until done holds. */
	void runUntil(Callable<Boolean> done) throws Exception {
		// 500 rounds with a 20 ms sleep each mean at least ten seconds pass before the test fails.
		for (int i = 0; i < 500; i++) {
			// Idling runs posted work and delivers pending broadcasts, which can queue more
			// service starts.
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent;
			// The inner loop drains every queued start, including starts queued by the commands
			// run inside it.
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				if (service == null) {
					// A fresh instance after a self-stop mirrors Android creating the service
					// again for the next start.
					service = Robolectric.buildService(PushService.class).create();
				}
				handled.add(intent.getAction());
				service.withIntent(intent).startCommand(0, ++startId);
				// A service that called stopSelf is destroyed as Android would, so service == null
				// tells tests it stopped.
				if (shadowOf(service.get()).isStoppedBySelf()) {
					service.destroy();
					service = null;
				}
			}
			if (done.call()) {
				return;
			}
			// The real sleep gives the service's background threads time to exchange data with the
			// server between rounds.
			Thread.sleep(20);
		}
		fail("timed out");
	}

	void start() throws Exception {
		assertTrue(PushStarter.startPushService(app, false, false));
		runUntil(() -> server.isOnline(DEVICE));
	}

	ScheduledAlarm alarm(String action) {
		// Returns the first scheduled alarm whose PendingIntent carries this action, or null when
		// none is set.
		for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	void fireAlarm(String action) {
		shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm(action));
	}

	List<Intent> broadcasts(String action) {
		// Every broadcast sent so far with this action, oldest first; the list grows across the
		// whole test.
		List<Intent> found = new ArrayList<Intent>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				found.add(intent);
			}
		}
		return found;
	}

	@Test
	public void startConnectsAndHeartbeatIsAnswered() throws Exception {
		start();
		fireAlarm(ACTION + "HEARTBEAT");
		// Exactly one heartbeat must reach the server after the alarm fires.
		runUntil(() -> server.heartbeats(DEVICE) == 1);
	}

	@Test
	public void pushIsBroadcastOnceAndAcknowledged() throws Exception {
		start();
		// The same message id is pushed twice. The first must be acked "m1 S" and the repeat "m1
		// D", and only one MESSAGE broadcast may result.
		server.push(DEVICE, "m1", "mlcpcar", app.getPackageName(), "u1", "{\"title\":\"t\"}");
		runUntil(() -> server.acks.contains("m1 S"));
		server.push(DEVICE, "m1", "mlcpcar", app.getPackageName(), "u1", "{\"title\":\"t\"}");
		runUntil(() -> server.acks.contains("m1 D"));
		List<Intent> messages = broadcasts(ACTION + "MESSAGE");
		assertEquals(1, messages.size());
		assertEquals("{\"title\":\"t\"}", messages.get(0).getStringExtra("message"));
		assertEquals("mlcpcar", messages.get(0).getStringExtra("app_id"));
		assertEquals("u1", messages.get(0).getStringExtra("user_id"));
	}

	Intent callIntent(String method) {
		// A CALL carries method, app_id, user_id and an immutable PendingIntent under "app".
		return new Intent(ACTION + "CALL").putExtra("method", method).putExtra("app_id", "mlcpcar").putExtra("user_id", "u1")
				.putExtra("app", PendingIntent.getBroadcast(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
	}

	/** Sends a CALL as the app does and returns the result_code of the RESULT that answers it. */
	int call(Intent intent) throws Exception {
		// Results are counted first, so the answer is the first new RESULT and not one left over
		// from an earlier call.
		int before = broadcasts(ACTION + "RESULT").size();
		app.sendBroadcast(intent);
		runUntil(() -> broadcasts(ACTION + "RESULT").size() > before);
		Intent result = broadcasts(ACTION + "RESULT").get(before);
		// The RESULT must name the method that was called.
		assertEquals(intent.getStringExtra("method"), result.getStringExtra("method"));
		// A RESULT without result_code gives -1.
		return result.getIntExtra("result_code", -1);
	}

	@Test
	public void registrationCallsAnswerTheMappedCodes() throws Exception {
		start();
		assertEquals(0, call(callIntent("method_bind")));
		// Binding the same app and user a second time answers 30611 instead of 0.
		assertEquals(30611, call(callIntent("method_bind")));
		assertEquals(0, call(callIntent("method_set_tags").putExtra("tags", "[\"a\",\"b\"]")));
		assertEquals(0, call(callIntent("method_del_tags").putExtra("tags", "[\"a\"]")));
		// Setting a and b, then deleting a, leaves only b on the server.
		assertEquals(new HashSet<String>(Arrays.asList("b")), server.tags("mlcpcar", "u1"));
		// UNBIND is sent as the full action string, not a method_ name; unbinding twice answers 0,
		// then 30610.
		assertEquals(0, call(callIntent(ACTION + "UNBIND")));
		assertEquals(30610, call(callIntent(ACTION + "UNBIND")));
	}

	@Test
	public void stopEndsSessionAndService() throws Exception {
		start();
		PushStarter.stopPushService(app, "mlcpcar");
		// stopPushService's CALL must be limited to the app's own package and carry an immutable
		// PendingIntent.
		Intent stop = broadcasts(ACTION + "CALL").get(0);
		assertEquals(app.getPackageName(), stop.getPackage());
		assertTrue(((PendingIntent) stop.getParcelableExtra("app")).isImmutable());
		// Stopping ends both the service and the server session, turns the service state off and
		// cancels the heartbeat alarm.
		runUntil(() -> service == null && !server.isOnline(DEVICE));
		assertFalse(PushServiceState.isEnabled(app));
		assertNull(alarm(ACTION + "HEARTBEAT"));
	}

	@Test
	public void refusedTokenIsFetchedAgainAndSleepDefersTheFetch() throws Exception {
		start();
		// The token accepted at start; once expireTokens runs, the connection drops.
		String refused = TokenManager.getInstance().getToken();
		server.expireTokens();
		runUntil(() -> !PushConnection.getInstance().isConnected());
		// Firing the heartbeat alarm must reconnect with a token different from the refused one.
		fireAlarm(ACTION + "HEARTBEAT");
		runUntil(() -> server.isOnline(DEVICE));
		assertNotEquals(refused, TokenManager.getInstance().getToken());

		server.expireTokens();
		// The second round sets sleepMillis to 3000 and waits for the service to stop after the
		// heartbeat.
		server.sleepMillis = 3000;
		runUntil(() -> !PushConnection.getInstance().isConnected());
		fireAlarm(ACTION + "HEARTBEAT");
		runUntil(() -> service == null);
		server.sleepMillis = 0;
		handled.clear();
		PushStarter.startPushService(app, false, false);
		runUntil(() -> service == null && !handled.isEmpty());
		// A start made during the 3000 ms must not run a TOKEN job.
		assertFalse(handled.contains(ACTION + "TOKEN"));
		Thread.sleep(3000);
		// After the 3000 ms, the START alarm must bring the device online again.
		fireAlarm(ACTION + "START");
		runUntil(() -> server.isOnline(DEVICE));
	}

	// The rules the jobs rest on

	@Test
	public void requestWaitsForATokenAndMapsFailures() throws Exception {
		// No start() first, yet a bind must still answer 0.
		assertEquals(0, call(callIntent("method_bind")));
		// An empty app_id answers 30601.
		assertEquals(30601, call(callIntent("method_bind").putExtra("app_id", "")));
		// With no active network, the same bind answers 10001.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(10001, call(callIntent("method_bind")));
	}

	@Test
	public void pushForAnUninstalledPackageIsAcknowledgedPRAndNotBroadcast() throws Exception {
		start();
		// The target package is not installed, so the push must be acked "m2 PR" and produce no
		// MESSAGE broadcast.
		server.push(DEVICE, "m2", "other", "com.example.gone", "", "{}");
		runUntil(() -> server.acks.contains("m2 PR"));
		assertTrue(broadcasts(ACTION + "MESSAGE").isEmpty());
	}

	@Test
	public void stopForAnotherPackageIsIgnored() throws Exception {
		start();
		app.sendBroadcast(callIntent("method_stop_self").putExtra("package_name", "com.example.other"));
		// The wait ends once the CALL has been handled; the service and session must still be up.
		runUntil(() -> handled.contains(ACTION + "CALL"));
		assertTrue(service != null && server.isOnline(DEVICE));
	}

	@Test
	public void secondPushServiceOnTheDeviceStopsAndChecksLater() throws Exception {
		// Holding the local socket name puts another push service on the device before this one
		// starts.
		LocalServerSocket other = new LocalServerSocket(DeviceConfig.getLocalSocketName());
		PushStarter.startPushService(app, false, false);
		runUntil(() -> service == null && !handled.isEmpty());
		// Closed before the assertions, so a failing assertion leaves no socket bound for the next
		// test.
		other.close();
		assertFalse(handled.contains(ACTION + "TOKEN"));
		assertTrue(alarm(ACTION + "START") != null);
	}
}
