/*
 * Has no Java logic: all three methods are native, so the engine's library must be loaded before
 * the chat screen calls them.
 */
package com.talvalin.weddingsalon;

import com.talvalin.techsupport.TechSupportActivity;

/**
 * The support chat, served by the engine: it takes the player's messages, answers getMessages with
 * the conversation as JSON and, from nativeLoop, tells the screen when the conversation changed.
 */
public class EngineTechSupportDelegate implements TechSupportActivity.TechSupportDelegate {
    @Override
    public native void onMessageComposed(String message);

    @Override
    public native void nativeLoop();

    @Override
    public native String getMessages();
}
