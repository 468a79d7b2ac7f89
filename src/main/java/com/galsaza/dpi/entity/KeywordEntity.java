/*
 * Parses a keyword entry from JSON into its ID and its text. It also carries a selection flag that
 * starts false and changes only through setSelected, so a freshly parsed list has nothing
 * selected.
 */
package com.galsaza.dpi.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.galsaza.common.SerializableBase;

/**
 * The type Keyword entity.
 */
public class KeywordEntity extends SerializableBase {
    private String keyId;
    private String keyWord;
    /**
     * Not read from the JSON; it exists only on the entity and is kept alongside the parsed
     * values.
     */
    private boolean selected = false;

    /**
     * From json keyword entity.
     *
     * @param jsonObject the json object
     * @return the keyword entity
     * @throws JSONException the json exception
     */
    public static KeywordEntity fromJson(JSONObject jsonObject) throws JSONException {
        KeywordEntity keyword = null;
        if (jsonObject != null) {
            keyword = new KeywordEntity();
            // Each key is checked with has() first, so a missing key_id or key_word becomes an
            // empty string rather than throwing. The ID stays a string and is never parsed as a
            // number here.
            keyword.setKeyId(jsonObject.has("key_id") ? jsonObject.getString("key_id") :"");
            keyword.setKeyWord(jsonObject.has("key_word") ? jsonObject.getString("key_word") : "");
        }
        return keyword;
    }

    /**
     * Sets key id.
     *
     * @param keyId the key id
     */
    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    /**
     * Sets selected.
     *
     * @param selected the selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Is selected boolean.
     *
     * @return the boolean
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Gets key id.
     *
     * @return the key id
     */
    public String getKeyId() {
        return keyId;
    }

    /**
     * Sets key word.
     *
     * @param keyWord the key word
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Gets key word.
     *
     * @return the key word
     */
    public String getKeyWord() {
        return keyWord;
    }
}
