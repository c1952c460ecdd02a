package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Games saved games (not the real service): a small in-memory save service. A
 * commit over a save that changed since it was opened keeps both versions, and the next open reports
 * them as a conflict (its id is the save's name) until resolveConflict keeps one.
 */
public class SnapshotsClient {
    static final int STATUS_SNAPSHOT_NOT_FOUND = 26570;
    static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 26572;

    private static long lastModified;
    private final Map<String, Snapshot> saves = new HashMap<>();
    private final Map<String, Snapshot> conflicts = new HashMap<>();

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
        if (!saves.containsKey(fileName)) {
            if (!createIfNotFound) {
                return Tasks.forException(new ApiException(new Status(STATUS_SNAPSHOT_NOT_FOUND)));
            }
            saves.put(fileName, new Snapshot(new SnapshotMetadata(fileName, null, 0, 0), new byte[0]));
        }
        Snapshot saved = copy(saves.get(fileName));
        if (conflicts.containsKey(fileName)) {
            return Tasks.forResult(new DataOrConflict<Snapshot>(null, new SnapshotConflict(fileName, saved, copy(conflicts.get(fileName)))));
        }
        return Tasks.forResult(new DataOrConflict<>(saved, null));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        if (snapshot.getSnapshotContents().isClosed()) {
            return Tasks.forException(new ApiException(new Status(STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE)));
        }
        String name = snapshot.getMetadata().getUniqueName();
        // Each commit gets a timestamp above the previous one, even within one millisecond,
        // because conflicts are found only by comparing timestamps below; two commits at time 1000
        // get 1000 and 1001.
        lastModified = Math.max(System.currentTimeMillis(), lastModified + 1);
        SnapshotMetadata metadata = new SnapshotMetadata(name, change.getDescription(), change.getProgressValue(), lastModified);
        Snapshot committed = new Snapshot(metadata, bytes(snapshot));
        snapshot.getSnapshotContents().close();
        Snapshot saved = saves.get(name);
        // A snapshot opened before another commit still carries the older timestamp, so its commit
        // goes to conflicts and the stored save stays as it was.
        if (saved != null && saved.getMetadata().getLastModifiedTimestamp() != snapshot.getMetadata().getLastModifiedTimestamp()) {
            conflicts.put(name, committed);
        } else {
            saves.put(name, committed);
        }
        return Tasks.forResult(metadata);
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        snapshot.getSnapshotContents().close();
        return Tasks.forResult(null);
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        String name = metadata.getUniqueName();
        conflicts.remove(name);
        if (saves.remove(name) == null) {
            return Tasks.forException(new ApiException(new Status(STATUS_SNAPSHOT_NOT_FOUND)));
        }
        return Tasks.forResult(name);
    }

    /**
     * Keeps the given version as the save and opens it again.
     */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        saves.put(conflictId, copy(snapshot));
        conflicts.remove(conflictId);
        snapshot.getSnapshotContents().close();
        return open(conflictId, false);
    }

    /**
     * The picker's intent lists the saves; the picker answers with the chosen one's metadata under
     * "com.google.android.gms.games.SNAPSHOT_METADATA".
     */
    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        ArrayList<SnapshotMetadata> listed = new ArrayList<>();
        for (Snapshot saved : saves.values()) {
            // The real API uses a limit of -1 to show every save, but -1 lists none here.
            if (listed.size() < maxSnapshots) {
                listed.add(saved.getMetadata());
            }
        }
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("title", title)
                .putExtra("allowAddButton", allowAddButton)
                .putExtra("allowDelete", allowDelete)
                .putParcelableArrayListExtra("snapshots", listed));
    }

    private static Snapshot copy(Snapshot snapshot) {
        return new Snapshot(snapshot.getMetadata(), bytes(snapshot));
    }

    private static byte[] bytes(Snapshot snapshot) {
        try {
            return snapshot.getSnapshotContents().readFully();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
