package com.galsaza.dpi.activities;

import java.util.Comparator;

class NameComparator implements Comparator<String> {

    final AppTrackActivity activity;

    public NameComparator(AppTrackActivity activity) {
        this.activity = activity;
    }

    public int compareNames(String a, String b) {
        return -a.compareTo(b);
    }

    @Override
    public int compare(String a, String b) {
        return compareNames(a, b);
    }
}
