/*
 * Exercises CoreHelper and CoreRenderer, the layer that passes device facts, dialogs, lifecycle,
 * input and GL callbacks to the engine, in a freshly started app. Each test reads the engine's
 * calls as lines from TestApp.engine, in order where order matters. sfj and ifj answer numbered
 * questions, and the first test records the codes used and what each is expected to return.
 */
package sg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	private ActivityController<? extends Activity> app;
	private Activity activity;

	@Before
	public void start() throws Exception {
		app = TestApp.start();
		activity = app.get();
	}

	@Test
	public void deviceFactsForTheEngine() {
		// sfj codes as expected here: 1 package name, 2 files directory, 3 OBB path, 4 language, 6
		// version name, 7 and 8 the build's product and release.
		assertEquals("com.talvalin.weddingsalon", CoreHelper.sfj(1));
		assertTrue(CoreHelper.sfj(2).endsWith("/files"));
		assertTrue(CoreHelper.sfj(3).endsWith("/Android/obb/com.talvalin.weddingsalon/main.1.com.talvalin.weddingsalon.obb"));
		// pt-BR gives only the language part, "pt".
		Locale.setDefault(Locale.forLanguageTag("pt-BR"));
		assertEquals("pt", CoreHelper.sfj(4));
		assertEquals("1.0", CoreHelper.sfj(6));
		assertEquals(Build.PRODUCT, CoreHelper.sfj(7));
		assertEquals(Build.VERSION.RELEASE, CoreHelper.sfj(8));
		// An unknown code gives an empty string rather than throwing.
		assertEquals("", CoreHelper.sfj(99));

		assertEquals(1, CoreHelper.ifj(257));
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
		// ifj(258) is the default zone's offset in whole hours, cut toward zero: +05:30 gives 5
		// and -03:30 gives -3.
		assertEquals(5, CoreHelper.ifj(258));
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:30"));
		assertEquals(-3, CoreHelper.ifj(258));
		// ifj(259) is the display density times 160, the dots per inch.
		assertEquals((int) (activity.getResources().getDisplayMetrics().density * 160), CoreHelper.ifj(259));
		// An unknown code gives 0.
		assertEquals(0, CoreHelper.ifj(1));
	}

	@Test
	public void countryComesFromTheSimThenTheNetworkExceptOnCdma() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The network country is used while the phone type is not CDMA, and the result is
		// lower-cased.
		shadowOf(telephony).setNetworkCountryIso("FR");
		assertEquals("fr", CoreHelper.sfj(5));
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		// On CDMA the network country is ignored and "xx" is returned until a SIM country is set.
		assertEquals("xx", CoreHelper.sfj(5));
		shadowOf(telephony).setSimCountryIso("US");
		assertEquals("us", CoreHelper.sfj(5));
	}

	@Test
	public void engineDialogsShowAndTheTypedTextReachesTheEngine() throws Exception {
		CoreHelper.showDialog("Salon", "Welcome");
		// The dialog is shown through a main-looper post, so the looper is idled before the dialog
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Welcome", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The last argument caps the typed text: "Zoëlle" reaches the engine as "Zoël", four
		// characters.
		CoreHelper.showEditTextDialog("Name", "Your name", 0, 0, 0, 4);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		input.setText("Zoëlle");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The result reaches the engine off the main thread, so this waits for it.
		TestApp.awaitEngine("nativeSetEditTextDialogResult Zoël");
	}

	@Test
	public void lifecycleAndResultsReachTheListeners() throws Exception {
		final List<String> calls = new ArrayList<>();
		CoreHelper.addActivityListener(new CoreHelper.ActivityListener() {
			// Records whether onNativeSideReady reaches listeners on the main thread.
			public void onNativeSideReady() { calls.add("ready " + (Looper.myLooper() == Looper.getMainLooper())); }
			public void onResume() { calls.add("resume " + CoreHelper.isActivityVisible()); }
			public void onPause() { calls.add("pause " + CoreHelper.isActivityVisible()); }
		});
		// Pause and then resume: listeners see visibility false, then true.
		app.pause();
		app.resume();
		TestApp.awaitEngine("nativeOnResume");
		assertFalse("pause reaches the engine only after nativeInit", TestApp.engine().contains("nativeOnPause"));
		// Called from a plain thread, as the engine would call it; the listener call is posted to
		// the main looper, so "ready true" appears only after the idle.
		Thread engine = new Thread(CoreHelper::onNativeSideReady);
		engine.start();
		engine.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("pause false", "resume true", "ready true"), calls);

		final List<Integer> results = new ArrayList<>();
		// Returns false after recording, so the next listener runs. The second returns true from
		// add, which ends the chain, so the third never records 0.
		CoreHelper.addOnActivityResultListener((requestCode, resultCode, data) -> results.add(requestCode) && false);
		CoreHelper.addOnActivityResultListener((requestCode, resultCode, data) -> results.add(-requestCode));
		CoreHelper.addOnActivityResultListener((requestCode, resultCode, data) -> results.add(0));
		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 7);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
		assertEquals(List.of(7, -7), results);

		final String[] glThread = new String[1];
		final CountDownLatch ran = new CountDownLatch(1);
		// The latch waits up to five seconds for the runnable; the recorded thread must differ
		// from the main thread.
		CoreHelper.runOnGLThread(() -> { glThread[0] = Thread.currentThread().getName(); ran.countDown(); });
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		assertNotEquals(Looper.getMainLooper().getThread().getName(), glThread[0]);

		// The restart starts the same activity with CLEAR_TASK set and finishes the current one.
		CoreHelper.restartApp();
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getComponentName(), restart.getComponent());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void touchesKeysAndRendererCallbacksReachTheEngine() throws Exception {
		View game = activity.findViewById(android.R.id.content);
		game = ((android.view.ViewGroup) game).getChildAt(0);
		// obtain takes down time, event time, action, x, y and meta state; each action becomes one
		// engine line with pointer 0 and its coordinates.
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 30f, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 15f, 32f, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 15f, 32f, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_CANCEL, 1f, 2f, 0));
		// A and B insert text and DEL deletes the B, leaving "a". BACK goes to nativeKeyDown with
		// its key code 4.
		for (int key : new int[] {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_BACK}) {
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		// BACK is sent last, so once its line arrives the earlier keys have been delivered.
		TestApp.awaitEngine("nativeKeyDown 4");
		assertTrue(TestApp.engine().containsAll(List.of("nativeTouchesBegin 0 12.0 30.0", "nativeTouchesMove 0 15.0 32.0",
				"nativeTouchesEnd 0 15.0 32.0", "nativeTouchesCancel 0 1.0 2.0", "nativeInsertText a", "nativeDeleteBackward")));
		assertEquals("a", TestApp.renderer(activity).getContentText());

		CoreRenderer renderer = TestApp.renderer(activity);
		// The first surface creation sends nativeInit with the view's size; a second one means the
		// GL context was recreated, reported as nativeGLContextLost.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceCreated(null, null);
		renderer.onDrawFrame(null);
		renderer.handleOnPause();
		// Only the last four engine lines are compared, so lines logged by start-up and earlier
		// input don't matter.
		assertEquals(List.of("nativeInit " + game.getWidth() + " " + game.getHeight(), "nativeGLContextLost", "nativeRender", "nativeOnPause"),
				TestApp.engine().subList(TestApp.engine().size() - 4, TestApp.engine().size()));
	}
}
