package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for a saved game's metadata (not the real class).
 */
public class SnapshotMetadata implements Parcelable {
    private final String uniqueName;
    /**
     * Kept and parceled but has no getter, unlike the real metadata's getDescription.
     */
    private final String description;
    private final long progressValue;
    private final long lastModifiedTimestamp;

    public SnapshotMetadata(String uniqueName, String description, long progressValue, long lastModifiedTimestamp) {
        this.uniqueName = uniqueName;
        this.description = description;
        this.progressValue = progressValue;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public long getProgressValue() {
        return progressValue;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uniqueName);
        out.writeString(description);
        out.writeLong(progressValue);
        out.writeLong(lastModifiedTimestamp);
    }

    public static final Creator<SnapshotMetadata> CREATOR = new Creator<SnapshotMetadata>() {
        @Override
        public SnapshotMetadata createFromParcel(Parcel in) {
            return new SnapshotMetadata(in.readString(), in.readString(), in.readLong(), in.readLong());
        }

        @Override
        public SnapshotMetadata[] newArray(int size) {
            return new SnapshotMetadata[size];
        }
    };
}
