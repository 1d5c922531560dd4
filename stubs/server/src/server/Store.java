// Stand-in for the app's own server, which cannot be had: the in-memory store, loaded from seed.json,
// that every answer is computed from. Callers hold the BackendServer lock while they use it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Store {

    final JsonObject seed;
    final String baseUrl;
    final JsonObject sysOption;
    /** userId → user; the user objects keep private fields (mobile, wechatOpenId...) never sent as they are. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> currentToken = new HashMap<>();
    final Set<String> replacedTokens = new HashSet<>();
    final Map<String, String> tempTokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, JsonObject> devices = new HashMap<>();
    /** "a>b": a follows b. "a#b": a blacked b. "a~b": a greeted b. */
    final Set<String> follows = new HashSet<>();
    final Set<String> blacks = new HashSet<>();
    final Set<String> greeted = new HashSet<>();
    final List<JsonObject> posts = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    /** Money and diamond movements: type gift|call|greet|recharge|sign|draw|withdraw. */
    final List<JsonObject> ledger = new ArrayList<>();
    final List<JsonObject> withdrawals = new ArrayList<>();
    final List<JsonObject> visits = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> logs = new ArrayList<>();
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    final Map<Integer, JsonObject> calls = new HashMap<>();
    final List<JsonObject> families = new ArrayList<>();
    final java.util.Random random = new java.util.Random(7);
    private int seq = 1000;

    Store(JsonObject seed, int port) {
        this.seed = seed;
        this.baseUrl = "http://127.0.0.1:" + port + "/";
        this.sysOption = seed.getAsJsonObject("sysOption").deepCopy();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(u.get("userId").getAsString(), u);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            follows.add(e.getAsJsonArray().get(0).getAsString() + ">" + e.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) posts.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("families")) families.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("withdrawMarquee")) withdrawals.add(e.getAsJsonObject().deepCopy());
    }

    int nextId() {
        return ++seq;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return LocalDate.now().toString();
    }

    JsonArray seedArray(String name) {
        return seed.getAsJsonArray(name).deepCopy();
    }

    JsonObject seedObject(String name) {
        JsonElement e = seed.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsJsonObject().deepCopy();
    }

    // ---- users ----

    JsonObject user(String userId) {
        JsonObject u = userId == null ? null : users.get(userId);
        if (u == null || u.has("deleted")) throw new BackendServer.ApiError(1, "用户不存在");
        return u;
    }

    JsonObject userById(int id) {
        for (JsonObject u : users.values()) {
            if (u.get("id").getAsInt() == id && !u.has("deleted")) return u;
        }
        throw new BackendServer.ApiError(1, "用户不存在");
    }

    List<JsonObject> liveUsers() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : users.values()) if (!u.has("deleted")) list.add(u);
        return list;
    }

    static String uid(JsonObject u) {
        return u.get("userId").getAsString();
    }

    static int num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    String imgUrl(String nameOrUrl) {
        if (nameOrUrl == null || nameOrUrl.isEmpty() || nameOrUrl.startsWith("http")) return nameOrUrl;
        return baseUrl + "img/" + nameOrUrl;
    }

    JsonObject userByMobileOrNew(String mobile) {
        for (JsonObject u : users.values()) {
            if (mobile.equals(text(u, "mobile")) && !u.has("deleted")) return u;
        }
        JsonObject u = newUser();
        u.addProperty("mobile", mobile);
        u.addProperty("nickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.addProperty("verifyMobile", 1);
        return u;
    }

    JsonObject newUser() {
        int id = 10001;
        for (JsonObject o : users.values()) id = Math.max(id, o.get("id").getAsInt() + 1);
        JsonObject u = BackendServer.obj("id", id, "userId", "u" + id, "sex", 0, "nickName", "用户" + id,
                "headImgUrl", imgUrl("head/default.png"), "birthday", "", "city", "", "signature", "", "tagImgUrl", "",
                "isInit", 0, "diamonds", 0, "diamonds2", 0, "crystal", 0, "onlineStatus", 1,
                "isVideo", 1, "isVoice", 1, "priceVideo", 0, "priceVoice", 0, "priceMesg", 0,
                "verifyIdcard", 0, "userCertify", 0, "verifyMobile", 0, "tuhaoLevel", 0, "meiliLevel", 0);
        u.addProperty("ctime", now());
        users.put(uid(u), u);
        return u;
    }

    /** A fresh token (and rongToken) for the user; the user's older token from now on answers 777. */
    JsonObject login(JsonObject u) {
        String old = currentToken.get(uid(u));
        if (old != null) {
            tokens.remove(old);
            replacedTokens.add(old);
        }
        String token = "tk-" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid(u));
        currentToken.put(uid(u), token);
        u.addProperty("rongToken", "rong-" + uid(u) + "-" + token.substring(3, 11));
        u.addProperty("lastLoginTime", now());
        return BackendServer.obj("token", token, "rongToken", text(u, "rongToken"), "userInfo", userInfo(u, u));
    }

    void logout(String token) {
        String userId = token == null ? null : tokens.remove(token);
        if (userId != null) currentToken.remove(userId);
    }

    int age(JsonObject u) {
        String b = text(u, "birthday");
        if (b.length() < 10) return 0;
        try {
            return Period.between(LocalDate.parse(b.substring(0, 10)), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    int followerCount(JsonObject u) {
        int n = 0;
        for (String f : follows) if (f.endsWith(">" + uid(u))) n++;
        return n;
    }

    int followingCount(JsonObject u) {
        int n = 0;
        for (String f : follows) if (f.startsWith(uid(u) + ">")) n++;
        return n;
    }

    /** The UserInfo model as the viewer sees this user. */
    JsonObject userInfo(JsonObject u, JsonObject viewer) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "userId", "nickName", "headImgUrl", "sex", "birthday", "city", "signature",
                "onlineStatus", "tagImgUrl", "isVideo", "isVoice", "isInit", "verifyIdcard", "userCertify", "verifyMobile",
                "priceVideo", "priceVoice", "priceMesg", "tuhaoLevel", "meiliLevel"}) {
            o.add(k, u.has(k) ? u.get(k) : com.google.gson.JsonNull.INSTANCE);
        }
        o.addProperty("age", age(u));
        o.addProperty("onlineDesc", num(u, "onlineStatus") == 1 ? "在线" : "刚刚活跃");
        o.addProperty("isFollow", viewer != null && follows.contains(uid(viewer) + ">" + uid(u)) ? 1 : 0);
        o.addProperty("isChatUp", viewer != null && greeted.contains(uid(viewer) + "~" + uid(u)) ? 1 : 0);
        o.addProperty("tuiJianId", num(u, "id") % 1000);
        o.addProperty("follower", followerCount(u));
        o.addProperty("following", followingCount(u));
        o.add("tags", u.has("tags") ? u.get("tags") : new JsonArray());
        return o;
    }

    JsonObject simple(JsonObject u) {
        return BackendServer.obj("id", num(u, "id"), "userId", uid(u), "nickName", text(u, "nickName"),
                "headImgUrl", text(u, "headImgUrl"), "sex", num(u, "sex"));
    }

    // ---- diamonds and income ----

    /** Takes the cost from diamonds2 (gift diamonds) first, then diamonds; code decides the error when short. */
    void charge(JsonObject u, int cost, int code, String message) {
        int d2 = num(u, "diamonds2"), d = num(u, "diamonds");
        if (d + d2 < cost) throw new BackendServer.ApiError(code, message);
        int from2 = Math.min(d2, cost);
        u.addProperty("diamonds2", d2 - from2);
        u.addProperty("diamonds", d - (cost - from2));
    }

    JsonObject record(JsonObject u, String type, String title, int diamonds, int crystal, JsonObject other) {
        JsonObject r = BackendServer.obj("id", nextId(), "userId", uid(u), "type", type, "title", title,
                "diamonds", diamonds, "crystal", crystal, "ctime", now(), "day", today());
        if (other != null) {
            r.addProperty("otherUserId", uid(other));
            r.addProperty("otherNickName", text(other, "nickName"));
            r.addProperty("otherHeadImgUrl", text(other, "headImgUrl"));
        }
        ledger.add(0, r);
        return r;
    }

    /** Withdrawable money in yuan: ten crystals make one yuan. */
    static double balanceYuan(JsonObject u) {
        return num(u, "crystal") / 10.0;
    }

    boolean markPaid(String orderNo) {
        for (JsonObject o : orders) {
            if (!o.get("orderNo").getAsString().equals(orderNo)) continue;
            if (num(o, "status") == 1) return false;
            JsonObject u = users.get(text(o, "userId"));
            boolean first = true;
            for (JsonObject p : orders) if (num(p, "status") == 1 && text(p, "userId").equals(uid(u))) first = false;
            int add = num(o, "diamonds") + num(o, "giveDiamonds") + (first ? num(o, "firstTimeDiamonds") : 0);
            u.addProperty("diamonds", num(u, "diamonds") + add);
            o.addProperty("status", 1);
            o.addProperty("statusDesc", "已支付");
            o.addProperty("payTime", now());
            record(u, "recharge", "充值" + num(o, "diamonds") + "钻", add, 0, null);
            JsonObject inviter = users.get(text(u, "inviter"));
            if (inviter != null) {
                int fen = num(o, "price") / 10;
                inviter.addProperty("commission", num(inviter, "commission") + fen);
                record(inviter, "commission", "好友充值佣金", 0, 0, u).addProperty("amount", fen);
            }
            System.out.println("[pay] order " + orderNo + " paid, +" + add + " diamonds to " + uid(u));
            return true;
        }
        return false;
    }

    /** The latest pending withdrawal becomes paid (1) or failed (2); a failed one gives back what it took. */
    boolean settleWithdrawal(boolean paid) {
        for (JsonObject w : withdrawals) {
            if (num(w, "status") != 0 || !w.has("from")) continue;
            w.addProperty("status", paid ? 1 : 2);
            w.addProperty("statusDesc", paid ? "已到账" : "提现失败");
            JsonObject u = users.get(text(w, "userId"));
            if (!paid) u.addProperty(text(w, "from"), num(u, text(w, "from")) + num(w, "taken"));
            return true;
        }
        return false;
    }

    // ---- posts ----

    JsonObject post(int id) {
        for (JsonObject p : posts) if (num(p, "id") == id && !p.has("deleted")) return p;
        throw new BackendServer.ApiError(1, "动态不存在或已删除");
    }

    /** NewDynamicBean / DynamicBean as the viewer sees the post. */
    JsonObject postView(JsonObject p, JsonObject viewer) {
        JsonObject u = users.get(text(p, "userId"));
        JsonArray likes = p.getAsJsonArray("likes");
        JsonArray comments = p.getAsJsonArray("comments");
        JsonArray imgs = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("imgUrls")) imgs.add(imgUrl(e.getAsString()));
        int live = 0;
        for (JsonElement c : comments) if (!c.getAsJsonObject().has("deleted")) live++;
        return BackendServer.obj("id", num(p, "id"), "uid", num(u, "id"), "userId", uid(u),
                "nickName", text(u, "nickName"), "headImgUrl", text(u, "headImgUrl"), "sex", num(u, "sex"),
                "age", age(u), "city", text(u, "city"), "content", text(p, "content"), "imgUrls", imgs,
                "likeNum", likes.size(), "commentNum", live,
                "isLike", viewer != null && likes.contains(new com.google.gson.JsonPrimitive(uid(viewer))) ? 1 : 0,
                "isFollow", viewer != null && follows.contains(uid(viewer) + ">" + uid(u)) ? 1 : 0,
                "ctime", text(p, "ctime"));
    }

    /** DynamicListBean: a liker or a commenter row. */
    JsonObject rowView(String userId, int id, String content, String time) {
        JsonObject u = users.get(userId);
        return BackendServer.obj("id", id, "uid", num(u, "id"), "userId", userId, "nickName", text(u, "nickName"),
                "headImgUrl", text(u, "headImgUrl"), "sex", num(u, "sex"), "content", content, "ctime", time);
    }

    JsonObject familyOf(JsonObject u) {
        for (JsonObject f : families) {
            for (JsonElement m : f.getAsJsonArray("members")) if (m.getAsString().equals(uid(u))) return f;
        }
        return null;
    }
}
