/*
 * Launches the app's launcher activity and reads Robolectric's captured log lines by tag. Engine
 * calls are logged under the tag "engine", so engine() is that log as plain strings. The await
 * methods idle the main looper and sleep in a loop because a line may come from another thread.
 */
package sg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher does and reads what the engine stand-in recorded. */
public final class TestApp {
	public static ActivityController<? extends Activity> start() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// Uses the package's launcher intent, so tests never name the activity class.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, post-create, resume and making the activity visible.
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	public static List<String> log(String tag) {
		List<String> lines = new ArrayList<>();
		// ShadowLog keeps every line since the last clear, so repeated lines add up within a test.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	public static List<String> engine() {
		return log("engine");
	}

	/** Waits for a line under the tag, which another thread may still be about to write. */
	public static void awaitLog(String tag, String line) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so that
		// posted work can write the line.
		for (int i = 0; i < 500 && !log(tag).contains(line); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		if (!log(tag).contains(line)) {
			// The failure lists everything that did arrive under the tag.
			fail(tag + " did not get \"" + line + "\" but " + log(tag));
		}
	}

	/** Waits for a line from the engine, which the GL thread may still be about to write. */
	public static void awaitEngine(String line) throws InterruptedException {
		awaitLog("engine", line);
	}

	public static CoreRenderer renderer(Activity activity) {
		// Reads CoreActivity's renderer field directly; the activity must be a CoreActivity.
		return ((CoreActivity) activity).renderer;
	}
}
