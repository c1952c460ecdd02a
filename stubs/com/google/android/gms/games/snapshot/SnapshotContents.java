package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for a saved game's contents (not the real class): bytes that can be written and read until closed.
 */
public class SnapshotContents {
    private byte[] data;
    private boolean closed;

    SnapshotContents(byte[] data) {
        this.data = data.clone();
    }

    public boolean writeBytes(byte[] content) {
        if (closed) {
            return false;
        }
        data = content.clone();
        return true;
    }

    public byte[] readFully() throws IOException {
        if (closed) {
            throw new IOException("The snapshot contents are closed");
        }
        return data.clone();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
