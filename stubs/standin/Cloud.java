/*
 * Stand-in for the app's cloud server, not a rebuild: one small method per cmdid the app posts to
 * https://api.example:8089/cmdid=NNNN, each answering with the fields the app's screens read, from
 * and into the shared State. Every reply carries transid (echoed), cmdtype, errcode, errmsg and
 * md5; errcode "0" is success, "200" an unknown session id, "404" an offline router, other codes
 * come with a Chinese errmsg.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Cloud {

    /** A refused command: its errcode and errmsg become the reply. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final long SMS_VALID_MS = 10 * 60 * 1000L;
    private static final int SMS_PER_DAY = 10;

    private Cloud() {
    }

    static String handle(String cmdid, String body) {
        Map<String, Object> s = State.root();
        Map<String, Object> q = null;
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        try {
            q = Json.parseObject(body);
        } catch (RuntimeException e) {
            // answered below as a malformed request
        }
        boolean malformed = q == null;
        if (malformed) {
            q = new LinkedHashMap<String, Object>();
        }
        r.put("transid", State.str(q, "transid"));
        r.put("cmdtype", State.str(q, "cmdtype").length() == 0 ? "1" : State.str(q, "cmdtype"));
        r.put("errcode", "0");
        r.put("errmsg", "成功");
        r.put("md5", "");
        synchronized (s) {
            try {
                if (malformed) {
                    throw new Fail("400", "请求格式错误");
                }
                Map<String, Object> fail = State.map(s, "failNext");
                if (fail != null && (State.str(fail, "cmdid").length() == 0 || State.str(fail, "cmdid").equals(cmdid))) {
                    s.put("failNext", null);
                    throw new Fail(State.str(fail, "errcode"), State.str(fail, "errmsg"));
                }
                String sessionId = State.str(q, "sessionid");
                if (sessionId.length() > 0 && !State.map(s, "sessions").containsKey(sessionId)) {
                    throw new Fail("200", "登录已过期，请重新登录");
                }
                dispatch(cmdid, q, r);
            } catch (Fail f) {
                r.put("errcode", f.code);
                r.put("errmsg", f.getMessage());
            }
            String reply = Json.write(r);
            StandIn.log(cmdid + " " + Json.write(q).replaceAll("\"icon\":\"[^\"]{64,}\"", "\"icon\":\"...\"")
                    + " -> " + r.get("errcode") + " " + (reply.length() > 300 ? reply.substring(0, 300) + "..." : reply));
            return reply;
        }
    }

    private static void dispatch(String cmdid, Map<String, Object> q, Map<String, Object> r) {
        switch (cmdid) {
            case "0001": loadBalance(q, r); break;
            // account
            case "5004": getSmsCode(q, r); break;
            case "5006": checkSmsCode(q, r); break;
            case "5007": register(q, r); break;
            case "5013": login(q, r); break;
            case "5014": modifyPassword(q, r); break;
            case "5021": setUserName(q, r); break;
            case "5024": findPassword(q, r); break;
            case "5026": validatePassword(q, r); break;
            case "5035": uploadPortrait(q, r); break;
            case "5036": portrait(q, r); break;
            case "5040": reportLocation(q, r); break;
            case "5111": appVersion(q, r); break;
            case "5115": pushToken(q, r); break;
            case "5307": setPush(q, r); break;
            case "5308": push(q, r); break;
            // router
            case "5220": boundRouters(q, r); break;
            case "5232": bindRouter(q, r); break;
            case "5233": unbindRouter(q, r); break;
            case "1100": routerInfo(q, r); break;
            case "1101": wanType(q, r); break;
            case "1103": wifiInfo(q, r); break;
            case "1104": routerState(q, r); break;
            case "1106": wifiStatus(q, r); break;
            case "1107": startSpeedTest(q, r); break;
            case "1108": speedInfo(q, r); break;
            case "1155": lanInfo(q, r); break;
            case "2200": setWifi(q, r); break;
            case "2202": switchWifi(q, r); break;
            case "2404": setLan(q, r); break;
            case "3000": reboot(q, r); break;
            case "5112": routerUpdateCheck(q, r); break;
            case "5114": startRouterUpdate(q, r); break;
            case "5116": routerUpdateProgress(q, r); break;
            case "5117": cancelRouterDownload(q, r); break;
            // devices
            case "1150": devices(q, r); break;
            case "1151": currentApps(q, r); break;
            case "1152": onlineTimeRules(q, r); break;
            case "1154": blackWhiteList(q, r); break;
            case "1158": limitInfo(q, r); break;
            case "2401": setBlackWhite(q, r); break;
            case "2403": setMode(q, r); break;
            case "2405": setOnlineTimeRule(q, r); break;
            case "2406": setLimit(q, r); break;
            case "5301": appStats(q, r); break;
            case "5309": webHistory(q, r); break;
            case "5311": keywords(q, r); break;
            case "5312": addKeywords(q, r); break;
            case "5315": renameDevice(q, r); break;
            case "5320": searchApps(q, r); break;
            case "5321": appTrack(q, r); break;
            case "5322": onlineTimeSpread(q, r); break;
            case "5323": appTypeTime(q, r); break;
            case "5324": uploadDevicePortrait(q, r); break;
            case "5325": deleteKeywords(q, r); break;
            case "5326": searchKeywords(q, r); break;
            default: throw new Fail("999", "不支持的命令：" + cmdid);
        }
    }

    // ------------------------------------------------------------------ lookups

    private static Map<String, Object> s() {
        return State.root();
    }

    private static Map<String, Object> router() {
        return State.map(s(), "router");
    }

    /** The account of the session, else of authid/usrid; null when the request names none. */
    private static Map<String, Object> account(Map<String, Object> q) {
        String phone = (String) State.map(s(), "sessions").get(State.str(q, "sessionid"));
        if (phone != null) {
            return State.findAccount(phone);
        }
        String usrid = State.str(q, "usrid").length() > 0 ? State.str(q, "usrid") : State.str(q, "authid");
        for (Map<String, Object> account : State.maps(s(), "accounts")) {
            if (usrid.length() > 0 && State.str(account, "usrid").equals(usrid)) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, Object> needAccount(Map<String, Object> q) {
        Map<String, Object> account = account(q);
        if (account == null) {
            throw new Fail("201", "请先登录");
        }
        return account;
    }

    /** The account by phone or by user name (the app signs in again with the saved usrname). */
    private static Map<String, Object> accountByLogin(String name) {
        Map<String, Object> account = State.findAccount(name);
        if (account == null) {
            for (Map<String, Object> a : State.maps(s(), "accounts")) {
                if (State.str(a, "name").equals(name)) {
                    return a;
                }
            }
        }
        return account;
    }

    /**
     * The router the request is about: it must be bound to the caller's account (when the request
     * names one) and match a deviceid the request carries.
     */
    private static Map<String, Object> myRouter(Map<String, Object> q) {
        Map<String, Object> router = router();
        Map<String, Object> account = account(q);
        if (account != null && !State.str(router, "owner").equals(State.str(account, "phone"))) {
            throw new Fail("120", "您还没有绑定路由器");
        }
        String deviceid = State.str(q, "deviceid");
        if (deviceid.length() > 0 && !deviceid.equals(State.str(router, "deviceid"))) {
            throw new Fail("130", "路由器不存在");
        }
        return router;
    }

    private static Map<String, Object> onlineRouter(Map<String, Object> q) {
        Map<String, Object> router = myRouter(q);
        if (!State.str(router, "online").equals("1")) {
            throw new Fail("404", "路由器不在线");
        }
        return router;
    }

    /** The device named by "mac", its MAC address. */
    private static Map<String, Object> device(Map<String, Object> q) {
        myRouter(q);
        String mac = State.str(q, "mac");
        for (Map<String, Object> device : State.maps(s(), "devices")) {
            if (mac.length() > 0 && State.str(device, "mac").equalsIgnoreCase(mac)) {
                return device;
            }
        }
        throw new Fail("130", "设备不存在");
    }

    private static Map<String, Object> catalogApp(String appId) {
        for (Map<String, Object> app : State.maps(s(), "catalog")) {
            if (State.str(app, "app_id").equals(appId)) {
                return app;
            }
        }
        return null;
    }

    private static String appIcon(String appId) {
        return "http://www.vendor.example/icon/app_" + appId + ".png";
    }

    private static String uptime(Map<String, Object> router) {
        return String.valueOf((System.currentTimeMillis() - State.num(router, "boot")) / 1000L);
    }

    /** A value that moves a little around base on every query, as a live reading does. */
    private static long jitter(long base) {
        return base <= 0 ? 0 : base * (85 + State.RANDOM.nextInt(31)) / 100;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? parseInt(x[i]) : 0;
            int n = i < y.length ? parseInt(y[i]) : 0;
            if (m != n) {
                return m < n ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isIp(String ip) {
        String[] p = ip.split("\\.", -1);
        if (p.length != 4) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (!p[i].matches("\\d{1,3}") || Integer.parseInt(p[i]) > 255) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ start and account

    /** 0001: load balancing, the address the app's next commands go to. */
    private static void loadBalance(Map<String, Object> q, Map<String, Object> r) {
        r.put("outer_ip", System.getProperty("standin.host", "api.example"));
        r.put("port", String.valueOf(StandIn.CLOUD_PORT));
    }

    /** 5111: the app's newest version against the version the app sends. */
    private static void appVersion(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> app = State.map(s(), "app");
        if (compareVersions(State.str(app, "newest"), State.str(q, "version")) > 0) {
            r.put("existnewver", "1");
            r.put("newversion", State.str(app, "newest"));
            r.put("info", State.str(app, "info"));
            r.put("upgrade", State.str(app, "upgrade"));
            r.put("url", State.str(app, "url"));
        } else {
            r.put("existnewver", "0");
        }
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("6", "手机号码格式不正确");
        }
    }

    /** 5004: makes an SMS code; gettype "0" for a new account, "1" for a forgotten password. */
    private static void getSmsCode(Map<String, Object> q, Map<String, Object> r) {
        String phone = State.str(q, "phone");
        checkPhone(phone);
        boolean registered = State.findAccount(phone) != null;
        if (State.str(q, "gettype").equals("1")) {
            if (!registered) {
                throw new Fail("4", "该手机号尚未注册");
            }
        } else if (registered) {
            throw new Fail("3", "该手机号已注册，您可以直接登录或找回密码");
        }
        Map<String, Object> smsAll = State.map(s(), "sms");
        Map<String, Object> sms = State.map(smsAll, phone);
        String today = State.format("yyyy-MM-dd", System.currentTimeMillis());
        if (sms == null || !State.str(sms, "day").equals(today)) {
            sms = State.obj("day", today, "count", Long.valueOf(0));
            smsAll.put(phone, sms);
        }
        long count = State.num(sms, "count");
        if (count >= SMS_PER_DAY) {
            r.put("sendnum", String.valueOf(count));
            throw new Fail("5", "今日短信发送次数已达上限");
        }
        String code = String.valueOf(100000 + State.RANDOM.nextInt(900000));
        sms.put("code", code);
        sms.put("time", Long.valueOf(System.currentTimeMillis()));
        sms.put("count", Long.valueOf(count + 1));
        r.put("sendnum", String.valueOf(count + 1));
        StandIn.log("短信 " + phone + "：【示例科技】您的验证码是" + code + "，请勿告诉他人。");
    }

    /** 5006: checks the SMS code; checktype "0" registering, "1" finding the password. */
    private static void checkSmsCode(Map<String, Object> q, Map<String, Object> r) {
        String phone = State.str(q, "phone");
        Map<String, Object> sms = State.map(State.map(s(), "sms"), phone);
        if (sms == null || State.str(sms, "code").length() == 0) {
            throw new Fail("7", "请先获取验证码");
        }
        if (System.currentTimeMillis() - State.num(sms, "time") > SMS_VALID_MS) {
            throw new Fail("8", "验证码已过期，请重新获取");
        }
        if (!State.str(sms, "code").equals(State.str(q, "code"))) {
            throw new Fail("9", "验证码错误");
        }
        State.map(s(), "verified").put(phone, State.str(q, "checktype").equals("1") ? "1" : "0");
    }

    /** Consumes the phone's verified SMS code for the purpose ("0" register, "1" password). */
    private static void useVerified(String phone, String purpose) {
        if (!purpose.equals(State.map(s(), "verified").get(phone))) {
            throw new Fail("10", "请先验证短信验证码");
        }
        State.map(s(), "verified").remove(phone);
        State.map(State.map(s(), "sms"), phone).remove("code");
    }

    /** 5007: a new account, after the phone's code was checked. */
    private static void register(Map<String, Object> q, Map<String, Object> r) {
        String phone = State.str(q, "phone");
        checkPhone(phone);
        if (State.findAccount(phone) != null) {
            throw new Fail("3", "该手机号已注册");
        }
        if (State.str(q, "passwd").length() == 0) {
            throw new Fail("11", "密码不能为空");
        }
        useVerified(phone, "0");
        String name = State.str(q, "usrname").length() == 0 ? phone : State.str(q, "usrname");
        String usrid = String.valueOf(State.num(s(), "nextUsrid"));
        s().put("nextUsrid", Long.valueOf(State.num(s(), "nextUsrid") + 1));
        State.list(s(), "accounts").add(State.obj("phone", phone, "password", State.str(q, "passwd").toLowerCase(),
                "name", name, "usrid", usrid, "iconid", "1", "icon", Png.base64(phone), "pushon", "1"));
        r.put("usrid", usrid);
    }

    /** 5013: signs in with phone (or user name) and the MD5 password. */
    private static void login(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> account = accountByLogin(State.str(q, "loginname"));
        if (account == null) {
            throw new Fail("2", "该用户不存在");
        }
        if (!State.str(account, "password").equalsIgnoreCase(State.str(q, "passwd"))) {
            throw new Fail("1", "用户名或密码错误");
        }
        String model = State.str(q, "model");
        if (State.str(account, "lastModel").length() > 0 && !State.str(account, "lastModel").equals(model)) {
            r.put("abnormal", State.obj("model_code", State.str(account, "lastModel"),
                    "login_time", State.str(account, "lastLogin")));
        }
        account.put("lastModel", model);
        account.put("lastLogin", State.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        r.put("sessionid", State.newSession(State.str(account, "phone")));
        r.put("usrid", State.str(account, "usrid"));
        r.put("usrname", State.str(account, "name"));
    }

    /** 5014: new password, given the old one. */
    private static void modifyPassword(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> account = account(q);
        if (account == null) {
            throw new Fail("2", "该用户不存在");
        }
        if (!State.str(account, "password").equalsIgnoreCase(State.str(q, "oldpasswd"))) {
            throw new Fail("1", "原密码错误");
        }
        if (State.str(q, "newpasswd").length() == 0) {
            throw new Fail("11", "密码不能为空");
        }
        account.put("password", State.str(q, "newpasswd").toLowerCase());
    }

    /** 5024: new password after the phone's code was checked. */
    private static void findPassword(Map<String, Object> q, Map<String, Object> r) {
        String phone = State.str(q, "phone");
        Map<String, Object> account = State.findAccount(phone);
        if (account == null) {
            throw new Fail("4", "该手机号尚未注册");
        }
        if (State.str(q, "newpasswd").length() == 0) {
            throw new Fail("11", "密码不能为空");
        }
        useVerified(phone, "1");
        account.put("password", State.str(q, "newpasswd").toLowerCase());
    }

    /** 5026: checks the signed-in user's password. */
    private static void validatePassword(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> account = needAccount(q);
        if (!State.str(account, "password").equalsIgnoreCase(State.str(q, "inputpasswd"))) {
            throw new Fail("1", "密码错误");
        }
    }

    /** 5021: new user name. */
    private static void setUserName(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> account = needAccount(q);
        String name = State.str(q, "newusrname");
        if (name.length() == 0) {
            throw new Fail("11", "用户名不能为空");
        }
        Map<String, Object> other = accountByLogin(name);
        if (other != null && other != account) {
            throw new Fail("28", "该用户名已被使用");
        }
        account.put("name", name);
        r.put("usrname", name);
    }

    /** 5035: new portrait, a base64 image. */
    private static void uploadPortrait(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> account = needAccount(q);
        String icon = State.str(q, "icon");
        if (icon.length() == 0) {
            throw new Fail("12", "头像数据为空");
        }
        account.put("icon", icon.replaceAll("\\s", ""));
        account.put("iconid", String.valueOf(State.num(account, "iconid") + 1));
        r.put("iconid", State.str(account, "iconid"));
    }

    /** 5036: the portrait and its id. */
    private static void portrait(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> account = needAccount(q);
        r.put("icon", State.str(account, "icon"));
        r.put("iconid", State.str(account, "iconid"));
    }

    /** 5115: the phone's push token. */
    private static void pushToken(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> account = needAccount(q);
        if (State.str(q, "devtoken").length() == 0) {
            throw new Fail("13", "推送标识为空");
        }
        account.put("devtoken", State.str(q, "devtoken"));
    }

    /** 5040: the phone's location, reported once a day while at home. */
    private static void reportLocation(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> router = myRouter(q);
        Map<String, Object> location = new LinkedHashMap<String, Object>(q);
        location.keySet().retainAll(java.util.Arrays.asList("longitude", "latitude", "lng", "lat", "location",
                "address", "city", "mac", "bssid"));
        location.put("time", State.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        router.put("location", location);
    }

    /** 5307: push on ("1") or off ("0"). */
    private static void setPush(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> account = needAccount(q);
        String on = State.str(q, "pushon");
        if (!on.equals("1") && !on.equals("0")) {
            throw new Fail("14", "推送开关参数错误");
        }
        account.put("pushon", on);
        r.put("pushon", on);
    }

    /** 5308: the push switch. */
    private static void push(Map<String, Object> q, Map<String, Object> r) {
        r.put("pushon", State.str(needAccount(q), "pushon"));
    }

    // ------------------------------------------------------------------ router

    /** 5220: the routers bound to the account (devicetype "6" = router). */
    private static void boundRouters(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> account = needAccount(q);
        Map<String, Object> router = router();
        List<Object> devices = new ArrayList<Object>();
        if (State.str(router, "owner").equals(State.str(account, "phone"))) {
            devices.add(State.obj("devicetype", "6", "deviceid", State.str(router, "deviceid"),
                    "mac", State.str(router, "mac"), "name", State.str(router, "name"),
                    "online", State.str(router, "online"), "is_register", "1",
                    "version", State.str(router, "version")));
        }
        r.put("devices", devices);
    }

    /**
     * 5232: binds the router the phone is on, named by its MAC ("mac"). Bound to another account:
     * errcode "121" with that phone; the same account asking again (the "bind again" screen) takes
     * the router over.
     */
    private static void bindRouter(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> account = needAccount(q);
        Map<String, Object> router = router();
        if (!State.str(q, "mac").equalsIgnoreCase(State.str(router, "mac"))) {
            throw new Fail("130", "路由器不存在");
        }
        String phone = State.str(account, "phone");
        String owner = State.str(router, "owner");
        Map<String, Object> rebind = State.map(s(), "rebind");
        if (owner.length() > 0 && !owner.equals(phone) && !owner.equals(rebind.get(phone))) {
            rebind.put(phone, owner);
            r.put("phone", owner);
            throw new Fail("121", "该路由器已被其他账号绑定");
        }
        rebind.remove(phone);
        router.put("owner", phone);
        r.put("deviceid", State.str(router, "deviceid"));
    }

    /** 5233: unbinds the account's router. */
    private static void unbindRouter(Map<String, Object> q, Map<String, Object> r) {
        needAccount(q);
        myRouter(q).put("owner", "");
    }

    /** 1100: router details. */
    private static void routerInfo(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> router = onlineRouter(q);
        r.put("info", State.obj("version", State.str(router, "version"), "ipv4", State.str(router, "ipv4"),
                "uptime", uptime(router), "mac", State.str(router, "mac"), "name", State.str(router, "name")));
    }

    /** 1104: router state, errcode "404" when offline. */
    private static void routerState(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> router = onlineRouter(q);
        r.put("info", State.obj("ssid", State.str(State.map(router, "wifi"), "ssid"), "uptime", uptime(router),
                "speed", String.valueOf(jitter(State.num(router, "speed")))));
    }

    static Map<String, Object> wanInfo() {
        Map<String, Object> wan = State.map(router(), "wan");
        String proto = State.str(wan, "proto");
        Map<String, Object> info = State.obj("proto", proto);
        if (proto.equals("pppoe")) {
            info.put("username", State.str(wan, "username"));
            info.put("password", State.str(wan, "password"));
        } else if (proto.equals("static")) {
            info.put("ipaddr", State.str(wan, "ipaddr"));
            info.put("netmask", State.str(wan, "netmask"));
            info.put("gateway", State.str(wan, "gateway"));
            info.put("dns", State.str(wan, "dns"));
        }
        return info;
    }

    /** 1101: the WAN type, as the router's wan/getWan page tells it. */
    private static void wanType(Map<String, Object> q, Map<String, Object> r) {
        onlineRouter(q);
        r.put("info", wanInfo());
    }

    /** 1103: Wi-Fi name and password. */
    private static void wifiInfo(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> wifi = State.map(onlineRouter(q), "wifi");
        String encryption = State.str(wifi, "encryption");
        r.put("info", State.obj("ssid", State.str(wifi, "ssid"), "encryption", encryption,
                "key", encryption.equals("none") ? "" : State.str(wifi, "key")));
    }

    /** 2200: new Wi-Fi name and password. */
    private static void setWifi(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> wifi = State.map(onlineRouter(q), "wifi");
        String ssid = State.str(q, "ssid");
        String key = State.str(q, "key");
        String encryption = State.str(q, "encryption").length() == 0 ? "psk-mixed+ccmp" : State.str(q, "encryption");
        if (ssid.length() == 0 || ssid.length() > 32) {
            throw new Fail("15", "Wi-Fi名称格式错误");
        }
        if (!encryption.equals("none") && (key.length() < 8 || key.length() > 63)) {
            throw new Fail("16", "Wi-Fi密码长度应为8-63位");
        }
        wifi.put("ssid", ssid);
        wifi.put("key", key);
        wifi.put("encryption", encryption);
    }

    /** 1106: Wi-Fi on ("1") or off ("0"). */
    private static void wifiStatus(Map<String, Object> q, Map<String, Object> r) {
        r.put("wifi_status", State.str(State.map(onlineRouter(q), "wifi"), "enable"));
    }

    /** 2202: Wi-Fi on or off. */
    private static void switchWifi(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> wifi = State.map(onlineRouter(q), "wifi");
        String enable = State.str(q, "enable");
        if (!enable.equals("1") && !enable.equals("0")) {
            throw new Fail("17", "Wi-Fi开关参数错误");
        }
        wifi.put("enable", enable);
        r.put("wifi_status", enable);
    }

    /** 1155: LAN address and DHCP pool (last octets). */
    private static void lanInfo(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> lan = State.map(onlineRouter(q), "lan");
        r.put("info", State.obj("ip", State.str(lan, "ip"), "dhcpstart", State.str(lan, "dhcpstart"),
                "dhcpstop", State.str(lan, "dhcpstop"), "dhcpswitch", State.str(lan, "dhcpswitch")));
    }

    /** 2404: new LAN address and DHCP pool. */
    private static void setLan(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> lan = State.map(onlineRouter(q), "lan");
        String ip = State.str(q, "ip");
        if (!isIp(ip)) {
            throw new Fail("18", "局域网IP地址格式错误");
        }
        int start = parseInt(State.str(q, "dhcpstart"));
        int stop = parseInt(State.str(q, "dhcpstop"));
        String dhcp = State.str(q, "dhcpswitch").equals("1") ? "1" : "0";
        if (dhcp.equals("1") && (start < 1 || stop > 254 || stop < start)) {
            throw new Fail("19", "DHCP地址池设置错误");
        }
        lan.put("ip", ip);
        lan.put("dhcpswitch", dhcp);
        if (start > 0) {
            lan.put("dhcpstart", String.valueOf(start));
        }
        if (stop > 0) {
            lan.put("dhcpstop", String.valueOf(stop));
        }
    }

    /** 3000: restarts the router (its uptime starts again). */
    private static void reboot(Map<String, Object> q, Map<String, Object> r) {
        onlineRouter(q).put("boot", Long.valueOf(System.currentTimeMillis()));
    }

    /** 1107: starts a speed test. */
    private static void startSpeedTest(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> router = onlineRouter(q);
        router.put("speedtest", Long.valueOf(System.currentTimeMillis()));
    }

    /** 1108: the speed measured now, bytes per second; without a line up nothing is measured. */
    private static void speedInfo(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> router = onlineRouter(q);
        if (router.get("speedtest") == null) {
            throw new Fail("22", "请先开始测速");
        }
        if (!Boolean.TRUE.equals(State.map(router, "wan").get("up"))) {
            return;
        }
        r.put("speed", String.valueOf(jitter(State.num(router, "bandwidth") > 0
                ? State.num(router, "bandwidth") : 2621440L)));
    }

    // ---- firmware update: 5112 check, 5114 start, 5116 progress, 5117 cancel

    private static boolean newerFirmware(Map<String, Object> router) {
        return compareVersions(State.str(router, "newversion"), State.str(router, "version")) > 0;
    }

    private static List<Object> updateDevices(Map<String, Object> router, String status) {
        List<Object> devices = new ArrayList<Object>();
        devices.add(State.obj("online", State.str(router, "online"), "status", status,
                "info", State.str(router, "update_info"), "name", State.str(router, "name"),
                "newversion", State.str(router, "newversion"), "deviceid", State.str(router, "deviceid"),
                "version", State.str(router, "version")));
        return devices;
    }

    /** 5112: devices[0] with status "1" (new firmware), "2"/"4" (updating); empty when newest. */
    private static void routerUpdateCheck(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> router = myRouter(q);
        String status = State.str(State.map(router, "update"), "status");
        if (status.equals("2") || status.equals("4") || status.startsWith("-")) {
            r.put("devices", updateDevices(router, status));
        } else if (newerFirmware(router)) {
            r.put("devices", updateDevices(router, "1"));
        } else {
            r.put("devices", new ArrayList<Object>());
        }
    }

    /** 5114: starts the firmware download, devices:[{deviceid}]. */
    private static void startRouterUpdate(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> router = onlineRouter(q);
        List<Object> devices = q.get("devices") instanceof List ? State.list(q, "devices") : new ArrayList<Object>();
        for (Object d : devices) {
            @SuppressWarnings("unchecked")
            String id = d instanceof Map ? State.str((Map<String, Object>) d, "deviceid") : "";
            if (id.length() > 0 && !id.equals(State.str(router, "deviceid"))) {
                throw new Fail("130", "路由器不存在");
            }
        }
        if (!newerFirmware(router)) {
            throw new Fail("20", "路由器固件已是最新版本");
        }
        Map<String, Object> update = State.newUpdate();
        update.put("status", "2");
        router.put("update", update);
    }

    /**
     * 5116: the update's status. Each query moves it on: a quarter of the download, then two
     * installing steps, then "3" (success, the new version is current). While downloading the
     * reply also carries info {verloaded_size, versize (bytes), rate (bytes per second)}. After
     * StandIn.setRouterUpdateSizeUnknown the next such query reports 0 of 0 bytes without moving
     * on, as before the router knows the size.
     */
    private static void routerUpdateProgress(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> router = myRouter(q);
        Map<String, Object> update = State.map(router, "update");
        String status = State.str(update, "status");
        long size = State.num(router, "update_size");
        boolean unknown = status.equals("2") && Boolean.TRUE.equals(update.remove("sizeUnknown"));
        if (status.equals("2") && !unknown) {
            long loaded = Math.min(size, State.num(update, "loaded") + size / 4);
            update.put("loaded", Long.valueOf(loaded));
            if (loaded >= size) {
                update.put("status", "4");
            }
        } else if (status.equals("4")) {
            long ticks = State.num(update, "installTicks") + 1;
            update.put("installTicks", Long.valueOf(ticks));
            if (ticks >= 2) {
                update.put("status", "3");
                router.put("version", State.str(router, "newversion"));
                router.put("boot", Long.valueOf(System.currentTimeMillis()));
            }
        }
        status = State.str(update, "status");
        if (status.equals("2")) {
            r.put("info", State.obj("verloaded_size", unknown ? "0" : String.valueOf(State.num(update, "loaded")),
                    "versize", unknown ? "0" : String.valueOf(size), "rate", String.valueOf(jitter(size / 8))));
        }
        if (status.equals("0")) {
            r.put("devices", newerFirmware(router) ? updateDevices(router, "1") : new ArrayList<Object>());
        } else {
            r.put("devices", updateDevices(router, status));
        }
    }

    /** 5117: cancels the download. */
    private static void cancelRouterDownload(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> router = myRouter(q);
        if (!State.str(State.map(router, "update"), "status").equals("2")) {
            throw new Fail("21", "当前没有正在进行的下载");
        }
        router.put("update", State.newUpdate());
    }

    // ------------------------------------------------------------------ devices

    /** 1150: the router's devices. */
    private static void devices(Map<String, Object> q, Map<String, Object> r) {
        onlineRouter(q);
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> d : State.maps(s(), "devices")) {
            list.add(State.obj("mac", State.str(d, "mac"), "ter_name", State.str(d, "ter_name"),
                    "hostname", State.str(d, "hostname"), "osid", State.str(d, "osid"),
                    "os_name", State.str(d, "os_name"), "online", State.str(d, "online"),
                    "mode_type", String.valueOf(State.num(d, "mode")), "icon_url", State.str(d, "icon_url"),
                    "ip", State.str(d, "ip")));
        }
        r.put("terminal_list", list);
    }

    /** 1151: the apps a device is using now, with their speed. */
    private static void currentApps(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        List<Object> apps = new ArrayList<Object>();
        if (State.str(device, "online").equals("1") && State.str(router(), "online").equals("1")) {
            for (Map<String, Object> cur : State.maps(device, "cur_apps")) {
                Map<String, Object> app = catalogApp(State.str(cur, "app_id"));
                if (app != null) {
                    apps.add(State.obj("app_id", State.str(app, "app_id"), "icon_url", appIcon(State.str(app, "app_id")),
                            "cur_speed", String.valueOf(jitter(State.num(cur, "cur_speed"))),
                            "app_type", State.str(app, "app_type"), "app_name", State.str(app, "app_name")));
                }
            }
        }
        r.put("cur_apps", apps);
    }

    /** 2403: the device's mode, 0 traceless, 1 free, 2 care. */
    private static void setMode(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        String mode = State.str(q, "mode");
        if (!mode.equals("0") && !mode.equals("1") && !mode.equals("2")) {
            throw new Fail("23", "模式参数错误");
        }
        device.put("mode", Long.valueOf(mode));
        r.put("mode", Long.valueOf(mode));
    }

    /** 5315: the device's name. */
    private static void renameDevice(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        String name = State.str(q, "ter_name");
        if (name.length() == 0) {
            throw new Fail("24", "设备名称不能为空");
        }
        device.put("ter_name", name);
        r.put("ter_name", name);
    }

    /** 5324: the device's portrait; the image is served at the icon_url answered. */
    private static void uploadDevicePortrait(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        byte[] image;
        try {
            image = java.util.Base64.getMimeDecoder().decode(State.str(q, "icon"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            throw new Fail("12", "头像数据错误");
        }
        long n = State.num(s(), "nextImage");
        s().put("nextImage", Long.valueOf(n + 1));
        String ext = State.str(q, "ext").matches("[a-zA-Z]{3,4}") ? State.str(q, "ext").toLowerCase() : "png";
        String name = "dev_" + State.str(device, "mac").replace(":", "").toLowerCase() + "_" + n;
        State.map(s(), "images").put(name + "." + ext, image);
        String url = "http://www.vendor.example/icon/" + name + "." + ext;
        device.put("icon_url", url);
        r.put("icon_url", url);
    }

    private static Map<String, Object> appRow(Map<String, Object> app) {
        return State.obj("app_id", State.str(app, "app_id"), "app_name", State.str(app, "app_name"),
                "icon_url", appIcon(State.str(app, "app_id")), "percent", State.str(app, "percent"));
    }

    /** 1154: the device's app list and its kind, mod "1" black list, "0" white list. */
    private static void blackWhiteList(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        List<Object> apps = new ArrayList<Object>();
        for (Object id : State.list(device, "blacklist")) {
            Map<String, Object> app = catalogApp(String.valueOf(id));
            if (app != null) {
                apps.add(appRow(app));
            }
        }
        r.put("mod", State.str(device, "blackmod"));
        r.put("apps", apps);
    }

    /** 2401: adds an app to ("add") or removes it from ("del") the device's list. */
    private static void setBlackWhite(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        String appId = State.str(q, "app_id");
        if (catalogApp(appId) == null) {
            throw new Fail("25", "应用不存在");
        }
        List<Object> list = State.list(device, "blacklist");
        String action = State.str(q, "action");
        if (action.equals("add")) {
            if (!list.contains(appId)) {
                list.add(appId);
            }
        } else if (action.equals("del")) {
            if (!list.remove(appId)) {
                throw new Fail("26", "该应用不在名单中");
            }
        } else {
            throw new Fail("27", "操作类型错误");
        }
    }

    /** 5320: apps whose name holds the key word (all for an empty one). */
    private static void searchApps(Map<String, Object> q, Map<String, Object> r) {
        String key = State.str(q, "key_word").toLowerCase();
        List<Object> apps = new ArrayList<Object>();
        for (Map<String, Object> app : State.maps(s(), "catalog")) {
            if (State.str(app, "app_name").toLowerCase().contains(key)) {
                apps.add(appRow(app));
            }
        }
        r.put("apps", apps);
    }

    /** 1158: the device's network limit, state "forbid" or "allow", type 0 (1 hides the switch). */
    private static void limitInfo(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        r.put("state", State.str(device, "limit"));
        r.put("type", Long.valueOf(State.num(device, "limit_type")));
    }

    /** 2406: limits ("forbid") or frees ("allow") the device's network. */
    private static void setLimit(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        String state = State.str(q, "state");
        if (!state.equals("forbid") && !state.equals("allow")) {
            throw new Fail("28", "限制参数错误");
        }
        device.put("limit", state);
        r.put("state", state);
    }

    /** 1152: the device's online-time rules. */
    private static void onlineTimeRules(Map<String, Object> q, Map<String, Object> r) {
        r.put("time_regular", State.list(device(q), "time_rules"));
    }

    private static boolean isTime(String t) {
        return t.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }

    /**
     * 2405: adds a rule (no timeid), changes one (its timeid) or deletes one (its timeid with no
     * weekdays, start or stop); at most 3 rules.
     */
    private static void setOnlineTimeRule(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        List<Map<String, Object>> rules = State.maps(device, "time_rules");
        String timeid = State.str(q, "timeid");
        String start = State.str(q, "timestart");
        String stop = State.str(q, "timestop");
        String weekdays = State.str(q, "weekdays");
        Map<String, Object> rule = null;
        for (Map<String, Object> each : rules) {
            if (State.str(each, "timeid").equals(timeid)) {
                rule = each;
            }
        }
        if (timeid.length() > 0 && rule == null) {
            throw new Fail("29", "上网时间规则不存在");
        }
        if (rule != null && weekdays.length() == 0 && start.length() == 0 && stop.length() == 0) {
            rules.remove(rule);
            r.put("timeid", timeid);
            return;
        }
        if (!isTime(start) || !isTime(stop) || start.compareTo(stop) >= 0) {
            throw new Fail("30", "上网时间设置错误，开始时间应早于结束时间");
        }
        if (!weekdays.matches("[1-7](,[1-7])*")) {
            throw new Fail("31", "请选择重复的日期");
        }
        if (rule == null) {
            if (rules.size() >= 3) {
                throw new Fail("32", "最多只能设置3条上网时间");
            }
            timeid = String.valueOf(State.num(s(), "nextTimeId"));
            s().put("nextTimeId", Long.valueOf(State.num(s(), "nextTimeId") + 1));
            rule = State.obj("timeid", timeid);
            rules.add(rule);
        }
        rule.put("timestart", start);
        rule.put("timestop", stop);
        rule.put("weekdays", weekdays);
        r.put("timeid", timeid);
    }

    /** Days a statistics period covers: type "0" day, "1" week, "2" month. */
    private static int periodDays(Map<String, Object> q) {
        String type = State.str(q, "type");
        return type.equals("1") ? 7 : type.equals("2") ? 30 : 1;
    }

    /** 5301: app ranking, type "1" by use (hot_point), "0" by traffic (bytes_all). */
    private static void appStats(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        final boolean hot = !State.str(q, "type").equals("0");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> stat : State.maps(device, "app_stats")) {
            Map<String, Object> app = catalogApp(State.str(stat, "app_id"));
            if (app != null) {
                rows.add(State.obj("app_id", Long.valueOf(State.num(stat, "app_id")), "app_name", State.str(app, "app_name"),
                        "hot_point", Long.valueOf(State.num(stat, "hot_point")), "extra", State.str(stat, "extra"),
                        "bytes_all", Long.valueOf(State.num(stat, "bytes_all")),
                        "icon_url", appIcon(State.str(app, "app_id"))));
            }
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                String key = hot ? "hot_point" : "bytes_all";
                return Long.valueOf(State.num(b, key)).compareTo(Long.valueOf(State.num(a, key)));
            }
        });
        r.put("apps_stat", rows.size() > 10 ? rows.subList(0, 10) : rows);
    }

    /** 5322: online-time spread, one entry per hour of the day; its hours times the period's days. */
    private static void onlineTimeSpread(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        int days = periodDays(q);
        List<Object> hours = State.list(device, "hours");
        List<Object> spread = new ArrayList<Object>();
        for (int h = 0; h < 24; h++) {
            long perDay = h < hours.size() ? ((Number) hours.get(h)).longValue() : 0;
            // Longer periods are not exact multiples of a day: busier hours vary more.
            long total = perDay * days + (days > 1 && perDay > 0 ? (h * 7 + days) % 5 : 0);
            spread.add(State.obj("time", String.format("%02d:00", h), "hittimes", Long.valueOf(total)));
        }
        r.put("time_spread", spread);
    }

    /** 5323: online time per app type (from the device's app use) for the period. */
    private static void appTypeTime(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        int days = periodDays(q);
        Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> stat : State.maps(device, "app_stats")) {
            Map<String, Object> app = catalogApp(State.str(stat, "app_id"));
            if (app == null) {
                continue;
            }
            String type = State.str(app, "app_type");
            Map<String, Object> group = groups.get(type);
            if (group == null) {
                group = State.obj("app_type", type, "group_name", State.str(app, "group_name"), "hittimes", Long.valueOf(0));
                groups.put(type, group);
            }
            long hits = State.num(stat, "hot_point") * days / 7 + (days > 1 ? 1 : 0);
            group.put("hittimes", Long.valueOf(State.num(group, "hittimes") + Math.max(1, hits)));
        }
        r.put("where_time", new ArrayList<Object>(groups.values()));
    }

    /** 5321: app on/off events of the period, newest first; time_point in seconds. */
    private static void appTrack(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        int days = periodDays(q);
        List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> track : State.maps(device, "tracks")) {
            int day = (int) State.num(track, "day");
            Map<String, Object> app = catalogApp(State.str(track, "app_id"));
            if (day >= days || app == null) {
                continue;
            }
            Map<String, Object> e = State.obj("app_name", State.str(app, "app_name"),
                    "icon_url", appIcon(State.str(app, "app_id")), "app_id", State.str(app, "app_id"),
                    "time_point", String.valueOf(State.moment(day, State.str(track, "time")) / 1000L),
                    "online", State.str(track, "online"));
            if (!State.str(track, "online").equals("1")) {
                e.put("online_time", String.valueOf(State.num(track, "online_time")));
            }
            events.add(e);
        }
        Collections.sort(events, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.valueOf(State.num(b, "time_point")).compareTo(Long.valueOf(State.num(a, "time_point")));
            }
        });
        r.put("app_tracks", events);
    }

    /** 5309: hosts visited on which_day ("0" today), num per page after the host url_id. */
    private static void webHistory(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        int day = parseInt(State.str(q, "which_day"));
        String after = State.str(q, "url_id");
        int num = State.str(q, "num").length() == 0 ? 10 : parseInt(State.str(q, "num"));
        List<Map<String, Object>> hosts = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> host : State.maps(device, "history")) {
            if (State.num(host, "day") == day) {
                hosts.add(host);
            }
        }
        int from = 0;
        if (after.length() > 0 && !after.equals("0")) {
            from = hosts.size();
            for (int i = 0; i < hosts.size(); i++) {
                if (State.str(hosts.get(i), "url_id").equals(after)) {
                    from = i + 1;
                }
            }
        }
        List<Object> page = new ArrayList<Object>();
        for (int i = from; i < hosts.size() && page.size() < num; i++) {
            Map<String, Object> host = hosts.get(i);
            List<Object> urls = new ArrayList<Object>();
            for (Map<String, Object> u : State.maps(host, "urls")) {
                urls.add(State.obj("url", State.str(u, "url"), "record_time",
                        State.format("yyyy-MM-dd HH:mm:ss", State.moment(day, State.str(u, "time")))));
            }
            page.add(State.obj("host", State.str(host, "host"), "hosttype", State.str(host, "hosttype"),
                    "url_id", State.str(host, "url_id"), "url_msg", urls));
        }
        r.put("urls", page);
    }

    /** 5311: the device's alert keywords. */
    private static void keywords(Map<String, Object> q, Map<String, Object> r) {
        r.put("key_words", State.list(device(q), "keywords"));
    }

    /** 5312: adds keywords (key_words, strings); answers the new ones with their ids. */
    private static void addKeywords(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        List<Map<String, Object>> keywords = State.maps(device, "keywords");
        List<Object> words = q.get("key_words") instanceof List ? State.list(q, "key_words") : new ArrayList<Object>();
        List<Object> added = new ArrayList<Object>();
        boolean any = false;
        for (Object w : words) {
            String word = w == null ? "" : w.toString().trim();
            if (word.length() == 0) {
                continue;
            }
            any = true;
            boolean known = false;
            for (Map<String, Object> k : keywords) {
                known |= State.str(k, "key_word").equals(word);
            }
            if (!known) {
                String id = String.valueOf(State.num(s(), "nextKeyId"));
                s().put("nextKeyId", Long.valueOf(State.num(s(), "nextKeyId") + 1));
                Map<String, Object> k = State.obj("key_id", id, "key_word", word);
                keywords.add(k);
                added.add(State.obj("key_id", id, "key_word", word));
            }
        }
        if (!any) {
            throw new Fail("33", "关键词不能为空");
        }
        if (added.isEmpty()) {
            throw new Fail("34", "关键词已存在");
        }
        r.put("key_words_info", added);
    }

    /** 5325: deletes keywords by key_ids. */
    private static void deleteKeywords(Map<String, Object> q, Map<String, Object> r) {
        Map<String, Object> device = device(q);
        List<Map<String, Object>> keywords = State.maps(device, "keywords");
        List<Object> ids = q.get("key_ids") instanceof List ? State.list(q, "key_ids") : new ArrayList<Object>();
        List<Map<String, Object>> gone = new ArrayList<Map<String, Object>>();
        for (Object id : ids) {
            Map<String, Object> found = null;
            for (Map<String, Object> k : keywords) {
                if (State.str(k, "key_id").equals(String.valueOf(id))) {
                    found = k;
                }
            }
            if (found == null) {
                throw new Fail("35", "关键词不存在");
            }
            gone.add(found);
        }
        if (gone.isEmpty()) {
            throw new Fail("35", "关键词不存在");
        }
        keywords.removeAll(gone);
    }

    /** 5326: recommended keywords holding key_word_now (the typed word first when new). */
    private static void searchKeywords(Map<String, Object> q, Map<String, Object> r) {
        String now = State.str(q, "key_word_now");
        int max = State.str(q, "key_num").length() == 0 ? 10 : parseInt(State.str(q, "key_num"));
        List<Object> result = new ArrayList<Object>();
        List<Object> recommended = State.list(s(), "recommended_keywords");
        if (now.length() > 0 && !recommended.contains(now)) {
            result.add(now);
        }
        for (Object k : recommended) {
            if (result.size() < max && k.toString().contains(now)) {
                result.add(k.toString());
            }
        }
        r.put("reco_key_words", result);
    }
}
