package com.galsaza.util.netstate;

/**
 * 网络类型
 */
public enum NetType {
    /** WiFi */
    wifi,
    /** 移动数据 */
    mobile,
    /** 其他连接（如有线） */
    other,
    /** 无网络 */
    none
}
