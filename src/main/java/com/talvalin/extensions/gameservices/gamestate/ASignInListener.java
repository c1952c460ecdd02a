/*
 * Abstract callbacks, one for each outcome of a sign-in or sign-out attempt.
 */
package com.talvalin.extensions.gameservices.gamestate;

/**
 * Told how each sign-in and sign-out ends.
 */
public abstract class ASignInListener {
	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	public abstract void onSignOutFailed();

	public abstract void onSignOutSucceeded();
}
