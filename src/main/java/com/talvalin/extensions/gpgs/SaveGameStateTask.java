/*
 * Continues a save once the snapshot open completes. It resolves any conflicts through
 * GooglePlayGames, then hands the resolved snapshot to a WriteSnapshotListener, which commits the
 * stored payload and metadata. The fields carry the save request through that chain, and the same
 * listener receives the outcome at whichever step ends it.
 */
package com.talvalin.extensions.gpgs;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.talvalin.extensions.gameservices.ISnapshotConflictProcessor;
import com.talvalin.extensions.gameservices.gamestate.ISaveGameStateResponseListener;

/**
 * WriteSnapshotListener and CommitCompleteListener read these fields back through their saveTask
 * field, so the fields are package-visible.
 */
class SaveGameStateTask implements OnCompleteListener {
	final GooglePlayGames googlePlayGames;
	final ISnapshotConflictProcessor processor;
	final byte[] data;
	final long progressValue;
	final String description;
	final Bitmap coverImage;
	final ISaveGameStateResponseListener listener;

	SaveGameStateTask(final GooglePlayGames googlePlayGames, final ISnapshotConflictProcessor processor, final byte[] data, final long progressValue,
				final String description, final Bitmap coverImage, final ISaveGameStateResponseListener listener) {
		this.googlePlayGames = googlePlayGames;
		this.processor = processor;
		this.data = data;
		this.progressValue = progressValue;
		this.description = description;
		this.coverImage = coverImage;
		this.listener = listener;
	}

	@Override
	public void onComplete(final Task task) {
		Task result;

		try {
			// getResult() throws RuntimeExecutionException when the open failed. In that case the
			// save stops here and the listener is told of the failure.
			result = this.googlePlayGames.resolveConflicts((SnapshotsClient.DataOrConflict) task.getResult(), this.processor, 0); 
		} catch(final RuntimeExecutionException e) {
			Log.i("playcloud", "FAILDE TO SAVE, CAN'T TAKE THE RESULT " + e.getCause());
			// Here task.getException() holds the open's failure, since getResult() threw only
			// because the task failed.
			this.listener.onGameStateSaved(false, task.getException().getMessage());
			return;
		}

		// A failed conflict resolution is reported to the save listener.
		result.addOnSuccessListener(new WriteSnapshotListener(this)).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(final Exception e) {
				listener.onGameStateSaved(false, e.getMessage());
			}
		});
	}
}
