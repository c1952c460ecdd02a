/*
 * Reports the outcome of a snapshot commit to the save listener, reached through the write
 * listener's save task; a failed commit also shows an error dialog.
 */
package com.talvalin.extensions.gpgs;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talvalin.extensions.R;

import sg.CoreHelper;

class CommitCompleteListener implements OnCompleteListener {
	final WriteSnapshotListener writeListener;

	CommitCompleteListener(final WriteSnapshotListener writeListener) {
		this.writeListener = writeListener;
	}

	@Override
	public void onComplete(final Task task) {
		if (task.isSuccessful()) {
			Log.i("playcloud", "Snapshot saved");
			this.writeListener.saveTask.listener.onGameStateSaved(task.isSuccessful(), "Snapshot saved");
		} else {
			this.writeListener.saveTask.listener.onGameStateSaved(task.isSuccessful(), task.getException().getMessage());
			// The listener hears of the failure before the dialog appears, and both use the task's
			// exception.
			this.writeListener.saveTask.googlePlayGames.showError(task.getException(), CoreHelper.getActivity().getString(R.string.write_snapshot_error));
		}
	}
}
