/*
 * Combines the hit counts of two JSON records into one ranked entry. The largest count seen so far
 * is tracked in the static maxHits.
 */
package com.galsaza.dpi.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Hit count entity.
 */
public class HitCountEntity {
    public static int maxHits = 0;
    private int rank;
    private int hits;

    /**
     * Merge hit count entity.
     *
     * @param jsonObject1 the json object 1
     * @param jsonObject2 the json object 2
     * @param index       the index
     * @return the hit count entity
     * @throws JSONException the json exception
     */
    public static HitCountEntity merge(JSONObject jsonObject1, JSONObject jsonObject2, int index) throws JSONException {
        HitCountEntity hitCount = null;
        if (jsonObject1 != null && jsonObject2 != null) {
            hitCount = new HitCountEntity();
            hitCount.setRank(index);
            // Both hittimes values are read with getInt, which throws JSONException if a key is
            // missing. For values 3 and 5 the entry gets 8 hits.
            hitCount.setHits(jsonObject1.getInt("hittimes") + jsonObject2.getInt("hittimes"));
        }
        return hitCount;
    }

    public int getHits() {
        return hits;
    }

    /**
     * Sets hits.
     *
     * @param hits the hits
     */
    public void setHits(int hits) {
        this.hits = hits;
        // maxHits is shared by all instances and only rises here: setting 8 and then 5 leaves it
        // at 8.
        if (hits > maxHits) maxHits = hits;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
