package com.galsaza.dpi.callback;

/**
 * The interface Message listener.
 */
public interface MessageListener {
    /**
     * On message.
     *
     * @param message the message
     */
    void onMessage(String message);
}
