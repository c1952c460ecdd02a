/*
 * Wraps Google sign-in and Play Games saved-game snapshots for the game's cloud saves. initialize
 * builds the sign-in client and must run first. A successful sign-in creates the SnapshotsClient,
 * and isSignedIn reports whether it exists; a sign-in failure or a sign-out clears it. Load, save
 * and remove each open the named snapshot through SnapshotCoordinator after waiting for any
 * earlier close, pass the result through resolveConflicts, and then read, commit or delete it.
 * Load and remove share one progress dialog field, and showError surfaces errors as an alert
 * dialog.
 */
package com.talvalin.extensions.gpgs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.talvalin.extensions.R;
import com.talvalin.extensions.gameservices.IGameServiceClient;
import com.talvalin.extensions.gameservices.ISnapshotConflictProcessor;
import com.talvalin.extensions.gameservices.gamestate.ASignInListener;
import com.talvalin.extensions.gameservices.gamestate.ILoadGameStateResponseListener;
import com.talvalin.extensions.gameservices.gamestate.ISaveGameStateResponseListener;
import com.talvalin.extensions.gpgs.utils.BaseGameUtils;

import java.io.IOException;

import sg.CoreHelper;

public class GooglePlayGames implements IGameServiceClient {
	/**
	 * Set only by initialize, and only when a non-null listener is given; every sign-in and
	 * sign-out outcome is reported to it.
	 */
	protected ASignInListener signInListener;
	/**
	 * Non-null exactly while signed in: assigned in handleSignInSuccess and cleared on sign-in
	 * failure and sign-out; the snapshot calls use it as it stands.
	 */
	protected SnapshotsClient snapshotsClient;
	protected GoogleSignInClient signInClient;
	protected int clientMode;
	/**
	 * When true, initialize adds the Drive app-folder scope to the sign-in request.
	 */
	protected boolean useAppFolder;
	// Request code used to invoke sign in user interactions.
	public static final int RC_SIGN_IN = 9001;
	/**
	 * Request code for the snapshot picker that showSnapshots starts.
	 */
	public static final int RC_LIST_SAVED_GAMES = 9002;
	public static final int RC_SELECT_SNAPSHOT = 9003;
	/**
	 * Shared by loadGameState and removeGameState: created only when null and set back to null
	 * when dismissed, so overlapping calls reuse one dialog.
	 */
	protected Dialog progressDialog;
	/**
	 * True from the moment signIn launches the sign-in activity until a sign-in result or a
	 * sign-out arrives.
	 */
	protected boolean connecting;
	// The currently signed in account, used to detect an account change on sign in.
	protected GoogleSignInAccount signedInAccount = null;

	public GooglePlayGames() {
	}

	@Override
	public GooglePlayGames initialize(final Activity activity, final ASignInListener signInListener, final boolean useAppFolder) {
		// A second initialize is rejected, since a non-null signInClient marks the client as
		// initialized.
		if(this.signInClient != null) {
			throw new IllegalStateException("Already Initialized");
		}
		if(CoreHelper.getActivity() == null) {
			throw new IllegalStateException("CoreActivity is not Initialized");
		}
		if(signInListener != null) {
			this.signInListener = signInListener;
		}
		this.clientMode = 4;
		// Uses the games sign-in defaults plus the email scope; the app-folder scope is added
		// below only when asked for.
		GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestEmail();
		this.useAppFolder = useAppFolder;
		if (this.useAppFolder) {
			builder.requestScopes(Drive.SCOPE_APPFOLDER);
		}
		signInClient = GoogleSignIn.getClient(activity, builder.build());
		return this;
	}

	@Override
	public boolean isConnecting() {
		return connecting;
	}

	@Override
	public boolean isSignedIn() {
		return this.snapshotsClient != null;
	}

	@Override
	public void signInSilently() {
		Log.i("playcloud", "signInSilently()");
		// The listener is bound to the activity, so the Tasks API drops it if that activity stops
		// before the result arrives.
		signInClient.silentSignIn().addOnCompleteListener(CoreHelper.getActivity(), new OnCompleteListener<GoogleSignInAccount>() {
			@Override
			public void onComplete(Task<GoogleSignInAccount> task) {
				if (task.isSuccessful()) {
					Log.i("playcloud", "signInSilently(): success");
					handleSignInSuccess(task.getResult());
				} else {
					Log.i("playcloud", "signInSilently(): failure", task.getException());
					handleSignInFailure();
				}
			}
		});
	}

	@Override
	public void onSignInIntent(final Intent intent) {
		GoogleSignInAccount signedInAccount = null;
		// Pulls the account from the sign-in activity's result; getResult throws ApiException for
		// a failed sign-in, which leads to handleSignInFailure.
		Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
		try {
			signedInAccount = task.getResult(ApiException.class);
			handleSignInSuccess(signedInAccount);
		} catch (final ApiException e) {
			String message = e.getMessage();
			if (message == null || message.isEmpty()) {
				message = CoreHelper.getActivity().getString(R.string.signin_other_error);
			}
			handleSignInFailure();
		}
	}

	@Override
	public void signIn() {
		if(this.signInClient == null) {
			throw new IllegalStateException("Should be initialized first");
		}
		// An existing SnapshotsClient means the user is already signed in, so no UI is launched
		// and connecting is left unchanged.
		if(!this.isSignedIn()) {
			this.connecting = true;
			CoreHelper.getActivity().startActivityForResult(this.signInClient.getSignInIntent(), RC_SIGN_IN);
		}
	}

	@Override
	public void signOut() {
		Log.i("playcloud", "signOut()");
		signInClient.signOut().addOnCompleteListener(CoreHelper.getActivity(),
			new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					if (task.isSuccessful()) {
						Log.i("playcloud", "signOut(): success");
						handleSignOutSuccess();
					} else {
						// The listener hears of the failure before the error dialog is shown, and
						// the client and account stay as they were.
						signInListener.onSignOutFailed();
						showError(task.getException(), "signOut() failed!");
					}
				}
		});
	}

	/**
	 * Resets to the signed-out state before notifying, so the listener already sees isSignedIn()
	 * as false.
	 */
	private void handleSignInFailure() {
		this.connecting = false;
		this.snapshotsClient = null;
		this.signedInAccount = null;
		this.signInListener.onSignInFailed();
	}

	private void handleSignInSuccess(final GoogleSignInAccount account) {
		this.connecting = false;
		// Compares by reference. If the same account object arrives again, the client is left
		// alone and no second callback is sent. The first sign-in, or any other account object,
		// builds a new SnapshotsClient and notifies the listener.
		if (this.signedInAccount != account) {
			this.signedInAccount = account;
			this.snapshotsClient = Games.getSnapshotsClient(CoreHelper.getActivity(), account);
			this.signInListener.onSignInSucceeded();
		}
	}

	/**
	 * Mirrors handleSignInFailure but reports a sign-out; afterwards isSignedIn() is false and the
	 * next sign-in counts as a new account.
	 */
	private void handleSignOutSuccess() {
		this.connecting = false;
		this.snapshotsClient = null;
		this.signedInAccount = null;
		this.signInListener.onSignOutSucceeded();
	}

	@Override
	public void pauseSession() {
	}

	/**
	 * Always shows an alert built from the given message, the status code and the exception. The
	 * status stays 0 unless the exception is an ApiException. Three specific status codes also get
	 * a log line and a short toast.
	 */
	final void showError(final Exception exception, final String message) {
        int status = 0;
        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            status = apiException.getStatusCode();
        }
        String errorString = CoreHelper.getActivity().getString(R.string.status_exception_error, message, status, exception);
        new AlertDialog.Builder(CoreHelper.getActivity())
                .setMessage(errorString)
                .setNeutralButton(android.R.string.ok, null)
                .show();
        if(status == 26570) {
			Log.i("playcloud", "Error: Snapshot not found");
			Toast.makeText(CoreHelper.getActivity().getBaseContext(), "Error: Snapshot not found", Toast.LENGTH_SHORT).show();
		}else if(status == 26572) {
			Log.i("playcloud", "Error: Snapshot contents unavailable");
			Toast.makeText(CoreHelper.getActivity().getBaseContext(), "Error: Snapshot contents unavailable", Toast.LENGTH_SHORT).show();
		} else if(status == 26575) {
			Log.i("playcloud", "Error: Snapshot folder unavailable");
			Toast.makeText(CoreHelper.getActivity().getBaseContext(), "Error: Snapshot folder unavailable.", Toast.LENGTH_SHORT).show();
		}
    }

	/**
	 * Writes the data and metadata (with an optional cover image) to the snapshot and commits it.
	 */
	final Task commitSnapshot(Snapshot snapshot, byte[] data, long progressValue, String description, Bitmap coverImage) {
		// Set the data payload for the snapshot.
		snapshot.getSnapshotContents().writeBytes(data);
		// Save the snapshot.
		SnapshotMetadataChange.Builder snapshotBuilder = new SnapshotMetadataChange.Builder()
			.setDescription(description)
			.setProgressValue(progressValue);
		// The cover image is optional; when it is null the metadata change leaves it unset.
		if(coverImage != null) {
			snapshotBuilder.setCoverImage(coverImage);
		}
		SnapshotMetadataChange snapshotMetadataChange = snapshotBuilder.build();
		
		// The contents are written before this call, so the commit carries the new bytes along
		// with the metadata. The returned task is the coordinator's commit task, which
		// CommitCompleteListener watches.
		return SnapshotCoordinator.getInstance().commitAndClose(this.snapshotsClient, snapshot, snapshotMetadataChange);
	}

	/**
	 * Resolves snapshot conflicts by merging them with the conflict processor,
	 * retrying until no conflict remains.
	 */
	final Task resolveConflicts(SnapshotsClient.DataOrConflict<Snapshot> result, final ISnapshotConflictProcessor conflictProcessor, final int retry_count) {
		// Without a conflict, the snapshot is wrapped in an already-completed task, so callers
		// handle both cases the same way.
		if(!result.isConflict()) {
			//Нет конфликтов
			TaskCompletionSource<Snapshot> source = new TaskCompletionSource<Snapshot>();
			source.setResult(result.getData());
			return source.getTask();
		}

		// There was a conflict that wasn't automatically resolved.
		final SnapshotsClient.SnapshotConflict c = result.getConflict();
		final Snapshot mSnapshot = c.getSnapshot();
		Snapshot mConflictSnapshot = c.getConflictingSnapshot();
		final String mConflictId = c.getConflictId();
		
		// The processor must be an IGoogleConflictProcessor; the merged snapshot it returns is
		// sent as the resolution for this conflict id.
		final Snapshot mergedSnapshot = ((IGoogleConflictProcessor)conflictProcessor).merge(mSnapshot, mConflictSnapshot, c.getConflictId());

		final SnapshotMetadata metadata = mergedSnapshot.getMetadata();
		final String uniquename = metadata.getUniqueName();

		// A null unique name is logged as snapshotTemp, the name that loadGameState treats as an
		// empty state.
		Log.i("playcloud", "CONFLICT SNAPSHOT NAME: " + (uniquename == null ? "snapshotTemp" : uniquename));

		// A resolution may surface a new conflict, so the continuation recurses with the next
		// count. getResult() rethrows a failed resolution, which fails the whole chain. The count
		// is checked after each resolution, so the call made with retry_count 50 throws once its
		// own resolution completes, allowing at most 51 resolutions. Otherwise the chain ends with
		// the Snapshot from the first call that finds no conflict.
		Task t = SnapshotCoordinator.getInstance()
		.resolveConflict(this.snapshotsClient, mConflictId, mergedSnapshot)
		.continueWithTask(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<SnapshotsClient.DataOrConflict<Snapshot>>>() {
			@Override
			public Task<SnapshotsClient.DataOrConflict<Snapshot>> then(final Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
				Log.i("playcloud", "retry_count" + retry_count);
				if(retry_count >= 50) {
					throw new Exception("Could not resolve snapshot conflicts");
				}
				
				// Resolve the conflict and try again by calling this method again.
				return resolveConflicts(task.getResult(), conflictProcessor, retry_count + 1);
			}
		});

		
		// Once the chain ends, whether it succeeded or not, the merged snapshot is discarded if
		// its contents are still open. This task is not returned, so callers see only the outcome
		// of t.
		t.continueWithTask(new Continuation() {
			@Override
			public Task then(final Task task) {
				if(mergedSnapshot.getSnapshotContents() != null && !mergedSnapshot.getSnapshotContents().isClosed()) {
					Log.i("playcloud", "CLOSING SNAPSHOT: " + metadata.getUniqueName());
					return SnapshotCoordinator.getInstance().discardAndClose(GooglePlayGames.this.snapshotsClient, mergedSnapshot)
						.addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(final Exception e) {
								GooglePlayGames.this.showError(e, "There was a problem discarding the snapshot!");
							}
						});
				}
				return null;
			}
		});

		return t;
	}

	private void deleteSnapshot(final SnapshotMetadata snapshotMetadata) {
		Log.i("playcloud", "Removing snapshot: " +  snapshotMetadata.getUniqueName());
		// The progress dialog is hidden either way; a failure also shows the error.
		SnapshotCoordinator.getInstance().delete(this.snapshotsClient, snapshotMetadata)
		.addOnSuccessListener(new OnSuccessListener<String>() {
			@Override
			public void onSuccess(final String snapshotName) {
				hideProgressDialog(snapshotName);
			}
		})
		.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(final Exception e) {
				hideProgressDialog(snapshotMetadata.getUniqueName());
				showError(e, "There was a problem deleting the snapshot!");
			}
		});
	}

	/**
	 * Clearing the field lets the next load or remove create a fresh dialog.
	 */
	private void hideProgressDialog(final String snapshotName) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private Task openSnapshot(String snapshotName) {
		// Create the snapshot if it does not exist yet.
		return waitAndOpenSnapshot(snapshotName, true);
	}

	/**
	 * continueWithTask runs its continuation whether the wait succeeded or failed. A failed wait
	 * therefore shows an error and the open is still attempted. The returned task is the open's
	 * task, carrying a DataOrConflict.
	 */
	private Task waitAndOpenSnapshot(final String filename, final boolean createIfNotFound) {
		return SnapshotCoordinator.getInstance()
			.waitForClosed(filename)
			.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(final Exception e) {
					GooglePlayGames.this.showError(e, "There was a problem waiting for the file to close!");
				}
			})
			.continueWithTask(new Continuation() {
				@Override
				public Task then(final Task task) {
					return SnapshotCoordinator.getInstance()
						.open(GooglePlayGames.this.snapshotsClient, filename, createIfNotFound)
						.addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(final Exception e) {
								GooglePlayGames.this.showError(e, CoreHelper.getActivity().getString(R.string.error_opening_filename));
							}
						});
				}
			});
	}

	@Override
	public void loadGameState(final String snapshotName, final ISnapshotConflictProcessor conflictProcessor, final ILoadGameStateResponseListener listener) {
		// The load listener is called only after a successful open, resolve and read. Failures are
		// shown or logged and hide the progress dialog, without a callback.
		if (progressDialog == null) {
			progressDialog = BaseGameUtils.showProgressDialog(CoreHelper.getActivity(), CoreHelper.getActivity().getString(R.string.loading_from_cloud));
		}
		openSnapshot(snapshotName).addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
			@Override
			public void onSuccess(final SnapshotsClient.DataOrConflict<Snapshot> result) {
				// Starting from a count of 0 gives each load the full retry allowance.
				resolveConflicts(result, conflictProcessor, 0).addOnSuccessListener(new OnSuccessListener<Snapshot>() {
					@Override
					public void onSuccess(final Snapshot snapshot) {
						// The dialog is dismissed before reading, so a read error leaves no dialog
						// on screen.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						try {
							byte[] data = snapshot.getSnapshotContents().readFully();
							// The temporary snapshot and invalid data are reported as an empty state.
							byte[] loadedData = snapshot.getMetadata().getUniqueName().equals("snapshotTemp")
									|| !snapshot.isDataValid() ? new byte[0] : data;
							listener.onGameStateLoaded(loadedData);
						} catch (final IOException e) {
							Log.e("playcloud", "Error while reading snapshot contents: " + e.getMessage());
						}
						// Closed only once its contents have been read.
						SnapshotCoordinator.getInstance().discardAndClose(GooglePlayGames.this.snapshotsClient, snapshot)
							.addOnFailureListener(new OnFailureListener() {
								@Override
								public void onFailure(final Exception e) {
									GooglePlayGames.this.showError(e, "There was a problem discarding the snapshot!");
								}
							});
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(final Exception e) {
						Log.e("playcloud", "Failed to process Snapshot opening result");
						hideProgressDialog(snapshotName);
					}
				});
			}
		})
		.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(final Exception e) {
				hideProgressDialog(snapshotName);
			}
		});
	}

	@Override
	public void removeGameState(final String snapshotName, final ISnapshotConflictProcessor conflictProcessor) {
		if (progressDialog == null) {
			progressDialog = BaseGameUtils.showProgressDialog(CoreHelper.getActivity(), CoreHelper.getActivity().getString(R.string.loading_from_cloud));
		}
		// Opens the snapshot (creating it if missing), resolves conflicts, then deletes it. The
		// deletion, or a failed open or resolve, hides the progress dialog.
		openSnapshot(snapshotName).addOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(final Task task) {
				// A failed open has already shown its error in waitAndOpenSnapshot; here it only
				// hides the dialog.
				if (!task.isSuccessful()) {
					hideProgressDialog(snapshotName);
					return;
				}
				// The raw listener gives an untyped result, so it is cast back to the
				// DataOrConflict that the open produces.
				resolveConflicts((SnapshotsClient.DataOrConflict<Snapshot>) task.getResult(), conflictProcessor, 0)
					.addOnSuccessListener(new OnSuccessListener<Snapshot>() {
						@Override
						public void onSuccess(final Snapshot snapshot) {
							if (snapshot != null) {
								deleteSnapshot(snapshot.getMetadata());
							}
						}
					})
					.addOnFailureListener(new OnFailureListener() {
						@Override
						public void onFailure(final Exception e) {
							hideProgressDialog(snapshotName);
						}
					});
			}
		});
	}

	@Override
	public void saveGameState(final String snapshotName, final byte[] data, final long progressValue, final String description,
				final Bitmap coverImage, final ISnapshotConflictProcessor conflictProcessor, final ISaveGameStateResponseListener listener) {
		// Logs whether the coordinator still considers this snapshot to be closing; openSnapshot
		// waits for that close in any case.
		Log.i("playcloud", "IS CLOSED " + snapshotName + " " + SnapshotCoordinator.getInstance().isAlreadyClosing(snapshotName));
		// Saves use no progress dialog. SaveGameStateTask takes over when the open completes and
		// reports to the listener, while this failure listener only logs.
		openSnapshot(snapshotName)
			.addOnCompleteListener(new SaveGameStateTask(this, conflictProcessor, data, progressValue, description, coverImage, listener))
			.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(final Exception e) {
					Log.i("playcloud", "FAILED TO SAVE " + e.getMessage());
				}
			});
	}

	@Override
	public void onListSavedGamesIntent(final Intent intent, final ISnapshotConflictProcessor conflictProcessor, final ILoadGameStateResponseListener listener) {
		Log.i("playcloud", "List saved games");
		// Only an intent carrying the picked snapshot's metadata starts a load; a null intent, or
		// one without that extra, is ignored.
		if (intent != null && intent.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
			SnapshotMetadata snapshotMetadata = (SnapshotMetadata) intent.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
			loadGameState(snapshotMetadata.getUniqueName(), conflictProcessor, listener);
		}
	}

	@Override
	public void onSelectSnapshotIntent(final Intent intent, final ISnapshotConflictProcessor conflictProcessor, final ILoadGameStateResponseListener listener) {
		Log.i("playcloud", "Select a snapshot!");
	}

	public void showSnapshots(final String title, final boolean allowAddButton, final boolean allowDelete, final int maxSnapshots) {
		// The picker's result comes back under RC_LIST_SAVED_GAMES; if building the intent fails,
		// an error is shown instead.
		SnapshotCoordinator.getInstance().getSelectSnapshotIntent(this.snapshotsClient, title, allowAddButton, allowDelete, maxSnapshots)
			.addOnCompleteListener(new OnCompleteListener() {
				@Override
				public void onComplete(final Task task) {
					if (task.isSuccessful()) {
						CoreHelper.getActivity().startActivityForResult((Intent) task.getResult(), RC_LIST_SAVED_GAMES);
					} else {
						showError(task.getException(), CoreHelper.getActivity().getString(R.string.show_snapshots_error));
					}
				}
			});
	}
}
