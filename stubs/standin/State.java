/*
 * Stand-in for the app's cloud server and the router's admin pages, not a rebuild: the in-memory
 * state both stand-in servers answer from. It is the seed file (stubs/standin-data.json, or the
 * path in system property standin.data) read into plain maps and lists, plus what a run adds:
 * sessions, SMS codes, verified phones, uploaded images and the "fail next" switch. Every read and
 * change happens while holding the root map's lock.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class State {

    private static Map<String, Object> root;
    static final SecureRandom RANDOM = new SecureRandom();

    private State() {
    }

    static synchronized Map<String, Object> root() {
        if (root == null) {
            load();
        }
        return root;
    }

    /** Reads the seed file and puts fresh run state around it. */
    static synchronized void load() {
        String path = System.getProperty("standin.data", "stubs/standin-data.json");
        Map<String, Object> seed;
        try {
            seed = Json.parseObject(new String(StandIn.readAll(new FileInputStream(new File(path))), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in seed data not readable: " + path, e);
        }
        if (root == null) {
            root = new LinkedHashMap<String, Object>();
        }
        synchronized (root) {
            root.clear();
            root.putAll(seed);
            root.put("sessions", new LinkedHashMap<String, Object>());
            root.put("sms", new LinkedHashMap<String, Object>());
            root.put("verified", new LinkedHashMap<String, Object>());
            root.put("rebind", new LinkedHashMap<String, Object>());
            root.put("images", new LinkedHashMap<String, Object>());
            root.put("failNext", null);
            long now = System.currentTimeMillis();
            Map<String, Object> router = map(root, "router");
            router.put("boot", Long.valueOf(now - num(router, "uptime") * 1000L));
            router.put("update", newUpdate());
            int nextUrlId = 1;
            int nextKeyId = 1;
            int nextTimeId = 1;
            for (Map<String, Object> device : maps(root, "devices")) {
                device.put("icon_url", "http://www.vendor.example/icon/" + str(device, "icon") + ".png");
                device.put("firsttime", Long.valueOf(now / 1000L - num(device, "firsttime_days") * 86400L));
                for (Map<String, Object> host : maps(device, "history")) {
                    host.put("url_id", String.valueOf(nextUrlId++));
                }
                for (Map<String, Object> keyword : maps(device, "keywords")) {
                    nextKeyId = Math.max(nextKeyId, (int) num(keyword, "key_id") + 1);
                }
                for (Map<String, Object> rule : maps(device, "time_rules")) {
                    nextTimeId = Math.max(nextTimeId, (int) num(rule, "timeid") + 1);
                }
            }
            int nextUsrid = 10001;
            for (Map<String, Object> account : maps(root, "accounts")) {
                if (str(account, "icon").length() == 0) {
                    account.put("icon", Png.base64(str(account, "phone")));
                }
                nextUsrid = Math.max(nextUsrid, (int) num(account, "usrid") + 1);
            }
            root.put("nextKeyId", Long.valueOf(nextKeyId));
            root.put("nextTimeId", Long.valueOf(nextTimeId));
            root.put("nextUsrid", Long.valueOf(nextUsrid));
            root.put("nextImage", Long.valueOf(1));
        }
    }

    static Map<String, Object> newUpdate() {
        Map<String, Object> update = new LinkedHashMap<String, Object>();
        update.put("status", "0");
        update.put("loaded", Long.valueOf(0));
        update.put("installTicks", Long.valueOf(0));
        return update;
    }

    /** The operations behind StandIn's static methods, run where the servers run. */
    static String control(String op, String[] a) {
        Map<String, Object> s = root();
        synchronized (s) {
            Map<String, Object> router = map(s, "router");
            if (op.equals("reset")) {
                load();
            } else if (op.equals("sms")) {
                Map<String, Object> sms = map(map(s, "sms"), a[0]);
                return sms == null ? "" : str(sms, "code");
            } else if (op.equals("appVersion")) {
                map(s, "app").put("newest", a[0]);
                map(s, "app").put("upgrade", a[1]);
            } else if (op.equals("routerOwner")) {
                router.put("owner", a[0]);
            } else if (op.equals("routerOnline")) {
                router.put("online", a[0]);
            } else if (op.equals("routerNewest")) {
                router.put("newversion", a[0]);
            } else if (op.equals("routerUpdateStatus")) {
                map(router, "update").put("status", a[0]);
            } else if (op.equals("removeDevices")) {
                list(s, "devices").clear();
            } else if (op.equals("updateSizeUnknown")) {
                map(router, "update").put("sizeUnknown", Boolean.TRUE);
            } else if (op.equals("lanIp")) {
                map(router, "lan").put("ip", a[0]);
            } else if (op.equals("wanUp")) {
                map(router, "wan").put("up", Boolean.valueOf(a[0].equals("1")));
            } else if (op.equals("failNext")) {
                Map<String, Object> fail = new LinkedHashMap<String, Object>();
                fail.put("cmdid", a[0]);
                fail.put("errcode", a[1]);
                fail.put("errmsg", a[2]);
                s.put("failNext", fail);
            } else if (op.equals("expire")) {
                map(s, "sessions").clear();
            } else if (op.equals("session")) {
                if (findAccount(a[0]) == null) {
                    throw new IllegalArgumentException("no account " + a[0]);
                }
                return newSession(a[0]);
            } else {
                throw new IllegalArgumentException("unknown stand-in operation " + op);
            }
            return "ok";
        }
    }

    static String newSession(String phone) {
        String id = randomHex(16);
        map(root(), "sessions").put(id, phone);
        return id;
    }

    static Map<String, Object> findAccount(String phone) {
        for (Map<String, Object> account : maps(root(), "accounts")) {
            if (str(account, "phone").equals(phone)) {
                return account;
            }
        }
        return null;
    }

    // ---- small typed readers over the plain maps ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Map<String, Object> m, String key) {
        return (Map<String, Object>) m.get(key);
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> m, String key) {
        List<Object> l = (List<Object>) m.get(key);
        if (l == null) {
            l = new ArrayList<Object>();
            m.put(key, l);
        }
        return l;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) (List<?>) list(m, key);
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : v.toString().trim();
    }

    static long num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return Long.parseLong(str(m, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            sb.append(String.format("%02x", b[i] & 0xff));
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Midnight of the day that is daysAgo days before today, in milliseconds. */
    static long dayStart(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return c.getTimeInMillis();
    }

    /**
     * The moment of a seed entry given as day (0 = today) and "HH:mm[:ss]". Today's times later
     * than now are squeezed into the last minute and a half before now, in their order, so "today"
     * always has data and keeps its sequence.
     */
    static long moment(int daysAgo, String time) {
        String[] p = time.split(":");
        long ofDay = (Long.parseLong(p[0]) * 3600L + Long.parseLong(p[1]) * 60L
                + (p.length > 2 ? Long.parseLong(p[2]) : 0L)) * 1000L;
        long start = dayStart(daysAgo);
        if (daysAgo == 0) {
            long passed = System.currentTimeMillis() - start;
            if (ofDay > passed) {
                ofDay = passed - (86400000L - ofDay) / 1000L;
            }
        }
        return start + ofDay;
    }

    static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
