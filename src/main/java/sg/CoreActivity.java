/*
 * Base activity for the game. onCreate registers the activity with CoreHelper before init, then
 * makes the GL view, with its renderer, the only content. Lifecycle calls reach CoreHelper, the
 * view and, through queued events, the renderer on the GL thread. Activity results are offered to
 * CoreHelper's listeners, and the dialog methods post their work to the UI thread.
 */
package sg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * The game's activity: binds CoreHelper to itself, shows the game view and serves the dialogs that
 * the native side asks for.
 */
public class CoreActivity extends Activity implements CoreHelper.CoreHelperListener {
	protected CoreRenderer renderer;
	protected CoreGLSurfaceView glSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before init, so by the time super.onCreate returns, subclasses such as the launcher
		// can rely on CoreHelper's activity.
		CoreHelper.setCoreActivity(this);
		CoreHelper.init();

		renderer = new CoreRenderer();
		glSurfaceView = new CoreGLSurfaceView(this, renderer);
		setContentView(glSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CoreHelper.onResume();
		glSurfaceView.onResume();
		// Queued after the view resumes, so the renderer's resume runs on the GL thread and not on
		// this UI thread.
		glSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				renderer.handleOnResume();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		glSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				renderer.handleOnPause();
			}
		});
		glSurfaceView.onPause();
		CoreHelper.onPause();
	}

	/**
	 * The result goes to the registered listeners in order until one of them takes it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (PreferenceManager.OnActivityResultListener listener : CoreHelper.getOnActivityResultListeners()) {
			// A listener that returns true takes the result, and the listeners after it never see
			// it.
			if (listener.onActivityResult(requestCode, resultCode, data)) {
				break;
			}
		}
	}

	@Override
	public void showDialog(final String title, final String message) {
		// runOnUiThread lets the GL thread or any other thread call these methods; on the UI
		// thread it runs the work at once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(CoreActivity.this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, null)
					.show();
			}
		});
	}

	@Override
	public void showYesNoDialog(final String title, final String message, final String yes, final String no) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(CoreActivity.this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(yes, null)
					.setNegativeButton(no, null)
					.show();
			}
		});
	}

	/**
	 * OK hands the typed text to CoreHelper.setEditTextDialogResult; maxLength caps the input when
	 * it is above zero.
	 */
	@Override
	public void showEditTextDialog(final String title, final String message, final int inputMode, final int inputFlag, final int returnType, final int maxLength) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final EditText input = new EditText(CoreActivity.this);
				input.setSingleLine();
				// Example: a maxLength of 12 stops typing at 12 characters, while 0 or a negative
				// value leaves the length unlimited.
				if (maxLength > 0) {
					input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
				}
				new AlertDialog.Builder(CoreActivity.this)
					.setTitle(title)
					.setMessage(message)
					.setView(input)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only OK reports text; Cancel or dismissing the dialog sends nothing
							// to CoreHelper.
							CoreHelper.setEditTextDialogResult(input.getText().toString());
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.show();
			}
		});
	}

	@Override
	public void runOnGLThread(final Runnable runnable) {
		glSurfaceView.queueEvent(runnable);
	}

	/**
	 * Starts the app's launch intent in a fresh task and finishes this activity.
	 */
	public void restartApp() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// CLEAR_TASK together with NEW_TASK drops the current task, so the relaunched activity
		// starts at the root.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
