/*
 * Starts the app the way the launcher does and checks that the engine, the GL view and the
 * extensions were set up, then prints the view tree and every engine line. Calls made before start
 * are expected to log an error or nothing rather than crash.
 */
package com.talvalin.weddingsalon;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.iid.InstanceID;
import com.talvalin.LocalExtDelegate;
import com.talvalin.extensions.ExtAdColony;
import com.talvalin.extensions.ExtDelegate;
import com.talvalin.extensions.FirebaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sg.CoreHelper;
import sg.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app started as a user starts it; also the README's start command, which prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsTheGameWithTheEngine() throws Exception {
        // No activity exists yet: the AdColony call only logs an error, and the analytics call
        // logs nothing.
        ExtAdColony.showVideoV4VC();
        FirebaseHelper.analyticsLogCustomEvent("too_early");
        assertEquals("AdColony was not initialized", ShadowLog.getLogsForTag("ExtAdColony").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());

        Activity activity = TestApp.start().get();

        assertTrue(CoreHelper.isOk());
        // openFd works only for an asset stored uncompressed; its offset and length inside the APK
        // are what the engine is given.
        AssetFileDescriptor data = activity.getAssets().openFd("data.mgx");
        assertTrue(TestApp.engine().contains("nativeSetApkPath " + activity.getApplicationInfo().sourceDir));
        assertTrue(TestApp.engine().contains("nativeSetMGXinAPK " + data.getStartOffset() + " " + data.getLength()));
        data.close();
        View game = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(game instanceof GLSurfaceView && game.isShown());
        assertTrue(FirebaseHelper.isCreated());
        assertTrue(ExtDelegate.getInstance() instanceof LocalExtDelegate);
        // Asks again for the token, which is expected to match the one logged during start-up.
        String token = InstanceID.getInstance(activity).getToken(activity.getString(R.string.gcm_defaultSenderId), "GCM");
        // The token is logged from another thread, so this waits instead of reading once.
        TestApp.awaitLog("talvalin", "GCM registration token: " + token);

        System.out.println("Started " + activity.getClass().getName() + " (" + activity.getTitle() + "), screen:");
        print(activity.getWindow().getDecorView(), "  ");
        System.out.println("Engine received:");
        for (String line : TestApp.engine()) {
            System.out.println("  " + line);
        }
    }

    /**
     * Walks the tree depth first, indenting two more spaces per level, and also prints the text of
     * TextViews.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
