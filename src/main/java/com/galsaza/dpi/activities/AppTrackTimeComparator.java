package com.galsaza.dpi.activities;

import com.galsaza.dpi.entity.OnlineAppEntity;

import java.util.Comparator;

class AppTrackTimeComparator implements Comparator<OnlineAppEntity> {

    final AppTrackActivity activity;

    AppTrackTimeComparator(AppTrackActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns -1 when a is larger, so larger time points sort earlier. For example, 200 against
     * 100 gives -1, which places 200 first, and equal values give 0. Comparing the values
     * directly, rather than subtracting them, avoids overflow when narrowing a long to an int.
     */
    private int compareTimes(long a, long b) {
        if (a > b) {
            return -1;
        } else if (a < b) {
            return 1;
        }
        return 0;
    }

    public int compareEntries(OnlineAppEntity a, OnlineAppEntity b) {
        return compareTimes(a.getTimePoint(), b.getTimePoint());
    }

    @Override
    public int compare(OnlineAppEntity a, OnlineAppEntity b) {
        return compareEntries(a, b);
    }
}
