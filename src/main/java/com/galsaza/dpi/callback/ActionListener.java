package com.galsaza.dpi.callback;

/**
 * The interface Action listener.
 */
public interface ActionListener {
    /**
     * On start.
     */
    void onStart();

    /**
     * On finish.
     */
    void onFinish();

    /**
     * On result.
     *
     * @param result the result
     */
    void onResult(String result);
}
