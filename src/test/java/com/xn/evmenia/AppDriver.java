package com.xn.evmenia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.cy.evmenia.ui.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app from its launcher against the stand-in backend, does what
 * -Dapp.steps names (";"-separated: "id=text" types into the view with that id, any other step taps
 * what shows that text), follows the app from screen to screen, and for each screen prints its name
 * and texts and writes target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {Backend.TabHostAsAndroid.class, Backend.TabSpecAsAndroid.class})
public class AppDriver {

	private int shot;

	@Test
	public void run() throws Exception {
		System.out.println("backend: " + Backend.SERVER.getBaseUrl());
		// the host has no SDK sandbox: embedded activities (LocalActivityManager) start without its check
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show(screen);
		Backend.later(2000);
		screen = follow(screen);
		for (String step : System.getProperty("app.steps", "").split(";")) {
			if (step.isEmpty()) continue;
			View root = screen.getWindow().getDecorView();
			int eq = step.indexOf('=');
			if (eq > 0) {
				int id = screen.getResources().getIdentifier(step.substring(0, eq), "id", screen.getPackageName());
				((EditText) root.findViewById(id)).setText(step.substring(eq + 1));
				System.out.println("> type " + step);
				continue;
			}
			System.out.println("> tap " + step + (Backend.tap(root, step) ? "" : " (not on this screen)"));
			Backend.settle();
			screen = follow(screen);
		}
	}

	/** Starts each activity the app asked for, as the system would, and shows it. */
	private Activity follow(Activity screen) throws Exception {
		Backend.settle();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				System.out.println("(leaves the app: " + next + ")");
				continue;
			}
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
			Backend.settle();
		}
		show(screen);
		return screen;
	}

	private void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
		System.out.println("   " + Backend.texts(root));
		if (root.getWidth() == 0) return;
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   " + png);
	}
}
