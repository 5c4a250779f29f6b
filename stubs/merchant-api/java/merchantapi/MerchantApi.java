/*
 * Stand-in for the merchant platform's HTTP API: the merchant calls under /api/store/ and the car
 * catalogue under /api/customer/attached/, on whatever host name the app uses (stubs/hosts sends
 * them all to 127.0.0.1). Plain HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 share one handler;
 * the key store is System property merchantapi.keystore (default target/certs/server.p12, PKCS12,
 * password merchantapi.storepass, default "changeit"). State lives in memory, loaded from
 * merchant-api-seed.json on the classpath; every answer is computed from it. Stored images and the
 * seed's images (uploads/seed/..., generated PNGs) are served on GET at their paths, the agreement
 * pages at /file/*.html.
 *
 * Test API (static; one server and one state per JVM: copies of this class loaded by another class
 * loader, such as Robolectric's sandbox, forward to the copy of the system class loader):
 *   void start()                     starts the server once per JVM (daemon threads); later calls do nothing
 *   void reset()                     reloads the seed state: forgets tokens, SMS codes and uploaded images
 *   int plainRequests()              how many requests came over plain HTTP since the last reset
 *   void setOffline(boolean offline) while set, every connection is closed unanswered (a lost network)
 *   String smsCode(String mobile)    the last SMS code sent to that mobile (also printed as "[SMS] ...")
 *   void setOpenGoodsManager(String mobile, String value)  the store's isOpenGoodsManager ("0" in the seed)
 *   String login(String mobile)      what passport/sms + passport/login do: a new token for the account
 *   String token(String mobile)      the account's current token, or null
 *   JsonObject store(int storeId)    copy of a store: id, mobile, type, name, desc, address, addressIp,
 *                                    imgs, isOpenGoodsManager, categories {categoryId: "1"/"0"}, token
 *   JsonObject goods(int id)         copy of a goods item (null once deleted): id, storeId, kind
 *                                    ("cr" repair shop, "jy" gas station, "sc" used car), name, desc,
 *                                    price, isPublish, pic, and categoryId or the car fields
 *   JsonArray goodsOf(int storeId)   copies of all goods of a store
 *   JsonObject order(int id)         copy of an order: status 1 booked / 2 awaiting confirmation /
 *                                    3 completed, completedTime, goods [{name, price}], customer, ...
 * Seed stores: 1 = 13800000001 repair shop (type 1), 2 = 13800000002 gas station (type 2),
 * 3 = 13800000003 used cars (type 3).
 */
package merchantapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MerchantApi {

    private static final String OK = "99999";
    private static final String ORDER_COVER_HOST = "https://www.merchant-api.example/";
    private static final String[] LETTERS = "abcdfghjklmnopqrstwxyz".split("");
    private static final String[] STATUS_MSG = {"", "已预约", "待确认", "已完成"};
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static boolean started;
    private static int nextGoodsId;
    private static int plainRequests;
    private static boolean offline;
    private static JsonObject state;
    private static final Map<String, String> pendingCodes = new HashMap<>();
    private static final Map<String, String> sentCodes = new HashMap<>();
    private static final Map<String, byte[]> images = new HashMap<>();

    private MerchantApi() {
    }

    public static void start() {
        call("start");
    }

    public static void reset() {
        call("reset");
    }

    public static int plainRequests() {
        return Integer.parseInt(call("plainRequests"));
    }

    public static void setOffline(boolean offline) {
        call("setOffline", "" + offline);
    }

    public static String smsCode(String mobile) {
        return call("smsCode", mobile);
    }

    public static void setOpenGoodsManager(String mobile, String value) {
        call("setOpenGoodsManager", mobile, value);
    }

    public static String login(String mobile) {
        return call("login", mobile);
    }

    public static String token(String mobile) {
        return call("token", mobile);
    }

    public static JsonObject store(int storeId) {
        return new Gson().fromJson(call("store", "" + storeId), JsonObject.class);
    }

    public static JsonObject goods(int id) {
        return new Gson().fromJson(call("goods", "" + id), JsonObject.class);
    }

    public static JsonArray goodsOf(int storeId) {
        return new Gson().fromJson(call("goodsOf", "" + storeId), JsonArray.class);
    }

    public static JsonObject order(int id) {
        return new Gson().fromJson(call("order", "" + id), JsonObject.class);
    }

    /** Runs a test command in the copy of this class that the system class loader holds. */
    private static String call(String command, String... args) {
        try {
            Class<?> owner = Class.forName(MerchantApi.class.getName(), true, ClassLoader.getSystemClassLoader());
            if (owner != MerchantApi.class) {
                Method method = owner.getDeclaredMethod("call", String.class, String[].class);
                method.setAccessible(true);
                return (String) method.invoke(null, command, args);
            }
        } catch (ClassNotFoundException e) {
            // not on the system class path: this copy is the only one
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        synchronized (LOCK) {
            if (command.equals("start")) {
                if (!started) {
                    load();
                    listen();
                    started = true;
                }
                return null;
            }
            if (command.equals("reset")) {
                load();
                return null;
            }
            JsonObject store = command.matches("smsCode|setOpenGoodsManager|login|token") ? byMobile(args[0])
                    : command.matches("store|goodsOf") ? byId("stores", args[0]) : null;
            switch (command) {
                case "plainRequests":
                    return "" + plainRequests;
                case "setOffline":
                    offline = Boolean.parseBoolean(args[0]);
                    return null;
                case "smsCode":
                    return sentCodes.get(args[0]);
                case "setOpenGoodsManager":
                    store.addProperty("isOpenGoodsManager", args[1]);
                    return null;
                case "login":
                    store.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                    return text(store, "token");
                case "token":
                    return store == null ? null : text(store, "token");
                case "store":
                    return store == null ? null : store.toString();
                case "goodsOf":
                    JsonArray list = new JsonArray();
                    for (JsonElement g : state.getAsJsonArray("goods")) {
                        if (num(g, "storeId") == num(store, "id")) {
                            list.add(g);
                        }
                    }
                    return list.toString();
                default:
                    JsonObject item = byId(command.equals("goods") ? "goods" : "orders", args[0]);
                    return item == null ? null : item.toString();
            }
        }
    }

    private static void load() {
        InputStream in = MerchantApi.class.getResourceAsStream("/merchant-api-seed.json");
        state = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        nextGoodsId = 1;
        plainRequests = 0;
        offline = false;
        for (JsonElement g : state.getAsJsonArray("goods")) {
            nextGoodsId = Math.max(nextGoodsId, num(g, "id") + 1);
        }
        pendingCodes.clear();
        sentCodes.clear();
        images.clear();
    }

    /** Binds both ports from a daemon thread, so that the servers' own threads are daemons too. */
    private static void listen() {
        final Exception[] failure = new Exception[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpHandler handler = new HttpHandler() {
                        @Override
                        public void handle(HttpExchange exchange) {
                            serve(exchange);
                        }
                    };
                    char[] password = System.getProperty("merchantapi.storepass", "changeit").toCharArray();
                    KeyStore keys = KeyStore.getInstance("PKCS12");
                    try (InputStream in = new FileInputStream(System.getProperty("merchantapi.keystore", "target/certs/server.p12"))) {
                        keys.load(in, password);
                    }
                    KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    factory.init(keys, password);
                    SSLContext ssl = SSLContext.getInstance("TLS");
                    ssl.init(factory.getKeyManagers(), null, null);
                    HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                    for (HttpServer server : new HttpServer[]{http, https}) {
                        server.createContext("/", handler);
                        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable task) {
                                Thread worker = new Thread(task, "merchant-api");
                                worker.setDaemon(true);
                                return worker;
                            }
                        }));
                        server.start();
                    }
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) {
            throw new IllegalStateException("merchant API stand-in did not start", failure[0]);
        }
    }

    private static void serve(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        synchronized (LOCK) {
            if (!(exchange instanceof HttpsExchange)) {
                plainRequests++;
            }
            if (offline) {
                exchange.close();
                return;
            }
        }
        try {
            int store = path.indexOf("/api/store/");
            int customer = path.indexOf("/api/customer/");
            if (store >= 0 || customer >= 0) {
                String op = store >= 0 ? path.substring(store + 11) : path.substring(customer + 14);
                Map<String, String> params = params(exchange);
                JsonObject answer;
                synchronized (LOCK) {
                    answer = answer(store >= 0, op, params);
                }
                if (answer == null) {
                    status = 401;
                    answer = reply("401", "登录已失效,请重新登录", null);
                } else if (text(answer, "code").equals("40400")) {
                    status = 404;
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/file/")) {
                String title = path.substring(6).replace(".html", "");
                type = "text/html;charset=utf-8";
                body = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                synchronized (LOCK) {
                    body = images.get(path.substring(1));
                }
                if (body == null && path.startsWith("/uploads/seed/")) {
                    body = png(path);
                }
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    type = body[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = reply("50000", "服务器异常", null).toString().getBytes(StandardCharsets.UTF_8);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws Exception {
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** The answer to one API call; null when an api/store call carries no accepted token. */
    private static JsonObject answer(boolean storeApi, String op, Map<String, String> p) {
        JsonObject store = null;
        if (storeApi && !op.startsWith("passport/")) {
            String token = p.get("token");
            for (JsonElement s : state.getAsJsonArray("stores")) {
                if (token != null && token.equals(text(s, "token"))) {
                    store = s.getAsJsonObject();
                }
            }
            if (store == null) {
                return null;
            }
        }
        if (!storeApi && !op.startsWith("attached/")) {
            return reply("40400", "接口不存在", null);
        }
        try {
            if (op.startsWith("goods/") && op.substring(6).matches("(cr|jy|sc)(List|Add|Edit|Info|Operate)")) {
                return goods(store, op.substring(6, 8), op.substring(8), p);
            }
            return api(store, op, p);
        } catch (Refused e) {
            return reply(e.code, e.getMessage(), null);
        }
    }

    private static JsonObject api(JsonObject store, String op, Map<String, String> p) {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        switch (op) {
            case "passport/sms":
                return sendCode(p.get("mobile"), byMobile(p.get("mobile")) != null, "该手机号未注册");
            case "passport/login": {
                JsonObject account = byMobile(p.get("mobile"));
                if (account == null) {
                    throw new Refused("10001", "该手机号未注册");
                }
                checkCode(p.get("mobile"), p.get("code"));
                account.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                data.addProperty("token", text(account, "token"));
                return reply(OK, "登录成功", data);
            }
            case "home/index": {
                int count = 0;
                double income = 0;
                for (JsonObject o : orders(store)) {
                    count++;
                    income += num(o, "status") == 3 ? total(o) : 0;
                }
                data = copy(store, "id", "type", "name", "desc", "address", "imgs", "isOpenGoodsManager");
                data.addProperty("order", "" + count);
                data.addProperty("income", money(income));
                return reply(OK, "成功", data);
            }
            case "home/editInfo": {
                String name = required(p, "name", "请填写名称");
                List<String> saved = saveImages(p.get("imgs"));
                store.addProperty("name", name);
                for (String key : new String[]{"desc", "address", "addressIp"}) {
                    if (p.get(key) != null) {
                        store.addProperty(key, p.get(key));
                    }
                }
                if (!saved.isEmpty()) {
                    store.addProperty("imgs", saved.get(0));
                }
                return reply(OK, "保存成功", null);
            }
            case "home/sms": {
                String mobile = p.get("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    throw new Refused("10002", "请输入正确的手机号码");
                }
                return sendCode(mobile, byMobile(mobile) == null, "该手机号已被使用");
            }
            case "home/modifyMobile": {
                String mobile = required(p, "mobile", "请先获取验证码");
                checkCode(mobile, p.get("code"));
                if (byMobile(mobile) != null) {
                    throw new Refused("10003", "该手机号已被使用");
                }
                store.addProperty("mobile", mobile);
                store.remove("token");
                return reply(OK, "更换成功", null);
            }
            case "order/lists": {
                String filter = p.get("status") == null ? "" : p.get("status");
                if (!filter.matches("|1|2")) {
                    throw new Refused("20001", "订单状态参数错误");
                }
                for (JsonObject o : orders(store)) {
                    int status = num(o, "status");
                    if (filter.isEmpty() || filter.equals("1") == (status != 3)) {
                        JsonObject row = copy(o, "id", "customer", "mobile", "status");
                        row.addProperty("name", names(o));
                        row.addProperty("price", money(total(o)));
                        row.addProperty("statusMsg", STATUS_MSG[status]);
                        row.addProperty("cover", ORDER_COVER_HOST + text(o, "cover"));
                        list.add(row);
                    }
                }
                data.addProperty("totalPage", list.size() == 0 ? 0 : 1);
                data.add("list", list);
                return reply(OK, "成功", data);
            }
            case "order/detail": {
                JsonObject o = order(store, p.get("id"));
                data = copy(o, "id", "sn", "time", "appointmentTime", "status");
                data.add("serviceStoreName", store.get("name"));
                data.add("customerName", o.get("customer"));
                data.add("customerMobile", o.get("mobile"));
                data.add("customerAddress", o.get("address"));
                data.addProperty("statusMsg", STATUS_MSG[num(o, "status")]);
                data.addProperty("totalPrice", money(total(o)));
                data.add("goodsList", o.get("goods"));
                return reply(OK, "成功", data);
            }
            case "order/confirm": {
                JsonObject o = order(store, p.get("orderId"));
                if (num(o, "status") != 2) {
                    throw new Refused("20003", num(o, "status") == 3 ? "订单已完成" : "订单尚未到确认施工的状态");
                }
                o.addProperty("status", 3);
                o.addProperty("completedTime", LocalDate.now().toString());
                return reply(OK, "操作成功", null);
            }
            case "category/crList":
                for (JsonElement c : state.getAsJsonArray("categories")) {
                    if (text(c, "type").equals("2".equals(p.get("type")) ? "2" : "1")) {
                        JsonObject row = c.getAsJsonObject().deepCopy();
                        row.remove("type");
                        row.add("isOpen", store.getAsJsonObject("categories").get(text(c, "id")));
                        list.add(row);
                    }
                }
                return reply(OK, "成功", list);
            case "category/crOperate": {
                JsonObject c = byId("categories", p.get("id"));
                if (c == null || !"1".equals(p.get("switch")) && !"0".equals(p.get("switch"))) {
                    throw new Refused("30001", "分类或开关参数错误");
                }
                store.getAsJsonObject("categories").addProperty(text(c, "id"), p.get("switch"));
                return reply(OK, "操作成功", null);
            }
            case "accounts/statis":
            case "accounts/detail": {
                String from = date(p.get("startTime"), "0000-01-01");
                String to = date(p.get("endTime"), "9999-12-31");
                List<JsonObject> done = new ArrayList<>();
                for (JsonObject o : orders(store)) {
                    String day = text(o, "completedTime");
                    if (num(o, "status") == 3 && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                        done.add(o);
                    }
                }
                Collections.sort(done, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return text(b, "completedTime").compareTo(text(a, "completedTime"));
                    }
                });
                Map<String, double[]> byName = new LinkedHashMap<>();
                for (JsonObject o : done) {
                    String day = text(o, "completedTime");
                    JsonObject row = new JsonObject();
                    row.addProperty("name", names(o));
                    row.addProperty("time", day);
                    row.addProperty("price", money(total(o)));
                    list.add(row);
                    for (JsonElement g : o.getAsJsonArray("goods")) {
                        double[] sum = byName.get(text(g, "name"));
                        if (sum == null) {
                            sum = new double[2];
                            byName.put(text(g, "name"), sum);
                        }
                        sum[0]++;
                        sum[1] += Double.parseDouble(text(g, "price"));
                    }
                }
                if (op.equals("accounts/statis")) {
                    list = new JsonArray();
                    for (Map.Entry<String, double[]> e : byName.entrySet()) {
                        JsonObject row = new JsonObject();
                        row.addProperty("name", e.getKey());
                        row.addProperty("orderNum", "" + (int) e.getValue()[0]);
                        row.addProperty("price", money(e.getValue()[1]));
                        list.add(row);
                    }
                }
                data.add("list", list);
                return reply(OK, "成功", data);
            }
            case "attached/brandList": {
                JsonObject cars = new JsonObject();
                JsonArray hot = new JsonArray();
                for (String letter : LETTERS) {
                    cars.add(letter, new JsonArray());
                }
                for (JsonElement b : state.getAsJsonArray("brands")) {
                    JsonObject row = copy(b, "id", "img", "letter", "title");
                    cars.getAsJsonArray(text(b, "letter").toLowerCase()).add(row);
                    if (b.getAsJsonObject().get("hot").getAsBoolean()) {
                        hot.add(copy(b, "id", "title", "img"));
                    }
                }
                data.add("cars", cars);
                data.add("hot", hot);
                return reply(OK, "成功", data);
            }
            case "attached/seriesList":
            case "attached/styleList": {
                JsonObject brand = byId("brands", p.get("brandid"));
                JsonObject series = brand == null ? null : find(brand.getAsJsonArray("series"), p.get("seriesid"));
                if (brand == null || op.endsWith("styleList") && series == null) {
                    throw new Refused("40001", brand == null ? "品牌不存在" : "车系不存在");
                }
                for (JsonElement e : (series == null ? brand.getAsJsonArray("series") : series.getAsJsonArray("styles"))) {
                    list.add(copy(e, "id", "title"));
                }
                return reply(OK, "成功", list);
            }
            default:
                return reply("40400", "接口不存在", null);
        }
    }

    /** goods/{cr,jy,sc}{List,Add,Edit,Info,Operate}: repair-shop goods, gas-station goods, used cars. */
    private static JsonObject goods(JsonObject store, String kind, String action, Map<String, String> p) {
        JsonObject data = new JsonObject();
        if (action.equals("List")) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : state.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (num(g, "storeId") == num(store, "id") && text(g, "kind").equals(kind)
                        && text(g, "isPublish").equals("0".equals(p.get("isPublish")) ? "0" : "1")) {
                    rows.add(0, g);
                }
            }
            int page = p.get("page") == null ? 1 : number(p.get("page"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * 10; i >= 0 && i < rows.size() && i < page * 10; i++) {
                JsonObject g = rows.get(i);
                JsonObject row = copy(g, "id", "price");
                row.addProperty("name", name(g));
                row.addProperty("cover", g.has("pic") ? text(g, "pic").split(",")[0] : "");
                if (kind.equals("cr")) {
                    row.add("type", byId("categories", text(g, "categoryId")).get("title"));
                }
                list.add(row);
            }
            data.addProperty("totalPage", (rows.size() + 9) / 10);
            data.add("list", list);
            return reply(OK, "成功", data);
        }
        JsonObject g = null;
        if (!action.equals("Add")) {
            g = byId("goods", p.get("id"));
            if (g == null || num(g, "storeId") != num(store, "id") || !text(g, "kind").equals(kind)) {
                throw new Refused("50001", "商品不存在");
            }
        }
        if (action.equals("Info")) {
            data = g.deepCopy();
            data.addProperty("name", name(g));
            if (kind.equals("cr")) {
                data.add("typeId", g.get("categoryId"));
            }
            if (kind.equals("sc")) {
                data.addProperty("modelsName", text(car(g, "modelsId"), "title"));
            }
            return reply(OK, "成功", data);
        }
        if (action.equals("Operate")) {
            String type = p.get("type") == null ? "" : p.get("type");
            if (type.equals("3")) {
                state.getAsJsonArray("goods").remove(g);
                return reply(OK, "删除成功", null);
            }
            if (!type.matches("1|2")) {
                throw new Refused("50002", "操作类型错误");
            }
            g.addProperty("isPublish", type.equals("2") ? "1" : "0");
            return reply(OK, type.equals("2") ? "上架成功" : "下架成功", null);
        }
        JsonObject item = g == null ? new JsonObject() : g.deepCopy();
        if (kind.equals("cr")) {
            JsonObject category = byId("categories", p.get("categoryId"));
            if (category == null || !text(category, "type").equals("1")
                    || !"1".equals(text(store.getAsJsonObject("categories"), text(category, "id")))) {
                throw new Refused("50003", "该服务类型未开启,请在商品管理开启");
            }
            item.addProperty("categoryId", text(category, "id"));
        }
        if (kind.equals("sc")) {
            for (String key : new String[]{"brandId", "seriesId", "modelsId", "registerTime", "mileage"}) {
                String value = p.get(key);
                if (value != null && !value.isEmpty() && !value.equals("null")) {
                    item.addProperty(key, value);
                }
            }
            if (car(item, "modelsId") == null) {
                throw new Refused("50004", "请选择车型车系");
            }
            required(p, "registerTime", "请选择上牌时间");
            required(p, "mileage", "请填写里程数");
        } else {
            item.addProperty("name", required(p, "name", "请输入商品名称"));
        }
        item.addProperty("desc", required(p, "desc", "请输入商品描述"));
        String price = required(p, "price", "请输入商品价格");
        if (!price.matches("\\d+(\\.\\d+)?")) {
            throw new Refused("50005", "价格格式错误");
        }
        item.addProperty("price", price);
        item.addProperty("isPublish", "0".equals(p.get("isPublish")) ? "0" : "1");
        if (!kind.equals("jy")) {
            List<String> saved = saveImages(p.get("pics"));
            if (!saved.isEmpty()) {
                item.addProperty("pic", String.join(",", saved));
            } else if (g == null) {
                throw new Refused("50006", "至少添加一张图片");
            }
        }
        if (g == null) {
            item.addProperty("id", nextGoodsId++);
            item.add("storeId", store.get("id"));
            item.addProperty("kind", kind);
            state.getAsJsonArray("goods").add(item);
        } else {
            for (String key : item.keySet()) {
                g.add(key, item.get(key));
            }
        }
        data.add("id", item.get("id"));
        return reply(OK, g == null ? "添加成功" : "保存成功", data);
    }

    private static JsonObject sendCode(String mobile, boolean allowed, String refusal) {
        if (!allowed) {
            throw new Refused("10001", refusal);
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        pendingCodes.put(mobile, code);
        sentCodes.put(mobile, code);
        System.out.println("[SMS] " + mobile + ": " + code);
        return reply(OK, "发送成功", null);
    }

    private static void checkCode(String mobile, String code) {
        if (code == null || !code.equals(pendingCodes.get(mobile))) {
            throw new Refused("10004", "验证码错误");
        }
        pendingCodes.remove(mobile);
    }

    /** Saves the non-empty Base64 images of a JSON array; returns their paths. */
    private static List<String> saveImages(String json) {
        List<String> paths = new ArrayList<>();
        JsonArray array;
        try {
            array = json == null ? new JsonArray() : new Gson().fromJson(json, JsonArray.class);
        } catch (RuntimeException e) {
            throw new Refused("60001", "图片参数应为JSON数组");
        }
        for (JsonElement e : array) {
            if (e.isJsonNull() || e.getAsString().trim().isEmpty()) {
                continue;
            }
            String base64 = e.getAsString().trim();
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
            } catch (IllegalArgumentException ex) {
                throw new Refused("60001", "图片格式错误");
            }
            if (bytes.length == 0) {
                throw new Refused("60001", "图片格式错误");
            }
            String path = "uploads/" + (images.size() + 1) + (bytes[0] == (byte) 0x89 ? ".png" : ".jpg");
            images.put(path, bytes);
            paths.add(path);
        }
        return paths;
    }

    /** A small PNG for a seed image path, its colour drawn from the path. */
    private static byte[] png(String path) throws Exception {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, path.hashCode() & 0x7f7f7f | (x < 8 || y < 8 ? 0xffffff : 0x808080));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String name(JsonObject g) {
        if (!text(g, "kind").equals("sc")) {
            return text(g, "name");
        }
        return text(car(g, "brandId"), "title") + text(car(g, "seriesId"), "title") + " " + text(car(g, "modelsId"), "title");
    }

    /** The catalogue entry that a used car's brandId, seriesId or modelsId names, or null. */
    private static JsonObject car(JsonObject g, String key) {
        JsonObject brand = byId("brands", text(g, "brandId"));
        JsonObject series = brand == null ? null : find(brand.getAsJsonArray("series"), text(g, "seriesId"));
        JsonObject style = series == null ? null : find(series.getAsJsonArray("styles"), text(g, "modelsId"));
        return key.equals("brandId") ? brand : key.equals("seriesId") ? series : style;
    }

    private static List<JsonObject> orders(JsonObject store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement o : state.getAsJsonArray("orders")) {
            if (num(o, "storeId") == num(store, "id")) {
                list.add(0, o.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject order(JsonObject store, String id) {
        JsonObject o = byId("orders", id);
        if (o == null || num(o, "storeId") != num(store, "id")) {
            throw new Refused("20002", "订单不存在");
        }
        return o;
    }

    private static double total(JsonObject order) {
        double sum = 0;
        for (JsonElement g : order.getAsJsonArray("goods")) {
            sum += Double.parseDouble(text(g, "price"));
        }
        return sum;
    }

    private static String names(JsonObject order) {
        List<String> names = new ArrayList<>();
        for (JsonElement g : order.getAsJsonArray("goods")) {
            names.add(text(g, "name"));
        }
        return String.join("、", names);
    }

    private static String date(String value, String unbounded) {
        if (value == null || value.isEmpty()) {
            return unbounded;
        }
        try {
            return LocalDate.parse(value).toString();
        } catch (RuntimeException e) {
            throw new Refused("70001", "日期格式错误,应为yyyy-MM-dd");
        }
    }

    private static String required(Map<String, String> p, String key, String message) {
        String value = p.get(key) == null ? "" : p.get(key).trim();
        if (value.isEmpty()) {
            throw new Refused("80001", message);
        }
        return value;
    }

    private static JsonObject byMobile(String mobile) {
        for (JsonElement s : state.getAsJsonArray("stores")) {
            if (text(s, "mobile").equals(mobile)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byId(String table, String id) {
        return find(state.getAsJsonArray(table), id);
    }

    private static JsonObject find(JsonArray array, String id) {
        for (JsonElement e : array) {
            if (text(e, "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject copy(JsonElement from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            to.add(key, from.getAsJsonObject().get(key));
        }
        return to;
    }

    private static JsonObject reply(String code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    private static String text(JsonElement object, String key) {
        JsonElement value = object == null ? null : object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int num(JsonElement object, String key) {
        return object.getAsJsonObject().get(key).getAsInt();
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Refused("90001", "参数错误");
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** A refusal: the answer carries this code and message. */
    private static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
