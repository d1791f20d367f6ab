// Stand-in for the promoter platform's API server: the one endpoint that MainPresenter posts every call to.
// It decodes the `data` field (DES/ECB/PKCS5Padding, key "Lh2Union", Base64), checks the sign and the token,
// and answers from the in-memory data that Db loads from /stubserver/data.json (see Apis for each api).
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    static final String DES_KEY = "Lh2Union";
    static final String SIGN_KEY = "lehihi_union_sign_2019";

    /** The keys each api takes besides api/tgid/token; the decoded string is split only before these. */
    static final Map<String, List<String>> KEYS = new HashMap<>();
    /** The apis the client calls without a session. */
    static final List<String> OPEN = Arrays.asList("login", "getGenrelist", "newslist", "bt_newsview", "api_version");

    static {
        String[][] k = {
                {"login", "password"}, {"index_data"}, {"reglink"}, {"return_cash"},
                {"return_cash_do", "bindbank_id", "cash_num", "pwd"}, {"bindbank"},
                {"bindbank_do", "account1", "account2", "bank_id", "kaihuhang", "mobile", "realname"},
                {"returncash_log"}, {"returncash_view", "id"}, {"menu_list"}, {"menu_deal", "menu_id"},
                {"notice_list", "page", "pagecount", "typeid"}, {"news_view", "id"},
                {"gamelist", "page", "pagecount", "gamename", "client_type", "min_discount", "max_discount",
                        "min_rate", "max_rate", "genre_id", "game_type", "gh_forbid"},
                {"reglist", "page", "pagecount", "datetype", "begintime", "endtime", "device_from", "s_tgid", "username"},
                {"getGenrelist"},
                {"paylist", "page", "pagecount", "datetype", "begintime", "endtime", "game_type", "s_tgid", "username", "gamename"},
                {"data_summary", "page", "pagecount", "datetype", "s_tgid"}, {"gameinfo", "gameid"},
                {"ranking", "game_type", "sort_type"}, {"serverlist", "game_type", "time_type", "page", "pagecount"},
                {"newslist", "typeid", "page", "pagecount", "game_type", "gamename"}, {"bt_newsview", "id"},
                {"managebt", "close_share", "default_block"}, {"manage_pwd", "pwd_type", "field1", "field2", "field3"},
                {"suggestion_do", "typeid", "content", "contact"}, {"getMessage"}, {"share_view"}, {"api_version"},
                {"usersave_do", "typeid", "id_str"}};
        for (String[] a : k) {
            List<String> keys = new java.util.ArrayList<>(Arrays.asList("api", "tgid", "token"));
            keys.addAll(Arrays.asList(a).subList(1, a.length));
            KEYS.put(a[0], keys);
        }
    }

    private final HttpServer http;
    private final Apis apis;
    private final Gson gson = new Gson();

    private ApiServer(HttpServer http, Db db) {
        this.http = http;
        this.apis = new Apis(db);
    }

    public static ApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ApiServer s = new ApiServer(http, Db.load());
            http.createContext("/api", s::handle);
            http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        String p = args.length > 0 ? args[0] : System.getenv("UNION_API_PORT");
        ApiServer s = start(p == null || p.isEmpty() ? 8765 : Integer.parseInt(p));
        System.out.println("API stand-in: " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> reply;
        if (!"POST".equals(ex.getRequestMethod())) {
            reply = Apis.error(1003, "请求方式错误");
        } else {
            reply = answer(field(read(ex.getRequestBody()), "data"));
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Decodes one request and hands it to the api it names. */
    Map<String, Object> answer(String data) {
        String plain;
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.US_ASCII), "DES"));
            plain = new String(c.doFinal(Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return Apis.error(1003, "数据解析失败");
        }
        int at = plain.lastIndexOf("&sign=");
        if (at < 0) return Apis.error(1002, "签名错误");
        String prefix = plain.substring(0, at);
        if (!md5(prefix + SIGN_KEY).equalsIgnoreCase(plain.substring(at + 6))) return Apis.error(1002, "签名错误");
        String api = apiOf(prefix);
        if (api == null) return Apis.error(1004, "接口不存在");
        Map<String, String> p = split(prefix, KEYS.get(api));
        return apis.call(api, p, !OPEN.contains(api));
    }

    /** The api value: the pair "api=<known name>" at the start or after an '&'. */
    static String apiOf(String s) {
        for (int i = s.indexOf("api="); i >= 0; i = s.indexOf("api=", i + 1)) {
            if (i > 0 && s.charAt(i - 1) != '&') continue;
            int end = s.indexOf('&', i);
            String v = s.substring(i + 4, end < 0 ? s.length() : end);
            if (KEYS.containsKey(v)) return v;
        }
        return null;
    }

    /** Splits sorted raw pairs: a value runs until '&' followed by a later known key and '='. */
    static Map<String, String> split(String s, List<String> keys) {
        Map<String, String> m = new LinkedHashMap<>();
        String key = null;
        for (String k : keys) if (s.startsWith(k + "=")) key = k;
        int from = key == null ? 0 : key.length() + 1;
        while (key != null) {
            int next = -1;
            String nextKey = null;
            for (String k : keys) {
                if (k.compareTo(key) <= 0) continue;
                int i = s.indexOf("&" + k + "=", from);
                if (i >= 0 && (next < 0 || i < next)) {
                    next = i;
                    nextKey = k;
                }
            }
            m.put(key, s.substring(from, next < 0 ? s.length() : next));
            if (nextKey != null) from = next + nextKey.length() + 2;
            key = nextKey;
        }
        return m;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02X", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** One field of a url-encoded form; Base64 has no spaces, so a '+' sent unencoded is restored. */
    private static String field(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0 && URLDecoder.decode(pair.substring(0, i), "UTF-8").equals(name))
                return URLDecoder.decode(pair.substring(i + 1), "UTF-8").replace(' ', '+');
        }
        return "";
    }
}
