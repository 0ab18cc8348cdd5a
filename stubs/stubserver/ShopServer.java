/*
 * Stand-in for the shop backend server (the API host both API layers of the app post to). A small
 * HTTP server (com.sun.net.httpserver) with in-memory state loaded from shop-data.json. The app
 * reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort), so requests arrive with
 * absolute-form URIs and are routed on the path only: POST "/" = the API, GET "/download/..." = the
 * update package.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ShopServer implements HttpHandler {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String COOKIE = "SHOPSESSID";
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";
    private static final long THREE_DAYS = 3L * 24 * 60 * 60 * 1000;
    private static final byte[] APK = "stand-in update package\n".getBytes(UTF8);

    /** Statuses waiting for the store to accept or refuse ("latest" in a status_ids list). */
    private static final String NEW_STATUSES = "2,12,14";
    /** Tabs of the order screen (store.order.countnew): status_name is matched on 3 characters. */
    private static final String[][] NEW_GROUPS = {
        {"新订单", "latest"},
        {"已接单", "18,1"},
        {"配送中", "4,10,19,83,84,85,86,87,88,89"},
        {"已完成", "15,3,9,16,8,5"}};
    /** Tabs of the old order screen (store.order.count), named as its labels. */
    private static final String[][] OLD_GROUPS = {
        {"新订单", "2,14"},
        {"已预约", "12"},
        {"已接单", "1,18,4,10,19,83,84,85,86,87,88,89"},
        {"已拒单", "16"},
        {"已完成", "5,9,15"},
        {"已失败", "3,8"}};
    private static final Map<String, String> LABELS = new HashMap<String, String>();

    static {
        String[] pairs = {"1", "已接单", "2", "待接单", "3", "已取消", "4", "配送中", "5", "已完成",
            "8", "配送失败", "9", "已送达", "10", "已取件", "12", "预约单", "14", "待接单", "15", "已签收",
            "16", "已拒单", "18", "待取件", "19", "配送中", "83", "配送中", "84", "配送中", "85", "配送中",
            "86", "配送中", "87", "配送中", "88", "配送中", "89", "已取件"};
        for (int i = 0; i < pairs.length; i += 2) {
            LABELS.put(pairs[i], pairs[i + 1]);
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    private final List<JsonObject> accounts = new ArrayList<JsonObject>();
    private final List<JsonObject> stores = new ArrayList<JsonObject>();
    private final List<JsonObject> orders = new ArrayList<JsonObject>();
    private final List<JsonObject> catalogs = new ArrayList<JsonObject>();
    private final List<JsonObject> activities = new ArrayList<JsonObject>();
    private final List<JsonObject> registrations = new ArrayList<JsonObject>();
    private final Map<String, JsonArray> addressHistory = new HashMap<String, JsonArray>();
    private final JsonObject versionInfo;
    /** session id -> account_no */
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** phone -> last verify code issued */
    private final Map<String, String> verifyCodes = new HashMap<String, String>();
    private final Set<String> verifiedPhones = new HashSet<String>();
    /** Methods a test has made answer with a page that is no JSON. */
    private final Set<String> notJson = Collections.synchronizedSet(new HashSet<String>());
    private long nextOrderId;
    private long nextDisplayId;
    private long nextActivityId;

    /** One request: its form fields, its session, and the session a login opens. */
    private static class Call {
        Map<String, String> params;
        String sessionId;
        String newSessionId;
        JsonObject user;
        JsonObject store;

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private ShopServer(int port, File dataFile) throws IOException {
        JsonObject data;
        Reader reader = new InputStreamReader(new FileInputStream(dataFile), UTF8);
        try {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        addObjects(accounts, data, "accounts");
        addObjects(stores, data, "stores");
        addObjects(orders, data, "orders");
        addObjects(catalogs, data, "catalogs");
        addObjects(activities, data, "activities");
        if (data.has("address_history")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("address_history").entrySet()) {
                addressHistory.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
        versionInfo = data.getAsJsonObject("version_info");
        for (JsonObject o : orders) {
            prepareOrder(o);
            nextOrderId = Math.max(nextOrderId, number(str(o, "order_id")));
            nextDisplayId = Math.max(nextDisplayId, number(str(o, "display_id")));
        }
        for (JsonObject a : activities) {
            nextActivityId = Math.max(nextActivityId, number(str(a, "activity_id")));
        }

        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "shop-server");
                t.setDaemon(true);
                return t;
            }
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts a server on the port (0 = a free one) with the data file of system property stub.data. */
    public static ShopServer start(int port) {
        File file = new File(System.getProperty("stub.data", "stubs/stubserver/shop-data.json"));
        try {
            return new ShopServer(port, file);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop server with " + file.getAbsolutePath(), e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("shop server stand-in listening on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }

    // ---- inspection (read-only, for tests) ----

    /** The stored order with this display_id (a copy), or null. */
    public synchronized JsonObject getOrder(String displayId) {
        for (JsonObject o : orders) {
            if (displayId.equals(str(o, "display_id"))) {
                return o.deepCopy();
            }
        }
        return null;
    }

    public synchronized int getOrderCount() {
        return orders.size();
    }

    /** The last verify code issued for the phone, or null. */
    public synchronized String getLastVerifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    /** The store applications received by store.user.register (copies). */
    public synchronized List<JsonObject> getRegistrations() {
        List<JsonObject> copy = new ArrayList<JsonObject>();
        for (JsonObject r : registrations) {
            copy.add(r.deepCopy());
        }
        return copy;
    }

    /** The current password of the account, in the form the app sends it, or null. */
    public synchronized String getPassword(String accountNo) {
        JsonObject a = find(accounts, "account_no", accountNo);
        return a == null ? null : str(a, "password");
    }

    /** Sets a field of the version info app.version.update answers (a test's newer / current version). */
    public synchronized void setVersionInfo(String field, Object value) {
        versionInfo.add(field, gson.toJsonTree(value));
    }

    /** From now on the method gets a page that is no JSON, as a gateway's error page. */
    public void answerNotJson(String method) {
        notJson.add(method);
    }

    // ---- HTTP ----

    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path != null && path.startsWith("/download/")) {
                send(ex, 200, "application/vnd.android.package-archive", APK);
                return;
            }
            if (path != null && path.length() > 1) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(UTF8));
                return;
            }
            Call c = new Call();
            c.params = parseForm(readAll(ex.getRequestBody()));
            c.sessionId = sessionId(ex.getRequestHeaders().get("Cookie"));
            if (notJson.contains(c.get("method"))) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body>502 Bad Gateway</body></html>".getBytes(UTF8));
                return;
            }
            JsonObject answer;
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                answer = fail(1, "请用 POST 提交表单");
            } else {
                synchronized (this) {
                    answer = dispatch(c);
                }
            }
            if (c.newSessionId != null) {
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + c.newSessionId + "; Path=/");
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(UTF8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(fail(500, "服务器错误：" + e)).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Form body as sent by either layer: split on '&' and the first '=', each part url-decoded
     * where it can be (the old layer sends raw values: spaces, Chinese text, '%' alone), UTF-8.
     */
    static Map<String, String> parseForm(byte[] body) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        int start = 0;
        for (int i = 0; i <= body.length; i++) {
            if (i == body.length || body[i] == '&') {
                int eq = start;
                while (eq < i && body[eq] != '=') {
                    eq++;
                }
                String key = decode(body, start, eq).trim();
                if (key.length() > 0) {
                    form.put(key, eq < i ? decode(body, eq + 1, i) : "");
                }
                start = i + 1;
            }
        }
        return form;
    }

    private static String decode(byte[] b, int from, int to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = from; i < to; i++) {
            int c = b[i];
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < to && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
                out.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
                i += 2;
            } else {
                out.write(c);
            }
        }
        return new String(out.toByteArray(), UTF8);
    }

    private static int hex(byte c) {
        return Character.digit((char) c, 16);
    }

    private static String sessionId(List<String> cookieHeaders) {
        if (cookieHeaders == null) {
            return null;
        }
        for (String header : cookieHeaders) {
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.startsWith(COOKIE + "=")) {
                    return p.substring(COOKIE.length() + 1).trim();
                }
            }
        }
        return null;
    }

    // ---- API ----

    private JsonObject dispatch(Call c) {
        String method = c.get("method").toLowerCase(Locale.ROOT);
        if (method.equals("store.user.login")) {
            return login(c);
        } else if (method.equals("store.user.verifycode")) {
            return verifycode(c);
        } else if (method.equals("store.user.registerverify")) {
            return registerverify(c);
        } else if (method.equals("store.user.register")) {
            return register(c);
        } else if (method.equals("app.version.update")) {
            JsonObject info = new JsonObject();
            info.add("version_info", versionInfo.deepCopy());
            return ok(info);
        }
        String account = c.sessionId == null ? null : sessions.get(c.sessionId);
        if (account == null) {
            return fail(4101, "未登录或登录已失效，请重新登录");
        }
        c.user = find(accounts, "account_no", account);
        c.store = find(stores, "store_id", str(c.user, "store_id"));
        if (method.equals("store.user.logout")) {
            sessions.remove(c.sessionId);
            return ok(null);
        } else if (method.equals("store.user.changepwd")) {
            return changepwd(c);
        } else if (method.equals("store.order.countnew")) {
            return count(c, NEW_GROUPS);
        } else if (method.equals("store.order.count")) {
            return count(c, OLD_GROUPS);
        } else if (method.equals("store.order.list")) {
            return list(c);
        } else if (method.equals("store.order.get")) {
            return get(c);
        } else if (method.equals("store.order.confirm")) {
            return confirm(c);
        } else if (method.equals("store.order.decline")) {
            return changeStatus(c, findOrder(c, "display_id", c.get("order_no")), NEW_STATUSES, "16", "商家拒单");
        } else if (method.equals("store.order.cancel")) {
            JsonObject o = findOrder(c, "order_id", c.get("order_id"));
            return changeStatus(c, o != null ? o : findOrder(c, "display_id", c.get("order_id")), "1,18", "3", "商家取消订单");
        } else if (method.equals("store.order.print")) {
            return print(c);
        } else if (method.equals("store.order.deliverfee")) {
            return deliverfee(c);
        } else if (method.equals("store.order.add")) {
            return add(c);
        } else if (method.equals("store.address.address")) {
            JsonObject info = new JsonObject();
            info.add("store_address", c.store.getAsJsonArray("addresses").deepCopy());
            return ok(info);
        } else if (method.equals("store.address.search")) {
            JsonArray known = addressHistory.get(c.get("telephone"));
            JsonObject info = new JsonObject();
            info.add("addresses", known == null ? new JsonArray() : known.deepCopy());
            return ok(info);
        } else if (method.equals("store.activity.list")) {
            return activityList(c);
        } else if (method.equals("store.activity.create")) {
            return activityCreate(c);
        } else if (method.equals("store.activity.delete")) {
            return activityDelete(c);
        } else if (method.equals("store.catalog.list")) {
            JsonArray list = new JsonArray();
            for (JsonObject cat : ofStore(catalogs, c)) {
                JsonObject e = new JsonObject();
                e.addProperty("catalog_id", str(cat, "catalog_id"));
                e.addProperty("name", str(cat, "name"));
                e.addProperty("show_in_home", str(cat, "show_in_home"));
                list.add(e);
            }
            JsonObject info = new JsonObject();
            info.add("catalogs", list);
            return ok(info);
        }
        return fail(2, "未知的接口方法：" + method);
    }

    private JsonObject login(Call c) {
        JsonObject user = find(accounts, "account_no", c.get("account_no"));
        if (user == null || !samePassword(str(user, "password"), c.get("password"))) {
            return fail(4097, "用户名或密码错误");
        }
        JsonObject store = find(stores, "store_id", str(user, "store_id"));
        byte[] id = new byte[16];
        random.nextBytes(id);
        StringBuilder sid = new StringBuilder();
        for (byte b : id) {
            sid.append(String.format("%02x", b & 0xff));
        }
        c.newSessionId = sid.toString();
        sessions.put(c.newSessionId, str(user, "account_no"));

        JsonObject u = new JsonObject();
        for (String k : new String[] {"store_user_id", "account_no", "nick_name", "name", "gender", "email", "mob_phone"}) {
            u.addProperty(k, str(user, k));
        }
        u.addProperty("mobile", str(user, "mob_phone"));
        u.add("store", storeInfo(store));
        JsonObject info = new JsonObject();
        info.add("user", u);
        info.addProperty("mobile", str(store, "hotline"));
        return ok(info);
    }

    private JsonObject changepwd(Call c) {
        if (!samePassword(str(c.user, "password"), c.get("password"))) {
            return fail(4097, "原密码错误");
        }
        if (c.get("new_password").length() == 0) {
            return fail(3, "新密码不能为空");
        }
        c.user.addProperty("password", normPassword(c.get("new_password")));
        return ok(null);
    }

    /**
     * Passwords are compared in the form the app sends them (Base64 text). The old layer sends
     * them without url-encoding, so a '+' arrives as a space: both sides are read with '+'.
     */
    private static boolean samePassword(String stored, String sent) {
        return sent.length() > 0 && normPassword(stored).equals(normPassword(sent));
    }

    private static String normPassword(String p) {
        return p.trim().replace(' ', '+');
    }

    private JsonObject verifycode(Call c) {
        String phone = c.get("telephone");
        if (!phone.matches("1\\d{10}")) {
            return fail(3, "手机号码无效");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(phone, code);
        return ok(null);
    }

    private JsonObject registerverify(Call c) {
        String phone = c.get("charger_telephone");
        String code = verifyCodes.get(phone);
        if (code == null || !code.equals(c.get("verify_code"))) {
            return fail(8, "验证码错误");
        }
        verifiedPhones.add(phone);
        return ok(null);
    }

    private JsonObject register(Call c) {
        JsonObject r = new JsonObject();
        for (String k : new String[] {"charger_name", "charger_telephone", "store_name", "store_address"}) {
            if (c.get(k).length() == 0) {
                return fail(3, "请填写完整的注册信息");
            }
            r.addProperty(k, c.get(k));
        }
        r.addProperty("verified", verifiedPhones.contains(c.get("charger_telephone")) ? "1" : "0");
        r.addProperty("date_added", format(System.currentTimeMillis()));
        registrations.add(r);
        return ok(null);
    }

    private JsonObject count(Call c, String[][] groups) {
        JsonArray list = new JsonArray();
        for (String[] g : groups) {
            Set<String> ids = statusSet(g[1]);
            int n = 0;
            for (JsonObject o : ofStore(orders, c)) {
                if (ids.contains(str(o, "order_status_id"))) {
                    n++;
                }
            }
            JsonObject e = new JsonObject();
            e.addProperty("status_ids", g[1]);
            e.addProperty("status_name", g[0]);
            e.addProperty("count", n);
            list.add(e);
        }
        JsonObject info = new JsonObject();
        info.add("order_counts", list);
        return ok(info);
    }

    /** The statuses of a status_ids list ("latest" = the new ones); null = no filter. */
    private static Set<String> statusSet(String statusIds) {
        if (statusIds.length() == 0 || statusIds.equals("null")) {
            return null;
        }
        Set<String> ids = new HashSet<String>();
        for (String id : statusIds.replace("latest", NEW_STATUSES).split(",")) {
            ids.add(id.trim());
        }
        return ids;
    }

    private JsonObject list(Call c) {
        Set<String> ids = statusSet(c.get("status_ids"));
        String print = c.get("print");
        String saId = c.get("sa_id");
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject o : ofStore(orders, c)) {
            boolean printed = "1".equals(str(o, "print"));
            if ((ids != null && !ids.contains(str(o, "order_status_id")))
                    || ("1".equals(print) && !printed) || ("2".equals(print) && printed)
                    || (saId.length() > 0 && !saId.equals("null") && !saId.equals(str(o, "sa_id")))) {
                continue;
            }
            hits.add(o);
        }
        Collections.sort(hits, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int d = str(b, "placed_date").compareTo(str(a, "placed_date"));
                return d != 0 ? d : Long.compare(number(str(b, "display_id")), number(str(a, "display_id")));
            }
        });
        int pageNo = Math.max(1, (int) number(c.get("page_no")));
        int pageSize = (int) number(c.get("page_size"));
        if (pageSize < 1) {
            pageSize = 10;
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < hits.size() && i < pageNo * pageSize; i++) {
            page.add(hits.get(i).deepCopy());
        }
        JsonObject info = new JsonObject();
        info.addProperty("total_results", hits.size());
        info.add("orders", page);
        return ok(info);
    }

    private JsonObject get(Call c) {
        String no = c.get("order_no");
        boolean temp = "1".equals(c.get("temp"));
        JsonObject o = findOrder(c, "display_id", no);
        if (o == null && temp) {
            o = findOrder(c, "partner_order_no", no);
        }
        if (o == null) {
            return fail(5, "订单不存在：" + no);
        }
        if (temp && parseDate(str(o, "placed_date")) < System.currentTimeMillis() - THREE_DAYS) {
            return fail(16, "只能查询三天以内的订单");
        }
        JsonObject info = new JsonObject();
        info.add("order", o.deepCopy());
        return ok(info);
    }

    private JsonObject confirm(Call c) {
        JsonObject o = findOrder(c, "display_id", c.get("order_no"));
        if (o != null && statusSet(NEW_STATUSES).contains(str(o, "order_status_id"))) {
            BigDecimal fee = money(str(o, "deliver_fee"));
            BigDecimal balance = money(str(c.store, "balance"));
            if (balance.compareTo(fee) < 0) {
                return fail(12289, "账户余额" + balance + "元，不足支付运费" + fee + "元，请充值后再接单");
            }
        }
        return changeStatus(c, o, NEW_STATUSES, "1", "商家已接单");
    }

    private JsonObject changeStatus(Call c, JsonObject o, String allowedFrom, String to, String comment) {
        if (o == null) {
            return fail(5, "订单不存在");
        }
        String status = str(o, "order_status_id");
        if (!statusSet(allowedFrom).contains(status)) {
            return fail(7, "订单当前状态（" + label(status) + "）不能进行此操作");
        }
        o.addProperty("order_status_id", to);
        o.addProperty("order_status_label", label(to));
        o.getAsJsonArray("order_history").add(history(to, format(System.currentTimeMillis()), comment));
        // the old detail screen reads the changed order from the answer
        JsonObject info = new JsonObject();
        info.add("order", o.deepCopy());
        return ok(info);
    }

    private JsonObject print(Call c) {
        String no = c.get("display_id").length() > 0 ? c.get("display_id") : c.get("order_no");
        JsonObject o = findOrder(c, "display_id", no);
        if (o == null) {
            return fail(5, "订单不存在：" + no);
        }
        o.addProperty("print", "1");
        return ok(null);
    }

    private JsonObject deliverfee(Call c) {
        JsonObject from = storeAddress(c.store, c.get("store_address_id"));
        Double metres = distance(c, from);
        if (metres == null) {
            return fail(3, "缺少配送距离或收货地址坐标，无法计算运费");
        }
        JsonObject refused = checkDelivery(c.store, metres);
        if (refused != null) {
            return refused;
        }
        JsonObject info = new JsonObject();
        info.addProperty("distance", km(metres));
        info.addProperty("deliver_fee", fee(c.store, metres).toPlainString());
        info.addProperty("fee_amount", money(str(c.store, "balance")).toPlainString());
        return ok(info);
    }

    /** Out of range: 4098; balance below the fee: 12289; else null. */
    private JsonObject checkDelivery(JsonObject store, double metres) {
        double range = number(str(store, "delivery_range"));
        if (metres > range) {
            return fail(4098, "距离发货地" + km(metres) + "千米，超出配送范围（" + km(range) + "千米）");
        }
        BigDecimal fee = fee(store, metres);
        BigDecimal balance = money(str(store, "balance"));
        if (balance.compareTo(fee) < 0) {
            return fail(12289, "账户余额" + balance + "元，不足支付运费" + fee + "元，请充值");
        }
        return null;
    }

    /** The distance in metres: the distance field, else from latitude/longitude to the store address. */
    private static Double distance(Call c, JsonObject from) {
        double given = decimal(c.get("distance"), -1);
        if (given >= 0 && c.get("distance").length() > 0) {
            return given;
        }
        double lat = decimal(c.get("latitude"), 0);
        double lng = decimal(c.get("longitude"), 0);
        if ((lat == 0 && lng == 0) || from == null) {
            return null;
        }
        return haversine(lat, lng, decimal(str(from, "latitude"), 0), decimal(str(from, "longitude"), 0));
    }

    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** fee_base up to fee_base_distance metres, plus fee_per_km for every started km beyond. */
    private static BigDecimal fee(JsonObject store, double metres) {
        BigDecimal fee = money(str(store, "fee_base"));
        double beyond = metres - number(str(store, "fee_base_distance"));
        if (beyond > 0) {
            fee = fee.add(money(str(store, "fee_per_km")).multiply(BigDecimal.valueOf((long) Math.ceil(beyond / 1000))));
        }
        return fee.setScale(2, RoundingMode.HALF_UP);
    }

    /** Stores a new order published by the store (status new; the fee is checked, not deducted). */
    private JsonObject add(Call c) {
        if (c.get("consignee_address").length() == 0 || c.get("consignee_telephone").length() == 0) {
            return fail(3, "收货人电话和地址不能为空");
        }
        JsonObject from = storeAddress(c.store, c.get("store_address_id"));
        Double metres = distance(c, from);
        if (metres == null) {
            return fail(3, "缺少配送距离或收货地址坐标，无法计算运费");
        }
        JsonObject refused = checkDelivery(c.store, metres);
        if (refused != null) {
            return refused;
        }
        String reservation = c.get("date_reservation");
        // a time of "-" (both ends immediate) is no reservation
        if (reservation.length() == 0 && c.get("dataHis").replace("-", "").length() > 0) {
            reservation = (c.get("dataYmd") + " " + c.get("dataHis")).trim();
        }
        long quantity = Math.max(1, number(c.get("quantity")));
        BigDecimal priceTotal = money(c.get("price_total").length() > 0 ? c.get("price_total") : c.get("total"));
        String orderId = String.valueOf(++nextOrderId);

        JsonObject o = new JsonObject();
        o.addProperty("order_id", orderId);
        o.addProperty("display_id", String.valueOf(++nextDisplayId));
        o.addProperty("partner_order_no", c.get("partner_order_no"));
        o.addProperty("store_id", str(c.store, "store_id"));
        o.addProperty("sa_id", from == null ? "" : str(from, "sa_id"));
        o.addProperty("order_status_id", reservation.length() > 0 ? "12" : "2");
        o.addProperty("print", "0");
        o.addProperty("placed_date", format(System.currentTimeMillis()));
        o.addProperty("date_reservation", reservation);
        o.addProperty("weight", c.get("weight"));
        o.addProperty("delivery_distance", km(metres));
        o.addProperty("shipping_fee", money(c.get("freight")).toPlainString());
        o.addProperty("tips", money(c.get("tips")).toPlainString());
        o.addProperty("derate", c.get("derate"));
        o.addProperty("sub_total", priceTotal.toPlainString());
        o.addProperty("comment", c.get("comment"));
        o.addProperty("order_source", "门店发单");
        o.addProperty("latitude", c.get("latitude"));
        o.addProperty("longitude", c.get("longitude"));
        JsonObject payment = new JsonObject();
        payment.addProperty("payment_id", "货到付款".equals(c.get("payment_method")) ? "2" : "1");
        payment.addProperty("payment_method", c.get("payment_method"));
        o.add("order_payment", payment);
        JsonObject to = new JsonObject();
        to.addProperty("name", c.get("consignee"));
        to.addProperty("province", c.get("consignee_province"));
        to.addProperty("city", c.get("consignee_city"));
        to.addProperty("district", c.get("consignee_district"));
        to.addProperty("address", c.get("consignee_address"));
        to.addProperty("telephone", c.get("consignee_telephone"));
        o.add("shipping_address", to);
        JsonObject product = new JsonObject();
        product.addProperty("order_product_id", orderId + "1");
        product.addProperty("product_id", "0");
        product.addProperty("name", "商品");
        product.addProperty("price", priceTotal.divide(BigDecimal.valueOf(quantity), 2, RoundingMode.HALF_UP).toPlainString());
        product.addProperty("quantity", String.valueOf(quantity));
        product.addProperty("image", "");
        JsonArray products = new JsonArray();
        products.add(product);
        o.add("order_products", products);
        prepareOrder(o);
        orders.add(o);
        rememberAddress(c);

        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("display_id", str(o, "display_id"));
        orderInfo.addProperty("status", str(o, "order_status_label"));
        orderInfo.addProperty("order_status_id", Integer.parseInt(str(o, "order_status_id")));
        orderInfo.addProperty("date_placed", str(o, "placed_date"));
        JsonObject info = new JsonObject();
        info.add("order_info", orderInfo);
        return ok(info);
    }

    /** Puts the consignee address of an added order first in its phone's address history. */
    private void rememberAddress(Call c) {
        String phone = c.get("consignee_telephone");
        JsonObject a = new JsonObject();
        a.addProperty("address", c.get("consignee_address"));
        a.addProperty("district", c.get("consignee_district"));
        a.addProperty("province", c.get("consignee_province"));
        a.addProperty("city", c.get("consignee_city"));
        a.addProperty("latitude", decimal(c.get("latitude"), 0));
        a.addProperty("longitude", decimal(c.get("longitude"), 0));
        JsonArray updated = new JsonArray();
        updated.add(a);
        JsonArray old = addressHistory.get(phone);
        if (old != null) {
            for (JsonElement e : old) {
                if (!str(e.getAsJsonObject(), "address").equals(c.get("consignee_address"))) {
                    updated.add(e);
                }
            }
        }
        addressHistory.put(phone, updated);
    }

    private JsonObject activityList(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject a : ofStore(activities, c)) {
            JsonObject e = a.deepCopy();
            e.addProperty("status", parseDate(str(a, "end_date")) > System.currentTimeMillis() ? "1" : "0");
            list.add(e);
        }
        JsonObject info = new JsonObject();
        info.add("activities", list);
        return ok(info);
    }

    /** Fails when the dates overlap another activity of the same catalog ("-1" = every catalog). */
    private JsonObject activityCreate(Call c) {
        long start = parseDate(c.get("start_date"));
        long end = parseDate(c.get("end_date"));
        if (start == 0 || end == 0 || end <= start) {
            return fail(3, "活动时间不正确");
        }
        if (c.get("total").length() == 0 || c.get("derate").length() == 0) {
            return fail(3, "请填写满减金额");
        }
        String catalog = c.get("catalog_id").length() > 0 ? c.get("catalog_id") : "-1";
        for (JsonObject a : ofStore(activities, c)) {
            String other = str(a, "catalog_id");
            boolean sameCatalog = other.equals(catalog) || other.equals("-1") || catalog.equals("-1");
            if (sameCatalog && start <= parseDate(str(a, "end_date")) && parseDate(str(a, "start_date")) <= end) {
                return fail(6, "该活动时间与其他活动时间相冲突");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("activity_id", String.valueOf(++nextActivityId));
        a.addProperty("store_id", str(c.store, "store_id"));
        a.addProperty("name", c.get("name"));
        a.addProperty("type", c.get("type").length() > 0 ? c.get("type") : "1");
        a.addProperty("catalog_id", catalog);
        a.addProperty("total", c.get("total"));
        a.addProperty("derate", c.get("derate"));
        a.addProperty("share", c.get("share"));
        a.addProperty("start_date", c.get("start_date"));
        a.addProperty("end_date", c.get("end_date"));
        activities.add(a);
        JsonObject info = new JsonObject();
        info.addProperty("activity_id", str(a, "activity_id"));
        return ok(info);
    }

    private JsonObject activityDelete(Call c) {
        for (Iterator<JsonObject> it = activities.iterator(); it.hasNext();) {
            JsonObject a = it.next();
            if (str(a, "activity_id").equals(c.get("activity_id")) && str(a, "store_id").equals(str(c.store, "store_id"))) {
                it.remove();
                return ok(null);
            }
        }
        return fail(5, "活动不存在");
    }

    // ---- orders: derived fields ----

    /**
     * Fills what an order shows from its own fields and its store: dates given relative to now,
     * labels, store, pickup address, distance detail, price lines, totals, settlement and history.
     */
    private void prepareOrder(JsonObject o) {
        long now = System.currentTimeMillis();
        if (o.has("placed_ago_minutes")) {
            o.addProperty("placed_date", format(now - o.remove("placed_ago_minutes").getAsLong() * 60000L));
        }
        if (o.has("reservation_in_minutes")) {
            o.addProperty("date_reservation", format(now + o.remove("reservation_in_minutes").getAsLong() * 60000L));
        }
        String[] defaults = {"print", "0", "tips", "0.00", "txn_id", "", "need_buy", "0", "comment", "",
            "weight", "0", "pickup_distance", "0.00", "date_reservation", "", "partner_order_no", "",
            "order_source", "", "shipping_fee", "0.00", "delivery_distance", "0.00", "collection", ""};
        for (int i = 0; i < defaults.length; i += 2) {
            if (!o.has(defaults[i])) {
                o.addProperty(defaults[i], defaults[i + 1]);
            }
        }
        JsonObject store = find(stores, "store_id", str(o, "store_id"));
        o.addProperty("is_reservation", str(o, "date_reservation").length() > 0 ? "1" : "0");
        o.addProperty("order_status_label", label(str(o, "order_status_id")));
        o.add("store", storeInfo(store));
        if (!o.has("network_name")) {
            o.addProperty("network_name", str(store, "network_name"));
        }
        JsonObject from = storeAddress(store, str(o, "sa_id"));
        JsonObject pickup = new JsonObject();
        for (String k : new String[] {"name", "province", "city", "district", "address"}) {
            pickup.addProperty(k, from == null ? "" : str(from, k));
        }
        pickup.addProperty("telephone", from == null ? "" : str(from, "mobile"));
        o.add("pickup_address", pickup);
        JsonObject detail = new JsonObject();
        detail.addProperty("type", "1");
        detail.addProperty("distance", str(o, "delivery_distance"));
        o.add("distance_detail", detail);

        BigDecimal sub = BigDecimal.ZERO;
        if (o.has("sub_total")) {
            sub = money(o.remove("sub_total").getAsString());
        } else {
            for (JsonElement p : o.getAsJsonArray("order_products")) {
                sub = sub.add(money(str(p.getAsJsonObject(), "price")).multiply(BigDecimal.valueOf(number(str(p.getAsJsonObject(), "quantity")))));
            }
        }
        BigDecimal derate = money(o.has("derate") ? o.remove("derate").getAsString() : "");
        BigDecimal shipping = money(str(o, "shipping_fee"));
        BigDecimal deliver = fee(store, decimal(str(o, "delivery_distance"), 0) * 1000);
        BigDecimal total = sub.subtract(derate).add(shipping).add(money(str(o, "tips"))).setScale(2, RoundingMode.HALF_UP);
        o.addProperty("order_total", total.toPlainString());
        o.addProperty("deliver_fee", deliver.toPlainString());
        if (str(o, "collection").length() == 0) {
            boolean cashOnDelivery = "货到付款".equals(str(o.getAsJsonObject("order_payment"), "payment_method"));
            o.addProperty("collection", cashOnDelivery ? total.toPlainString() : "0.00");
        }
        JsonArray prices = new JsonArray();
        prices.add(priceLine("商品金额", "sub_total", sub, 1));
        prices.add(priceLine("优惠", "derate", derate, 2));
        prices.add(priceLine("配送费", "shipping_fee", shipping, 3));
        prices.add(priceLine("运费", "deliver_fee", deliver, 4));
        prices.add(priceLine("合计", "total", total, 5));
        o.add("price_infos", prices);
        o.addProperty("settle_amount", total.subtract(deliver).toPlainString());
        JsonObject settle = new JsonObject();
        settle.addProperty("income", total.toPlainString());
        settle.addProperty("pay_store", deliver.toPlainString());
        settle.addProperty("pay_gk", "0.00");
        settle.addProperty("income_customer", str(o, "collection"));
        o.add("settle_infos", settle);
        if (!o.has("order_history")) {
            JsonArray h = new JsonArray();
            h.add(history(str(o, "order_status_id"), str(o, "placed_date"), "下单"));
            o.add("order_history", h);
        }
    }

    private static JsonObject priceLine(String title, String type, BigDecimal price, int position) {
        JsonObject p = new JsonObject();
        p.addProperty("title", title);
        p.addProperty("type", type);
        p.addProperty("price", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
        p.addProperty("position", String.valueOf(position));
        return p;
    }

    private static JsonObject history(String status, String date, String comment) {
        JsonObject h = new JsonObject();
        h.addProperty("order_status_id", status);
        h.addProperty("date_added", date);
        h.addProperty("comments", comment);
        h.addProperty("display_text", label(status));
        return h;
    }

    private static JsonObject storeInfo(JsonObject store) {
        JsonObject s = new JsonObject();
        for (String k : new String[] {"store_id", "store_no", "name", "logo", "type", "address", "telephone",
            "business_time_start", "business_time_end"}) {
            s.addProperty(k, str(store, k));
        }
        return s;
    }

    /** The store address with this sa_id, else the store's first address. */
    private static JsonObject storeAddress(JsonObject store, String saId) {
        JsonArray list = store == null ? null : store.getAsJsonArray("addresses");
        if (list == null || list.size() == 0) {
            return null;
        }
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "sa_id").equals(saId)) {
                return e.getAsJsonObject();
            }
        }
        return list.get(0).getAsJsonObject();
    }

    private JsonObject findOrder(Call c, String key, String value) {
        return value.length() == 0 ? null : find(ofStore(orders, c), key, value);
    }

    private static List<JsonObject> ofStore(List<JsonObject> all, Call c) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject o : all) {
            if (str(o, "store_id").equals(str(c.store, "store_id"))) {
                mine.add(o);
            }
        }
        return mine;
    }

    // ---- small helpers ----

    private static JsonObject ok(JsonObject info) {
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        r.addProperty("code", 0);
        r.addProperty("errmsg", "");
        r.add("info", info == null ? new JsonObject() : info);
        return r;
    }

    private static JsonObject fail(int code, String errmsg) {
        JsonObject r = new JsonObject();
        r.addProperty("result", "fail");
        r.addProperty("code", code);
        r.addProperty("errmsg", errmsg);
        r.add("info", new JsonObject());
        return r;
    }

    private static void addObjects(List<JsonObject> to, JsonObject data, String key) {
        if (data.has(key)) {
            for (JsonElement e : data.getAsJsonArray(key)) {
                to.add(e.getAsJsonObject());
            }
        }
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String label(String status) {
        String l = LABELS.get(status);
        return l == null ? "状态" + status : l;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double decimal(String s, double otherwise) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    private static String km(double metres) {
        return String.format(Locale.ROOT, "%.2f", metres / 1000);
    }

    private static String format(long millis) {
        return new SimpleDateFormat(DATE, Locale.ROOT).format(new Date(millis));
    }

    /** Millis of "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; 0 when none fits. */
    private static long parseDate(String s) {
        for (String pattern : new String[] {DATE, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
                f.setLenient(false);
                return f.parse(s.trim()).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }
}
