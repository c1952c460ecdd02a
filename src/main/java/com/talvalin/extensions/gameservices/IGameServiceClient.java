/*
 * The contract a game service backend implements. initialize binds the client to an activity and a
 * sign-in listener, then the sign-in and saved-game calls report their outcomes through
 * ASignInListener and the load and save listeners rather than through return values. Every
 * saved-state call carries a conflict processor of the backend's own kind.
 */
package com.talvalin.extensions.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.talvalin.extensions.gameservices.gamestate.ASignInListener;
import com.talvalin.extensions.gameservices.gamestate.ILoadGameStateResponseListener;
import com.talvalin.extensions.gameservices.gamestate.ISaveGameStateResponseListener;

/**
 * A game service: sign-in and saved game states, with results coming back through the listeners.
 */
public interface IGameServiceClient {
	IGameServiceClient initialize(Activity activity, ASignInListener signInListener, boolean useAppFolder);

	boolean isConnecting();

	boolean isSignedIn();

	void signIn();

	void signInSilently();

	void signOut();

	void onSignInIntent(Intent intent);

	void pauseSession();

	/**
	 * A load hands its listener the state's bytes, and a save reports success with a description,
	 * so callers only learn results through these callbacks.
	 */
	void loadGameState(String snapshotName, ISnapshotConflictProcessor conflictProcessor, ILoadGameStateResponseListener listener);

	void removeGameState(String snapshotName, ISnapshotConflictProcessor conflictProcessor);

	void saveGameState(String snapshotName, byte[] data, long progressValue, String description, Bitmap coverImage,
			ISnapshotConflictProcessor conflictProcessor, ISaveGameStateResponseListener listener);

	void onListSavedGamesIntent(Intent intent, ISnapshotConflictProcessor conflictProcessor, ILoadGameStateResponseListener listener);

	void onSelectSnapshotIntent(Intent intent, ISnapshotConflictProcessor conflictProcessor, ILoadGameStateResponseListener listener);
}
