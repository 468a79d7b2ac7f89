/*
 * Stand-in for com.demievil.library.RefreshLayout.OnLoadListener as the app implements it under
 * its obfuscated name com.demievil.library.a_2.
 */
package com.demievil.library;

public interface a_2 {

    /** onLoad: the list was scrolled to its end, load the next page. */
    void a();
}
