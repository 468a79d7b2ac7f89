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
     * On login request failed.
     */
    void onLoginRequestFailed();

    /**
     * On login failed.
     *
     * @param result the result
     */
    void onLoginFailed(String result);
}
