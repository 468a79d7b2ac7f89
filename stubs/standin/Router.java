/*
 * Stand-in for the router's admin pages (and the vendor's web site), not a rebuild: plain HTTP on
 * port 80 for the paths the app calls under /cgi-bin/luci/;stok=123/ (wan/getWan, wan/setPPPoe,
 * wan/setStatic, wan/setDhcp, router/checkNetwork, vendor/checkNetwork) and the LuCI page itself,
 * answering from and changing the router in the shared State. The same server hands out the icon
 * images (/icon/NAME.png), the app package (/app/...apk), the forum page (/vendor) and the
 * stand-in's own control calls (/standin/OP, used by StandIn from another class loader).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

final class Router {

    private Router() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        try {
            Map<String, String> params = params(exchange);
            if (path.startsWith("/cgi-bin/luci")) {
                String page = path.substring("/cgi-bin/luci".length());
                int stok = page.indexOf(";stok=");
                // The stok token is cut out without being checked, so any value, or none at all,
                // reaches the commands; LuCI itself accepts stok only for a logged-in session.
                if (stok >= 0) {
                    int slash = page.indexOf('/', stok);
                    page = slash < 0 ? "" : page.substring(slash);
                }
                if (page.length() <= 1) {
                    html(exchange, adminPage(params));
                } else {
                    json(exchange, command(page, params));
                }
            } else if (path.startsWith("/icon/")) {
                String name = path.substring("/icon/".length());
                byte[] image;
                Map<String, Object> s = State.root();
                synchronized (s) {
                    image = (byte[]) State.map(s, "images").get(name);
                }
                // Every icon name gets an image: a generated solid PNG when none is stored, so a
                // name the real host does not have still loads here instead of giving 404.
                if (image == null) {
                    image = Png.solid(name.replaceAll("\\.\\w+$", ""));
                }
                StandIn.send(exchange, 200, name.endsWith(".jpg") ? "image/jpeg" : "image/png", image);
            } else if (path.startsWith("/app/")) {
                StandIn.send(exchange, 200, "application/vnd.android.package-archive", appPackage());
            } else if (path.startsWith("/standin/")) {
                String[] args = new String[params.size()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = params.get("a" + i);
                }
                StandIn.send(exchange, 200, "text/plain; charset=UTF-8",
                        State.control(path.substring("/standin/".length()), args).getBytes("UTF-8"));
            } else if (path.equals("/vendor") || path.equals("/")) {
                html(exchange, "<html><head><meta charset=\"utf-8\"><title>乐U论坛</title></head><body>"
                        + "<h2>乐U社区论坛</h2><ul><li>新手上路：如何绑定路由器</li><li>家长模式使用心得</li>"
                        + "<li>固件更新说明</li></ul><p>（本页为示例站点的替身页面）</p></body></html>");
            } else {
                StandIn.send(exchange, 404, "text/plain; charset=UTF-8", "not found".getBytes("UTF-8"));
            }
        } catch (RuntimeException e) {
            StandIn.log("router page " + path + " failed: " + e);
            StandIn.send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    /** Query and form parameters together. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            parse(new String(StandIn.readAll(exchange.getRequestBody()), "UTF-8"), params);
        }
        return params;
    }

    private static void parse(String text, Map<String, String> params) throws IOException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String command(String page, Map<String, String> p) {
        Map<String, Object> s = State.root();
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("errcode", "0");
        r.put("errmsg", "成功");
        synchronized (s) {
            Map<String, Object> wan = State.map(State.map(s, "router"), "wan");
            if (page.equals("/wan/getWan")) {
                r.put("info", Cloud.wanInfo());
            } else if (page.equals("/wan/setPPPoe")) {
                String user = value(p, "username");
                String pass = value(p, "password");
                if (user.length() == 0 || pass.length() == 0) {
                    fail(r, "1", "宽带账号和密码不能为空");
                } else {
                    // Saving a mode marks the link up at once, here and in setStatic and setDhcp,
                    // with no dialling, lease or reachability check. So checkNetwork reports
                    // connected even with PPPoE credentials that a real router would fail to dial
                    // with.
                    wan.put("proto", "pppoe");
                    wan.put("username", user);
                    wan.put("password", pass);
                    wan.put("up", Boolean.TRUE);
                }
            } else if (page.equals("/wan/setStatic")) {
                String[] keys = {"ipaddr", "netmask", "gateway", "dns"};
                String[] names = {"IP地址", "子网掩码", "网关", "DNS"};
                for (int i = 0; i < keys.length && r.get("errcode").equals("0"); i++) {
                    if (!isIp(value(p, keys[i]))) {
                        fail(r, "2", names[i] + "格式错误");
                    }
                }
                if (r.get("errcode").equals("0")) {
                    wan.put("proto", "static");
                    for (int i = 0; i < keys.length; i++) {
                        wan.put(keys[i], value(p, keys[i]));
                    }
                    wan.put("up", Boolean.TRUE);
                }
            } else if (page.equals("/wan/setDhcp")) {
                wan.put("proto", "dhcp");
                wan.put("up", Boolean.TRUE);
            } else if (page.equals("/router/checkNetwork") || page.equals("/vendor/checkNetwork")) {
                if (Boolean.TRUE.equals(wan.get("up"))) {
                    r.put("errmsg", "网络已连接");
                } else {
                    fail(r, "1", "路由器未连接到互联网");
                }
            } else {
                fail(r, "404", "页面不存在");
            }
            StandIn.log("router " + page + " " + p + " -> " + Json.write(r));
        }
        return Json.write(r);
    }

    private static String value(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static void fail(Map<String, Object> r, String code, String message) {
        r.put("errcode", code);
        r.put("errmsg", message);
    }

    private static boolean isIp(String ip) {
        return ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }

    /** The LuCI page: WAN state and three small forms posting to the same wan/ commands. */
    private static String adminPage(Map<String, String> p) {
        Map<String, Object> s = State.root();
        String name;
        Map<String, Object> info;
        boolean up;
        synchronized (s) {
            Map<String, Object> router = State.map(s, "router");
            name = State.str(router, "name");
            info = Cloud.wanInfo();
            up = Boolean.TRUE.equals(State.map(router, "wan").get("up"));
        }
        String base = "/cgi-bin/luci/;stok=123/wan/";
        return "<html><head><meta charset=\"utf-8\"><title>" + name + " - 上网设置</title></head><body>"
                + "<h2>" + name + " 上网设置</h2>"
                + "<p>当前方式：" + info.get("proto") + "，网络" + (up ? "已连接" : "未连接") + "</p>"
                + "<form method=\"post\" action=\"" + base + "setPPPoe\"><h3>宽带拨号</h3>"
                + "账号 <input name=\"username\"> 密码 <input name=\"password\" type=\"password\">"
                + " <button type=\"submit\">保存</button></form>"
                + "<form method=\"get\" action=\"" + base + "setDhcp\"><h3>自动获取（DHCP）</h3>"
                + "<button type=\"submit\">保存</button></form>"
                + "<form method=\"post\" action=\"" + base + "setStatic\"><h3>静态IP</h3>"
                + "IP <input name=\"ipaddr\"> 掩码 <input name=\"netmask\"> 网关 <input name=\"gateway\">"
                + " DNS <input name=\"dns\"> <button type=\"submit\">保存</button></form>"
                + "</body></html>";
    }

    /** A few KB standing for the app's update package. */
    private static byte[] appPackage() {
        // A real update package is an installable archive; this is always the same 6144 bytes of
        // generated filler, so only the download itself can be exercised.
        byte[] data = new byte[6144];
        byte[] head = {'P', 'K', 3, 4};
        for (int i = 0; i < data.length; i++) {
            data[i] = i < head.length ? head[i] : (byte) (i * 31 + 7);
        }
        return data;
    }

    private static void html(HttpExchange exchange, String page) throws IOException {
        StandIn.send(exchange, 200, "text/html; charset=UTF-8", page.getBytes("UTF-8"));
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        StandIn.send(exchange, 200, "application/json; charset=UTF-8", body.getBytes("UTF-8"));
    }
}
