package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * Stand-in for a saved game's metadata change (not the real class).
 */
public class SnapshotMetadataChange {
    private final String description;
    private final long progressValue;

    SnapshotMetadataChange(String description, long progressValue) {
        this.description = description;
        this.progressValue = progressValue;
    }

    public String getDescription() {
        return description;
    }

    public long getProgressValue() {
        return progressValue;
    }

    public static final class Builder {
        private String description;
        private long progressValue;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            this.progressValue = progressValue;
            return this;
        }

        /**
         * The save service keeps no cover images.
         */
        public Builder setCoverImage(Bitmap coverImage) {
            return this;
        }

        /**
         * Unset fields give null and 0, which commitAndClose stores; real changes leave unset
         * fields unchanged.
         */
        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description, progressValue);
        }
    }
}
