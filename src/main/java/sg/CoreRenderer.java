/*
 * A GLSurfaceView renderer that passes frames, touches, text input, key presses and pause and
 * resume straight to native code. setScreenWidthAndHeight must store the size before the first
 * onSurfaceCreated, because that call gives the size to nativeInit. Later surface creations report
 * a lost GL context instead of initializing again. Input handlers call native code directly on
 * whatever thread calls them.
 */
package sg;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CoreRenderer implements GLSurfaceView.Renderer {
    /**
     * Set once nativeInit has run and never cleared, so every later onSurfaceCreated is treated as
     * a context loss.
     */
    private boolean surfaceInitialized = false;
    private int surfaceWidth;
    private int surfaceHeight;
    private long renderThreadId = 0;

    private static native void nativeDeleteBackward();
    private static native void nativeGLContextLost();
    private static native String nativeGetContentText();
    private static native void nativeInit(int width, int height);
    private static native void nativeInsertText(String text);
    private static native boolean nativeKeyDown(int keyCode);

    private static native void nativeOnPause();
    private static native void nativeOnResume();
    private static native void nativeRender();
    private static native void nativeTouchesBegin(int pointerID, float x, float y);
    private static native void nativeTouchesCancel(int[] pointerIDs, float[] xs, float[] ys);
    private static native void nativeTouchesEnd(int pointerID, float x, float y);
    private static native void nativeTouchesMove(int[] pointerIDs, float[] xs, float[] ys);

    public String getContentText() {
        return nativeGetContentText();
    }

    public void handleActionCancel(int[] pointerIDs, float[] xs, float[] ys) {
        nativeTouchesCancel(pointerIDs, xs, ys);
    }

    public void handleActionDown(int pointerID, float x, float y) {
        nativeTouchesBegin(pointerID, x, y);
    }

    public void handleActionMove(int[] pointerIDs, float[] xs, float[] ys) {
        nativeTouchesMove(pointerIDs, xs, ys);
    }

    public void handleActionUp(int pointerID, float x, float y) {
        nativeTouchesEnd(pointerID, x, y);
    }

    public void handleDeleteBackward() {
        nativeDeleteBackward();
    }

    public void handleInsertText(String text) {
        nativeInsertText(text);
    }

    public void handleKeyDown(int keyCode) {
        // The boolean that nativeKeyDown returns is dropped.
        nativeKeyDown(keyCode);
    }

    public void handleOnPause() {
        // Pause reaches native code only after initialization, while resume is always passed on.
        if (surfaceInitialized) {
            nativeOnPause();
        }
    }

    public void handleOnResume() {
        nativeOnResume();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        final long thisThreadId = Thread.currentThread().getId();
        // Remembers which thread is drawing and updates the id when that thread changes.
        if (thisThreadId != renderThreadId) {
            renderThreadId = thisThreadId;
        }
        nativeRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {}

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (surfaceInitialized) {
            nativeGLContextLost();
            return;
        }
        surfaceInitialized = true;
        nativeInit(surfaceWidth, surfaceHeight);
    }

    public void setScreenWidthAndHeight(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }
}
