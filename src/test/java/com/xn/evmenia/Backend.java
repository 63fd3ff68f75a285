package com.xn.evmenia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.http.NetHttp;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend (stubs/backend) for the whole test run, on the port that the setting
 * evmenia.server names (surefire sets it), and the host's part: signing in, starting screens,
 * waiting for replies, reading the screen.
 */
public final class Backend {

	public static final StandInServer SERVER = startServer();

	private static StandInServer startServer() {
		try {
			String url = System.getProperty("evmenia.server", "http://127.0.0.1:0");
			StandInServer server = StandInServer.start(URI.create(url).getPort(), new File("stubs/backend/data"));
			System.setProperty("evmenia.server", server.getBaseUrl());
			return server;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds (replies come from OkHttp's threads), at most 5 s. */
	public static boolean await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Lets pending replies arrive (at least 400 ms, and until the app's requests are all answered), then runs what they posted. */
	public static void settle() {
		long end = System.currentTimeMillis() + 400;
		await(() -> System.currentTimeMillis() > end && requestsInFlight() == 0);
	}

	private static int requestsInFlight() {
		try {
			Field client = NetHttp.class.getDeclaredField("client");
			client.setAccessible(true);
			Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
			return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** Saves these prefs (key, value, ...) as a sign-in leaves them; the first-start guide counts as seen. */
	public static void signIn(String... prefs) {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < prefs.length; i += 2) SharedPreferencesConfig.saveStringConfig(app, prefs[i], prefs[i + 1]);
		app.getSharedPreferences("config", 0).edit().putBoolean("isopen", false).commit();
	}

	public static String pref(String key) {
		return SharedPreferencesConfig.getStringConfig(RuntimeEnvironment.getApplication(), key);
	}

	/** The next activity the app asked the system to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts a screen as the system would and lets its first replies arrive. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Opens a school menu entry as the user does (main screen, 更多, the entry); the screen the app then asks for. */
	public static Intent menuEntry(String name) {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		assertTrue(await(() -> shows(main, "更多")));
		assertTrue(tap(root(main), "更多"));
		MenuListActivity list = start(MenuListActivity.class, nextStarted());
		shadowOf(app).clearNextStartedActivities();
		assertTrue(name, tap(root(list), name));
		return nextStarted();
	}

	/** Opens a school menu entry and starts its screen, checking that it is this one. */
	public static <T extends Activity> T fromMenu(String name, Class<T> screen) {
		return startAs(screen, menuEntry(name));
	}

	/** Starts the screen the app just asked for, checking that it is this one. */
	public static <T extends Activity> T next(Class<T> screen) {
		return startAs(screen, nextStarted());
	}

	private static <T extends Activity> T startAs(Class<T> screen, Intent intent) {
		assertNotNull(screen.getName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/** What the app last sent to this path, once its reply has been handled. */
	public static Map<String, String> sent(String path) {
		assertTrue(path, await(() -> !SERVER.received(path).isEmpty()));
		settle();
		List<Map<String, String>> all = SERVER.received(path);
		return all.get(all.size() - 1);
	}

	/** What the app last sent to this path, with the files it carried, once its reply has been handled. */
	public static StandInServer.Received request(String path) {
		sent(path);
		StandInServer.Received last = null;
		for (StandInServer.Received r : SERVER.received()) {
			if (r.path.equals(path)) last = r;
		}
		return last;
	}

	/** Waits for text to show, letting lists lay out the rows that just came. */
	public static boolean appears(View root, String text) {
		return await(() -> {
			later(20);
			return withText(root, text) != null;
		});
	}

	public static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	public static boolean shows(Activity activity, String text) {
		return withText(root(activity), text) != null;
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** What the user saw last in a toast (plain, or in a TextView of its own as UiTool.ToastShow shows it). */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast != null && toast.getView() instanceof TextView
				? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The texts the user sees on a screen, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	/** Taps what shows this text as a user would: its clickable view, or its row in a list or grid. */
	public static boolean tap(View root, String text) {
		View v = scrollTo(root, text);
		if (v == null) return false;
		for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
			if (child.isClickable()) return child.performClick();
			if (child.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int position = list.getPositionForView(child);
				return list.performItemClick(child, position, list.getItemIdAtPosition(position));
			}
		}
		return false;
	}

	/** Taps what shows this text on the screen, checking it is there, and lets the replies arrive. */
	public static void tap(Activity screen, String text) {
		assertTrue(text, tap(root(screen), text));
		settle();
	}

	/** Taps what shows this text in the last dialog once it has laid out, and lets the replies arrive. */
	public static void tapInDialog(String text) {
		later(20);
		assertTrue(text, tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
		settle();
	}

	/** Drags this refresh layout from its foot upwards, as a user pulls up for the next page. */
	public static void pullUp(View refresh) {
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 550, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** The view showing this text, scrolling each list of the screen row by row as a user would until it shows, or null. */
	public static View scrollTo(View root, String text) {
		View v = withText(root, text);
		for (AbsListView list : lists(root, new ArrayList<>())) {
			for (int i = 0; v == null && i < list.getCount(); i++) {
				list.setSelection(i);
				later(20);
				v = withText(root, text);
			}
		}
		return v;
	}

	private static List<AbsListView> lists(View v, List<AbsListView> out) {
		if (v instanceof AbsListView) out.add((AbsListView) v);
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	/** The first visible view showing this text, or null. */
	public static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = withText(g.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * The host fakes TabHost (a tab records its content and starts none). Named in a test's
	 * {@code @Config(shadows = {Backend.TabHostAsAndroid.class, Backend.TabSpecAsAndroid.class})}, a
	 * TabActivity's tabs run their activities inside it as Android does; the host has no SDK sandbox,
	 * so embedded activities (LocalActivityManager) start without its check.
	 */
	@Implements(TabHost.class)
	public static class TabHostAsAndroid extends ShadowViewGroup {
		public TabHostAsAndroid() {
			FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
			flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		}
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecAsAndroid {
	}
}
