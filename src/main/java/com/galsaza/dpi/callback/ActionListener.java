package com.galsaza.dpi.callback;

/**
 * The interface Action listener.
 */
public interface ActionListener {
    /**
     * On login success.
     */
    void onLoginSuccess();

    /**
     * On finish.
     */
    void onFinish();

    /**
     * On message.
     *
     * @param result the result
     */
    void onMessage2(String result);
}
