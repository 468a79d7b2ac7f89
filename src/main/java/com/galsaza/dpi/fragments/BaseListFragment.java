/*
 * Base fragment whose onItemsLoaded hook does nothing unless a subclass overrides it.
 */
package com.galsaza.dpi.fragments;

import android.app.Fragment;

import java.util.List;

public class BaseListFragment extends Fragment {
    public void onItemsLoaded(int lastIndex, List data) {
    }
}
