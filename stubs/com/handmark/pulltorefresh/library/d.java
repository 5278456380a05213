package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the pull-to-refresh library's scroll listener (the library is not served), named
 * as the app calls it: onScroll gets the content's vertical scroll position.
 */
public interface d {
    void onScroll(int scrollY);
}
