/*
 * Drives the app's sign-in flows end to end under Robolectric. Each test launches the app through
 * the Screens rule, follows the activity each step opens with screens.next, and checks the outcome
 * against what StubServer issued for sign-in and app calls. State is shared through the app's
 * preferences, which saveCredentials writes through PrefsUtil before a launch, and through the
 * session cookie store, which logout must leave empty. screens.runUntil waits for asynchronous
 * work such as server replies, toasts and picture loads before an assertion reads the screen.
 * WebViewTest reuses saveCredentials so that its launches sign in first.
 */
package com.mivaro.mlcpcar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivaro.mlcpcar.GuideActivity;
import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.Screens;
import com.mivaro.mlcpcar.entity.userinfo.Userbody;
import com.mivaro.mlcpcar.util.DeviceIdUtils;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.bindphone.TokenListener;
import com.mivaro.mlcpcar.util.bindphone.TokenManager;
import com.mivaro.mlcpcar.util.constants.Constant;

import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.tsz.afinal.http.SessionCookieStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The sign-in jobs, each started from the app's own start, against the sign-in stand-in and the app server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	/**
	 * Every test moves between activities and waits through this rule's launch, next, start and
	 * runUntil.
	 */
	@Rule
	public final Screens screens = new Screens();

	/** Credentials as a sign-in some days ago left them. */
	static void saveCredentials(String username, String password, double daysAgo) {
		// The method is static, so it cannot use the instance field and reads the application
		// again.
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		PrefsUtil.putString(app, Constant.nodeKey, Constant.userNameKey, username);
		PrefsUtil.putString(app, Constant.nodeKey, Constant.pwdKey, password);
		// The time is stored per user under timeStampKey plus the name. daysAgo is converted to
		// milliseconds; for example 6.9 days gives 6.9 × 86,400,000 = 596,160,000 ms before now,
		// and the cast drops any fraction.
		PrefsUtil.putLong(app, Constant.nodeKey, Constant.timeStampKey + username,
				System.currentTimeMillis() - (long) (daysAgo * 24 * 3600 * 1000));
	}

	static String userName(Activity main) {
		// Fails unless sign-in reached MainActivity, then reads the name from the Userbody passed
		// as its "userInfo" extra, which shows which account signed in.
		assertEquals(MainActivity.class, main.getClass());
		return ((Userbody) main.getIntent().getSerializableExtra("userInfo")).getUserName();
	}

	/** Types the account into the login screen and taps login; returns the number of toasts shown before. */
	static int login(LoginActivity login, String username, String password) {
		login.userNameView.setText(username);
		login.userPwdView.setText(password);
		// The count is read before the click so that callers can wait for a toast shown after it,
		// because server replies toast asynchronously.
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.loginBtn).performClick();
		return toasts;
	}

	/** The picture code shown once a picture from the server (not the loading or error art) has replaced the one before. */
	String pictureCode(LoginActivity login, Drawable before) throws Exception {
		// Bitmaps of the loading and error art, so that a background showing either of them does
		// not count as the server's picture.
		List<Bitmap> art = Arrays.asList(((BitmapDrawable) app.getDrawable(R.drawable.code_loading)).getBitmap(),
				((BitmapDrawable) app.getDrawable(R.drawable.code_error)).getBitmap());
		// Waits for a background that differs by identity from before, is a bitmap, and is neither
		// placeholder. Passing null as before accepts the first real picture.
		screens.runUntil(() -> login.verifyCodeImage.getBackground() != before && login.verifyCodeImage.getBackground() instanceof BitmapDrawable
				&& !art.contains(((BitmapDrawable) login.verifyCodeImage.getBackground()).getBitmap()));
		// StubServer returns the code it issued for the uuid that the login screen sent with its
		// picture request.
		return StubServer.signIn.captcha(login.requestUuid.toString());
	}

	@Test
	public void autoLoginSignsInWithFreshCredentialsAndSendsRefusedStaleOrLoggedOutOnesToLogin() throws Exception {
		// Credentials saved 6.9 days ago still sign in on their own.
		saveCredentials("carrier01", "mlcp1234", 6.9);
		assertEquals("华东快运", userName(screens.next(screens.launch())));

		// The server refuses a changed saved password, and the start leads to the login screen.
		saveCredentials("carrier01", "changed1", 1);
		assertEquals(LoginActivity.class, screens.next(screens.launch()).getClass());

		// At 7.1 days the saved credentials count as too old, so the limit lies between 6.9 and
		// 7.1 days.
		saveCredentials("carrier01", "mlcp1234", 7.1);
		assertEquals(LoginActivity.class, screens.next(screens.launch()).getClass());
		// Sending the user to login also clears the saved password.
		assertEquals("", PrefsUtil.getString(app, Constant.nodeKey, Constant.pwdKey, null));

		saveCredentials("carrier01", "mlcp1234", 1);
		// Fresh credentials still open login while the logged-out flag is set.
		PrefsUtil.putBoolean(app, Constant.nodeKey, Constant.logOutKey, true);
		assertEquals(LoginActivity.class, screens.next(screens.launch()).getClass());
	}

	@Test
	public void guideStartSignsInWithSavedCredentialsOrOpensLogin() throws Exception {
		// Runs once with a saved name and once with an empty one. The empty name must send the
		// guide's start to the login screen.
		for (String username : new String[] { "carrier01", "" }) {
			saveCredentials(username, "mlcp1234", 1);
			// a new version shows the guide again
			PrefsUtil.putString(app, Constant.nodeKey, "VersionName", "0.9");
			Activity guide = screens.next(screens.launch());
			assertEquals(GuideActivity.class, guide.getClass());
			((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
			// The start button is tapped on the guide's third page, index 2.
			guide.findViewById(R.id.iv_start_weibo).performClick();
			Activity next = screens.next(guide);
			if (username.isEmpty()) {
				assertEquals(LoginActivity.class, next.getClass());
			} else {
				assertEquals("华东快运", userName(next));
			}
			// Finishing the guide stores the current version name, which is why the loop writes
			// 0.9 again before its second launch.
			assertEquals("1.0", PrefsUtil.getString(app, Constant.nodeKey, "VersionName", null));
		}
	}

	@Test
	public void loginChecksItsInputAndAsksForThePictureCodeAfterRepeatedFailures() throws Exception {
		LoginActivity login = (LoginActivity) screens.next(screens.launch());
		login(login, "", "mlcp1234");
		// The empty user name is caught before any server call.
		assertEquals(app.getString(R.string.user_name_txt), Screens.toast());
		// Five and twenty-one characters are both refused, while the eight-character password
		// passes, so the accepted length lies between them.
		for (String password : new String[] { "12345", "123456789012345678901" }) {
			login(login, "carrier01", password);
			assertEquals(app.getString(R.string.user_pwd_txt), Screens.toast());
		}

		// After three wrong passwords, the picture-code row stays hidden after the first two
		// failures and is shown after the third.
		for (int attempt = 1; attempt <= 3; attempt++) {
			int toasts = login(login, "carrier01", "mlcp12345");
			// toasts was taken before the click, so the wait ends only on the server's new toast.
			screens.runUntil(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("输入的用户名或密码不正确，请重新输入! （E0000012）", Screens.toast());
			assertEquals(attempt < 3, login.codeLayout.getVisibility() == View.GONE);
		}
		// The row is now visible, and the first real picture is awaited.
		String code = pictureCode(login, null);
		login(login, "carrier01", "mlcp1234");
		// Without a typed code, the right password is refused locally with the code prompt.
		assertEquals(app.getString(R.string.user_code_txt), Screens.toast());

		Drawable shown = login.verifyCodeImage.getBackground();
		// A tap asks for a new picture, which is awaited as one that differs from the picture
		// shown.
		login.verifyCodeImage.performClick();
		code = pictureCode(login, shown);
		// The wrong code moves the first character to the end and adds "x"; for example "ab12"
		// becomes "b12ax". It is one character longer, so it cannot match.
		login.codeEditView.setText(code.substring(1) + code.charAt(0) + "x");
		int toasts = login(login, "carrier01", "mlcp1234");
		screens.runUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("输入的验证码错误，请重新输入！（E0000010）", Screens.toast());

		// The failed attempt brought a new picture, so its code is read before it is typed.
		login.codeEditView.setText(pictureCode(login, login.verifyCodeImage.getBackground()));
		login(login, "carrier01", "mlcp1234");
		assertEquals("华东快运", userName(screens.next(login)));
		// A successful login by hand clears the logged-out flag. The default of true makes a
		// missing key fail the check.
		assertFalse(PrefsUtil.getBoolean(app, Constant.nodeKey, Constant.logOutKey, true));
	}

	@Test
	public void theLoginTokenIsTheIssuedKeyWithAFixedEndingEncryptedWithTheDeviceId() throws Exception {
		// The one-slot array lets the anonymous listener store its result. Either the token or the
		// error message ends the wait below.
		String[] answer = new String[1];
		TokenManager.getInstance().fetchToken(app, new TokenListener() {
			@Override
			public void onTokenReady() {
				answer[0] = TokenManager.getInstance().getToken();
			}

			@Override
			public void onTokenError(String errMsg) {
				answer[0] = errMsg;
			}
		});
		screens.runUntil(() -> answer[0] != null);
		// Splits at the first underscore only: the part before it is what StubServer maps back to
		// its issued key, and the rest is the Base64 ciphertext.
		String[] token = answer[0].split("_", 2);
		String key = StubServer.signIn.key(token[0]);
		// the device id is cut to its fixed 48 characters
		assertEquals(48, DeviceIdUtils.getDeviceId(app).length());
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The AES key is the first 16 bytes of the device id. The length check above ensures that
		// copyOf only truncates the id.
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(DeviceIdUtils.getDeviceId(app).getBytes(), 16), "AES"));
		// Decrypting must give the issued key with its last five characters replaced by the fixed
		// ending.
		assertEquals(key.substring(0, key.length() - 5) + "opc7w", new String(aes.doFinal(Base64.getDecoder().decode(token[1]))));
	}

	@Test
	public void suspiciousLoginChecksThePhoneByCodeOrTellsThatNoneIsBound() throws Exception {
		LoginActivity login = (LoginActivity) screens.next(screens.launch());
		// This account has no bound phone, so its sign-in opens the screen that reports none.
		login(login, "carrier03", "mlcp1234");
		SecurityNotCheckActivity none = (SecurityNotCheckActivity) screens.next(login);
		// drawn: the title bar is below the status bar's tint (the window's last view)
		ViewGroup window = (ViewGroup) none.getWindow().getDecorView();
		// The window's last child is taken as the status bar tint. Waiting for a positive bottom
		// ensures layout has run before positions are read.
		View tint = window.getChildAt(window.getChildCount() - 1);
		int[] bar = new int[2];
		screens.runUntil(() -> tint.getBottom() > 0);
		none.findViewById(R.id.top).getLocationInWindow(bar);
		// The title bar's top, in window coordinates, must lie at or below the tint's bottom.
		assertTrue(bar[1] >= tint.getBottom());
		// opened from login, it has a back button that returns there
		assertEquals(View.VISIBLE, none.findViewById(R.id.back).getVisibility());
		none.findViewById(R.id.back).performClick();
		screens.runUntil(none::isDestroyed);
		// Back finishes only this screen, and login stays open for the next account.
		assertFalse(login.isFinishing());

		login(login, "carrier02", "mlcp1234");
		// An account with a bound phone opens the check screen, which shows the number masked.
		SecurityCheckActivity check = (SecurityCheckActivity) screens.next(login);
		assertEquals(app.getString(R.string.obtain_phone_text) + "139****4321",
				((TextView) check.findViewById(R.id.phone_tv)).getText().toString());
		check.obtainCodeButton.performClick();
		// The button stops being clickable once the code is sent and its countdown starts.
		screens.runUntil(() -> !check.obtainCodeButton.isClickable());
		// The code that StubServer sent to the full number behind the masked one.
		String sms = StubServer.app.smsCode("13987654321");
		assertTrue(check.obtainCodeButton.getText().toString().matches("\\d+" + app.getString(R.string.obtain_countdown_text)));
		// Idling the main looper for 60 seconds runs the whole countdown, after which the button
		// offers a resend and is clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(app.getString(R.string.obtain_code_again_text), check.obtainCodeButton.getText().toString());
		assertTrue(check.obtainCodeButton.isClickable());

		EditText code = (EditText) check.findViewById(R.id.code_edit);
		code.setText(sms.substring(1));
		// A code one digit short keeps submit disabled.
		assertFalse(check.submitButton.isClickable());
		// A full-length wrong code: the rest of the code followed by its first digit plus one,
		// with 9 wrapping to 0. For example "4821" gives "8215".
		code.setText(sms.substring(1) + (char) ('0' + (sms.charAt(0) - '0' + 1) % 10));
		check.submitButton.performClick();
		// Waits for the server's wrong-code toast.
		screens.runUntil(() -> "校验码错误".equals(Screens.toast()));
		code.setText(sms);
		check.submitButton.performClick();
		screens.runUntil(check::isDestroyed);
		assertEquals(app.getString(R.string.obtain_bind_sucesse_text), Screens.toast());
		// The right code closes the check screen, and its success toast is still showing, not
		// cancelled.
		assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());

		// the phone is checked: the account signs in
		login(login, "carrier02", "mlcp1234");
		assertEquals("南方物流", userName(screens.next(login)));
	}

	@Test
	public void logoutFromSettingsOrByAnEndedSessionClosesTheScreensAndOpensLogin() throws Exception {
		saveCredentials("carrier01", "mlcp1234", 1);
		// Fresh credentials make the launch sign in and open the main screen.
		Activity main = screens.next(screens.launch());
		((RadioGroup) main.findViewById(R.id.main_tab)).getChildAt(2).performClick();
		// The third tab's page is built asynchronously, so the exit button is awaited.
		screens.runUntil(() -> main.findViewById(R.id.btn_exit) != null);
		main.findViewById(R.id.btn_exit).performClick();
		// button2 on the confirm dialog confirms the logout.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		LoginActivity login = (LoginActivity) screens.next(main);
		// Logout opens login first, and only then destroys the main screen.
		screens.runUntil(main::isDestroyed);
		assertTrue(SessionCookieStore.getInstance().cookies.getCookieStore().getCookies().isEmpty());
		// The default of false makes a missing logged-out flag fail this check.
		assertTrue(PrefsUtil.getBoolean(app, Constant.nodeKey, Constant.logOutKey, false));

		login(login, "carrier01", "mlcp1234");
		Activity again = screens.next(login);
		// After StubServer ends the sessions, the signed-in screen's session is no longer valid.
		StubServer.signIn.endSessions();
		// the next router call is sent to the sign-in page
		app.sendBroadcast(new Intent("com.mivaro.mlcpcar.message").putExtra("message", "push_refresh"));
		// The refresh broadcast makes the screen call the server, and the ended session leads to
		// login and closes that screen.
		assertEquals(LoginActivity.class, screens.next(again).getClass());
		screens.runUntil(again::isDestroyed);
	}
}
