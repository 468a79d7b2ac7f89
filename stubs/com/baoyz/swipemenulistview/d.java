/*
 * Stand-in for SwipeMenuListView's SwipeMenuCreator as the app implements it under its obfuscated
 * name com.baoyz.swipemenulistview.d: fills a row's menu.
 */
package com.baoyz.swipemenulistview;

public interface d {

    /** create */
    void a(b menu);
}
