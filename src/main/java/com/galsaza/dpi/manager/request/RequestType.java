package com.galsaza.dpi.manager.request;

/**
 * 请求类型枚举
 *
 */
public enum RequestType {
    /**
     * 请求负载均衡
     */
    REQUEST_TYPE_LOAD_BALANCING,

    /**
     * 登录
     */
    REQUEST_TYPE_LOGIN,
    /**
     * 获取验证码
     */
    REQUEST_TYPE_GET_VER_CODE,
    /**
     * 用户注册
     */
    REQUEST_TYPE_REGISTER,
    /**
     * 验证注册验证码
     */
    REQUEST_TYPE_VALIDATE_CODE,
    /**
     * 检测路由器绑定情况
     */
    REQUEST_TYPE_CHECK_BIND_ROUTER,
    /**
     * 路由器认证绑定
     */
    REQUEST_TYPE_BIND_ROUTER,
    /**
     * 查询路由器上下线状态
     */
    REQUEST_TYPE_ROUTER_STATE,
    /**
     * 查询当前连接路由器和DPI盒子状态
     */
    REQUEST_TYPE_LAN_STATE,
    /**
     * 获取路由器信息
     */
    REQUEST_TYPE_ROUTER_INFO,
    /**
     * 检测路由器系统版本更新
     */
    REQUEST_TYPE_CHECK_ROUTER_UPDATE,
    /**
     * 更新路由器系统版本
     */
    REQUEST_TYPE_UPDATE_ROUTER,
    /**
     * 路由器解绑，移除绑定
     */
    REQUEST_TYPE_UNBOUND_ROUTER,
    /**
     * 重启路由器
     */
    REQUEST_TYPE_REBOOT_ROUTER,
    /**
     * 获取网络类型
     */
    REQUEST_TYPE_NET_WORK_TYPE,
    /**
     * 通过省获取城市列表
     */
    REQUEST_TYPE_CITY_LIST_BY_PROVINCE,
    /**
     * 获取省列表
     */
    REQUEST_TYPE_PROVINCE_LIST,
    /**
     * 获取县列表
     */
    REQUEST_TYPE_COUNTY_LIST,
    /**
     * 获取运营商列表
     */
    REQUEST_TYPE_OPERATOR_LIST,
    /**
     * 宽带参数
     */
    REQUEST_TYPE_BAND_WIDTH,
    /**
     * 办理宽带提交
     */
    REQUEST_TYPE_SUBMIT_REGISTER,
    /**
     * 请求配置WiFi
     */
    REQUEST_TYPE_REQUEST_WIFI_INFO,
    /**
     * 提交配置WiFi
     */
    REQUEST_TYPE_SUBMIT_WIFI_SETTING,
    /**
     * app版本检测
     */
    REQUEST_TYPE_APP_VERSION_CHECK,
    /**
     * 找回密码
     */
    REQUEST_TYPE_FIND_PASS,
    /**
     * 找回密码获取验证码
     */
    REQUEST_TYPE_FIND_PASS_GET_VER_CODE,
    /**
     * 查询路由器更新进度
     */
    REQUEST_TYPE_ROUTER_UPDATE_PROGRESS,
    /**
     * 提交办理宽带参数
     */
    REQUEST_TYPE_SAVE_WIFI_REGISTER_INFO,
    /**
     * 查询wifi定时
     */
    REQUEST_TYPE_QUERY_TIMING,

    /**
     * wifi定时开关
     */
    REQUEST_TYPE_WIFI_SWITCH,
    /**
     * wifi周内启动、停用时间设置.
     */
    REQUEST_TYPE_SET_WIFI_TIMING_WEEKDAY,
    /**
     * wifi周末启动、停用时间设置.
     */
    REQUEST_TYPE_SET_WIFI_TIMING_WEEKEND,
    /**
     * wifi周内启动时间设置.
     */
    REQUEST_TYPE_SET_WIFI_TIMING_OPEN_TIME_WEEKDAY,
    /**
     * wifi周内停用时间设置.
     */
    REQUEST_TYPE_SET_WIFI_TIMING_CLOSE_TIME_WEEKDAY,
    /**
     * wifi周末启动时间设置.
     */
    REQUEST_TYPE_SET_WIFI_TIMING_OPEN_TIME_WEEKEND,
    /**
     * wifi周末停用时间设置.
     */
    REQUEST_TYPE_SET_WIFI_TIMING_CLOSE_TIME_WEEKEND,
    /**
     * 验证密码.
     */
    REQUEST_TYPE_VALIDATE_PASS,
    /**
     * 修改密码.
     */
    REQUEST_TYPE_MODIFY_PASS,
    /**
     * 峰谷位置上报
     */
    REQUEST_TYPE_REPORT_LOCATION,
    /**
     * 路由器列表，连接设备，往期统计等页面的设备信息
     */
    REQUEST_TYPE_DEVICE_INFO,
    /**
     * 路由器列表，设备名称修改
     */
    REQUEST_TYPE_SET_DEVICE_NAME,
    /**
     * 设备详情
     */
    REQUEST_TYPE_DETAILS_DEVICE,
    /**
     * 设备页当前应用
     */
    REQUEST_TYPE_CURRENT_APPS,
    /**
     * 设备页，应用详情，历史轨迹
     */
    REQUEST_TYPE_APPS_TRACK,
    /**
     * 设置推送状态
     */
    REQUEST_SET_PUSH_STATUS,
    /**
     * 进入设置页面，查询开关按钮积木对应的推送状态
     */
    REQUEST_PUSH_SWITCH_STATUS,
    /**
     * 自定义关键词推送列表
     */
    REQUEST_CUSTOM_KEYWORD,
    /**
     * 添加推送关键词
     */
    REQUEST_SET_KEYWORD,
    /**
     * 删除推送关键词
     */
    REQUEST_DELETE_KEYWORD,
    /**
     * 关键词，URL，输入搜索，网址历史查询
     */
    REQUEST_URL_HISTORY,
    /**
     * 关键词，URL，新消息查询
     */
    REQUEST_KEYWORD_STATUS,
    /**
     * 应用信息，新消息查询
     */
    REQUEST_APP_STATUS,
    /**
     * 上网时间，新消息查询
     */
    REQUEST_ONLINE_TIME_STATUS,
    /**
     * 类型安全管理状态查询
     */
    REQUEST_APP_TYPE_STATUS,
    /**
     * 上传头像
     */
    REQUEST_UPLOAD_HEAD_PHOTO,
    /**
     * 云端，查询用户的上网模式
     */
    REQUEST_TYPE_QUERY_MODE,
    /**
     * 云端，设置智能模式/3+X模式
     */
    REQUEST_TYPE_SET_MODE,
    /**
     * 云端，搜索关键词
     */
    REQUEST_TYPE_SEARCH_KEYWORD,
    /**
     * 云端，获取用户的设备和对应模式
     */
    REQUEST_TYPE_GET_DEVICE_MODE,
    /**
     * 云端，对用户设备黑白名单
     */
    REQUEST_TYPE_BLACK_WHITE_NAME,
    /**
     * 云端，指定APP名称进入黑名单
     */
    REQUEST_TYPE_SET_BLACK_WHITE,
    /**
     * 查询app名称
     */
    REQUEST_TYPE_SEARCH_APP,
    /**
     * 个人中心，上传头像
     */
    REQUEST_ABOUT_UPLOAD_HEAD_PHOTO,

    /**
     * 个人中心，查询头像
     */
    REQUEST_ABOUT_OBTAIN_PORTRAIT,

    /**
     * 发现，局域网信息。
     */
    REQUEST_LAN_INFO,
    /**
     * 发现，局域网 设置未知设备信息
     */
    REQUEST_SET_LAN,

    /**
     * 发现，局域网，修改用户名。
     */
    REQUEST_SET_USER_NAME,

    /**
     * 发现，个性化，上网时间信息
     */
    REQUEST_ONLINE_TIME_INFO,

    /**
     * 发现，个性化，上网时间设置。
     */
    REQUEST_SET_ONLINE_TIME,

    /**
     * 用户token绑定与解绑
     */
    REQUEST_SET_PUSH_TOKEN,

    /**
     * 查询文件下载信息
     */
    REQUEST_ROUTER_DOWNLOAD_INFO,

    /**
     * 取消下载
     */
    REQUEST_CANCEL_DOWNLOAD,

    /**
     * 开始提速
     */
    REQUEST_START_SPEED,

    /**
     * 提速信息
     */
    REQUEST_SPEED_INFO,

    /**
     * 限速设备列表接口
     */
    REQUEST_LIMIT_DEVICE_INFO,

    /**
     * 提交限速用户
     */
    REQUEST_SET_DEVIE_LIMIT

}
