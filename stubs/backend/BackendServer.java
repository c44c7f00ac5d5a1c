// Backend replacement for the driver app (stubs/backend): a small working stand-in for the app's
// server, which can't be had. It runs on the JDK alone (com.sun.net.httpserver): HTTPS on the
// loopback address, port 443, with the key store stubs/server.p12 (one self-signed certificate naming
// every host the app uses), and HTTP on port 80; one handler set for all hosts. Paths are matched
// case-insensitively under /xxxs/index.php/ and /app/index.php/, with an optional trailing "/"; the AMap search
// library's place search (/v3/place/text) is answered from the place list too.
// State is kept in memory, seeded from stubs/backend/data.json; every answer is computed from that
// state and the request, in the envelope the app reads ({"ret","msg","data"}). Logged-in calls are
// authorized by the token that login issues (form field token, checked against sed_id when sent);
// the Authorization: Basic header some calls add is accepted and not needed.
//
// Start (from the project root): java stubs/backend/BackendServer.java
// It prints "backend ready https=<port> http=<port>" once both ports listen. System properties:
// backend.httpsPort (443), backend.httpPort (80), backend.data (stubs/backend/data.json),
// backend.keystore (stubs/server.p12, password changeit). Text messages (captchas) go to stdout.
// stubs/server.p12 (key "backend") and stubs/trust.p12 (its certificate) were made with keytool:
// RSA 2048, valid 100 years, SubjectAltName = every host in stubs/hosts.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {

    static final Map<String, Object> db = new LinkedHashMap<>();   // table name -> list of records
    static final Map<String, byte[]> files = new HashMap<>();       // "upload/<name>" -> uploaded bytes
    static final Map<String, String> regCodes = new HashMap<>();    // phone -> registration captcha
    static final Random random = new Random();
    static int uploads;

    static final String[] ORDER_KEYS = ("id order_no start_addr end_addr phone number status p_status amount thank_tip"
            + " yy_status yytime time stime etime receiving_time others o_type chartered_bus payment saymore start_lonlat"
            + " end_lonlat h_id serverfee alldistance voiceaddr voiceltime sestart seend callphone waitPLon waitPLat"
            + " pushtime seatname ePLon ePLat uptime").split(" ");
    static final String[] RIDE_KEYS = ("id p_id order_time start_address start_lat start_lon end_address end_lon end_lat"
            + " number start_cityid start_childcityid end_cityid end_childcityid o_type status saymore thank_tip is_permit"
            + " others time budget is_intercity").split(" ");

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend/data.json"))),
                StandardCharsets.UTF_8);
        db.putAll((Map<String, Object>) new Json(data).value());
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "stubs/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getByName(System.getProperty("backend.bind", "127.0.0.1"));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("backend.httpsPort", 443)), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("backend.httpPort", 80)), 50);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", BackendServer::exchange);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("backend ready https=" + https.getAddress().getPort() + " http=" + http.getAddress().getPort());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, String> q = new HashMap<>();
            Map<String, byte[]> up = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), q);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) multipart(body, ct, q, up);
            else form(new String(body, StandardCharsets.UTF_8), q);
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String host = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host");
            Object res;
            synchronized (db) {
                res = route(path, q, up, host);
            }
            if (res == null) {
                code = 404;
                out = Json.write(fail(404, "not found")).getBytes(StandardCharsets.UTF_8);
            } else if (res instanceof byte[]) {
                out = (byte[]) res;
                type = out.length > 1 && out[0] == (byte) 0x89 ? "image/png" : out.length > 1 && out[0] == (byte) 0xFF ? "image/jpeg" : "application/octet-stream";
            } else if (res instanceof String) {
                out = ((String) res).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = Json.write(res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = Json.write(fail(500, "服务器异常")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void form(String s, Map<String, String> q) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static void multipart(byte[] body, String contentType, Map<String, String> q, Map<String, byte[]> up) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) up.put(name.group(1), bytes);
            else q.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- routes

    static Object route(String path, Map<String, String> q, Map<String, byte[]> up, String host) {
        if (path.startsWith("/xxxs/public/")) return files.get(path.substring(13));
        if (path.equals("/xxxs/about/xfzc_static/law/xieyi.html")) return page("用户协议", s(texts(), "xieyi"));
        // The AMap place search is answered here from the pois table, and the request's key
        // parameter is never checked; the AMap web service itself refuses a request without a
        // valid key and answers with status "0" instead of this OK envelope.
        if (path.equals("/v3/place/text")) return places(q);
        String rest = path.startsWith("/xxxs/index.php/") ? path.substring(16)
                : path.startsWith("/app/index.php/") ? path.substring(15) : null;
        if (rest == null) return null;
        String[] seg = rest.split("/");
        if (seg.length < 3) return null;
        String key = seg[1] + "/" + seg[2];
        if (seg[0].equals("sectionpa_v_1") && key.equals("common/getversion")) return version(q);
        if (seg[0].equals("sectionpa") && key.equals("index/helps")) return helps(q, up);
        if (!seg[0].equals("sectiondr_v_1")) return null;
        Object open = open(key, seg, q, up, host);
        if (open != null) return open;
        Map<String, Object> d = me(q);
        if (d == null) return fail(400, "登录已失效，请重新登录");
        return driver(key, d, q, up, host);
    }

    /** Endpoints that carry no token: sign-in, password recovery, registration, pages, images. */
    static Object open(String key, String[] seg, Map<String, String> q, Map<String, byte[]> up, String host) {
        Map<String, Object> d;
        Map<String, Object> o;
        switch (key) {
            case "index/login":
                d = find("drivers", "phone", p(q, "phone"));
                if (d == null || !s(d, "password").equals(p(q, "pwd"))) return fail(500, "手机号或密码错误");
                d.put("token", UUID.randomUUID().toString().replace("-", ""));
                d.put("dcode", p(q, "dcode"));
                d.put("dgcode", p(q, "dgcode"));
                Map<String, Object> data = new LinkedHashMap<>();
                for (String k : "com_id cityid id token licence is_image police_phone maptime work face allow_order allow_type face_auth is_face".split(" "))
                    data.put(k, s(d, k));
                return ok("登录成功", data);
            case "index/facelogin":
                d = find("drivers", "phone", p(q, "phone"));
                if (d == null || !s(d, "is_face").equals("1")) return fail(500, "未开通人脸登录，请使用密码登录");
                if (s(d, "face").isEmpty()) return fail(500, "请先上传人脸照片");
                if (!up.containsKey("face") || up.get("face").length == 0) return fail(500, "未采集到人脸，请重试");
                if (likeness(up.get("face"), files.get(s(d, "face"))) < 80) return fail(500, "人脸比对未通过，请重试");
                return ok("识别成功", "");
            case "index/sendcaptcha":
                if (!p(q, "token").isEmpty()) return null;             // the logged-in form is handled below
                d = find("drivers", "phone", p(q, "phone"));
                if (d == null) return fail(500, "该手机号未注册");
                return ok(sms(d), "");
            case "index/verify":
                d = find("drivers", "phone", p(q, "phone"));
                if (d == null || s(d, "captcha").isEmpty() || !s(d, "captcha").equals(p(q, "valcode"))) return fail(500, "验证码错误");
                d.put("captcha", "");
                d.put("verified", "1");
                return ok("验证成功", "");
            case "index/modpassword":
                if (!p(q, "type").equals("2")) return null;
                d = find("drivers", "phone", p(q, "phone"));
                if (d == null || !s(d, "verified").equals("1")) return fail(500, "请先验证手机号");
                if (p(q, "xpassword").length() < 6) return fail(500, "密码不能少于6位");
                d.put("password", p(q, "xpassword"));
                d.put("verified", "");
                d.put("token", "");
                return ok("密码修改成功", "1");
            case "index/upaddr":
                d = find("drivers", "id", p(q, "sed_id"));
                if (d == null) return fail(500, "司机不存在");
                d.put("addr", p(q, "addr"));
                return ok("", "");
            case "order/finishlocation":
                o = find("orders", "id", p(q, "or_id"));
                if (o == null) return fail(500, "订单不存在");
                o.put("end_addr", p(q, "end_addr"));
                o.put("end_lonlat", p(q, "end_lon") + "," + p(q, "end_lat"));
                return ok("", "");
            case "user/showphone":
                o = find("orders", "id", p(q, "or_id"));
                if (o == null) return fail(500, "订单不存在");
                Map<String, Object> c = city(o);
                Map<String, Object> flags = new LinkedHashMap<>();
                for (String k : "ismidphone iscenterphone islocalphone ismidmsg islocalmsg iscentermsg".split(" ")) flags.put(k, s(c, k));
                return ok("", flags);
            case "poolinopen/drivercircuit":
                d = find("drivers", "id", p(q, "sed_id"));
                Map<String, Object> line = d == null ? null : find("lines", "id", s(d, "circuit_id"));
                if (line == null) return fail(500, "未设置线路");
                List<Object> days = new ArrayList<>();
                String[] names = {"今天", "明天", "后天"};
                for (int i = 0; i < 3; i++) days.add(rec("name", names[i], "hour", departures(line, i == 0)));
                return ok("", days);
            case "user/createcircuitdrivercodeimg":
                d = find("drivers", "id", p(q, "sed_id").split("\\?")[0]);
                return d == null ? null : badge(s(d, "id"), s(d, "licence"));
            case "registernew/sendcaptcha":
                if (find("drivers", "phone", p(q, "phone")) != null) return rec("status", 200, "flag", "0", "msg", "该手机号已注册", "data", "");
                String code = String.valueOf(100000 + random.nextInt(900000));
                regCodes.put(p(q, "phone"), code);
                return rec("status", 200, "flag", "1", "msg", "验证码已发送", "data", rec("code", code));
            case "registernew/getregion":
                List<Object> regions = new ArrayList<>();
                for (Map<String, Object> r : all("places", "parent", p(q, "regionid"))) regions.add(rec("name", s(r, "name"), "number", s(r, "number")));
                return ok("", regions);
            case "registernew/upimg":
                if (!up.containsKey("img")) return fail(500, "请选择图片");
                return ok("上传成功", rec("url", "Public/" + store("reg", up.get("img"))));
            case "registernew/savereg":
                String phone = p(q, "phone");
                if (phone.isEmpty() || !p(q, "code").equals(regCodes.get(phone))) return rec("status", 500, "msg", "验证码错误", "data", "");
                Map<String, Object> app = new LinkedHashMap<>(q);
                app.put("id", nextId("applications"));
                app.put("time", now());
                app.put("status", "0");
                t("applications").add(app);
                regCodes.remove(phone);
                return rec("status", 200, "msg", "提交成功，请等待审核", "data", "");
            case "register/reg":
                return page("司机注册", "请下载司机端并提交资料，审核通过后即可登录。已收到申请 " + t("applications").size() + " 份。");
            case "active/jingsai":
                return page("竞赛", ranking());
            case "active/miji":
                return page("秘籍", s(texts(), "miji"));
            case "active/zixun":
                return page("资讯", s(texts(), "zixun"));
            case "active/jiaocheng":
                return page("获取二维码教程", s(texts(), "jiaocheng"));
            case "feature/honor":
                return page("荣誉榜", ranking());
            case "feature/recommend":
                d = find("drivers", "id", p(q, "id"));
                return d == null ? null : page("推荐", "推荐人：" + s(d, "name") + "（" + s(d, "phone") + "）<br>您的推荐码：" + s(d, "id")
                        + "<br>已分享 " + all("shares", "sed_id", s(d, "id")).size() + " 次");
            case "notice/notice":
                StringBuilder sb = new StringBuilder();
                for (Map<String, Object> n : sorted("news", "time")) sb.append("<p>").append(s(n, "time")).append("<br>").append(s(n, "content")).append("</p>");
                return page("系统消息", sb.toString());
            default:
                return null;
        }
    }

    static Object driver(String key, Map<String, Object> d, Map<String, String> q, Map<String, byte[]> up, String host) {
        String id = s(d, "id");
        Map<String, Object> o;
        switch (key) {
            // ------------------------------------------------ account
            case "index/logout":
                d.put("token", "");
                goOffline(d);
                return ok("已退出登录", "");
            case "index/sendcaptcha":
                return ok(sms(d), "");
            case "index/modpassword":
                if (!s(d, "password").equals(p(q, "password"))) return no("原密码错误");
                if (s(d, "captcha").isEmpty() || !s(d, "captcha").equals(p(q, "valcode"))) return no("验证码错误");
                if (p(q, "xpassword").length() < 6) return no("密码不能少于6位");
                d.put("password", p(q, "xpassword"));
                d.put("captcha", "");
                d.put("token", "");
                return ok("密码修改成功，请重新登录", "1");
            case "index/updatagtcode":
                d.put("dgcode", p(q, "gdecode"));
                return ok("", "");
            case "index/status":
                return ok("", rec("cstatus", s(d, "frozen").isEmpty() ? "2" : "1", "dstatus", s(d, "work")));
            case "index/driverinfo": {
                Map<String, Object> car = find("cars", "sed_id", id);
                return ok("", rec("head_img", s(d, "head_img").isEmpty() ? "" : host + "/xxxs/Public/" + s(d, "head_img"), "identity_img", s(d, "identity_img"), "driving_img", s(car, "driving_img"),
                        "vehicle_img", s(car, "vehicle_img"), "phone", s(d, "phone"), "name", s(d, "name"), "identity", s(d, "identity"),
                        "licence", s(car, "licence"), "type_car", s(car, "seats"), "driving_license", s(d, "driving_license"),
                        "certificate", s(d, "certificate")));
            }
            case "user/head":
            case "user/payimg": {
                String b64 = p(q, key.equals("user/head") ? "head_img" : "pay");
                byte[] img;
                try {
                    img = Base64.getMimeDecoder().decode(b64);
                } catch (IllegalArgumentException e) {
                    img = new byte[0];
                }
                if (img.length == 0) return fail(500, "上传失败");
                String name = store(key.equals("user/head") ? "head" : "pay", img).substring(7);   // without "upload/"
                if (key.equals("user/head")) d.put("head_img", "upload/" + name);
                else d.put(p(q, "type").equals("1") ? "alipay_two_code" : "wechat_two_code", name);
                return rec("ret", 200, "msg", "上传成功", "data", "", "url", name);
            }
            case "user/ispayimg":
                return ok("", rec("alipay_two_code", s(d, "alipay_two_code"), "wechat_two_code", s(d, "wechat_two_code")));
            case "index/upface":
                if (!up.containsKey("face")) return fail(500, "请选择照片");
                d.put("face", store("face", up.get("face")));
                d.put("face_ok", "");
                return ok("人脸照片上传成功", "");
            case "index/getset":
                return ok("", rec("lispref", s(d, "lispref"), "range", s(d, "range"), "lisstartime", s(d, "lisstartime"), "lisendtime", s(d, "lisendtime")));
            case "index/set":                                        // a field sent empty is left as it is
                String[][] sets = {{"lisen", "lispref"}, {"meter", "range"}, {"starttime", "lisstartime"}, {"endtime", "lisendtime"}};
                for (String[] f : sets) if (!p(q, f[0]).isEmpty()) d.put(f[1], p(q, f[0]));
                return ok("设置成功", "");
            case "index/hot": {
                List<Object> points = new ArrayList<>();
                for (Map<String, Object> r : t("orders")) if (s(r, "cityid").equals(s(d, "cityid"))) points.add(rec("start_lonlat", s(r, "start_lonlat")));
                return ok("", points);
            }
            case "order/checkisfreezing":
                return s(d, "frozen").isEmpty() ? ok("", "") : fail(201, s(d, "frozen"));
            case "contribution/rule": {
                double need = num(s(city(d), "contribution_min")), have = num(s(d, "contribution"));
                if (have < need) return fail(500, "信誉金余额" + fmt(have) + "元，不足" + fmt(need) + "元，请先充值");
                if (have < need * 2) return fail(201, "信誉金余额" + fmt(have) + "元，请及时充值");
                return ok("", "");
            }
            case "contribution/balanceinfo": {
                List<Object> amounts = new ArrayList<>();
                for (String a : s(city(d), "recharge").split(",")) amounts.add(Integer.parseInt(a.trim()));
                return ok("", rec("balance", s(d, "contribution"), "name", "信誉金", "payname", "充值信誉金", "money", amounts));
            }
            case "contribution/shift": {
                double n = num(p(q, "num"));
                if (n <= 0) return fail(500, "请选择金额");
                if (n > num(s(d, "money"))) return fail(500, "账户余额不足");
                d.put("money", fmt(num(s(d, "money")) - n));
                d.put("contribution", fmt(num(s(d, "contribution")) + n));
                t("money_records").add(rec("sed_id", id, "kind", "pay", "num", fmt(n), "edittime", now(), "sort", p(q, "sort"), "status", "1"));
                return ok("转入成功", "");
            }

            // ------------------------------------------------ driver state, lines
            case "user/info":
                return info(d, q, host);
            case "user/statusinfo":
                return status(d, q);
            case "lonlat/lonlat":
                if (!p(q, "id").equals(id)) return fail(400, "登录已失效，请重新登录");
                d.put("lonlat", p(q, "lon") + "," + p(q, "lat"));
                return ok("", "");
            case "user/is_receiving":
                d.put("receiving", now());
                return ok("", "");
            case "order/alloworder": {
                List<Object> types = new ArrayList<>();
                List<String> chosen = Arrays.asList(s(d, "take_type").split(","));
                for (Map<String, Object> r : t("order_types"))
                    types.add(rec("id", s(r, "id"), "name", s(r, "name"), "is_choose", chosen.contains(s(r, "id")) ? "1" : "0"));
                return ok("", types);
            }
            case "order/takeorder":
                for (String tt : p(q, "take_type").split(","))
                    if (!tt.isEmpty() && find("order_types", "id", tt) == null) return fail(500, "订单类型不存在");
                d.put("take_type", p(q, "take_type"));
                return ok("接单类型已保存", "");
            case "order/driverscheduling": {
                o = null;
                for (Map<String, Object> r : sorted("orders", "yytime"))
                    if (s(r, "sed_id").equals(id) && !s(r, "yytime").isEmpty() && s(r, "p_status").equals("0") && s(r, "status").equals("3")) {
                        o = r;
                        break;
                    }
                if (o == null) return fail(500, "暂无排班");
                String[] ends = ends(d);
                return ok("", rec("start_addr", ends[0], "end_addr", ends[1], "go_addr", s(o, "start_addr"), "up_time", s(o, "yytime"), "go_time", s(o, "yytime")));
            }
            case "user/get_last_news": {
                List<Map<String, Object>> news = sorted("news", "time");
                if (news.isEmpty()) return fail(500, "暂无消息");
                return ok("", rec("news", rec("content", s(news.get(0), "content"), "time", s(news.get(0), "time"))));
            }
            case "user/showimage": {
                List<Object> banners = new ArrayList<>();
                for (Map<String, Object> b : t("banners")) banners.add(rec("url", s(b, "url"), "img_url", s(b, "img_url"), "title", s(b, "title")));
                return ok("", banners);
            }
            case "user/driverserviceinfo": {
                double[] today = done(id, day(0));
                return ok("", rec("ordercount", String.valueOf((int) today[0]), "completion_rate", rate(id, day(0)),
                        "duration", String.valueOf(onlineMinutes(d)), "money", fmt(today[1])));
            }
            case "user/getorder": {
                List<Object> names = new ArrayList<>();
                for (Map<String, Object> r : queue(d)) names.add(rec("name", s(r, "name") + "（" + s(find("cars", "sed_id", s(r, "id")), "licence") + "）"));
                return names.isEmpty() ? fail(201, "当前线路无排队车辆") : ok("", names);
            }
            case "user/addshare":
                t("shares").add(rec("sed_id", id, "topic", p(q, "topic"), "msg", p(q, "msg"), "time", now()));
                return ok("分享成功", "");
            case "user/checkorder":
            case "user/checkordernew":
                int open = 0;                                        // data: how many are unfinished, "" for none
                for (Map<String, Object> r : all("orders", "sed_id", id))
                    if (s(r, "status").equals("3") || s(r, "status").equals("5")) open++;
                return open == 0 ? ok("", "") : ok("您有未完成的订单", String.valueOf(open));
            case "order/iscash":
                return ok(s(city(d), "iscash").equals("1") ? "" : "当前城市不支持现金收款", rec("iscash", Integer.parseInt("0" + s(city(d), "iscash"))));
            case "order/complaintphone":
                return ok("", s(city(d), "complaint_phone"));
            case "complain/complaintmessage": {
                List<Object> reasons = new ArrayList<>();
                for (Map<String, Object> r : t("complaint_reasons")) reasons.add(rec("mess", s(r, "mess")));
                return ok("", reasons);
            }
            case "complain/drivercomplaint":
                if (find("orders", "id", p(q, "or_id")) == null && find("rides", "id", p(q, "or_id")) == null) return fail(500, "订单不存在");
                t("complaints").add(rec("sed_id", id, "or_id", p(q, "or_id"), "message", p(q, "message"), "saymore", p(q, "saymore"), "time", now()));
                return ok("投诉已提交", "");

            // ------------------------------------------------ real-time and booked orders
            case "order/rob":
                o = find("orders", "id", p(q, "id"));
                if (o == null) return no("订单不存在");
                if (!s(d, "work").equals("0")) return no("请先上班");
                if (!s(o, "status").equals("1")) return no(s(o, "sed_id").equals(id) ? "您已抢到该订单" : "手慢了，订单已被抢走");
                o.put("status", "3");
                o.put("p_status", "0");
                o.put("sed_id", id);
                o.put("receiving_time", now());
                o.put("rob_lonlat", p(q, "lonlat"));
                return ok("抢单成功", "1");
            case "order/giveorderup":
                o = find("orders", "id", p(q, "id"));
                if (o == null) return fail(500, "订单不存在");
                o.put("ignored", s(o, "ignored") + "," + id);
                return ok("", "");
            case "order/dogiveup":
                o = mine(id, p(q, "or_id"));
                if (o == null || !s(o, "p_status").equals("0") || !s(o, "status").equals("3")) return fail(500, "该订单不能放弃");
                // the passenger asked to cancel: type 1 the driver agrees, 2 declines
                if (p(q, "type").equals("2")) return ok("已拒绝乘客的取消申请，请继续服务", "");
                o.put("status", "0");
                o.put("cancel_reason", "乘客申请取消");
                return ok("已同意乘客取消订单", "");
            case "order/listmsg": {
                o = find("orders", "id", p(q, "id"));
                if (o == null) return fail(500, "订单不存在");
                // The trip screens meter from stime to time (epoch seconds): time is the trip's end so far.
                Map<String, Object> detail = order(o);
                detail.put("stime", secs(s(o, "stime")));
                detail.put("etime", secs(s(o, "etime")));
                detail.put("time", s(o, "etime").isEmpty() ? String.valueOf(System.currentTimeMillis() / 1000) : secs(s(o, "etime")));
                return ok("", List.of(detail));
            }
            case "order/orderlist":
                return page(history(id, "car"), q, "totalPage");
            case "order/getorderstatus": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> r : all("orders", "sed_id", id))
                    if (s(r, "status").equals("3") || s(r, "status").equals("5")) list.add(order(r));
                return ok("", list);
            }
            case "order/getcircuitordershow":
            case "order/gettransportorder": {
                List<Object> list = new ArrayList<>();
                String cat = key.equals("order/getcircuitordershow") ? "line" : "bus";
                for (Map<String, Object> r : all("orders", "sed_id", id))
                    if (s(r, "cat").equals(cat) && !s(r, "status").equals("6") && !s(r, "status").equals("0")
                            && (p(q, "pushtime").isEmpty() || departure(p(q, "pushtime")).equals(departure(s(r, "pushtime"))))) list.add(order(r));
                return ok("", list);
            }
            case "order/getcircuitordertest":
                return page(history(id, "line"), q, "page");
            case "order/gettransportordertest":
                return page(history(id, "bus"), q, "page");
            case "order/finishyy":
                o = mine(id, p(q, "id"));
                if (o == null || s(o, "yytime").isEmpty()) return no("预约订单不存在");
                if (s(o, "yy_status").equals("1")) return no("该预约已确认");
                o.put("yy_status", "1");
                return ok("预约已确认", "1");
            case "order/startlocation":
                o = mine(id, p(q, "or_id"));
                if (o == null) return fail(500, "订单不存在");
                o.put("start_addr", p(q, "start_addr"));
                o.put("start_lonlat", p(q, "start_lon") + "," + p(q, "start_lat"));
                return ok("", "");
            case "order/arrive":
                o = mine(id, p(q, "id"));
                if (o == null || !s(o, "p_status").equals("0") || s(o, "status").equals("0")) return fail(500, "订单状态不正确");
                String[] at = (p(q, "rtaddr") + ",").split(",");
                o.put("waitPLat", at[0]);
                o.put("waitPLon", at.length > 1 ? at[1] : "");
                o.put("arrive_time", now());
                return ok("已通知乘客您已到达上车点", "");
            case "order/catchp":
                o = mine(id, p(q, "id"));
                if (o == null || !s(o, "p_status").equals("0") || s(o, "status").equals("0")) return fail(500, "订单状态不正确");
                o.put("p_status", "1");
                o.put("stime", now());
                o.put("aboard_latlon", p(q, "lat_lon"));
                return ok("乘客已上车，开始计费", "1");
            case "order/finish":
                o = mine(id, p(q, "id"));
                if (o == null || !s(o, "p_status").equals("1")) return no("订单状态不正确");
                if (!p(q, "amount").isEmpty() && !s(o, "paid").equals("1")) o.put("amount", fmt(num(p(q, "amount"))));
                o.put("p_status", "2");
                o.put("etime", now());
                o.put("status", "5");
                if (s(o, "prepaid").equals("1") && !s(o, "paid").equals("1")) settle(d, o, "", false);
                if (s(o, "paid").equals("1")) o.put("status", "6");
                return ok("行程已结束", "1");
            case "order/reachdestination":
                o = mine(id, p(q, "or_id"));
                if (o == null || !s(o, "p_status").equals("1")) return fail(500, "订单状态不正确");
                o.put("p_status", "2");
                o.put("etime", now());
                o.put("end_lonlat", p(q, "d_lon") + "," + p(q, "d_lat"));
                settle(d, o, "", false);
                o.put("status", "6");
                return ok("乘客已送达", "");
            case "order/taximoney":
                return settle(d, mine(id, p(q, "id")), p(q, "money"), p(q, "type").equals("2"));
            case "order/zhuanmoney":
            case "order/sectionmoney": {
                o = mine(id, p(q, "id"));
                Map<String, Object> r = settle(d, o, key.equals("order/zhuanmoney") ? p(q, "money") : p(q, "amount"), true);
                if (r.get("ret").equals(200) && s(o, "cat").equals("pool")) {   // the pool's fare is taken at the drop-off: the trip ends
                    o.put("p_status", "2");
                    o.put("etime", now());
                    o.put("status", "6");
                }
                return r;
            }
            case "order/dcanclebak": {
                o = mine(id, p(q, "id"));
                if (o == null || !s(o, "status").equals("3") || !s(o, "p_status").equals("0")) return fail(500, "该订单不能取消");
                o.put("status", "0");
                o.put("cancel_reason", p(q, "message"));
                Map<String, Object> r = cancelled(d);
                int booked = 0;
                for (Map<String, Object> b : all("orders", "sed_id", id)) if (s(b, "status").equals("3") && !s(b, "yytime").isEmpty()) booked++;
                r.put("data", String.valueOf(booked));
                return r;
            }
            case "money/compute":
            case "money/computenew":
                o = mine(id, p(q, "or_id"));
                if (o == null || s(o, "stime").isEmpty()) return fail(500, "订单未开始计费");
                return ok("", meter(o, p(q, "meter"), p(q, "end").equals("1")));
            case "money/fee_rule": {
                o = find("orders", "id", p(q, "or_id"));
                Map<String, Object> r = rule(o == null ? d : o);
                return ok("", rec("start_price", s(r, "start_price"), "time_rate", s(r, "time_rate"), "rate", s(r, "rate"),
                        "long_fee_rate", s(r, "long_fee_rate"), "long_fee", s(r, "long_fee")));
            }
            case "user/getmidphone":
                o = mine(id, p(q, "or_id"));
                return o == null ? fail(500, "订单不存在") : ok("", rec("midphone", s(o, "phone")));
            case "expresspoolin/drgetpatel":
                o = find("orders", "id", p(q, "or_id"));
                return o == null ? fail(500, "订单不存在") : ok("", s(o, "phone"));
            case "user/red_box": {
                o = mine(id, p(q, "or_id"));
                if (o == null || num(s(o, "red_box")) <= 0) return fail(500, "该订单没有红包");
                if (!s(o, "status").equals("6")) return fail(500, "订单完成后才能领取红包");
                if (s(o, "red_open").equals("1")) return fail(500, "红包已领取");
                o.put("red_open", "1");
                d.put("money", fmt(num(s(d, "money")) + num(s(o, "red_box"))));
                t("money_records").add(rec("sed_id", id, "kind", "income", "amount", s(o, "red_box"), "time", now(), "phone", s(o, "phone"), "pay_type", "红包"));
                return ok("", rec("money", s(o, "red_box")));
            }

            // ------------------------------------------------ express pooling, face-to-face carpool
            case "expresspoolin/isshow":
                return rec("ret", 200, "msg", "", "data", "", "isshow", s(d, "express_pool"));
            case "expresspoolin/expressorderlist": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> r : t("orders"))
                    if (s(r, "cat").equals("pool") && s(r, "status").equals("1") && !Arrays.asList(s(r, "ignored").split(",")).contains(id))
                        list.add(pool(r));
                return ok("", list);
            }
            case "expresspoolin/expressrob":
                o = find("orders", "id", p(q, "e_orid"));
                if (o == null || !s(o, "cat").equals("pool")) return fail(500, "订单不存在");
                if (!s(o, "status").equals("1")) return fail(500, "手慢了，订单已被抢走");
                o.put("status", "3");
                o.put("p_status", "0");
                o.put("sed_id", id);
                o.put("receiving_time", now());
                o.put("rob_lonlat", p(q, "lonlat"));
                return ok("抢单成功", rec("id", s(o, "id"), "end_addr", s(o, "end_addr")));
            case "expresspoolin/ignoreorder":
                o = find("orders", "id", p(q, "e_orid"));
                if (o == null) return fail(500, "订单不存在");
                o.put("ignored", s(o, "ignored") + "," + id);
                return ok("已忽略该订单", "");
            case "expresspoolin/voiptel": {
                Map<String, Object> pa = find("passengers", "id", p(q, "p_id"));
                return pa == null ? fail(500, "乘客不存在") : rec("ret", 200, "msg", "", "data", "联系乘客" + s(pa, "nickname"), "phone", s(pa, "phone"));
            }
            case "poolinopen/isswitch":
                return s(line(d), "face_switch").equals("1") ? ok("", "") : fail(201, "当前线路未开通面对面拼车");
            case "poolinopen/getcircuit": {
                if (line(d) == null) return fail(500, "未设置线路");
                String[] ends = ends(d);
                return ok("", rec("start_addr", ends[0], "end_addr", ends[1]));
            }
            case "poolinopen/timelist": {
                List<Object> times = new ArrayList<>();
                if (line(d) != null) for (Object h : departures(line(d), true)) times.add(rec("puahtime", h, "select", false));
                return ok("", times);
            }
            case "poolinopen/is_satisfy": {
                Map<String, Object> pa = find("passengers", "id", p(q, "p_id"));
                if (pa == null) return fail(500, "二维码无效");
                for (Map<String, Object> r : all("orders", "p_id", s(pa, "id")))
                    if (s(r, "status").equals("3")) return fail(500, "该乘客有进行中的订单");
                return ok("", "");
            }
            case "poolinopen/isfull":
                return num(p(q, "number")) > freeSeats(d, p(q, "puahtime")) ? fail(500, "该班次座位已满，剩余" + freeSeats(d, p(q, "puahtime")) + "座") : ok("可以预约", "");
            case "poolinopen/createorder": {
                Map<String, Object> pa = find("passengers", "id", p(q, "p_id"));
                if (pa == null) return fail(500, "二维码无效");
                if (line(d) == null) return fail(500, "未设置线路");
                if (num(p(q, "number")) < 1 || num(p(q, "number")) > freeSeats(d, p(q, "puahtime"))) return fail(500, "该班次座位不足");
                String oid = nextId("orders");
                t("orders").add(rec("id", oid, "order_no", "F" + oid, "cat", "line", "o_type", "30", "cityid", p(q, "cityid"), "status", "3", "p_status", "0",
                        "sed_id", id, "p_id", s(pa, "id"), "circuit_id", s(d, "circuit_id"), "pushtime", departure(p(q, "puahtime")), "phone", s(pa, "phone"),
                        "number", p(q, "number"), "start_addr", p(q, "start_addr"), "end_addr", ends(d)[1], "start_lonlat", p(q, "fPLon") + "," + p(q, "fPLat"),
                        "end_lonlat", s(find("pois", "name", ends(d)[1]), "location"), "sestart", ends(d)[0], "seend", ends(d)[1],
                        "time", now(), "receiving_time", now(), "amount", fmt(num(s(line(d), "price")) * num(p(q, "number"))), "serverfee", "0.00",
                        "yy_status", "1", "thank_tip", "0", "others", "0", "chartered_bus", "0"));
                return ok("下单成功", rec("id", oid));
            }

            // ------------------------------------------------ free ride
            case "user/get_address": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> a : all("addresses", "sed_id", id)) {
                    Map<String, Object> r = new LinkedHashMap<>(a);
                    r.put("alldistance", fmt(km(num(s(a, "origin_longitude")), num(s(a, "origin_latitude")), num(s(a, "bourn_longitude")), num(s(a, "bourn_latitude")))));
                    list.add(r);
                }
                return ok("", list);
            }
            case "user/set_address":
            case "user/update_address": {
                Map<String, Object> a = null;   // the commute route (is_work 1) is the driver's one such route; others go by name
                for (Map<String, Object> r : all("addresses", "sed_id", id))
                    if (p(q, "is_work").equals("1") ? s(r, "is_work").equals("1") : s(r, "c_name").equals(p(q, "c_name"))) a = r;
                if (key.equals("user/set_address")) {
                    if (a != null) return fail(500, "该路线名称已存在");
                    if (all("addresses", "sed_id", id).size() >= 2) return fail(500, "最多设置两条常用路线");
                    a = rec("id", nextId("addresses"), "sed_id", id, "c_name", p(q, "is_work").equals("1") ? "上下班" : p(q, "c_name"), "add_time", now(),
                            "is_intercity", (p(q, "cityid") + "0000").substring(0, 4).equals((p(q, "ecityid") + "0000").substring(0, 4)) ? "0" : "1", "cityid", p(q, "cityid"), "ecityid", p(q, "ecityid"));
                    t("addresses").add(a);
                } else if (a == null) return fail(500, "常用路线不存在");
                a.put("origin_address", p(q, "origin_addr"));
                a.put("origin_longitude", p(q, "origin_lon"));
                a.put("origin_latitude", p(q, "origin_lat"));
                a.put("origin_time", p(q, "origin_time"));
                a.put("bourn_address", p(q, "bourn_addr"));
                a.put("bourn_longitude", p(q, "bourn_lon"));
                a.put("bourn_latitude", p(q, "bourn_lat"));
                a.put("bourn_time", p(q, "bourn_time"));
                a.put("is_work", p(q, "is_work"));
                return ok("保存成功", "");
            }
            case "user/delete_address": {
                Map<String, Object> a = find("addresses", "id", p(q, "addr_id"));
                if (a == null || !s(a, "sed_id").equals(id)) return fail(500, "常用路线不存在");
                t("addresses").remove(a);
                return ok("删除成功", "");
            }
            case "order/rim_order":   // the app asks "1" for in-city and "2" for cross-city orders
                return ok("", near(num(p(q, "origin_lon")), num(p(q, "origin_lat")), 0, 0, p(q, "is_intercity").equals("2") ? "1" : "0", 50, null));
            case "order/usual_circuit_order": {
                Map<String, Object> a = find("addresses", "id", p(q, "addr_id"));
                if (a != null && s(a, "sed_id").equals(id))
                    return ok("", near(num(s(a, "origin_longitude")), num(s(a, "origin_latitude")), num(s(a, "bourn_longitude")),
                            num(s(a, "bourn_latitude")), s(a, "is_intercity"), 20, s(a, "id")));
                Map<String, Object> r = find("routes", "id", p(q, "dr_orid"));
                if (r == null || !s(r, "sed_id").equals(id)) return fail(500, "行程不存在");
                List<Object> hits = near(num(s(r, "origin_lon")), num(s(r, "origin_lat")), num(s(r, "bourn_lon")), num(s(r, "bourn_lat")),
                        s(r, "is_intercity"), 20, s(r, "id"));
                // order_range is how well a waiting order must lie on the way, in per cent (顺路程度)
                hits.removeIf(h -> s((Map<String, ?>) h, "status").equals("1") && num(s((Map<String, ?>) h, "matching_degree")) < num(s(r, "order_range")));
                // residue_seat is how many seats the route offers (0: none marked); a waiting ride needing more is left out
                hits.removeIf(h -> s((Map<String, ?>) h, "status").equals("1") && num(s(r, "residue_seat")) > 0 && num(s((Map<String, ?>) h, "number")) > num(s(r, "residue_seat")));
                return ok("", hits);
            }
            case "order/diver_push": {
                Map<String, Object> r = rec("id", nextId("routes"), "sed_id", id, "origin_address", p(q, "origin_addr"), "origin_lon", p(q, "origin_lon"),
                        "origin_lat", p(q, "origin_lat"), "bourn_address", p(q, "bourn_addr"), "bourn_lon", p(q, "bourn_lon"), "bourn_lat", p(q, "bourn_lat"),
                        "origin_time", dayTime(p(q, "origin_time")), "is_auto", p(q, "is_auto"), "status", "1", "residue_seat", p(q, "residue_seat"),
                        "start_childcityid", p(q, "cityid"), "start_cityid", p(q, "cityid"), "end_childcityid", p(q, "ecityid"), "end_cityid", p(q, "ecityid"),
                        "addtime", now(), "is_intercity", p(q, "is_intercity").equals("2") ? "1" : "0",
                        "alldistance", fmt(km(num(p(q, "origin_lon")), num(p(q, "origin_lat")), num(p(q, "bourn_lon")), num(p(q, "bourn_lat")))),
                        "order_range", p(q, "order_range"), "time_range", p(q, "time_range"), "bourn_time", dayTime(p(q, "bourn_time")));
                t("routes").add(r);
                return ok("行程发布成功", r);
            }
            case "order/driver_orderlist": {                     // name: the route's name; a published route has none
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> r : all("routes", "sed_id", id))
                    if (s(r, "status").equals("1")) list.add(rec("id", s(r, "id"), "sed_id", id, "origin_address", s(r, "origin_address"),
                            "origin_time", s(r, "origin_time"), "bourn_address", s(r, "bourn_address"), "is_intercity", s(r, "is_intercity"),
                            "add_time", s(r, "addtime"), "name", "", "alldistance", s(r, "alldistance"), "dr_orid", s(r, "id")));
                return ok("", list);
            }
            case "order/driver_robs": {
                o = find("rides", "id", p(q, "pa_orid"));
                if (o == null) return fail(500, "订单不存在");
                if (!s(o, "status").equals("1")) return fail(500, "手慢了，该订单已被接走");
                o.put("status", s(o, "paid").equals("1") ? "4" : "3");
                o.put("p_status", "0");
                o.put("sed_id", id);
                o.put("dr_orid", p(q, "dr_orid"));
                o.put("addr_id", p(q, "addr_id"));
                o.put("rob_type", p(q, "rob_type"));
                o.put("rob_lonlat", p(q, "lonlat"));
                return ok("接单成功", rec("id", s(o, "id")));
            }
            case "order/dirver_orderinfo": {
                o = mineRide(id, p(q, "or_id"));
                if (o == null) return fail(500, "订单不存在");
                Map<String, Object> pa = find("passengers", "id", s(o, "p_id"));
                return ok("", rec("p_status", s(o, "p_status"), "status", s(o, "status"), "start_addr", s(o, "start_address"), "end_addr", s(o, "end_address"),
                        "nickname", s(pa, "nickname"), "head_img", s(pa, "head_img"), "pa_phone", s(pa, "phone"), "c_status", s(o, "c_status"),
                        "start_lonlat", s(o, "start_lon") + "," + s(o, "start_lat"), "end_lonlat", s(o, "end_lon") + "," + s(o, "end_lat")));
            }
            case "order/unfinished_order": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> r : all("rides", "sed_id", id))
                    if (s(r, "status").equals("3") || s(r, "status").equals("4")) {
                        Map<String, Object> item = ride(r, null);
                        item.put("start_addr", s(r, "start_address"));
                        item.put("end_addr", s(r, "end_address"));
                        list.add(item);
                    }
                return ok("", list);
            }
            case "order/get_passenger_up":
                o = mineRide(id, p(q, "or_id"));
                if (o == null || !s(o, "status").equals("4") || !s(o, "p_status").equals("0")) return fail(500, "乘客尚未付款或订单状态不正确");
                o.put("p_status", "1");
                o.put("up_time", now());
                return ok("乘客已上车", "");
            case "order/drive_arrive":
                o = mineRide(id, p(q, "or_id"));
                if (o == null || !s(o, "status").equals("4") || !s(o, "p_status").equals("1")) return fail(500, "订单状态不正确");
                o.put("status", "6");
                o.put("p_status", "2");
                o.put("arrive_lonlat", p(q, "d_lon") + "," + p(q, "d_lat"));
                d.put("money", fmt(num(s(d, "money")) + num(s(o, "budget"))));
                t("money_records").add(rec("sed_id", id, "kind", "income", "amount", s(o, "budget"), "time", now(),
                        "phone", s(find("passengers", "id", s(o, "p_id")), "phone"), "pay_type", "线上"));
                return ok("已到达目的地，车费" + s(o, "budget") + "元已转入账户", "");
            case "order/remind_payment":
                o = mineRide(id, p(q, "or_id"));
                if (o == null || !s(o, "status").equals("3")) return fail(500, "该订单无需提醒付款");
                o.put("reminded", String.valueOf((int) num(s(o, "reminded")) + 1));
                return ok("已提醒乘客付款", "");
            case "order/driver_comment":
                o = mineRide(id, p(q, "or_id"));
                if (o == null || !s(o, "status").equals("6")) return fail(500, "行程结束后才能评价");
                if (s(o, "c_status").equals("1")) return fail(500, "您已评价过该订单");
                o.put("c_status", "1");
                o.put("comment", p(q, "message"));
                o.put("star", p(q, "star"));
                return ok("评价成功", "");
            case "order/drive_cancel_order": {
                List<Map<String, Object>> hit = new ArrayList<>();
                if (!p(q, "or_id").isEmpty()) {
                    o = mineRide(id, p(q, "or_id"));
                    if (o == null || !(s(o, "status").equals("3") || (s(o, "status").equals("4") && s(o, "p_status").equals("0"))))
                        return fail(500, "该订单不能取消");
                    hit.add(o);
                } else {
                    String x = p(q, "dr_orid");
                    Map<String, Object> r = find("routes", "id", x);
                    if (r != null && s(r, "sed_id").equals(id)) r.put("status", "0");
                    for (Map<String, Object> ride : all("rides", "sed_id", id))
                        if ((s(ride, "dr_orid").equals(x) || s(ride, "addr_id").equals(x)) && (s(ride, "status").equals("3") || s(ride, "status").equals("4")))
                            hit.add(ride);
                    if (hit.isEmpty() && (r == null || !s(r, "sed_id").equals(id))) return fail(500, "行程不存在");
                }
                for (Map<String, Object> ride : hit) {
                    ride.put("status", "1");
                    ride.put("p_status", "0");
                    ride.put("sed_id", "");
                    ride.put("dr_orid", "");
                    ride.put("addr_id", "");
                }
                return hit.isEmpty() ? rec("ret", 200, "msg", "行程已取消", "data", "", "can_msg", "", "canl_status", "0") : cancelled(d);
            }

            // ------------------------------------------------ money
            case "bank/moneyinfo":
                return money(d, q);
            case "bank/entrance": {
                String tixian = num(s(d, "money")) > 0 && s(d, "frozen").isEmpty() ? "1" : "0";
                Object data = p(q, "type").equals("0") ? (s(d, "bcard").isEmpty() ? "" : rec("bank", s(d, "bank"), "bcard", s(d, "bcard")))
                        : (s(d, "alipay").isEmpty() ? "" : rec("name", s(d, "name"), "alipay", s(d, "alipay")));
                return rec("ret", 200, "msg", "", "data", data, "tixian", tixian);
            }
            case "bank/tixian": {
                double n = num(p(q, "num"));
                boolean bank = p(q, "sort").equals("0");
                if ((bank ? s(d, "bcard") : s(d, "alipay")).isEmpty()) return no(bank ? "请先绑定银行卡" : "请先绑定支付宝");
                if (!s(d, "frozen").isEmpty()) return no("账号已冻结，暂不能提现");
                if (n <= 0) return no("请输入提现金额");
                if (n > num(s(d, "money"))) return no("提现金额超过可提现余额" + s(d, "money") + "元");
                d.put("money", fmt(num(s(d, "money")) - n));
                t("money_records").add(rec("sed_id", id, "kind", "pay", "num", fmt(n), "edittime", now(), "sort", bank ? "银行卡" : "支付宝", "status", "待审核"));
                return ok("提现申请已提交", "1");
            }
            case "bank/get_bank": {
                List<Object> banks = new ArrayList<>();
                for (Map<String, Object> b : t("banks")) banks.add(rec("id", s(b, "id"), "name", s(b, "name")));
                return ok("", banks);
            }
            case "bank/bcard": {
                Map<String, Object> b = find("banks", "id", p(q, "b_id"));
                if (b == null) return no("请选择银行");
                if (!p(q, "bcard").matches("\\d{12,19}")) return no("银行卡号格式不正确");
                d.put("bank", s(b, "name"));
                d.put("bcard", p(q, "bcard"));
                d.put("sub_branch", p(q, "sub_branch"));
                return ok("银行卡绑定成功", "1");
            }
            case "bank/balipay":
                if (p(q, "alipay").trim().isEmpty()) return no("请输入支付宝账号");
                d.put("alipay", p(q, "alipay").trim());
                return ok("支付宝绑定成功", "1");
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- multiplexed endpoints

    static Object version(Map<String, String> q) {
        Map<String, Object> v = find("versions", "version", p(q, "version"));
        if (v == null) return fail(500, "未知客户端");
        String[] mine = p(q, "version_number").split("\\."), latest = s(v, "version_number").split("\\.");
        for (int i = 0; i < Math.max(mine.length, latest.length); i++) {
            double a = i < mine.length ? num(mine[i]) : 0, b = i < latest.length ? num(latest[i]) : 0;
            if (a < b) return ok("发现新版本", rec("url_address", s(v, "url_address"), "update_content", s(v, "update_content"), "stop", s(v, "stop")));
            if (a > b) break;
        }
        return fail(201, "已是最新版本");
    }

    static Object helps(Map<String, String> q, Map<String, byte[]> up) {
        if (!up.containsKey("voice") || find("drivers", "id", p(q, "d_id")) == null) return rec("status", 0, "msg", "上传失败");
        t("helps").add(rec("d_id", p(q, "d_id"), "or_id", p(q, "or_id"), "lat_lon", p(q, "lat_lon"), "voice", store("voice", up.get("voice")), "time", now()));
        return rec("status", 1, "msg", "求助已发送");
    }

    static Object info(Map<String, Object> d, Map<String, String> q, String host) {
        String id = s(d, "id");
        switch (p(q, "msg")) {
            case "firstInfo": {
                double[] today = done(id, day(0)), yesterday = done(id, day(-1));
                String month = day(0).substring(0, 7), lastMonth = month(-1);
                double[] now = done(id, month), last = done(id, lastMonth);
                int rank = 1;
                for (Map<String, Object> other : t("drivers")) if (done(s(other, "id"), month)[0] > now[0]) rank++;
                int booked = 0;
                for (Map<String, Object> r : all("orders", "sed_id", id)) if (s(r, "status").equals("3") && !s(r, "yytime").isEmpty()) booked++;
                return ok("", rec("infodri", rec("name", s(d, "name"), "phone", s(d, "phone"), "head_img", s(d, "head_img").isEmpty() ? "" : host + "/xxxs/Public/" + s(d, "head_img")),
                        "level", s(d, "level"), "rate", s(d, "rate"), "ratem", s(d, "ratem"), "money", s(d, "money"),
                        "old_counts", String.valueOf((int) yesterday[0]), "new_counts", String.valueOf((int) today[0]),
                        "new_amount", fmt(today[1]), "old_amount", fmt(yesterday[1]), "lasttrip", String.valueOf((int) last[0]),
                        "nowtrip", String.valueOf((int) now[0]), "lastrate", rate(id, lastMonth), "nowrate", rate(id, month),
                        "ranking", String.valueOf(rank), "work_st", s(d, "work"), "num", String.valueOf(booked)));
            }
            case "ciraddr": {
                Map<String, Object> line = line(d);
                if (line == null) return fail(500, "未设置线路");
                String[] ends = ends(d);
                List<Map<String, Object>> queue = queue(d);
                return ok("", rec("ciraddr", rec("start_addr", ends[0], "end_addr", ends[1], "circuit_type", s(line, "circuit_type"),
                        "sort", String.valueOf(queue.indexOf(d) + 1), "count", String.valueOf(queue.size())), "limit", s(d, "limit")));
            }
            case "citycircuit": {
                if (line(d) == null) return fail(500, "未设置线路");
                String[] ends = ends(d);
                return ok("", rec("addr", ends[0] + " - " + ends[1]));
            }
            case "circuit": {
                List<Object> lines = new ArrayList<>();
                for (Map<String, Object> l : all("lines", "cityid", s(d, "cityid")))
                    lines.add(rec("id", s(l, "id"), "start_addr", s(l, "start_addr"), "end_addr", s(l, "end_addr")));
                return ok("", rec("circuit", lines, "cirnow", rec("id", s(d, "circuit_id"))));
            }
            case "isface":
                if (!p(q, "isface").isEmpty()) {                     // a liveness score for the stored face
                    if (num(p(q, "isface")) < 80) return fail(500, "人脸比对未通过，请重试");
                    d.put("face_ok", day(0));
                    return ok("人脸比对通过", "");
                }
                if (!s(d, "face_auth").equals("1") || s(d, "face_ok").equals(day(0))) return ok("", "");
                if (s(d, "face").isEmpty()) return fail(201, "请先上传人脸照片");
                return rec("ret", 403, "msg", "请进行人脸识别", "data", "", "face", host + "/xxxs/Public/" + s(d, "face"));
            default:
                return fail(500, "参数错误");
        }
    }

    static Object status(Map<String, Object> d, Map<String, String> q) {
        switch (p(q, "msg")) {
            case "work":
                if (p(q, "workst").equals("0")) {
                    if (!s(d, "frozen").isEmpty()) return fail(500, s(d, "frozen"));
                    if (s(d, "face_auth").equals("1") && !s(d, "face_ok").equals(day(0))) return fail(403, "请先进行人脸识别");
                    if (!s(d, "work").equals("0")) {
                        d.put("online_since", now());
                        d.put("queue_since", now());
                    }
                    d.put("work", "0");
                    return ok("上班成功，开始听单", "0");
                }
                if (!p(q, "workst").equals("1")) return fail(500, "参数错误");
                goOffline(d);
                return ok("已下班", "1");
            case "inversion": {
                if (line(d) == null) return fail(500, "未设置线路");
                for (Map<String, Object> r : all("orders", "sed_id", s(d, "id")))
                    if (s(r, "cat").equals("line") && (s(r, "status").equals("3") || s(r, "status").equals("5"))) {
                        String[] ends = ends(d);
                        return ok("车上还有未完成的订单，暂不能换向", rec("status", "2", "start_addr", ends[0], "end_addr", ends[1]));
                    }
                d.put("direction", s(d, "direction").equals("2") ? "1" : "2");
                d.put("queue_since", now());                        // joins the other direction's queue at its end
                String[] ends = ends(d);
                return ok("换向成功", rec("status", "1", "start_addr", ends[0], "end_addr", ends[1]));
            }
            case "limit": {
                int n = (int) num(p(q, "licounts")), seats = (int) num(s(find("cars", "sed_id", s(d, "id")), "seats"));
                if (n < 1 || n > seats) return fail(500, "可载人数为1到" + seats + "人");
                d.put("limit", String.valueOf(n));
                return ok("设置成功", rec("limitCounts", String.valueOf(n)));
            }
            case "face":
                d.put("face_auth", p(q, "face_auth"));
                d.put("is_face", p(q, "is_face"));
                return ok(p(q, "is_face").equals("1") ? "已开启人脸登录" : "已关闭人脸登录", "");
            case "way":
                d.put("way", p(q, "way"));
                return ok(p(q, "way").equals("1") ? "已切换为载客状态" : "已切换为空车状态", "");
            case "switchover": {
                Map<String, Object> l = find("lines", "id", p(q, "circuit_id"));
                if (l == null) return fail(500, "线路不存在");
                d.put("circuit_id", s(l, "id"));
                d.put("direction", "1");
                d.put("queue_since", now());
                return ok("已切换到" + s(l, "start_addr") + "-" + s(l, "end_addr"), "");
            }
            default:
                return fail(500, "参数错误");
        }
    }

    static Object money(Map<String, Object> d, Map<String, String> q) {
        String id = s(d, "id"), type = p(q, "type");
        List<Map<String, Object>> income = new ArrayList<>(), pay = new ArrayList<>();
        double in = 0, out = 0, cash = 0;
        List<Map<String, Object>> records = new ArrayList<>(t("money_records"));
        records.sort(Comparator.comparing((Map<String, Object> r) -> s(r, "time") + s(r, "edittime")).reversed());
        for (Map<String, Object> r : records) {
            if (!s(r, "sed_id").equals(id)) continue;
            if (s(r, "kind").equals("income")) {
                in += num(s(r, "amount"));
                if (s(r, "pay_type").equals("现金")) cash += num(s(r, "amount"));
                boolean isCash = s(r, "pay_type").equals("现金");
                if (type.equals("4") || (type.equals("5") && isCash) || (type.equals("2") && !isCash))
                    income.add(rec("amount", s(r, "amount"), "time", s(r, "time"), "phone", s(r, "phone"), "pay_type", s(r, "pay_type")));
            } else {
                out += num(s(r, "num"));
                pay.add(rec("num", s(r, "num"), "edittime", s(r, "edittime"), "sort", s(r, "sort"), "status", s(r, "status")));
            }
        }
        if (type.equals("1"))
            return ok(s(city(d), "withdraw_rule"), rec("totalincome", fmt(in), "totalpay", fmt(out), "leave", s(d, "money"), "cash", fmt(cash)));
        int page = Math.max(1, (int) num(p(q, "page")));
        if (type.equals("4")) {
            int total = Math.max(1, (Math.max(income.size(), pay.size()) + 9) / 10);
            if (income.isEmpty() && pay.isEmpty()) return fail(500, "暂无记录");
            return rec("ret", 200, "msg", "", "data", rec("incomeList", slice(income, page), "payList", slice(pay, page)), "totalPage", String.valueOf(total));
        }
        List<Map<String, Object>> list = type.equals("3") ? pay : income;
        if (list.isEmpty()) return fail(500, "暂无记录");
        return rec("ret", 200, "msg", "", "data", slice(list, page), "totalPage", String.valueOf((list.size() + 9) / 10));
    }

    // ---------------------------------------------------------------- business rules

    static Map<String, Object> me(Map<String, String> q) {
        Map<String, Object> d = find("drivers", "token", p(q, "token"));
        if (d == null || (!p(q, "sed_id").isEmpty() && !p(q, "sed_id").equals(s(d, "id")))) return null;
        return d;
    }

    static String sms(Map<String, Object> d) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        d.put("captcha", code);
        System.out.println("SMS to " + s(d, "phone") + ": captcha " + code);
        return "验证码已发送至" + s(d, "phone").replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2");
    }

    static void goOffline(Map<String, Object> d) {
        if (s(d, "work").equals("0")) d.put("online_minutes_" + day(0), String.valueOf(onlineMinutes(d)));
        d.put("work", "1");
        d.put("online_since", "");
    }

    static long onlineMinutes(Map<String, Object> d) {
        long before = (long) num(s(d, "online_minutes_" + day(0)));
        String since = s(d, "online_since");
        return before + (since.isEmpty() ? 0 : (System.currentTimeMillis() - Math.max(ms(since), ms(day(0) + " 00:00:00"))) / 60000);
    }

    /** Online drivers on the same line and direction, first come first served. */
    static List<Map<String, Object>> queue(Map<String, Object> d) {
        List<Map<String, Object>> queue = new ArrayList<>();
        for (Map<String, Object> r : t("drivers"))
            if (s(r, "work").equals("0") && !s(r, "circuit_id").isEmpty() && s(r, "circuit_id").equals(s(d, "circuit_id"))
                    && s(r, "direction").equals(s(d, "direction"))) queue.add(r);
        queue.sort(Comparator.comparing(r -> s(r, "queue_since")));
        return queue;
    }

    /** Seats left on the driver's car for one departure of the line. */
    static int freeSeats(Map<String, Object> d, String pushtime) {
        int taken = 0;
        for (Map<String, Object> r : all("orders", "sed_id", s(d, "id")))
            if (s(r, "cat").equals("line") && departure(s(r, "pushtime")).equals(departure(pushtime)) && !s(r, "status").equals("0") && !s(r, "status").equals("6"))
                taken += (int) num(s(r, "number"));
        return Math.max(0, (int) num(s(find("cars", "sed_id", s(d, "id")), "seats")) - taken);
    }

    /**
     * One departure as the app sends it: "19:38" from the quick list (today), "2026-12-17  19:38" or
     * "2026-12-7 9:38" from the picker; today's as "HH:mm", another day's as "yyyy-MM-dd HH:mm".
     */
    static String departure(String t) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:(\\d{4})-(\\d{1,2})-(\\d{1,2})\\s+)?(\\d{1,2}):(\\d{2})").matcher(t.trim());
        if (!m.matches()) return t;
        String hm = String.format("%02d:%s", Integer.parseInt(m.group(4)), m.group(5));
        if (m.group(1) == null) return hm;
        String date = String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        return date.equals(day(0)) ? hm : date + " " + hm;
    }

    static Map<String, Object> line(Map<String, Object> d) {
        return find("lines", "id", s(d, "circuit_id"));
    }

    static String[] ends(Map<String, Object> d) {
        Map<String, Object> l = line(d);
        return s(d, "direction").equals("2") ? new String[]{s(l, "end_addr"), s(l, "start_addr")} : new String[]{s(l, "start_addr"), s(l, "end_addr")};
    }

    static List<Object> departures(Map<String, Object> line, boolean today) {
        List<Object> hours = new ArrayList<>();
        String nowHm = new SimpleDateFormat("HH:mm").format(new Date());
        for (String h : s(line, "times").split(",")) if (!h.isEmpty() && (!today || h.compareTo(nowHm) > 0)) hours.add(h);
        return hours;
    }

    static Map<String, Object> city(Map<String, Object> r) {
        Map<String, Object> c = find("cities", "cityid", s(r, "cityid"));
        return c != null ? c : t("cities").get(0);
    }

    static Map<String, Object> rule(Map<String, Object> o) {
        Map<String, Object> best = null;
        for (Map<String, Object> r : t("fee_rules")) {
            if (!s(r, "cityid").equals(s(o, "cityid"))) continue;
            if (s(r, "o_type").equals(s(o, "o_type"))) return r;
            if (s(r, "o_type").isEmpty()) best = r;
        }
        return best != null ? best : t("fee_rules").get(0);
    }

    /** Prices the metered distance (metres) and the time since the passenger got on by the fee rule. */
    static Map<String, Object> meter(Map<String, Object> o, String meter, boolean end) {
        Map<String, Object> r = rule(o);
        double km = num(meter) / 1000, extra = Math.max(0, km - num(s(r, "start_mileage")));
        long until = s(o, "etime").isEmpty() ? System.currentTimeMillis() : ms(s(o, "etime"));
        long minutes = Math.max(0, (until - ms(s(o, "stime")) + 59999) / 60000);
        double lengthCosts = extra * num(s(r, "rate")), tmoney = minutes * num(s(r, "time_rate"));
        double longFee = Math.max(0, km - num(s(r, "long_fee"))) * num(s(r, "long_fee_rate"));
        double money = num(s(r, "start_price")) + lengthCosts + tmoney + longFee;
        if (end) {
            o.put("amount", fmt(money));
            o.put("alldistance", fmt(km));
        }
        return rec("money", fmt(money), "start_price", s(r, "start_price"), "start_mileage", s(r, "start_mileage"), "lmileage", fmt(extra),
                "lengthCosts", fmt(lengthCosts + longFee), "time", String.valueOf(minutes), "tmoney", fmt(tmoney));
    }

    /**
     * Settles an order's fare once the passenger is aboard: online fares reach the driver's balance less
     * the service fee; for cash the driver holds the fare and the service fee is taken from the balance.
     */
    static Map<String, Object> settle(Map<String, Object> d, Map<String, Object> o, String amount, boolean cash) {
        if (o == null) return fail(500, "订单不存在");
        if (s(o, "paid").equals("1")) return fail(500, "该订单已收款");
        if (s(o, "p_status").equals("0")) return fail(500, "乘客尚未上车");
        double a = amount == null || amount.isEmpty() ? num(s(o, "amount")) : num(amount);
        if (a <= 0) return fail(500, "请输入正确的金额");
        double fee = num(s(o, "serverfee"));
        o.put("amount", fmt(a));
        o.put("payment", cash ? "2" : "1");
        o.put("paid", "1");
        if (s(o, "p_status").equals("2")) o.put("status", "6");
        d.put("money", fmt(num(s(d, "money")) + (cash ? -fee : a - fee)));
        t("money_records").add(rec("sed_id", s(d, "id"), "kind", "income", "amount", fmt(a), "time", now(), "phone", s(o, "phone"),
                "pay_type", cash ? "现金" : "线上", "or_id", s(o, "id")));
        return ok(cash ? "已确认收取现金" + fmt(a) + "元" : "已发起收款" + fmt(a) + "元", "1");
    }

    static void release(Map<String, Object> o) {
        o.put("status", "1");
        o.put("p_status", "0");
        o.put("sed_id", "");
        o.put("receiving_time", "");
    }

    /** Counts a driver's cancellation today; past the city's limit the account is frozen. */
    static Map<String, Object> cancelled(Map<String, Object> d) {
        int n = (int) num(s(d, "cancels_" + day(0))) + 1, limit = (int) num(s(city(d), "cancel_limit"));
        d.put("cancels_" + day(0), String.valueOf(n));
        if (limit > 0 && n >= limit) {
            d.put("frozen", "今日取消订单" + n + "次，账号已被冻结，请联系客服");
            goOffline(d);
            return rec("ret", 200, "msg", "订单已取消", "data", "", "can_msg", s(d, "frozen"), "canl_status", "1");
        }
        return rec("ret", 200, "msg", "订单已取消，今日已取消" + n + "次", "data", "", "can_msg", "", "canl_status", "0");
    }

    static Map<String, Object> mine(String driverId, String orderId) {
        Map<String, Object> o = find("orders", "id", orderId);
        return o != null && s(o, "sed_id").equals(driverId) ? o : null;
    }

    static Map<String, Object> mineRide(String driverId, String rideId) {
        Map<String, Object> o = find("rides", "id", rideId);
        return o != null && s(o, "sed_id").equals(driverId) ? o : null;
    }

    static Map<String, Object> order(Map<String, Object> o) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : ORDER_KEYS) r.put(k, s(o, k));
        r.put("thank_tip", fmt(num(s(o, "thank_tip"))));   // the trip screens hide a tip of "0.00"
        return r;
    }

    static Map<String, Object> pool(Map<String, Object> o) {
        String[] from = (s(o, "start_lonlat") + ",").split(","), to = (s(o, "end_lonlat") + ",").split(",");
        Map<String, Object> pa = find("passengers", "id", s(o, "p_id"));
        return rec("e_id", s(o, "id"), "p_id", s(o, "p_id"), "start_address", s(o, "start_addr"), "start_lon", from[0], "start_lat", from.length > 1 ? from[1] : "",
                "end_address", s(o, "end_addr"), "end_lon", to[0], "end_lat", to.length > 1 ? to[1] : "", "time", s(o, "time"),
                "alldistance", fmt(km(s(o, "start_lonlat"), s(o, "end_lonlat"))), "start_cityid", s(o, "cityid"), "start_childcityid", s(o, "cityid"),
                "end_cityid", s(o, "cityid"), "end_childcityid", s(o, "cityid"), "o_type", s(o, "o_type"), "status", s(o, "status"),
                "saymore", s(o, "saymore"), "thank_tip", s(o, "thank_tip"), "others", s(o, "others"), "number", s(o, "number"), "or_id", s(o, "id"),
                "t_phone", s(o, "phone"), "budget", s(o, "amount"), "isCallStatus", s(pa, "phone").isEmpty() ? "0" : "1", "voiceaddr", s(o, "voiceaddr"), "phone", s(pa, "phone"));
    }

    static Map<String, Object> ride(Map<String, Object> o, double[] from) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : RIDE_KEYS) r.put(k, s(o, k));
        r.put("time", s(o, "order_time"));   // the screens show time as the passenger's departure
        Map<String, Object> pa = find("passengers", "id", s(o, "p_id"));
        double sLon = num(s(o, "start_lon")), sLat = num(s(o, "start_lat")), eLon = num(s(o, "end_lon")), eLat = num(s(o, "end_lat"));
        double near = from == null ? 0 : km(from[0], from[1], sLon, sLat);
        double far = from == null || from[2] == 0 ? 0 : km(from[2], from[3], eLon, eLat);
        r.put("alldistance", fmt(km(sLon, sLat, eLon, eLat)));
        r.put("distance", fmt(near * 1000));   // metres, as the app shows it
        r.put("matching_degree", String.valueOf(Math.max(0, 100 - Math.round((near + far) * 4))));
        r.put("or_id", s(o, "id"));
        r.put("nickname", s(pa, "nickname"));
        r.put("pa_phone", s(pa, "phone"));
        r.put("head_img", s(pa, "head_img"));
        return r;
    }

    /** Waiting free-ride orders near a start (and end) point, best match first; plus those taken under ownerId and not yet ended. */
    static List<Object> near(double lon, double lat, double eLon, double eLat, String intercity, double rangeKm, String ownerId) {
        List<Map<String, Object>> hits = new ArrayList<>();
        double[] from = {lon, lat, eLon, eLat};
        for (Map<String, Object> o : t("rides")) {
            boolean owned = ownerId != null && (s(o, "dr_orid").equals(ownerId) || s(o, "addr_id").equals(ownerId))
                    && (s(o, "status").equals("3") || s(o, "status").equals("4"));
            boolean open = s(o, "status").equals("1") && (intercity.isEmpty() || s(o, "is_intercity").equals(intercity))
                    && km(lon, lat, num(s(o, "start_lon")), num(s(o, "start_lat"))) <= rangeKm;
            if (owned || open) hits.add(ride(o, from));
        }
        hits.sort(Comparator.comparing(r -> -num(s(r, "matching_degree"))));
        return new ArrayList<>(hits);
    }

    /** A driver's orders of one kind, newest first; the line and minibus lists show the status as its text. */
    static List<Map<String, Object>> history(String id, String cat) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, String> texts = Map.of("6", "已完成", "5", "未收款", "4", "乘客已付款", "0", "已取消", "-1", "您已取消");
        for (Map<String, Object> r : sorted("orders", "receiving_time"))
            if (s(r, "sed_id").equals(id) && s(r, "cat").equals(cat)) {
                Map<String, Object> row = order(r);
                if (!cat.equals("car")) row.put("status", texts.getOrDefault(s(r, "status"), "未完成"));
                list.add(row);
            }
        return list;
    }

    static Map<String, Object> page(List<Map<String, Object>> list, Map<String, String> q, String totalKey) {
        String total = String.valueOf(Math.max(1, (list.size() + 9) / 10));
        return rec("ret", 200, "msg", "", "data", slice(list, Math.max(1, (int) num(p(q, "page")))), totalKey, total);
    }

    static List<Map<String, Object>> slice(List<Map<String, Object>> list, int page) {
        return list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10));
    }

    /** Count and sum of a driver's settled orders whose end time starts with prefix (a day or month). */
    static double[] done(String id, String prefix) {
        double[] r = {0, 0};
        for (Map<String, Object> o : all("orders", "sed_id", id))
            if (s(o, "status").equals("6") && s(o, "etime").startsWith(prefix)) {
                r[0]++;
                r[1] += num(s(o, "amount"));
            }
        return r;
    }

    static String rate(String id, String prefix) {
        int taken = 0, done = 0;
        for (Map<String, Object> o : all("orders", "sed_id", id))
            if (s(o, "receiving_time").startsWith(prefix)) {
                taken++;
                if (s(o, "status").equals("6")) done++;
            }
        return (taken == 0 ? 100 : done * 100 / taken) + "%";
    }

    static String ranking() {
        String month = day(0).substring(0, 7);
        List<Map<String, Object>> drivers = new ArrayList<>(t("drivers"));
        drivers.sort(Comparator.comparing(r -> -done(s(r, "id"), month)[0]));
        StringBuilder sb = new StringBuilder("<p>" + month + " 完成订单排行</p><ol>");
        for (Map<String, Object> r : drivers) sb.append("<li>").append(s(r, "name")).append(" ").append((int) done(s(r, "id"), month)[0]).append(" 单</li>");
        return sb.append("</ol>").toString();
    }

    /** A publish time as the app codes it, "<day>_HH:mm" (day 1 = today), as a date and time; other text as it came. */
    static String dayTime(String coded) {
        if (!coded.matches("\\d+_\\d{1,2}:\\d{2}")) return coded;
        String[] dt = coded.split("_");
        return day(Integer.parseInt(dt[0]) - 1) + " " + (dt[1].length() == 4 ? "0" : "") + dt[1];
    }

    /** AMap place search (v3/place/text): places whose name or address holds the keywords, the asked city's first. */
    static Map<String, Object> places(Map<String, String> q) {
        // Only city and keywords are read here, so paging and filter parameters such as page,
        // offset, types and citylimit are ignored. Every match comes back in one answer, and
        // matches from other cities are kept, only sorted after the asked city's. The AMap service
        // instead returns one page of results at a time, and with citylimit set it returns the
        // asked city's places alone.
        String city = p(q, "city"), words = p(q, "keywords");
        if (!city.isEmpty() && words.startsWith(city)) words = words.substring(city.length());
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> r : t("pois"))
            if (s(r, "name").contains(words) || s(r, "address").contains(words)) hits.add(r);
        hits.sort(Comparator.comparing(r -> s(r, "cityname").equals(city) ? 0 : 1));
        // The status, info and infocode values are fixed at success even when nothing matches.
        // Each poi goes out exactly as stored in the pois table, so it carries only the fields the
        // seed data gives it, not the fuller set of fields the AMap service returns for a place.
        return rec("status", "1", "info", "OK", "infocode", "10000", "count", String.valueOf(hits.size()), "pois", new ArrayList<>(hits));
    }

    static Map<String, Object> texts() {
        return t("texts").isEmpty() ? new HashMap<>() : t("texts").get(0);
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** Stores an upload and returns its path under /xxxs/Public/. */
    static String store(String kind, byte[] bytes) {
        String ext = bytes.length > 1 && bytes[0] == (byte) 0x89 ? ".png" : bytes.length > 1 && bytes[0] == (byte) 0xFF ? ".jpg" : ".dat";
        String name = "upload/" + kind + "_" + (++uploads) + ext;
        files.put(name, bytes);
        return name;
    }

    /**
     * How alike two pictures are, 0-100, in a plain way that is no face recognition: each is shrunk to a 16x16 grid of
     * grey levels and the two grids are correlated (100 for the same pattern of light and dark; 0 for none, a flat
     * picture or one that can't be read).
     */
    static double likeness(byte[] a, byte[] b) {
        double[] x = grid(a), y = grid(b);
        if (x == null || y == null) return 0;
        double mx = 0, my = 0, xy = 0, xx = 0, yy = 0;
        for (int i = 0; i < x.length; i++) { mx += x[i] / x.length; my += y[i] / y.length; }
        for (int i = 0; i < x.length; i++) {
            xy += (x[i] - mx) * (y[i] - my);
            xx += (x[i] - mx) * (x[i] - mx);
            yy += (y[i] - my) * (y[i] - my);
        }
        return xx == 0 || yy == 0 ? 0 : Math.max(0, xy / Math.sqrt(xx * yy)) * 100;
    }

    /** A picture's mean grey level in each cell of a 16x16 grid over it, or null when it can't be read. */
    static double[] grid(byte[] picture) {
        BufferedImage img;
        try {
            img = picture == null ? null : ImageIO.read(new java.io.ByteArrayInputStream(picture));
        } catch (IOException e) {
            img = null;
        }
        if (img == null) return null;
        int w = img.getWidth(), h = img.getHeight();
        double[] cells = new double[256];
        int[] counts = new int[256];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = img.getRGB(x, y), cell = y * 16 / h * 16 + x * 16 / w;
                cells[cell] += 0.299 * (rgb >> 16 & 0xFF) + 0.587 * (rgb >> 8 & 0xFF) + 0.114 * (rgb & 0xFF);
                counts[cell]++;
            }
        }
        for (int i = 0; i < 256; i++) cells[i] = counts[i] == 0 ? 0 : cells[i] / counts[i];
        return cells;
    }

    /** The driver's code card: a PNG with the driver id and plate in a frame. */
    static byte[] badge(String id, String plate) {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 240, 240);
        g.setColor(Color.BLACK);
        g.drawRect(10, 10, 219, 219);
        g.drawString("DRIVER " + id, 30, 110);
        g.drawString(plate.replaceAll("[^\\x20-\\x7E]", ""), 30, 140);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- small helpers

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> t(String table) {
        return (List<Map<String, Object>>) db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    static String s(Map<String, ?> r, String k) {
        Object v = r == null ? null : r.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static String p(Map<String, String> q, String k) {
        return q.getOrDefault(k, "");
    }

    static Map<String, Object> find(String table, String k, String v) {
        if (v == null || v.isEmpty()) return null;
        for (Map<String, Object> r : t(table)) if (s(r, k).equals(v)) return r;
        return null;
    }

    static List<Map<String, Object>> all(String table, String k, String v) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : t(table)) if (s(r, k).equals(v)) list.add(r);
        return list;
    }

    /** A table's records, newest (largest value of key) first. */
    static List<Map<String, Object>> sorted(String table, String key) {
        List<Map<String, Object>> list = new ArrayList<>(t(table));
        list.sort(Comparator.comparing((Map<String, Object> r) -> s(r, key)).reversed());
        return list;
    }

    static String nextId(String table) {
        long max = 0;
        for (Map<String, Object> r : t(table)) max = Math.max(max, (long) num(s(r, "id")));
        return String.valueOf(max + 1);
    }

    static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object data) {
        return rec("ret", 200, "msg", msg, "data", data);
    }

    static Map<String, Object> fail(int ret, String msg) {
        return rec("ret", ret, "msg", msg, "data", "");
    }

    /** A refusal where the app reads ret 200 and then data "1" for success. */
    static Map<String, Object> no(String msg) {
        return ok(msg, "0");
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String month(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, offset);
        return new SimpleDateFormat("yyyy-MM").format(c.getTime());
    }

    static String secs(String time) {
        return time.isEmpty() ? "" : String.valueOf(ms(time) / 1000);
    }

    static long ms(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static double km(String lonlat1, String lonlat2) {
        String[] a = (lonlat1 + ",").split(","), b = (lonlat2 + ",").split(",");
        return km(num(a[0]), num(a.length > 1 ? a[1] : ""), num(b[0]), num(b.length > 1 ? b[1] : ""));
    }

    /** Great-circle distance in kilometres. */
    static double km(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** A small JSON reader (objects, arrays, strings, numbers, literals) and writer. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    skip();
                    String k = string();
                    skip();
                    i++;                                            // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String w = s.substring(start, i);
            if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
            if (w.equals("null")) return null;
            return w.contains(".") ? (Object) Double.valueOf(w) : (Object) Long.valueOf(w);
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;                                                    // opening quote
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                for (int k = 0; k < ((List<?>) v).size(); k++) {
                    if (k > 0) b.append(',');
                    write(((List<?>) v).get(k), b);
                }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                String str = v == null ? "" : v.toString();
                b.append('"');
                for (char c : str.toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
