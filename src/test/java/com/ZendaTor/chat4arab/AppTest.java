/*
 * Robolectric end-to-end tests against the live Parse server named in resources. Helpers call its
 * REST API to purge and inspect classes, drive activities by filling fields and clicking buttons,
 * and follow started intents to the next screen. await pumps the main looper until a condition
 * holds. The first test walks through login, list, profile, chat and logout; the second broadcasts
 * push intents and checks the notification.
 */
package com.ZendaTor.chat4arab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.ZendaTor.chat4arab.utils.SharedPref;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends the request with application id and master key headers and returns the whole body,
	 * since the "\\A" delimiter makes the Scanner read it as one token.
	 */
	private String rest(String method, String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.parse_server_url) + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_app_id));
		c.setRequestProperty("X-Parse-Master-Key", "chat4arab-master");
		return new Scanner(c.getInputStream()).useDelimiter("\\A").next();
	}

	/**
	 * Does a substring check on the JSON of a where query; for example, found("_User",
	 * "{\"online\":true}", "ann") becomes true once ann's row matches.
	 */
	private boolean found(String cls, String where, String text) throws Exception {
		return rest("GET", "classes/" + cls + "?where=" + URLEncoder.encode(where, "UTF-8")).contains(text);
	}

	private static void signUp(String name) throws Exception {
		ParseUser user = new ParseUser();
		user.setUsername(name);
		user.setPassword("pw");
		user.signUp();
	}

	/**
	 * Polls every 10 ms for up to 20 s and idles the main looper each round so posted callbacks
	 * run; the test fails on timeout.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(10)) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/**
	 * Takes the intent the activity started, checks its target class, and builds and sets up that
	 * activity from it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private ChatLogin logIn(String name, String pwd) throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ChatLogin login = Robolectric.buildActivity(ChatLogin.class, launch).setup().get();
		((EditText) login.findViewById(R.id.user)).setText(name);
		((EditText) login.findViewById(R.id.pwd)).setText(pwd);
		login.findViewById(R.id.btnLogin).performClick();
		// Clearing dialogs first means the wait ends only on a new dialog or a started activity,
		// whichever the login result produces.
		ShadowAlertDialog.reset();
		await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		return login;
	}

	private static void send(Chat chat, String msg) {
		((EditText) chat.findViewById(R.id.txt)).setText(msg);
		chat.findViewById(R.id.btnSend).performClick();
	}

	@Test
	public void logInListProfileAdsAndChat() throws Exception {
		// Purges these classes so every run starts from empty tables.
		for (String cls : "_User _Installation Pictures Chat".split(" "))
			rest("DELETE", "purge/" + cls);
		signUp("ann");
		// A wrong password must start no activity.
		assertNull(shadowOf(logIn("ann", "wrong")).getNextStartedActivity());

		ChatUserList list = next(logIn("ann", "pw"), ChatUserList.class);
		SharedPref pref = new SharedPref(app);
		assertEquals("ann", app.getSharedPreferences("4pic", 0).getString("username", null));
		// Checks that a boolean survives across SharedPref instances and that removed or unknown
		// keys read as "" and false.
		pref.saveSharedPref("b", true);
		assertTrue(new SharedPref(app).getboolean("b"));
		pref.removeSharedPref("username");
		assertEquals("", pref.getStringSharedPref("username"));
		assertFalse(pref.getboolean("x"));
		await(() -> app.getString(R.string.msg_no_user_found).equals(ShadowToast.getTextOfLatestToast()));
		await(() -> found("_User", "{\"online\":true}", "ann") && found("_Installation", "{}", "\"username\":\"ann\""));

		assertEquals("Ad", ((TextView) list.findViewById(R.id.adView)).getText().toString());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press returns false and the second returns true.
		assertFalse(list.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, back));

		// The home item opens the profile screen.
		shadowOf(list).clickMenuItem(android.R.id.home);
		ChatProfile profile = next(list, ChatProfile.class);
		profile.findViewById(R.id.btnPick).performClick();
		Intent picked = new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/ic_launcher.png")));
		// Feeds the launcher icon file back as the picked image.
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, picked);
		await(() -> found("Pictures", "{\"username\":\"ann\"}", "displayImage"));

		list.onBackPressed();
		next(list, ChatLogin.class);
		await(() -> found("_User", "{\"online\":false}", "ann"));

		signUp("bob");
		ChatUserList bobs = next(logIn("bob", "pw"), ChatUserList.class);
		ListView lv = bobs.findViewById(R.id.list);
		await(() -> lv.getAdapter() != null);
		View row = lv.getAdapter().getView(0, null, lv);
		TextView txt = row.findViewById(R.id.txt);
		assertEquals("ann", txt.getText().toString());
		// ann shows as offline because she logged out above.
		assertEquals(R.drawable.ic_offline, shadowOf(txt.getCompoundDrawables()[0]).getCreatedFromResId());
		ImageView img = row.findViewById(R.id.img);
		await(() -> img.getDrawable() != null);

		lv.performItemClick(row, 0, 0);
		Chat chat = next(bobs, Chat.class);
		assertEquals("ann", chat.getTitle());
		// The blank message is dropped, so only "hi ann" reaches the server and ann's list below.
		send(chat, " ");
		send(chat, "hi ann");
		await(() -> found("Chat", "{\"sender\":\"bob\"}", "hi ann"));
		next(logIn("ann", "pw"), ChatUserList.class);
		// Opening ann's chat with bob loads that history from the server.
		ListView messages = Robolectric.buildActivity(Chat.class, new Intent().putExtra("u", "bob")).setup().get().findViewById(R.id.list);
		await(() -> messages.getCount() == 1);
		assertEquals("bob: hi ann", messages.getItemAtPosition(0));

		// ann's picture row outlives her account.
		rest("DELETE", "purge/_User");
		signUp("cy");
		next(logIn("cy", "pw"), ChatUserList.class);
		// Pumps the looper for 3 s with cy logged in, so the list's background work runs against a
		// picture row whose user is gone.
		long end = System.currentTimeMillis() + 3000;
		await(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void pushShowsNotification() {
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		Intent push = new Intent("com.parse.push.intent.RECEIVE")
				.putExtra("com.parse.Data", "{\"username\":\"ann\",\"customdata\":\"hello\",\"position\":\"3\"}");
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		// The notification tag is the "position" value from the payload, and the id is 0.
		Notification n = shadowOf(nm).getNotification("3", 0);
		assertEquals("ann", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("hello", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(ChatLogin.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		app.sendBroadcast(push);
		// A payload that is not JSON is sent along with the repeat.
		app.sendBroadcast(new Intent(push).putExtra("com.parse.Data", "not json"));
		shadowOf(Looper.getMainLooper()).idle();
		// The repeat bumps number on the same notification, and the bad payload adds none.
		assertEquals(n.number + 1, shadowOf(nm).getNotification("3", 0).number);
		assertEquals(1, shadowOf(nm).size());
	}
}
