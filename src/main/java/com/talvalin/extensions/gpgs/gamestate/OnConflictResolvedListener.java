/*
 * Base for success callbacks that receive a resolved snapshot as a Pair of its metadata and byte
 * content; subclasses implement onSuccess and can use the snapshot name and task completion source
 * stored at construction.
 */
package com.talvalin.extensions.gpgs.gamestate;

import android.util.Pair;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class OnConflictResolvedListener
                        implements OnSuccessListener<Pair<SnapshotMetadata, byte[]>>
{
    protected String snapshotName;
    /**
     * Declared without a type argument, although the constructor only accepts a
     * TaskCompletionSource of Snapshot.
     */
    protected TaskCompletionSource taskSource;

    public OnConflictResolvedListener(String snapshotName, TaskCompletionSource<Snapshot> taskSource)
    {
        this.snapshotName = snapshotName;
        this.taskSource = taskSource;
    }

    @Override
    abstract public void onSuccess(Pair<SnapshotMetadata, byte[]> result);
}
