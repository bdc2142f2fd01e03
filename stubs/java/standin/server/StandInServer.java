/*
 * Runs one in-memory backend on the JDK HttpServer. The constructor seeds the runners, orders and
 * stored objects. Every request then goes through serve(): PUT, GET and HEAD are answered as
 * object storage, and any other method has its query and body parsed as form fields and handed to
 * api() under the server's lock, with the JSON reply encrypted before it is sent. Unlike real OSS,
 * which verifies the request signature, this stub accepts a PUT whose Authorization header merely
 * starts with the access key id, and it never checks the signature after the colon.
 */
package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend server (the runner API), including the object storage the Aliyun
 * OSS SDK uploads to and the SMS code sender (which only prints the code to stdout). Plain JDK
 * HttpServer + Gson, all state in memory, every answer computed from that state.
 *
 * <p>API: form POSTs at the paths of helper/ApiService; the reply is JSON {"code","msg","data"},
 * AES/ECB/PKCS5Padding with key "REPLACE_WITH_KEY", then Base64. land/* and common/* are public;
 * run/*, run_order/*, run_wallet/* need the header "Authorization: &lt;token from land/runLogin&gt;",
 * else code 999. Paged lists: param "page" (from 1), 5 items a page,
 * data = {"current_page","last_page","data":[...]}. An unknown path gets code 0.
 *
 * <p>Object storage: common/upload hands out bucket "standin-bucket", keys "standin-ak" /
 * "standin-sk" and endpoint "http://localhost:&lt;port&gt;". The SDK sends PUT /&lt;object key&gt; when
 * it takes that host for a custom domain, and PUT //&lt;object key&gt; when it takes it for an IP
 * address (as under Robolectric, where "localhost" counts as numeric); for the latter the key must
 * have a folder ("images/x.jpg"), else the JDK server finds no path. The server keeps the bytes
 * under the object key (the Authorization header must start with "OSS standin-ak:") and serves
 * them back on GET http://localhost:&lt;port&gt;/&lt;object key&gt;.
 *
 * <p>Seeded data:
 * <ul>
 * <li>Runners: run_id 1 phone 13800138000, run_id 2 phone 13800138001, both password 123456.
 * Nobody has a location fix at the start.</li>
 * <li>Orders 1-7: waiting (status 1), types 1,2,3,4,5,1,2, start points spread around
 * 30.2741,120.1551 (two pages of nearby orders; without a fix sorted by id).</li>
 * <li>Orders 8-12: runner 1, status 2 (grabbed), types 1 (buy, buy_type 1), 2, 3, 4, 5.</li>
 * <li>Order 13: runner 1, take (type 3), status 3, two pictures.</li>
 * <li>Orders 14-19: runner 1, status 4 (written off), types 2,3,4,5,1,2, each with a comment
 * (score 1-5); the send/take ones have one picture each.</li>
 * <li>Order 20: runner 2, send, status 2.</li>
 * <li>Write-off code of every order: "2024" followed by the two-digit id (order 13: "202413").</li>
 * <li>Types 1 buy, 2 send, 3 take, 4 help, 5 queue; status 1 waiting, 2 grabbed, 3 started,
 * 4 written off. Pictures and portraits are a 1x1 PNG in the object storage.</li>
 * <li>Runner 1: 6 messages, 6 profit entries, 6 invited friends, 6 wallet entries (balance
 * 135.00); a write-off adds an income entry (amount + gratuity) to the wallet. Runner 2: none.</li>
 * <li>Notes (common/getExplainType): explain_id 1-3.</li>
 * <li>Lists: my orders newest (highest id) first; comments, messages, profit, friends and wallet
 * newest first.</li>
 * </ul>
 */
public class StandInServer {

    static final String AES_KEY = "REPLACE_WITH_KEY";
    static final int PAGE_SIZE = 5;
    static final String BUCKET = "standin-bucket";
    static final String ACCESS_KEY_ID = "standin-ak";
    static final String ACCESS_KEY_SECRET = "standin-sk";
    static final double CENTER_LAT = 30.2741;
    static final double CENTER_LNG = 120.1551;

    /** 1x1 PNG, used for seeded pictures and portraits */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    static final String[] TYPE_TEXT = {"", "帮我买", "帮我送", "帮我取", "帮我办", "帮排队"};
    static final String[] STATUS_TEXT = {"", "待接单", "已接单", "进行中", "已完成"};
    static final String[] COMMODITY = {"", "水果", "文件", "快递", "代办事务", "医院挂号"};
    static final String[][] EXPLAINS = {
            {"接单须知", "接单后请尽快联系用户，按约定时间到达。"},
            {"取件须知", "取件时请拍照留底，核对物品数量。"},
            {"核销说明", "送达后向用户索要核销码，输入后订单完成。"}};

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final LocalDateTime SEED_TIME = LocalDateTime.of(2024, 5, 1, 8, 0);

    /** 跑腿员 */
    static class Runner {
        int runId;
        String phone;
        String password;
        Double latitude;
        Double longitude;
        long balanceCents;
        List<Map<String, Object>> messages = new ArrayList<>();
        List<Map<String, Object>> profits = new ArrayList<>();
        List<Map<String, Object>> friends = new ArrayList<>();
        List<Map<String, Object>> wallet = new ArrayList<>();
    }

    /** 订单 */
    static class Order {
        int id;
        int type;
        int buyType;
        int status = 1;
        int runId;
        int score;
        double startLat;
        double startLng;
        double endLat;
        double endLng;
        String startAddress;
        String startName;
        String startPhone;
        String endAddress;
        String endName;
        String endPhone;
        String productTotal;
        String duration;
        String startTime;
        String createTime;
        String remarks;
        String writeOffCode;
        long gratuityCents;
        List<String[]> explain = new ArrayList<>();
        List<String> pictures = new ArrayList<>();

        long amountCents() {
            long sum = 0;
            for (String[] e : explain) {
                sum += Math.round(Double.parseDouble(e[1]) * 100);
            }
            return sum;
        }

        /** 起点到终点的直线距离（千米） */
        double mileage() {
            return distanceKm(startLat, startLng, endLat, endLng);
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Runner> runnersByPhone = new LinkedHashMap<>();
    private final Map<String, Runner> runnersByToken = new HashMap<>();
    private final Map<Integer, Order> orders = new TreeMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    exchange.sendResponseHeaders(500, -1);
                } finally {
                    exchange.close();
                }
            }
        });
        seed();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.server.start();
        return s;
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = start(port);
        System.out.println("Stand-in server running at " + s.baseUrl());
    }

    // ---- state for tests ----

    /** Status of an order, 0 if there is no such order. */
    public synchronized int orderStatus(int id) {
        Order o = orders.get(id);
        return o == null ? 0 : o.status;
    }

    /** The picture URLs of an order (a copy), null if there is no such order. */
    public synchronized List<String> orderPictures(int id) {
        Order o = orders.get(id);
        return o == null ? null : new ArrayList<>(o.pictures);
    }

    /** The runner's last fix as {latitude, longitude}, null if none (or no such runner). */
    public synchronized double[] runnerLocation(String phone) {
        Runner r = runnersByPhone.get(phone);
        if (r == null || r.latitude == null) {
            return null;
        }
        return new double[]{r.latitude, r.longitude};
    }

    /** The last SMS code "sent" to the number, null if none. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The bytes stored under an object key, null if none. */
    public synchronized byte[] storedObject(String name) {
        return objects.get(name);
    }

    // ---- seed ----

    private int port() {
        return server.getAddress().getPort();
    }

    private String objectUrl(String name) {
        return "http://localhost:" + port() + "/" + name;
    }

    /** 存一张种子图片，返回它的地址 */
    private String seedPicture(String name) {
        objects.put(name, PNG);
        return objectUrl(name);
    }

    private void seed() {
        for (int i = 1; i <= 2; i++) {
            Runner r = new Runner();
            r.runId = i;
            r.phone = "1380013800" + (i - 1);
            r.password = "123456";
            runnersByPhone.put(r.phone, r);
        }
        Runner r1 = runnerById(1);
        // 1-7 待接单
        for (int id = 1; id <= 7; id++) {
            addOrder(id, (id - 1) % 5 + 1, 1, 0);
        }
        // 8-12 跑腿员1已接单，每种类型一单
        for (int id = 8; id <= 12; id++) {
            addOrder(id, id - 7, 2, 1);
        }
        // 13 帮我取，进行中，两张图
        Order take = addOrder(13, 3, 3, 1);
        take.pictures.add(seedPicture("seed_13_1.png"));
        take.pictures.add(seedPicture("seed_13_2.png"));
        // 14-19 已核销，带评价
        for (int id = 14; id <= 19; id++) {
            Order o = addOrder(id, (id - 13) % 5 + 1, 4, 1);
            o.score = (id - 14) % 5 + 1;
            if (o.type == 2 || o.type == 3) {
                o.pictures.add(seedPicture("seed_" + id + "_1.png"));
            }
        }
        addOrder(20, 2, 2, 2);

        String portrait = seedPicture("portrait.png");
        String[] walletAmounts = {"+50.00", "+20.00", "+10.00", "+30.00", "-15.00", "+40.00"};
        int[] walletTypes = {5, 6, 7, 5, 4, 8};
        for (int i = 0; i < 6; i++) {
            String time = SEED_TIME.plusDays(i).format(TIME);
            // 新的在前
            r1.messages.add(0, map("title", "系统消息" + (i + 1), "content",
                    "这是第" + (i + 1) + "条消息，请留意订单动态。", "create_time", time));
            int userType = i % 2 + 1;
            r1.profits.add(0, map("user_type", String.valueOf(userType),
                    "user", "1390000000" + i, "user_portrait", portrait,
                    "run", "1370000000" + i, "run_portrait", portrait,
                    "reward_notes", userType == 1 ? "邀请用户下单奖励" : "邀请跑腿员接单奖励",
                    "content", "+" + (i + 1) + ".00", "create_time", time));
            r1.friends.add(0, map("user_type", userType, "user_type_text", userType == 1 ? "用户" : "跑腿员",
                    "user", "1390000000" + i, "user_portrait", portrait,
                    "run", "1370000000" + i, "run_portrait", portrait, "create_time", time));
            addWallet(r1, walletTypes[i], Math.round(Double.parseDouble(walletAmounts[i]) * 100), time);
        }
    }

    private Order addOrder(int id, int type, int status, int runId) {
        Order o = new Order();
        o.id = id;
        o.type = type;
        o.buyType = type == 1 ? (id % 2 == 0 ? 1 : 2) : 0;
        o.status = status;
        o.runId = runId;
        // 起点散布在中心附近，终点在起点东北方向
        o.startLat = round6(CENTER_LAT + 0.01 * ((id * 3) % 7 - 3));
        o.startLng = round6(CENTER_LNG + 0.01 * ((id * 5) % 7 - 3));
        o.endLat = round6(o.startLat + 0.005 * (id % 4 + 1));
        o.endLng = round6(o.startLng + 0.004 * (id % 3 + 1));
        o.startAddress = "文一路" + id + "号";
        o.startName = "张" + id;
        o.startPhone = "1500000" + String.format("%04d", id);
        o.endName = "李" + id;
        o.endPhone = "1510000" + String.format("%04d", id);
        o.startTime = SEED_TIME.plusMinutes(id * 37L + 60).format(TIME);
        o.createTime = SEED_TIME.plusMinutes(id * 37L).format(TIME);
        o.remarks = "请尽快处理（订单" + id + "）";
        o.writeOffCode = String.format("2024%02d", id);
        o.gratuityCents = (id % 3) * 100;
        if (type <= 3) {
            o.endAddress = "学院路" + (id + 100) + "号";
            o.productTotal = (id % 3 + 1) + "kg";
            o.explain.add(new String[]{"起步价", "8.00"});
            o.explain.add(new String[]{"里程费", String.format("%.2f", Math.ceil(o.mileage()) * 2)});
        } else {
            o.endName = o.startName;
            o.endPhone = o.startPhone;
            o.duration = (id % 3 + 1) + "小时";
            o.explain.add(new String[]{"服务费", "20.00"});
        }
        orders.put(id, o);
        return o;
    }

    private static void addWallet(Runner r, int logType, long cents, String time) {
        r.balanceCents += cents;
        r.wallet.add(0, map("log_type", logType, "amount_text", (cents >= 0 ? "+" : "-") + money(Math.abs(cents)),
                "create_time_text", time, "balance", money(r.balanceCents)));
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String path = uri.getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        // 对象存储：SDK 把 localhost 当作 IP 地址时（Robolectric 下如此）请求行是 "PUT //<key>"，
        // key 的第一段被解析成了 authority，要拼回去
        String objectKey = uri.getScheme() == null && uri.getRawAuthority() != null
                ? uri.getRawAuthority() + "/" + path : path;
        if ("PUT".equals(method)) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("OSS " + ACCESS_KEY_ID + ":")) {
                exchange.sendResponseHeaders(403, -1);
                return;
            }
            synchronized (this) {
                objects.put(objectKey, body);
            }
            exchange.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(random.nextLong()));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] data = storedObject(objectKey);
            if (data == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(objectKey));
            if ("HEAD".equals(method)) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseForm(uri.getRawQuery(), params);
        parseForm(new String(body, StandardCharsets.UTF_8), params);
        Map<String, Object> reply;
        synchronized (this) {
            reply = api(path, params, exchange.getRequestHeaders().getFirst("Authorization"));
        }
        byte[] out = encrypt(gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** 接口分发，调用方已持有锁 */
    private Map<String, Object> api(String path, Map<String, String> p, String token) {
        if (path.equals("land/runLogin")) {
            return login(p.get("mobile"), p.get("password"));
        }
        if (path.equals("common/verificationCode")) {
            return verificationCode(p.get("mobile"), p.get("identity"));
        }
        if (path.equals("common/upload")) {
            return ok("获取成功", map("bucket", BUCKET, "endpoint", "http://localhost:" + port(),
                    "accessKeyId", ACCESS_KEY_ID, "accessKeySecret", ACCESS_KEY_SECRET));
        }
        if (path.equals("common/getExplainType")) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < EXPLAINS.length; i++) {
                list.add(map("title", EXPLAINS[i][0], "explain_id", i + 1));
            }
            return ok("获取成功", list);
        }
        if (path.equals("common/getExplain")) {
            int id = intParam(p, "explain_id", 0);
            if (id < 1 || id > EXPLAINS.length) {
                return fail("说明不存在");
            }
            return ok("获取成功", map("title", EXPLAINS[id - 1][0], "content", EXPLAINS[id - 1][1]));
        }
        if (!(path.startsWith("run/") || path.startsWith("run_order/") || path.startsWith("run_wallet/"))) {
            return fail("接口不存在");
        }
        Runner me = token == null ? null : runnersByToken.get(token);
        if (me == null) {
            return map("code", 999, "msg", "登录信息过期");
        }
        int page = Math.max(1, intParam(p, "page", 1));
        switch (path) {
            case "run/longitudeLatitude":
                return location(me, p.get("longitude"), p.get("latitude"));
            case "run_order/nearbyOrders":
                return ok("获取成功", nearbyOrders(me, page));
            case "run_order/receipt":
                return receipt(me, intParam(p, "order_id", 0));
            case "run_order/myOrder":
                return ok("获取成功", myOrders(me, page, false));
            case "run_order/comment":
                return ok("获取成功", myOrders(me, page, true));
            case "run_order/details":
                return details(me, intParam(p, "order_id", 0));
            case "run_order/haveInHand":
                return haveInHand(me, intParam(p, "order_id", 0), p.get("picture"));
            case "run_order/writeOff":
                return writeOff(me, intParam(p, "order_id", 0), p.get("write_off_code"));
            case "run/message":
                return ok("获取成功", page(me.messages, page));
            case "run/profit":
                return ok("获取成功", page(me.profits, page));
            case "run/goodFriendList":
                return ok("获取成功", page(me.friends, page));
            case "run_wallet/balance":
                return ok("获取成功", map("balance", money(me.balanceCents), "list", page(me.wallet, page)));
            default:
                return fail("接口不存在");
        }
    }

    // ---- endpoints ----

    private Map<String, Object> login(String mobile, String password) {
        Runner r = mobile == null ? null : runnersByPhone.get(mobile);
        if (r == null) {
            return fail("账号不存在");
        }
        if (!r.password.equals(password)) {
            return fail("密码错误");
        }
        // 每次登录发一个新 token，之前发的仍然有效
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        runnersByToken.put(token, r);
        return ok("登录成功", map("run_id", r.runId, "token", token));
    }

    private Map<String, Object> verificationCode(String mobile, String identity) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        // 短信发送的替身：打印到标准输出
        System.out.println("[stand-in SMS] to " + mobile + " (identity " + identity + "): 验证码 " + code);
        return ok("发送成功", null);
    }

    private Map<String, Object> location(Runner me, String longitude, String latitude) {
        try {
            double lng = Double.parseDouble(longitude);
            double lat = Double.parseDouble(latitude);
            me.longitude = lng;
            me.latitude = lat;
            return ok("上传成功", null);
        } catch (RuntimeException e) {
            return fail("位置信息不正确");
        }
    }

    private Map<String, Object> nearbyOrders(final Runner me, int page) {
        List<Order> waiting = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.status == 1) {
                waiting.add(o);
            }
        }
        if (me.latitude != null) {
            // 稳定排序：距离相同时保持 id 顺序
            Collections.sort(waiting, new Comparator<Order>() {
                @Override
                public int compare(Order a, Order b) {
                    return Double.compare(distanceKm(me.latitude, me.longitude, a.startLat, a.startLng),
                            distanceKm(me.latitude, me.longitude, b.startLat, b.startLng));
                }
            });
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Order o : waiting) {
            items.add(listItem(o));
        }
        return page(items, page);
    }

    /** 订单列表的一项：附近订单的字段，我的订单在此之上再加 */
    private static Map<String, Object> listItem(Order o) {
        return map("order_id", o.id, "type", o.type, "type_text", TYPE_TEXT[o.type],
                "commodity_type", COMMODITY[o.type], "amount", money(o.amountCents()),
                "gratuity", money(o.gratuityCents), "product_total", o.productTotal,
                "start_address", o.startAddress, "end_address", o.endAddress,
                "start_time", o.startTime, "create_time", o.createTime);
    }

    /** 我的订单；commented 为 true 时只列出有评价的（评价列表） */
    private Map<String, Object> myOrders(Runner me, int page, boolean commented) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.runId != me.runId || (commented && o.score == 0)) {
                continue;
            }
            Map<String, Object> item = listItem(o);
            item.put("order_sn", orderSn(o));
            item.put("status_text", STATUS_TEXT[o.status]);
            item.put("end_name", o.endName);
            item.put("end_phone", o.endPhone);
            if (commented) {
                item.put("score", o.score);
            }
            // 新的在前
            items.add(0, item);
        }
        return page(items, page);
    }

    private Map<String, Object> receipt(Runner me, int id) {
        Order o = orders.get(id);
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.status != 1) {
            return fail("订单已被抢");
        }
        o.status = 2;
        o.runId = me.runId;
        return ok("抢单成功", null);
    }

    private Map<String, Object> details(Runner me, int id) {
        Order o = orders.get(id);
        // 别人的订单看不到
        if (o == null || (o.status != 1 && o.runId != me.runId)) {
            return fail("订单不存在");
        }
        List<Object> explain = new ArrayList<>();
        for (String[] e : o.explain) {
            explain.add(map("detail", e[0], "price", e[1]));
        }
        Map<String, Object> data = map("order_id", o.id, "order_sn", orderSn(o), "type", o.type,
                "type_text", TYPE_TEXT[o.type], "status", o.status, "buy_type", o.buyType,
                "commodity_type", COMMODITY[o.type],
                "start_address", o.startAddress, "start_latitude", String.valueOf(o.startLat),
                "start_longitude", String.valueOf(o.startLng), "start_name", o.startName,
                "start_phone", o.startPhone, "start_time", o.startTime,
                "end_name", o.endName, "end_phone", o.endPhone, "duration", o.duration,
                "amount", money(o.amountCents()), "gratuity", money(o.gratuityCents),
                "remarks", o.remarks, "create_time", o.createTime,
                "picture", new ArrayList<>(o.pictures), "explain", explain);
        if (o.endAddress != null) {
            data.put("end_address", o.endAddress);
            data.put("end_latitude", String.valueOf(o.endLat));
            data.put("end_longitude", String.valueOf(o.endLng));
            data.put("mileage", String.format("%.1f", o.mileage()));
        }
        return ok("获取成功", data);
    }

    private Map<String, Object> haveInHand(Runner me, int id, String picture) {
        Order o = orders.get(id);
        if (o == null || o.runId != me.runId) {
            return fail("订单不存在");
        }
        if (o.status != 2) {
            return fail("订单当前不能开始");
        }
        if (picture != null) {
            for (String s : picture.split(",")) {
                if (!s.trim().isEmpty()) {
                    o.pictures.add(s.trim());
                }
            }
        }
        o.status = 3;
        return ok("订单已开始", null);
    }

    private Map<String, Object> writeOff(Runner me, int id, String code) {
        Order o = orders.get(id);
        if (o == null || o.runId != me.runId) {
            return fail("订单不存在");
        }
        if (o.status != 3) {
            return fail("订单当前不能核销");
        }
        if (!o.writeOffCode.equals(code)) {
            return fail("核销码错误");
        }
        o.status = 4;
        addWallet(me, 5, o.amountCents() + o.gratuityCents, LocalDateTime.now().format(TIME));
        return ok("核销成功", null);
    }

    // ---- helpers ----

    private Runner runnerById(int runId) {
        for (Runner r : runnersByPhone.values()) {
            if (r.runId == runId) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> page(List<? extends Object> all, int page) {
        int lastPage = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        return map("current_page", page, "last_page", lastPage, "data", new ArrayList<>(all.subList(from, to)));
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = map("code", 1, "msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", 0, "msg", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String orderSn(Order o) {
        return "TC20240501" + String.format("%04d", o.id);
    }

    private static String money(long cents) {
        return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    private static double round6(double d) {
        return Math.round(d * 1e6) / 1e6;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static int intParam(Map<String, String> p, String name, int def) {
        try {
            return Integer.parseInt(p.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** 与 App 的 MyGsonResponseBodyConverter.decrypt 相对：AES/ECB/PKCS5Padding 后 Base64 */
    static String encrypt(String json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }
}
