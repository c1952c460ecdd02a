package com.talvalin.extensions.gameservices;

/**
 * Decides which saved game state survives a conflict; each game service has its own kind.
 */
public interface ISnapshotConflictProcessor {
}
