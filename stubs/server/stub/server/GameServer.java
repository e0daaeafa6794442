// Stand-in for the game's server (not rebuilt): a plain HTTP server on loopback with one account
// in memory. Each answer is computed from the request: {"account": ..., "msg": ..., "reward": ...}.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * An in-memory farming-game backend served over HTTP on loopback. start binds an OS-chosen port
 * and routes /api/ to api, which turns the form-encoded body into a map, passes the path's last
 * segment to handle and returns JSON holding the single shared account plus an optional msg and
 * reward. handle changes that account in place: login creates it, plots are planted, ripened and
 * harvested, and each harvest goes to harvested, which advances the current order. Every method
 * except login answers with an error message until an account exists, and start must run before
 * login because newAccount builds its download links from base.
 */
public class GameServer {
    /**
     * Each new account gets LANDS plots, of which the first three are unlocked, and ORDERS orders;
     * order i needs i harvests of plant 0 and pays i/10.
     */
    public static final int LANDS = 6, ORDERS = 10;
    public HttpServer server;
    public String base;
    public JSONObject account;
    /**
     * Set by cancelAccount and never cleared here; confirmCancellation deletes the account only
     * after it has been set.
     */
    public boolean cancelling;
    /** The newest app version the server offers; the app is version 1. */
    public int latestVersion = 2;

    public GameServer start() throws Exception {
        // Port 0 makes the OS pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/api/", this::api);
        // Any path under /apk/ gets the same three-byte body.
        server.createContext("/apk/", ex -> send(ex, "APK".getBytes()));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public void send(HttpExchange ex, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public void api(HttpExchange ex) throws java.io.IOException {
        Map<String, String> in = new HashMap<>();
        // Pairs split on the first = only, so values may contain =; a pair without = is dropped;
        // only values are URL-decoded; a repeated key keeps its last value.
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) in.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        JSONObject answer = new JSONObject();
        try {
            // substring(5) strips "/api/", so /api/plant dispatches "plant".
            String msg = handle(ex.getRequestURI().getPath().substring(5), in, answer);
            // putOpt leaves msg out when handle returns null, while account is always present, as
            // JSON null once logged out or cancelled.
            answer.put("account", account == null ? JSONObject.NULL : account).putOpt("msg", msg);
        } catch (Exception e) {
            // A failure inside handle, such as a missing parameter reaching Integer.parseInt, ends
            // the request with an IOException instead of a JSON answer.
            throw new java.io.IOException(e);
        }
        send(ex, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    public String handle(String method, Map<String, String> in, JSONObject answer) throws Exception {
        if (method.equals("login")) {
            if (in.get("code") == null) return "登录失败";
            // A repeated login keeps the existing account.
            if (account == null) account = newAccount();
            return null;
        }
        if (account == null) return "请先登录";
        JSONArray lands = account.getJSONArray("lands");
        // Missing id, or an index outside lands, leaves land null, and the cases that read land
        // then throw; unlockSeed reads id as a seed index instead.
        JSONObject land = in.containsKey("id") ? lands.optJSONObject(Integer.parseInt(in.get("id"))) : null;
        JSONObject progress = account.getJSONObject("progress");
        switch (method) {
            case "reportAd":
                // cpm is per thousand: cpm=100 adds 0.1 to balance.
                progress.put("balance", progress.getDouble("balance") + Integer.parseInt(in.get("cpm")) / 1000.0);
                return null;
            case "skip":
                progress.put("step", progress.getInt("step") + 1);
                return null;
            // Uses the land and plants parameters, not id; the checks run in order locked, seed,
            // occupied, and plant -1 marks an empty plot.
            case "plant": {
                JSONObject target = lands.getJSONObject(Integer.parseInt(in.get("land")));
                int plant = Integer.parseInt(in.get("plants"));
                if (target.getBoolean("locked")) return "土地未解锁";
                if (!account.getJSONArray("seeds").getBoolean(plant)) return "种子未解锁";
                if (target.getInt("plant") >= 0) return "土地已种植";
                target.put("plant", plant).put("ripe", false);
                return null;
            }
            case "unlockLand":
            case "unlockSeed":
                if (method.equals("unlockLand")) land.put("locked", false);
                else account.getJSONArray("seeds").put(Integer.parseInt(in.get("id")), true);
                answer.put("reward", new JSONObject().put("type", "simple").put("title", "解锁成功").put("button", "好的"));
                return null;
            case "accelerate":
                // An empty plot is left unchanged with no error.
                if (land.getInt("plant") >= 0) land.put("ripe", true);
                return null;
            case "accelerateAll":
                for (int i = 0; i < lands.length(); i++) {
                    if (lands.getJSONObject(i).getInt("plant") >= 0) lands.getJSONObject(i).put("ripe", true);
                }
                return null;
            case "harvest":
            case "debug":
                if (!land.getBoolean("ripe")) return "作物还未成熟";
                int plant = land.getInt("plant");
                // The plot is emptied before the reward is built, so the same crop cannot be
                // harvested twice.
                land.put("plant", -1).put("ripe", false);
                answer.put("reward", harvested(plant));
                return null;
            case "recall":
                // Leaves the account unchanged; the reward's cmd is a deeplink asking the app to
                // ripen every plot.
                answer.put("reward", new JSONObject().put("type", "video").put("video", true).put("title", "回归奖励")
                        .put("reward", "作物全部成熟").put("button", "看视频").put("cmd", "garden://app?target=accelerate_all"));
                return null;
            case "cancelAccount":
                cancelling = true;
                return "请确认注销";
            case "confirmCancellation":
                if (cancelling) account = null;
                return cancelling ? "账号已注销" : "请先申请注销";
            default:
                return "未知请求";
        }
    }

    /** Counts the plant toward the order in progress. */
    public JSONObject harvested(int plant) throws Exception {
        // The current order is orders[finished]; after all ORDERS are done optJSONObject gives
        // null, done starts false and each harvest gets the plain item reward.
        JSONObject task = account.getJSONObject("task");
        int finished = task.getInt("finished");
        JSONObject order = account.getJSONArray("orders").optJSONObject(finished);
        boolean done = order != null;
        // Each need is [plantId, delivered, required]; only a matching plant raises delivered, and
        // done holds only when every need is met. Order 1 starts at [0,0,1]: one harvest of plant
        // 0 makes [0,1,1], so finished becomes 1 and balance rises by 0.1.
        for (int i = 0; order != null && i < order.getJSONArray("needs").length(); i++) {
            JSONArray need = order.getJSONArray("needs").getJSONArray(i);
            if (need.getInt(0) == plant) need.put(1, need.getInt(1) + 1);
            done &= need.getInt(1) >= need.getInt(2);
        }
        if (!done) {
            return new JSONObject().put("type", "item").put("title", "收获成功").put("button", "收下")
                    .put("coin", 10).put("plants", 1).put("plantsId", plant);
        }
        task.put("finished", finished + 1);
        JSONObject progress = account.getJSONObject("progress");
        progress.put("balance", progress.getDouble("balance") + order.getDouble("price"));
        return new JSONObject().put("type", "points").put("title", "订单完成").put("button", "好的")
                .put("points", order.getDouble("price"));
    }

    public JSONObject newAccount() throws Exception {
        JSONArray lands = new JSONArray(), orders = new JSONArray();
        // Plots 0–2 start unlocked and 3–5 locked, all empty and unripe.
        for (int i = 0; i < LANDS; i++) lands.put(new JSONObject().put("locked", i >= 3).put("plant", -1).put("ripe", false));
        for (int i = 1; i <= ORDERS; i++) {
            JSONArray needs = new JSONArray().put(new JSONArray().put(0).put(0).put(i));
            orders.put(new JSONObject().put("index", i).put("title", "订单" + i).put("detail", "交付作物")
                    .put("price", i / 10.0).put("needs", needs));
        }
        // Balance starts as the integer 0, which getDouble still reads; seeds unlocks plants 0 and
        // 1 only, so planting 2 or 3 fails until unlockSeed, and any higher plant index throws.
        return new JSONObject().put("user", new JSONObject().put("level", 1))
                .put("progress", new JSONObject().put("step", 0).put("balance", 0))
                .put("task", new JSONObject().put("finished", 0)).put("totalOrders", ORDERS)
                .put("interstitial", true).put("splash", false).put("lands", lands).put("orders", orders)
                .put("seeds", new JSONArray().put(true).put(true).put(false).put(false))
                .put("apps", new JSONObject().put("com.example.fruit", base + "/apk/com.example.fruit"))
                .put("update", new JSONObject().put("version", latestVersion).put("url", base + "/apk/garden.apk"));
    }
}
