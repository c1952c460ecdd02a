/*
 * Wraps SnapshotsClient calls so that each snapshot name has at most one session at a time. open
 * marks a name as open and refuses it while it is open or closing. commitAndClose and
 * discardAndClose move the name to closing, and when that close finishes, callers of waitForClosed
 * are released. One shared instance holds this state under its own monitor, and the client calls
 * run outside the lock.
 */
package com.talvalin.extensions.gpgs;

import android.content.Intent;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Knows, for each snapshot name, whether it is open or closing, so that a name is opened only once
 * at a time and a new open can wait for a pending commit or discard. Every call goes on to the
 * SnapshotsClient.
 */
public class SnapshotCoordinator {
	/**
	 * One instance per process, so every caller sees the same open and closing names.
	 */
	private static final SnapshotCoordinator instance = new SnapshotCoordinator();

	private final Set<String> opened = new HashSet<>();
	// Completed, and removed, when the close of that name ends.
	private final Map<String, TaskCompletionSource<Void>> closing = new HashMap<>();

	public static SnapshotCoordinator getInstance() {
		return instance;
	}

	public synchronized boolean isAlreadyClosing(String filename) {
		return closing.containsKey(filename);
	}

	/**
	 * Completes at once for a name that is not closing, else when its close ends.
	 */
	public synchronized Task<Void> waitForClosed(String filename) {
		TaskCompletionSource<Void> close = closing.get(filename);
		// Hands out the close's own task, so every waiter on a name completes together when closed
		// runs.
		return close == null ? Tasks.<Void>forResult(null) : close.getTask();
	}

	/**
	 * Fails for a name that is open or closing; the name counts as open from here until it is closed,
	 * unless the client's open fails.
	 */
	public Task<SnapshotsClient.DataOrConflict<Snapshot>> open(SnapshotsClient client, final String filename, boolean createIfNotFound) {
		synchronized (this) {
			// Example: open("slot1") succeeds and marks the name. A second open("slot1") before
			// the close fails with IllegalStateException and never reaches the client. It also
			// fails after commitAndClose starts, until that commit completes.
			if (opened.contains(filename) || closing.containsKey(filename)) {
				return Tasks.forException(new IllegalStateException(filename + " is already open"));
			}
			// The check and the mark happen under one lock, so two threads racing to open the same
			// name cannot both pass.
			opened.add(filename);
		}
		return client.open(filename, createIfNotFound).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
			@Override
			public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
				if (!task.isSuccessful()) {
					// A failed open releases the name so it can be retried; a successful open
					// stays marked until a close.
					forget(filename);
				}
			}
		});
	}

	public Task<SnapshotMetadata> commitAndClose(SnapshotsClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		String filename = snapshot.getMetadata().getUniqueName();
		// The name moves from opened to closing before the client call, so an open that arrives
		// during the commit is refused.
		startClosing(filename);
		return client.commitAndClose(snapshot, change).addOnCompleteListener(closed(filename));
	}

	public Task<Void> discardAndClose(SnapshotsClient client, Snapshot snapshot) {
		String filename = snapshot.getMetadata().getUniqueName();
		startClosing(filename);
		return client.discardAndClose(snapshot).addOnCompleteListener(closed(filename));
	}

	/**
	 * A deleted snapshot is no longer open.
	 */
	public Task<String> delete(SnapshotsClient client, SnapshotMetadata metadata) {
		final String filename = metadata.getUniqueName();
		return client.delete(metadata).addOnCompleteListener(new OnCompleteListener<String>() {
			@Override
			public void onComplete(Task<String> task) {
				if (task.isSuccessful()) {
					forget(filename);
				}
			}
		});
	}

	public Task<SnapshotsClient.DataOrConflict<Snapshot>> resolveConflict(SnapshotsClient client, String conflictId, Snapshot snapshot) {
		return client.resolveConflict(conflictId, snapshot);
	}

	public Task<Intent> getSelectSnapshotIntent(SnapshotsClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
		return client.getSelectSnapshotIntent(title, allowAddButton, allowDelete, maxSnapshots);
	}

	private synchronized void startClosing(String filename) {
		opened.remove(filename);
		// A close already in flight keeps its source. The first close to finish removes and
		// completes it, and a later finish finds null.
		if (!closing.containsKey(filename)) {
			closing.put(filename, new TaskCompletionSource<Void>());
		}
	}

	private synchronized void forget(String filename) {
		opened.remove(filename);
	}

	private <T> OnCompleteListener<T> closed(final String filename) {
		return new OnCompleteListener<T>() {
			@Override
			public void onComplete(Task<T> task) {
				TaskCompletionSource<Void> close;
				synchronized (SnapshotCoordinator.this) {
					// Removed under the lock but completed outside it, so waiters' callbacks never
					// run while the monitor is held. The close is released whether the client call
					// succeeded or failed.
					close = closing.remove(filename);
				}
				if (close != null) {
					close.trySetResult(null);
				}
			}
		};
	}
}
