/*
 * Resolves a saved-game conflict by keeping the snapshot with higher progress, breaking ties by
 * later modification time.
 */
package com.talvalin.extensions;

import android.util.Log;

import com.google.android.gms.games.snapshot.Snapshot;
import com.talvalin.extensions.gpgs.IGoogleConflictProcessor;

class SignInConflictMerger implements IGoogleConflictProcessor {
	@Override
	public Snapshot merge(Snapshot local, Snapshot other, String mergedPrefix) {
		Log.i("talvalin", "RESOLVING A CONFLICT " + mergedPrefix + " " + local.getMetadata().getProgressValue() + " " + other.getMetadata().getProgressValue());
		// Example: progress 5 vs 7 returns other; equal progress with an older local copy returns
		// other; a full tie keeps local.
		if(local.getMetadata().getProgressValue() < other.getMetadata().getProgressValue() || (local.getMetadata().getProgressValue() == other.getMetadata().getProgressValue() && local.getMetadata().getLastModifiedTimestamp() < other.getMetadata().getLastModifiedTimestamp()))
			return other;
		return local;
	}
}
