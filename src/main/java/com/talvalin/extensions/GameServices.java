/*
 * Bridges native game code to a GooglePlayGames object for sign-in and saved-game snapshots. setup
 * must run first: it creates that object once, registers an activity-result listener that routes
 * sign-in and saved-game-list results back to it, supplies a default conflict processor, and
 * initializes sign-in with a listener whose callbacks call native methods. The public request
 * methods post their work onto the UI thread of CoreHelper's activity and return at once. Outcomes
 * reach native code later through gameStateLoaded, gameStateSaved and the sign-in natives. The
 * same conflictProcessor is passed to every load, save and list operation.
 */
package com.talvalin.extensions;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talvalin.extensions.gameservices.gamestate.ASignInListener;
import com.talvalin.extensions.gameservices.gamestate.ILoadGameStateResponseListener;
import com.talvalin.extensions.gameservices.gamestate.ISaveGameStateResponseListener;
import com.talvalin.extensions.gpgs.GooglePlayGames;
import com.talvalin.extensions.gpgs.IGoogleConflictProcessor;

import sg.CoreHelper;

public class GameServices {
    /**
     * Request codes matched in setup's activity-result listener to pick which GooglePlayGames
     * handler receives the returned intent.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LIST_SAVED_GAMES = 9002;

    /**
     * Shared by load, save and list-result handling; setup sets it only if it is still null.
     */
    private static IGoogleConflictProcessor conflictProcessor;

    /**
     * These native calls carry sign-in, sign-out and snapshot outcomes back to native code.
     */
    private native static void signInSucceeded();
    private native static void signInFailed();
    private native static void signOutSucceeded();
    private native static void signOutFailed();

    private native static void gameStateLoaded(byte[] gameState);
    private native static void gameStateSaved(boolean success, String description);


    /**
     * Package-visible wrappers so other classes in this package can report sign-in state changes
     * to native code.
     */
    static void notifySignInSucceeded() {
        signInSucceeded();
    }
    static void notifySignInFailed() {
        signInFailed();
    }
    static void notifySignOutSucceeded() {
        signOutSucceeded();
    }
    static void notifySignOutFailed() {
        signOutFailed();
    }

    private static GooglePlayGames googlePlayGames;

    /**
     * Like the other methods, these dereference googlePlayGames and throw NullPointerException if
     * setup has not run.
     */
    public static boolean isConnecting() {
        return googlePlayGames.isConnecting();
    }
    public static boolean isSignedIn() {
        return googlePlayGames.isSignedIn();
    }

    public static void loadGameState(final String stateName) {
        final Activity activity = CoreHelper.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loaded bytes reach native code through the listener, not as a return value.
                googlePlayGames.loadGameState(stateName, conflictProcessor, new ILoadGameStateResponseListener() {
                    @Override
                    public void onGameStateLoaded(byte[] data) {
                        Log.i("talvalin", "Snapshot loaded.");
                        gameStateLoaded(data);
                    }
                });
            }
        });
    }

    public static void saveGameState(final String gameStateName, final byte[] data, final long progressValue, final String desc) {
        Log.i("talvalin", gameStateName + " " + progressValue + " " + desc);

        final Activity activity = CoreHelper.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                googlePlayGames.saveGameState(gameStateName, data, progressValue, desc, null, conflictProcessor, new ISaveGameStateResponseListener() {
                    @Override
                    public void onGameStateSaved(boolean success, String description) {
                        gameStateSaved(success, description);
                    }
                });
            }
        });
    }

    public static void setup() {
        // The null check registers the listener once, so repeated setup calls add no duplicate
        // result handlers; initialize below still runs on every call.
        if (googlePlayGames == null) {
            googlePlayGames = new GooglePlayGames();
            CoreHelper.addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == RC_SIGN_IN) {
                        googlePlayGames.onSignInIntent(data);
                        // Returning true marks the result as handled by this listener; any other
                        // request code returns false.
                        return true;
                    } else if (requestCode == RC_LIST_SAVED_GAMES) {
                        googlePlayGames.onListSavedGamesIntent(data, conflictProcessor, new ILoadGameStateResponseListener() {
                            @Override
                            public void onGameStateLoaded(byte[] data) {
                                gameStateLoaded(data);
                                Log.i("talvalin", "Snapshot loaded.");
                            }
                        });

                        return true;
                    }

                    return false;
                }
            });
        }

        // A processor set earlier is kept; SignInConflictMerger is only the default.
        if (conflictProcessor == null) {
            conflictProcessor = new SignInConflictMerger();
        }

        Log.i("talvalin", "initialize.");
        final Activity activity = CoreHelper.getActivity();
        googlePlayGames.initialize(activity, new ASignInListener() {
            @Override
            public void onSignInFailed() {
                Log.i("talvalin", "onSignInFailed.");
                notifySignInFailed();
            }

            @Override
            public void onSignInSucceeded() {
                Log.i("talvalin", "onSignInSucceeded.");
                notifySignInSucceeded();
            }

            @Override
            public void onSignOutFailed() {
                Log.i("talvalin", "onSignOutFailed.");
                notifySignOutFailed();
            }

            @Override
            public void onSignOutSucceeded() {
                Log.i("talvalin", "onSignOutSuccess.");
                notifySignOutSucceeded();
            }
        }, true);
    }

    /**
     * Only forwards the display parameters on the UI thread; nothing is returned to the caller.
     */
    public static void showSnapshots(final String title, final boolean allowAddButton, final boolean allowDelete, final int maxSnapshots) {
        final Activity activity = CoreHelper.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                googlePlayGames.showSnapshots(title, allowAddButton, allowDelete, maxSnapshots);
            }
        });
    }

    /**
     * Sign-in and sign-out outcomes are not returned here; they arrive through the listener given
     * to initialize in setup, which forwards them to native code.
     */
    public static void signIn() {
        final Activity activity = CoreHelper.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("talvalin", "signIn.");

                googlePlayGames.signIn();
            }
        });
    }

    public static void signInSilently() {
        final Activity activity = CoreHelper.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                googlePlayGames.signInSilently();
            }
        });
    }

    public static void signOut() {
        final Activity activity = CoreHelper.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                googlePlayGames.signOut();
            }
        });
    }

}
