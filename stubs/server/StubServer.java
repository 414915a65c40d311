// Stand-in for the app's server (api.php), the translation service (openapi.do, dictvoice) and the
// file hosts, reached as an HTTP proxy. Usage: java stubs/server/StubServer.java <port> [data dir]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.*;
import static java.nio.charset.StandardCharsets.*;

public class StubServer {
    static final String FILES = "http://files.stub.example";
    static Path data = Path.of("stubs/server/data");
    static final Properties props = new Properties();
    static List<String[]> cats, lessons, apps, msgRows, words;
    static String sentences;
    static final Map<String, String[]> users = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, List<Map<String, Object>>> inboxes = new HashMap<>();
    static final Map<String, Map<String, LocalDate>> grabs = new HashMap<>();
    static final Map<String, Map<String, String>> plans = new HashMap<>();
    static final List<String> feedbacks = new ArrayList<>();
    static int msgId;

    public static void main(String[] a) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        if (a.length > 1) data = Path.of(a[1]);
        props.load(Files.newBufferedReader(data.resolve("server.properties"), UTF_8));
        cats = tsv("categories.tsv");
        lessons = tsv("lessons.tsv");
        apps = tsv("apps.tsv");
        msgRows = tsv("messages.tsv");
        words = tsv("words.tsv");
        // One sentence count, the timed lines of lesson.lrc read as GBK, is given for every
        // lesson, since every lesson archive holds that same file.
        sentences = "" + new String(file("lesson.lrc"), "GBK").lines().filter(l -> l.matches("\\[\\d\\d:\\d\\d\\.\\d\\d\\].+")).count();
        // Bound to the loopback address only, so it is reachable from this machine alone, unlike
        // the public hosts it answers for.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(a[0])), 50);
        s.createContext("/", StubServer::handle);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        // ends with the process that started it (a JVM, or the shell it was started from)
        ProcessHandle.current().parent().ifPresent(p -> p.onExit().thenRun(() -> System.exit(0)));
        System.out.println("listening on " + s.getAddress().getPort());
    }

    static List<String[]> tsv(String name) throws IOException {
        List<String[]> r = new ArrayList<>();
        for (String l : Files.readAllLines(data.resolve(name), UTF_8))
            if (!l.isEmpty() && !l.startsWith("#")) r.add(l.split("\t", -1));
        return r;
    }

    static byte[] file(String name) throws IOException {
        return Files.readAllBytes(data.resolve(name));
    }

    static void handle(HttpExchange x) throws IOException {
        try {
            URI u = x.getRequestURI();
            String path = u.getPath() == null ? "" : u.getPath();
            Map<String, String> q = query(u.getRawQuery());
            if (path.endsWith("/api.php") && "get_ip".equals(q.get("op")))
                reply(x, 200, "text/plain; charset=utf-8", x.getRemoteAddress().getAddress().getHostAddress().getBytes(UTF_8), false);
            else if (path.endsWith("/api.php")) json(x, api(q));
            else if (path.endsWith("/common/feedback")) json(x, feedback(q));
            else if (path.endsWith("/openapi.do")) json(x, translate(q.getOrDefault("q", "")));
            else if (path.endsWith("/dictvoice") && !q.getOrDefault("audio", "").isEmpty())
                reply(x, 200, "audio/mpeg", file("lesson.mp3"), true);
            else if (path.startsWith("/img/") && path.endsWith(".png")) reply(x, 200, "image/png", file("icon.png"), true);
            else if (path.matches("/lesson/\\w+\\.zip") && lesson(path.substring(8, path.length() - 4)) != null)
                reply(x, 200, "application/zip", zip(path.substring(8, path.length() - 4)), true);
            else reply(x, 404, "text/plain", "not found".getBytes(UTF_8), false);
        } catch (Exception e) {
            e.printStackTrace();
            reply(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8), false);
        } finally {
            x.close();
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        // the request line is read as ISO-8859-1; unencoded UTF-8 in it comes back whole
        if (raw != null) for (String p : new String(raw.getBytes(ISO_8859_1), UTF_8).split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(p.substring(0, i), decode(p.substring(i + 1)));
        }
        return q;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static void json(HttpExchange x, Object o) throws IOException {
        reply(x, 200, "application/json; charset=utf-8", js(o).getBytes(UTF_8), false);
    }

    // whole body, or the part a "Range: bytes=from-[to]" asks for (206) when ranged
    static void reply(HttpExchange x, int code, String type, byte[] b, boolean ranged) throws IOException {
        int from = 0, to = b.length - 1;
        String r = ranged ? x.getRequestHeaders().getFirst("Range") : null;
        if (ranged) x.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (r != null && r.matches("bytes=\\d*-\\d*") && !r.equals("bytes=-")) {
            String[] p = r.substring(6).split("-", -1);
            if (p[0].isEmpty()) from = Math.max(0, b.length - Integer.parseInt(p[1]));
            else {
                from = Integer.parseInt(p[0]);
                if (!p[1].isEmpty()) to = Math.min(to, Integer.parseInt(p[1]));
            }
            if (from > to) {
                code = 416;
                x.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
            } else {
                code = 206;
                x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            }
        }
        System.out.println(x.getRequestMethod() + " " + x.getRequestURI() + (r == null ? "" : " [" + r + "]") + " -> " + code);
        x.getResponseHeaders().set("Content-Type", type);
        int len = code == 416 ? 0 : to - from + 1;
        if (x.getRequestMethod().equals("HEAD") || code == 416) {
            x.getResponseHeaders().set("Content-Length", "" + len);
            x.sendResponseHeaders(code, -1);
            return;
        }
        x.sendResponseHeaders(code, len);
        x.getResponseBody().write(b, from, len);
    }

    static String js(Object o) {
        if (o instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) o).forEach((k, v) -> j.add(js(k) + ":" + js(v)));
            return j.toString();
        }
        if (o instanceof Collection) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object e : (Collection<?>) o) j.add(js(e));
            return j.toString();
        }
        StringBuilder s = new StringBuilder("\"");
        for (char c : String.valueOf(o).toCharArray())
            s.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
        return s.append('"').toString();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> err(String msg) {
        return m("ecode", "1", "emessage", msg, "eatype", "0");
    }

    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> api(Map<String, String> q) {
        String c = q.getOrDefault("c", ""), a = q.getOrDefault("a", ""), mob = q.getOrDefault("mobile", "");
        if (c.equals("content")) return tab(a, q);
        if (c.equals("feedback")) return feedback(q);
        String[] user = users.get(mob);
        switch (c + "/" + a) {
            case "user/registered":
                if (mob.isEmpty() || q.getOrDefault("pwd", "").isEmpty()) return err("手机号和密码不能为空");
                if (user != null) return err("该手机号已注册");
                // Accounts live only in memory and are lost when the process ends; uids count up
                // from 10001 in order of registration.
                users.put(mob, new String[]{q.get("pwd"), "" + (10001 + users.size())});
                System.out.println("registered " + mob);
                return m("ecode", "2", "emessage", "注册成功");
            case "user/login":
                if (user == null) return err("该手机号未注册");
                if (!user[0].equals(q.get("password"))) return err("密码错误");
                return m("ecode", "0", "edata", m("caname", mob, "nickname", "学员" + mob.substring(Math.max(0, mob.length() - 4)), "uid", user[1], "mobile", mob));
            case "user/getPassword":
                return user == null ? err("该手机号未注册") : m("ecode", "0", "emessage", "");
            case "user/updatepassword":
                if (user == null) return err("该手机号未注册");
                if (!q.getOrDefault("encrypt", "").equals(codes.get(mob))) return err("验证码错误");
                if (q.getOrDefault("pwd", "").isEmpty()) return err("密码不能为空");
                user[0] = q.get("pwd");
                codes.remove(mob);
                return m("ecode", "0", "emessage", "密码修改成功，请牢记新密码", "eatype", "1");
            case "Phonemessage/sendSMS":
                boolean reg = "0".equals(q.get("rpwd"));
                if (mob.isEmpty() || q.getOrDefault("msg", "").isEmpty()) return err("手机号或验证码为空");
                if (reg == (user != null)) return err(reg ? "该手机号已注册" : "该手机号未注册");
                // No SMS is sent: the code the client itself chose is kept and printed, and
                // updatepassword later checks the request against it.
                codes.put(mob, q.get("msg"));
                System.out.println("SMS to " + mob + ": 您的验证码是" + q.get("msg"));
                return m("ecode", "0", "emessage", "");
            case "category/getchildrencategory":
                Map<String, Map<String, Object>> tops = new LinkedHashMap<>();
                for (String[] r : cats)
                    if (r[0].equals(q.get("pid"))) ((List<Object>) tops.computeIfAbsent(r[1], k -> m("newflg", r[3], "booken", r[1], "bookcn", r[2], "subdata", new ArrayList<>()))
                            .get("subdata")).add(m("newflg", r[6], "booken", r[4], "bookcn", r[5], "cateid", r[7]));
                return tops.isEmpty() ? err("暂无分类") : m("ecode", "0", "edata", new ArrayList<>(tops.values()));
            case "info/getversion_tl":
                if (!newer(props.getProperty("version"), q.getOrDefault("version", ""))) return m("status", "0");
                return m("status", "1", "data", m("version", props.getProperty("version"), "apptype", props.getProperty("apptype"),
                        "message", props.getProperty("message"), "button", props.getProperty("button"), "url", props.getProperty("url")));
            case "Advert/index":
                List<Object> l = new ArrayList<>();
                for (String[] r : apps)
                    l.add(m("id", r[0], "title", r[1], "backname", r[2], "img", FILES + "/img/" + r[3], "url", r[4], "is_share", r[5],
                            "share_title", r[6], "share_url", r[7], "share_img", FILES + "/img/" + r[3], "share_content", r[8]));
                return m("ecode", "0", "title", props.getProperty("advert.title"), "edata", l);
            case "message/is_new":
                if (mob.isEmpty()) return err("请先登录");
                List<Map<String, Object>> unread = inbox(mob).stream().filter(e -> !"2".equals(e.get("is_look"))).toList();
                return m("ecode", "0", "edata", m("num", "" + unread.size(), "message", unread.isEmpty() ? "" : unread.get(0).get("title")));
            case "message/listmessage":
                return m("ecode", "0", "edata", mob.isEmpty() ? List.of() : inbox(mob));
            case "message/delmessage":
                if (mob.isEmpty() || !inbox(mob).removeIf(e -> e.get("id").equals(q.get("id")))) return err("消息不存在");
                return m("ecode", "0", "emessage", "删除成功");
            case "activity/getActivityCount":
                String o = props.getProperty("offer." + q.get("activity"));
                if (o == null) return err("活动不存在");
                return m("ecode", "0", "edata", "" + (Integer.parseInt(o.split(",")[1]) + grabs.getOrDefault(q.get("activity"), Map.of()).size()));
            case "activity/index":
                return grab(q.getOrDefault("en_name", ""), mob);
            case "activity/updateinfo":
                if (mob.isEmpty()) return err("请先登录");
                plans.put(mob, new TreeMap<>(q));
                System.out.println("plan from " + mob + ": " + plans.get(mob));
                return m("ecode", "0", "emessage", "提交成功");
        }
        return err("未知接口 " + c + "/" + a);
    }

    // the lessons of one tab (test=TestN or section=SectionN) of chapter cateid
    static Map<String, Object> tab(String booken, Map<String, String> q) {
        String key = q.containsKey("test") ? "test" : "section", tab = q.getOrDefault(key, "");
        List<Object> l = new ArrayList<>();
        for (String[] ch : cats)
            for (String[] r : lessons)
                if (ch[7].equals(q.get("cateid")) && tab.equalsIgnoreCase(key + r[key.equals("test") ? 0 : 1])) {
                    String id = ch[7] + r[0] + r[1];
                    l.add(m("id", id, "bookname", ch[4] + " T" + r[0] + "S" + r[1] + " " + r[2], "bookurl", FILES + "/lesson/" + id + ".zip",
                            "time", props.getProperty("time"), "sentence", sentences, "booken", booken, "newflg", r[4], "bookid", ch[7],
                            "memmo", r[3], "memmo1", "", "memmo2", "", "test", key.equals("test") ? tab : "", "section", key.equals("section") ? tab : ""));
                }
        return l.isEmpty() ? err("暂无课程") : m("ecode", "0", "edata", l);
    }

    static String[] lesson(String id) {
        for (String[] ch : cats) for (String[] r : lessons) if (id.equals(ch[7] + r[0] + r[1])) return r;
        return null;
    }

    // one .mp3 and one .lrc at the root; fixed entry times, so every build gives the same bytes
    static byte[] zip(String id) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            for (String ext : new String[]{"mp3", "lrc"}) {
                ZipEntry e = new ZipEntry(id + "." + ext);
                e.setTimeLocal(LocalDateTime.of(2015, 1, 1, 0, 0));
                z.putNextEntry(e);
                z.write(file("lesson." + ext));
                z.closeEntry();
            }
        }
        return b.toByteArray();
    }

    static List<Map<String, Object>> inbox(String mob) {
        return inboxes.computeIfAbsent(mob, k -> {
            List<Map<String, Object>> l = new ArrayList<>();
            // Every message of an inbox carries the time the inbox was first built for that
            // number, not a send time of its own.
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            for (String[] r : msgRows)
                l.add(m("id", "" + ++msgId, "title", r[0], "content", r[1], "time", now, "url", r[2], "is_look", r[3], "m_new", "2".equals(r[3]) ? "0" : "1",
                        "m_share", r[4], "share_title", r[5], "share_url", r[6], "shareimg_url", FILES + "/img/share.png", "share_content", r[7]));
            return l;
        });
    }

    // one place a day per offer: "1" taken today, "11" taken on an earlier day, "2" none left today
    static Map<String, Object> grab(String flag, String mob) {
        String o = props.getProperty("offer." + flag);
        if (mob.isEmpty()) return m("ecode", "3", "elabel", "请先登录");
        if (o == null) return m("ecode", "4", "elabel", "活动不存在");
        Map<String, LocalDate> g = grabs.computeIfAbsent(flag, k -> new HashMap<>());
        LocalDate today = LocalDate.now(), d = g.get(mob);
        String places = o.split(",")[0];
        if (today.equals(d)) return m("ecode", "1", "emessage", "你今天已经抢过喽");
        if (d != null) return m("ecode", "11", "emessage", "你已经领到名额了");
        long n = g.values().stream().filter(today::equals).count();
        if (n >= Integer.parseInt(places)) return m("ecode", "2", "emessage", places);
        g.put(mob, today);
        System.out.println("offer " + flag + " taken by " + mob + ", place " + (n + 1));
        return m("ecode", "0", "emessage", places, "edata", "" + (n + 1));
    }

    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) return c > 0;
        }
        return false;
    }

    static int part(String[] p, int i) {
        try {
            return Integer.parseInt(p[i].replaceAll("\\D", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Feedback is only kept in memory and printed to the console.
     */
    static synchronized Map<String, Object> feedback(Map<String, String> q) {
        String c = q.getOrDefault("content", "").trim();
        if (c.isEmpty()) return m("result", "1");
        feedbacks.add(c + " | " + q.getOrDefault("contact", ""));
        System.out.println("feedback: " + feedbacks.get(feedbacks.size() - 1));
        return m("result", "0");
    }

    static Map<String, Object> translate(String text) {
        if (text.length() > 200) return m("errorCode", "20", "query", text);
        String w = text.trim().toLowerCase().replaceAll("^[^a-z']+|[^a-z']+$", "");
        for (String[] r : words)
            if (r[0].equals(w)) {
                List<Object> web = new ArrayList<>();
                if (r[6].contains("=")) web.add(m("key", r[6].split("=")[0], "value", List.of(r[6].split("=")[1].split(","))));
                return m("errorCode", "0", "query", text, "translation", List.of(r[4]), "basic",
                        m("phonetic", r[1], "uk-phonetic", r[2], "us-phonetic", r[3], "explains", List.of(r[5].split(";"))), "web", web);
            }
        // Words missing from words.tsv come back untranslated, the query echoed as its own
        // translation with no basic entry, where the real service would translate them.
        return m("errorCode", "0", "query", text, "translation", List.of(text));
    }
}
