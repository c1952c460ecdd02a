/*
 * Callback that says whether a save succeeded, with a description.
 */
package com.talvalin.extensions.gameservices.gamestate;

public interface ISaveGameStateResponseListener {
	void onGameStateSaved(boolean success, String description);
}
