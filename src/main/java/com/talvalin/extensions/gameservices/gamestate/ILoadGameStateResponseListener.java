/*
 * Callback that receives a loaded game state as raw bytes.
 */
package com.talvalin.extensions.gameservices.gamestate;

public interface ILoadGameStateResponseListener {
	void onGameStateLoaded(byte[] data);
}
