/*
 * The game's GL view. The constructor asks for an OpenGL ES 2.0 context, attaches the renderer and
 * takes focus so key events arrive. Size changes reach the renderer directly on the UI thread.
 * Touch and key handlers copy the event data into final locals and queue renderer calls on the GL
 * thread, and they always claim the event.
 */
package sg;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The game view: hands its size, touches and key presses to the CoreRenderer, the input on the GL
 * thread.
 */
public class CoreGLSurfaceView extends GLSurfaceView {
	private final CoreRenderer renderer;

	public CoreGLSurfaceView(Context context, CoreRenderer renderer) {
		super(context);
		this.renderer = renderer;
		// Must precede setRenderer, because GLSurfaceView only accepts the context version before
		// a renderer is set.
		setEGLContextClientVersion(2);
		setRenderer(renderer);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		renderer.setScreenWidthAndHeight(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int count = event.getPointerCount();
		// Copied because the MotionEvent can be recycled after this method returns, while the
		// queued runnables run later.
		final int[] ids = new int[count];
		final float[] xs = new float[count];
		final float[] ys = new float[count];
		for (int i = 0; i < count; i++) {
			ids[i] = event.getPointerId(i);
			xs[i] = event.getX(i);
			ys[i] = event.getY(i);
		}
		final int index = event.getActionIndex();
		// The action index names the finger that went down or up. Example: a second finger down
		// gives ACTION_POINTER_DOWN with index 1, so ids[1], xs[1] and ys[1] are sent. MOVE and
		// CANCEL pass the full arrays instead.
		final int id = ids[index];
		final float x = xs[index];
		final float y = ys[index];

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				queueEvent(new Runnable() {
					@Override
					public void run() {
						renderer.handleActionDown(id, x, y);
					}
				});
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				queueEvent(new Runnable() {
					@Override
					public void run() {
						renderer.handleActionUp(id, x, y);
					}
				});
				break;
			case MotionEvent.ACTION_MOVE:
				queueEvent(new Runnable() {
					@Override
					public void run() {
						renderer.handleActionMove(ids, xs, ys);
					}
				});
				break;
			case MotionEvent.ACTION_CANCEL:
				queueEvent(new Runnable() {
					@Override
					public void run() {
						renderer.handleActionCancel(ids, xs, ys);
					}
				});
				break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Delete goes to handleDeleteBackward and a typed character to handleInsertText; any other key
	 * goes to handleKeyDown.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// Read now, before the event is handed back; 0 means the key has no printable character.
		final int unicodeChar = event.getUnicodeChar();
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					renderer.handleDeleteBackward();
				} else if (unicodeChar != 0) {
					renderer.handleInsertText(new String(Character.toChars(unicodeChar)));
				} else {
					renderer.handleKeyDown(keyCode);
				}
			}
		});
		return true;
	}
}
