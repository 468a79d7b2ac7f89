/*
 * Holds an account name and a nickname; both start as empty strings rather than null, and the
 * class exposes setters only.
 */
package com.galsaza.dpi.entity;

import com.galsaza.common.SerializableBase;

/**
 * The type Profile entity.
 */
public class ProfileEntity extends SerializableBase {
    private String account = "";
    private String nickname = "";

    /**
     * Sets nickname.
     *
     * @param nickname the nickname
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Sets account.
     *
     * @param account the account
     */
    public void setAccount(String account) {
        this.account = account;
    }
}
