/*
 * Holds the common fields of a server reply (BaseActivity.parseResponse): transid, errmsg, errcode,
 * cmdtype, md5 and sendnum, all filled through setters.
 */
package com.galsaza.dpi.entity;

import com.galsaza.common.SerializableBase;

/**
 * The type Client info entity.
 */
public class ClientInfoEntity extends SerializableBase {
    /**
     * transId, cmdType and md5 can be set but not read back through this class; only sendNum,
     * errCode and errMsg have getters.
     */
    private String transId;
    private String errMsg;
    private String errCode;
    private String cmdType;
    /**
     * The md5 is kept as the string the server sent; nothing here checks it.
     */
    private String md5;

    /**
     * Every field is null until its setter runs.
     */
    private String sendNum;

    /**
     * Gets send num.
     *
     * @return the send num
     */
    public String getSendNum() {
        return sendNum;
    }

    /**
     * Sets send num.
     *
     * @param sendNum the send num
     */
    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    /**
     * Gets err code.
     *
     * @return the err code
     */
    public String getErrCode() {
        return errCode;
    }

    /**
     * Sets trans id.
     *
     * @param transId the trans id
     */
    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * Gets err msg.
     *
     * @return the err msg
     */
    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Sets cmd type.
     *
     * @param cmdType the cmd type
     */
    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    /**
     * Sets err code.
     *
     * @param errCode the err code
     */
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * Sets err msg.
     *
     * @param errMsg the err msg
     */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Sets md5.
     *
     * @param md5 the md5
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
