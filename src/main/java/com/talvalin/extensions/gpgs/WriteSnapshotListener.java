/*
 * Receives the resolved snapshot of a save and commits the save task's payload, progress value,
 * description and cover image to it, handing the commit task to CommitCompleteListener.
 */
package com.talvalin.extensions.gpgs;

import android.util.Log;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.OnSuccessListener;

class WriteSnapshotListener implements OnSuccessListener {
	final SaveGameStateTask saveTask;

	WriteSnapshotListener(final SaveGameStateTask saveTask) {
		this.saveTask = saveTask;
	}

	public void writeData(final Snapshot mSaveGameSnapshot) {
		// A null snapshot skips the commit, so no save callback fires.
		if (mSaveGameSnapshot != null) {
			Log.i("playcloud", "Writing data to snapshot: " + mSaveGameSnapshot.getMetadata().getUniqueName());
		
			this.saveTask.googlePlayGames.commitSnapshot(mSaveGameSnapshot,
					this.saveTask.data, 
					this.saveTask.progressValue,
					this.saveTask.description,
					this.saveTask.coverImage
				).addOnCompleteListener(new CommitCompleteListener(this));
		}
	}

	@Override
	public void onSuccess(final Object result) {
		writeData((Snapshot) result);
	}
}
