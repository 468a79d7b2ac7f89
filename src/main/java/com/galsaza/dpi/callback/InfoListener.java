package com.galsaza.dpi.callback;

/**
 * The interface Info listener.
 */
public interface InfoListener {
    /**
     * On info.
     *
     * @param table  the table
     * @param column the column
     * @param result the result
     */
    void onInfo(String table, String column, String result);

    /**
     * On error.
     *
     * @param result the result
     */
    void onError(String result);
}
