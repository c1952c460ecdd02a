/*
 * Drives GameServices under Robolectric and checks the lines the engine log records for sign-in,
 * saving, loading, conflict resolution and removal of saved games, plus SnapshotCoordinator
 * directly. Each test starts from a fresh launcher activity. Screens the code starts for a result
 * are answered through the shadow activity. Main-looper work runs only when idle or awaitEngine is
 * called, so every step that finishes in a callback is followed by one of them. A second
 * SnapshotsClient opened for the same account acts as another device that writes the same save.
 */
package com.talvalin.extensions;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.talvalin.extensions.gpgs.GooglePlayGames;
import com.talvalin.extensions.gpgs.SnapshotCoordinator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;

import sg.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    /**
     * Sign-in result: GoogleSignIn.getSignedInAccountFromIntent reads the account name under
     * KEY_ACCOUNT_NAME. Every answer with this intent therefore signs in the same account, and
     * saves are keyed by that account.
     */
    private static final Intent BRIDE = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "bride@example.com");
    private Activity activity;

    @Before
    public void start() throws Exception {
        activity = TestApp.start().get();
    }

    /** The user answers the screen that the app started for a result. */
    private void answer(int requestCode, int resultCode, Intent result) {
        // Takes the oldest screen started for a result and removes it from the queue, so each
        // answer uses up one request. It fails if the request code differs, for example if a
        // picker was started where sign-in was expected.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // receiveResult hands the answer to the activity's onActivityResult with the original
        // request code, which is where GameServices gets it.
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
    }

    private void signIn() {
        // Earlier steps may already have signed in, and a second sign-in screen would leave an
        // unanswered request queued.
        if (!GameServices.isSignedIn()) {
            GameServices.signIn();
            answer(GooglePlayGames.RC_SIGN_IN, Activity.RESULT_OK, BRIDE);
        }
    }

    /**
     * Counts exact matches, so a repeated engine line, such as a second sign-in or a second load,
     * can be told apart from the first.
     */
    private int engineCount(String line) {
        return Collections.frequency(TestApp.engine(), line);
    }

    /**
     * Posted work, completion callbacks included, runs only when the main looper is idled here or
     * inside awaitEngine.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInThroughTheScreenSilentlyAndOut() throws Exception {
        // Starts from signed out, whatever earlier work left.
        GameServices.signOut();
        TestApp.awaitEngine("signOutSucceeded");
        GameServices.signIn();
        // Stays true while the sign-in screen is open and unanswered.
        assertTrue(GameServices.isConnecting());
        answer(GooglePlayGames.RC_SIGN_IN, Activity.RESULT_OK, BRIDE);
        assertEquals(1, engineCount("signInSucceeded"));
        assertTrue(GameServices.isSignedIn() && !GameServices.isConnecting());

        // Reuses the account remembered from the screen's answer, so once its callback runs it
        // gives a second signInSucceeded.
        GameServices.signInSilently();
        idle();
        assertEquals(2, engineCount("signInSucceeded"));
        GameServices.signOut();
        idle();
        assertFalse(GameServices.isSignedIn());
        // signOut cleared the remembered account, so the silent attempt fails through a callback,
        // which awaitEngine waits for.
        GameServices.signInSilently();
        TestApp.awaitEngine("signInFailed");

        GameServices.signIn();
        // A cancelled answer carries no account, so reading it fails and the engine gets its
        // second signInFailed.
        answer(GooglePlayGames.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertEquals(2, engineCount("signInFailed"));
        assertFalse(GameServices.isSignedIn());
    }

    @Test
    public void savedStateLoadsBackAndAPickedSaveIsLoaded() throws Exception {
        signIn();
        GameServices.saveGameState("slot1", "level=3".getBytes(), 3, "Level 3");
        TestApp.awaitEngine("gameStateSaved true Snapshot saved");
        GameServices.loadGameState("slot1");
        // The number in the expected line matches the data's byte count: "level=3" is 7 bytes.
        TestApp.awaitEngine("gameStateLoaded 7 level=3");

        GameServices.showSnapshots("Saves", false, true, 5);
        idle();
        // Peek leaves the picker request queued, so answer can still consume it and check its
        // code.
        ShadowActivity.IntentForResult picker = shadowOf(activity).peekNextStartedActivityForResult();
        SnapshotMetadata slot1 = picker.intent.<SnapshotMetadata>getParcelableArrayListExtra("snapshots").get(0);
        // Returning the listed metadata as the picked save makes GameServices load it, so the same
        // engine line appears a second time.
        answer(GooglePlayGames.RC_LIST_SAVED_GAMES, Activity.RESULT_OK, new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_METADATA", slot1));
        idle();
        TestApp.awaitEngine("gameStateLoaded 7 level=3");
        assertEquals(2, engineCount("gameStateLoaded 7 level=3"));
    }

    /** Another device commits over a save that the app changed meanwhile. */
    private void conflict(String name, long appProgress, String appData, long otherProgress, String otherData) throws Exception {
        // Clears the logs, engine lines included, so the gameStateSaved awaited below is this
        // save's and not an earlier one.
        ShadowLog.clear();
        SnapshotsClient otherDevice = Games.getSnapshotsClient(activity, GoogleSignIn.getSignedInAccountFromIntent(BRIDE).getResult());
        // Opened before the app saves, so this copy is out of date by the time it is committed.
        Snapshot stale = otherDevice.open(name, true).getResult().getData();
        GameServices.saveGameState(name, appData.getBytes(), appProgress, appData);
        TestApp.awaitEngine("gameStateSaved true Snapshot saved");
        stale.getSnapshotContents().writeBytes(otherData.getBytes());
        // Committing the old copy after the app's save leaves two versions, which the next open
        // reports as a conflict.
        otherDevice.commitAndClose(stale, new SnapshotMetadataChange.Builder().setProgressValue(otherProgress).build());
        assertTrue(otherDevice.open(name, false).getResult().isConflict());
        GameServices.loadGameState(name);
    }

    @Test
    public void aConflictKeepsTheMoreProgressThenTheLaterSave() throws Exception {
        signIn();
        // Progress 9 beats 5, so the app's "nine" (4 bytes) is loaded.
        conflict("slot2", 9, "nine", 5, "five");
        TestApp.awaitEngine("gameStateLoaded 4 nine");
        // With equal progress of 5, the save committed later wins, which is the other device's
        // "later" (5 bytes).
        conflict("slot3", 5, "early", 5, "later");
        TestApp.awaitEngine("gameStateLoaded 5 later");
    }

    /**
     * Fails if a progress dialog shown during the test is still up, meaning some path left its
     * spinner showing.
     */
    private static void assertNoProgressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void aSecondOpenOfTheSameSaveShowsTheErrorAndRemoveDeletes() throws Exception {
        signIn();
        // Two saves of slot4 issued back to back: the second open comes while the first still
        // holds the save, so exactly one is refused.
        GameServices.saveGameState("slot4", "a".getBytes(), 1, "first");
        GameServices.saveGameState("slot4", "b".getBytes(), 2, "second");
        GameServices.loadGameState("slot4");
        TestApp.awaitEngine("gameStateSaved true Snapshot saved");
        assertEquals(1, engineCount("gameStateSaved false slot4 is already open"));
        String error = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The alert shows the status and the exception from the refused open.
        assertTrue(error, error.startsWith("Error while opening the saved game (status 0): java.lang.IllegalStateException: slot4"));
        assertNoProgressShowing();

        // A private static field, read by reflection with a null receiver so that removeGameState
        // can be called directly.
        Field app = GameServices.class.getDeclaredField("googlePlayGames");
        app.setAccessible(true);
        // Removes the save while a save of it is still under way. No spinner may be left showing,
        // and after the second removal slot4 is gone.
        GameServices.saveGameState("slot4", "c".getBytes(), 3, "third");
        ((GooglePlayGames) app.get(null)).removeGameState("slot4", new SignInConflictMerger());
        idle();
        assertNoProgressShowing();
        ((GooglePlayGames) app.get(null)).removeGameState("slot4", new SignInConflictMerger());
        idle();
        SnapshotsClient saves = Games.getSnapshotsClient(activity, GoogleSignIn.getSignedInAccountFromIntent(BRIDE).getResult());
        // Opening without create now fails with an ApiException carrying the expected status code.
        assertEquals(26570, ((ApiException) saves.open("slot4", false).getException()).getStatusCode());
    }

    @Test
    public void coordinatorRefusesASecondOpenAndReleasesWaitersOnClose() {
        // One shared instance, so the names used here must not clash with other callers.
        SnapshotCoordinator coordinator = SnapshotCoordinator.getInstance();
        SnapshotsClient client = new SnapshotsClient();
        Snapshot snapshot = coordinator.open(client, "coordinated", true).getResult().getData();
        idle();
        // A second open of a name that is still open fails at once instead of waiting.
        assertFalse(coordinator.open(client, "coordinated", true).isSuccessful());
        coordinator.discardAndClose(client, snapshot);
        // discardAndClose marks the name as closing until the main looper runs the close, so a
        // waiter registered now is still incomplete.
        Task<Void> closed = coordinator.waitForClosed("coordinated");
        assertTrue(coordinator.isAlreadyClosing("coordinated") && !closed.isComplete());
        idle();
        assertTrue(closed.isComplete() && !coordinator.isAlreadyClosing("coordinated"));
        // Once the close ran, the name can be opened again.
        assertTrue(coordinator.open(client, "coordinated", false).isSuccessful());
        // A name that was never opened has nothing to wait for, so the task is already complete.
        assertTrue(coordinator.waitForClosed("other").isComplete());
    }
}
