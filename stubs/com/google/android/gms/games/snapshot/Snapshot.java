package com.google.android.gms.games.snapshot;

/**
 * Stand-in for a Play Games saved game (not the real class): its metadata and contents.
 */
public class Snapshot {
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;

    public Snapshot(SnapshotMetadata metadata, byte[] data) {
        this.metadata = metadata;
        this.contents = new SnapshotContents(data);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    /**
     * An in-memory snapshot's data stays readable.
     */
    public boolean isDataValid() {
        return true;
    }
}
