/*
 * Play Games conflict processor: merge gets both conflicting snapshots and a name prefix, and
 * returns the snapshot to keep.
 */
package com.talvalin.extensions.gpgs;

import com.google.android.gms.games.snapshot.Snapshot;
import com.talvalin.extensions.gameservices.ISnapshotConflictProcessor;

/**
 * Picks the snapshot that resolves a Play Games conflict.
 */
public interface IGoogleConflictProcessor extends ISnapshotConflictProcessor {
	Snapshot merge(Snapshot local, Snapshot other, String mergedPrefix);
}
