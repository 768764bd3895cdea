// A small stand-in for the merchant service, written from the app's calls, serving the protocol
// described in README. It answers on a loopback port from the data in stubs/service-data.json:
// POST /api/{method} (form fields token and params), POST /d/upload/postAppPic (multipart, file
// part photoFile) and GET /app/help.htm. Only the JDK and fastjson are used.
package stub.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class MerchantServiceStub {

    /** The key the app encodes passwords with (AppCookie.getEncodePassword). */
    private static final String DES_KEY = "DES_KEY_PLACEHOLDER_0000";
    private static final String UPLOAD_PATH = "/d/upload/postAppPic";
    private static final String HELP_PATH = "/app/help.htm";
    private static final List<String> OPEN_METHODS = Arrays.asList("UserLogin", "GetCode", "ResetPwd", "UserRegister");
    private static final List<String> METHODS = Arrays.asList("UserLogin", "GetCode", "ResetPwd", "UserRegister",
            "logout", "finMecInfo", "findMecOrderList", "FindTradeList", "findPosList", "VCardTradeList",
            "findNetBankCode");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path uploadDir;
    private final String loginHint;

    // The fields below are guarded by this object's lock.
    private final Map<String, JSONObject> users = new LinkedHashMap<>(); // phone -> user
    private final Map<String, String> passwords = new HashMap<>(); // phone -> encoded password
    private final Map<String, String> tokens = new HashMap<>(); // token -> phone
    private final Map<String, String> codes = new HashMap<>(); // phone -> code
    private final JSONArray branches;
    private final Random random = new Random();

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** A refusal: the call answers a non-zero retCode with this message. */
    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private MerchantServiceStub(String dataFile, int port) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        JSONArray userList = data.getJSONArray("users");
        for (int i = 0; i < userList.size(); i++) {
            JSONObject user = userList.getJSONObject(i);
            String phone = user.getString("phone");
            users.put(phone, user);
            passwords.put(phone, encode(user.getString("password")));
            JSONObject posTrades = user.getJSONObject("posTrades");
            if (posTrades != null) {
                for (String posNum : posTrades.keySet()) {
                    stamp(posTrades.getJSONArray(posNum), "createTime");
                }
            }
            stamp(user.getJSONArray("accountTrades"), "recordTime");
            stamp(user.getJSONArray("cardTrades"), "occurTime");
            JSONObject vcardTrades = user.getJSONObject("vcardTrades");
            if (vcardTrades != null) {
                for (String card : vcardTrades.keySet()) {
                    stamp(vcardTrades.getJSONArray(card), "recordTime");
                }
            }
        }
        JSONObject first = userList.getJSONObject(0);
        loginHint = first.getString("phone") + " / " + first.getString("password");
        branches = data.getJSONArray("branches");

        uploadDir = Paths.get(System.getProperty("java.io.tmpdir"), "merchant-stub-uploads");
        executor = Executors.newFixedThreadPool(4);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/api/", this::handleApi);
        server.createContext(UPLOAD_PATH, this::handleUpload);
        server.createContext(HELP_PATH, this::handleHelp);
    }

    public static MerchantServiceStub start(String dataFile, int port) {
        try {
            MerchantServiceStub stub = new MerchantServiceStub(dataFile, port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The code GetCode gave for the phone and no call has used yet, or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The /api calls so far, each "method params-json" (just "method" when params is empty). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) {
        String dataFile = args.length > 0 ? args[0] : "stubs/service-data.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        MerchantServiceStub stub = start(dataFile, port);
        System.out.println("merchant service stand-in at " + stub.url());
        System.out.println("log in as " + stub.loginHint);
    }

    // ---- data

    /**
     * Gives each trade its time field: the start of the day daysAgo days before today plus the
     * trade's "time" (HH:mm), then orders the trades newest first.
     */
    private static void stamp(JSONArray trades, final String field) {
        if (trades == null) {
            return;
        }
        for (int i = 0; i < trades.size(); i++) {
            JSONObject trade = trades.getJSONObject(i);
            LocalDate day = LocalDate.now().minusDays(trade.getIntValue("daysAgo"));
            LocalTime time = LocalTime.parse(trade.getString("time"));
            trade.put(field, day.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            trade.remove("daysAgo");
            trade.remove("time");
        }
        trades.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue(field), ((JSONObject) a).getLongValue(field)));
    }

    private static long startOfToday() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The password form the app sends: DES/ECB/PKCS5Padding with the key's bytes, Base64. */
    private static String encode(String password) {
        try {
            DESKeySpec keySpec = new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the methods

    private Object call(String method, JSONObject p, String token, String phone) {
        switch (method) {
            case "UserLogin":
                return login(p);
            case "GetCode":
                return getCode(p, phone);
            case "ResetPwd":
                return resetPwd(p);
            case "UserRegister":
                return register(p);
            case "logout":
                tokens.remove(token);
                return null;
            case "finMecInfo":
                return mecInfo(users.get(phone));
            case "findMecOrderList":
                return page(list(users.get(phone).getJSONObject("posTrades"), p.getString("posNum")), p);
            case "FindTradeList":
                return page(users.get(phone).getJSONArray("accountTrades"), p);
            case "findPosList":
                return page(cardTrades(users.get(phone), p.getString("type")), p);
            case "VCardTradeList":
                return page(list(users.get(phone).getJSONObject("vcardTrades"), p.getString("cardAsn")), p);
            default: // findNetBankCode
                return branches(p);
        }
    }

    private JSONObject login(JSONObject p) {
        String phone = p.getString("phoneNumber");
        JSONObject user = phone == null ? null : users.get(phone);
        if (user == null || !passwords.get(phone).equals(p.getString("password"))) {
            throw new Refusal("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        JSONObject info = new JSONObject();
        info.put("loginName", user.getString("loginName"));
        info.put("realName", user.getString("realName"));
        info.put("phoneNumber", phone);
        info.put("mstatus", user.getIntValue("mstatus"));
        info.put("memberCardNum", user.getIntValue("memberCardNum"));
        info.put("payUrl", user.getJSONArray("payUrl"));
        info.put("token", token);
        return info;
    }

    /** The phone is mobile, else userName, else the logged-in user's. */
    private Object getCode(JSONObject p, String loggedIn) {
        String phone = p.getString("mobile");
        if (phone == null) {
            phone = p.getString("userName");
        }
        if (phone == null) {
            phone = loggedIn;
        }
        if (phone == null || phone.isEmpty()) {
            throw new Refusal("请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("GetCode " + phone + ": " + code);
        return null;
    }

    private void useCode(String phone, String code) {
        String kept = codes.get(phone);
        if (kept == null || !kept.equals(code)) {
            throw new Refusal("验证码错误");
        }
        codes.remove(phone);
    }

    private Object resetPwd(JSONObject p) {
        String phone = p.getString("phoneNumber");
        if (phone == null || !users.containsKey(phone)) {
            throw new Refusal("用户不存在");
        }
        useCode(phone, p.getString("checkCode"));
        passwords.put(phone, p.getString("pwd"));
        return null;
    }

    private Object register(JSONObject p) {
        String phone = p.getString("mobile");
        if (phone == null || phone.isEmpty()) {
            throw new Refusal("请输入手机号");
        }
        if (users.containsKey(phone)) {
            throw new Refusal("该手机号已注册");
        }
        useCode(phone, p.getString("checkCode"));
        JSONObject user = new JSONObject();
        user.put("phone", phone);
        user.put("loginName", phone);
        user.put("mstatus", 0);
        user.put("memberCardNum", 0);
        user.put("payUrl", new JSONArray());
        users.put(phone, user);
        passwords.put(phone, p.getString("pwd"));
        return null;
    }

    private static JSONObject mecInfo(JSONObject user) {
        JSONObject info = user.getJSONObject("mecInfo");
        if (info == null) {
            throw new Refusal("尚未开通商户");
        }
        return info;
    }

    /** The list under key in the map, empty when either is missing. */
    private static List<Object> list(JSONObject map, String key) {
        JSONArray list = map == null || key == null ? null : map.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    /** Type "1": today's card trades; "2": the earlier ones. */
    private static List<Object> cardTrades(JSONObject user, String type) {
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new Refusal("未知的交易时间范围");
        }
        long today = startOfToday();
        List<Object> result = new ArrayList<>();
        JSONArray trades = user.getJSONArray("cardTrades");
        if (trades != null) {
            for (Object trade : trades) {
                boolean isToday = ((JSONObject) trade).getLongValue("occurTime") >= today;
                if (isToday == "1".equals(type)) {
                    result.add(trade);
                }
            }
        }
        return result;
    }

    /** A PageBean: totalNum and at most pageSize items from start. */
    private static JSONObject page(List<Object> items, JSONObject p) {
        if (items == null) {
            items = new JSONArray();
        }
        int start = Math.max(0, Math.min(p.getIntValue("start"), items.size()));
        int end = Math.max(start, Math.min(start + p.getIntValue("pageSize"), items.size()));
        JSONObject page = new JSONObject();
        page.put("totalNum", items.size());
        page.put("list", new JSONArray(new ArrayList<>(items.subList(start, end))));
        return page;
    }

    /** "id:name" of the branches of bank in province and city whose name contains name. */
    private List<String> branches(JSONObject p) {
        String name = p.getString("name");
        List<String> result = new ArrayList<>();
        for (int i = 0; i < branches.size(); i++) {
            JSONObject branch = branches.getJSONObject(i);
            if (branch.getString("bank").equals(p.getString("bank"))
                    && branch.getString("province").equals(p.getString("province"))
                    && branch.getString("city").equals(p.getString("city"))
                    && (name == null || branch.getString("name").contains(name))) {
                result.add(branch.getString("id") + ":" + branch.getString("name"));
            }
        }
        return result;
    }

    // ---- HTTP

    private void handleApi(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> form = StubHttp.parseForm(new String(StubHttp.readBody(exchange), StandardCharsets.UTF_8));
        String token = form.containsKey("token") ? form.get("token") : "";
        String params = form.containsKey("params") ? form.get("params") : "";
        requests.add(params.isEmpty() ? method : method + " " + params);

        int status = 200;
        String text = null;
        synchronized (this) {
            String phone = tokens.get(token);
            if (!METHODS.contains(method)) {
                text = answer(1, "unknown method", null);
            } else if (!OPEN_METHODS.contains(method) && token.isEmpty()) {
                status = 700;
            } else if (!OPEN_METHODS.contains(method) && phone == null) {
                status = 701;
            } else {
                JSONObject p = params.isEmpty() ? new JSONObject() : JSON.parseObject(params);
                try {
                    text = answer(0, "成功", call(method, p, token, phone));
                } catch (Refusal refusal) {
                    text = answer(1, refusal.getMessage(), null);
                }
            }
        }
        StubHttp.send(exchange, status, "text/plain; charset=utf-8", text);
    }

    /** The answer text Response.parseResponse2 reads. */
    private static String answer(int retCode, String message, Object body) throws IOException {
        StringBuilder text = new StringBuilder();
        text.append("retCode=").append(retCode);
        text.append("&message=").append(URLEncoder.encode(message, "UTF-8"));
        if (body != null) {
            String json = JSON.toJSONString(body);
            String base64 = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
            text.append("&result_json=").append(URLEncoder.encode(base64, "UTF-8"));
        }
        text.append("&encoding=utf-8");
        return text.toString();
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        if (!UPLOAD_PATH.equals(exchange.getRequestURI().getPath())) {
            StubHttp.send(exchange, 404, null, null);
            return;
        }
        Map.Entry<String, byte[]> part = StubHttp.filePart(StubHttp.readBody(exchange),
                exchange.getRequestHeaders().getFirst("Content-Type"), "photoFile");
        byte[] file = part == null ? null : part.getValue();
        String fileName = part == null ? null : part.getKey();
        String text;
        if (file == null || file.length == 0) {
            text = "{error:'no file in part photoFile'}";
        } else {
            String extension = fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
            String stored = UUID.randomUUID().toString() + extension;
            Files.createDirectories(uploadDir);
            Files.write(uploadDir.resolve(stored), file);
            text = "/upload/" + stored;
        }
        StubHttp.send(exchange, 200, "text/plain; charset=utf-8", text);
    }

    private void handleHelp(HttpExchange exchange) throws IOException {
        if (!HELP_PATH.equals(exchange.getRequestURI().getPath())) {
            StubHttp.send(exchange, 404, null, null);
            return;
        }
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>使用帮助</title></head><body>\n"
                + "<h3>使用帮助</h3>\n"
                + "<p>登录：用注册的手机号和密码登录；忘记密码可在登录页点“忘记密码”，用短信验证码重设。</p>\n"
                + "<p>收款码：首页选择收银台，顾客扫描二维码付款，下方列出该收银台的交易流水。</p>\n"
                + "<p>交易记录：分页列出刷卡交易、账户交易和会员卡交易，点一行可看详情。</p>\n"
                + "</body></html>\n";
        StubHttp.send(exchange, 200, "text/html; charset=utf-8", page);
    }
}
