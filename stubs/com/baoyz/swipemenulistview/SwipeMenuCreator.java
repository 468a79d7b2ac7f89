/*
 * Stand-in for SwipeMenuListView's SwipeMenuCreator as the app implements it: fills a row's menu.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
