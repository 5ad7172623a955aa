/*
 * Stand-in for the app's backend, written for this project (see StubServer): the in-memory state,
 * seeded from seed.json, and the rules of the Retrofit stack's calls (MainApiService).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the backend's whole state in memory as a copy of seed.json that reset() restores, and
 * answers each MainApiService path in api(), throwing Fail for refusals. Unlike a real server, it
 * sends no SMS: issueCode only prints the code to standard output and keeps it in lastCode. For
 * payment it returns WeChat Pay parameters with a fixed appid and partnerid, a prepayid built from
 * the order id rather than one issued by WeChat, and a sign keyed with the literal "stub". Its
 * Alipay order string carries no app_id or sign, which the Alipay app SDK requires.
 */
class Store {
    /** A refused call: the code and the Chinese message the screens show. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }

        Fail(String message) {
            this("1002", message);
        }
    }

    static final Gson GSON = new Gson();
    static final String IMG = "http://img.appserver.example/", OSS = "http://oss.appserver.example", BUCKET = "gamebox";
    private static final long DAY = 24 * 3600 * 1000L;

    private final JsonObject seed;
    private JsonObject db;
    final Map<String, String> tokens = new HashMap<>();   // token -> user id
    final Map<String, String> codes = new HashMap<>();    // mobile#type -> SMS code
    String lastCode;                                        // the SMS code sent last
    final Set<String> ossKeys = new HashSet<>();          // access key ids handed out by user/ossUrl
    final Map<String, byte[]> files = new HashMap<>();    // uploaded files by object key
    private final Random random = new Random();
    private int nextId;

    Store() {
        try (InputStream in = Files.exists(Paths.get("stubs/server/seed.json"))
                ? Files.newInputStream(Paths.get("stubs/server/seed.json")) : Store.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/seed.json not readable", e);
        }
        reset();
    }

    void reset() {
        db = seed.deepCopy();
        tokens.clear();
        codes.clear();
        ossKeys.clear();
        files.clear();
        nextId = 1000;
    }

    void setLatestVersion(String version) {
        db.getAsJsonObject("version").addProperty("version", version);
    }

    // ---------------------------------------------------------------- the Retrofit stack

    /** One request: its JSON body and the user its token belongs to (null when logged out). */
    class Req {
        final JsonObject p;
        final JsonObject user;

        Req(JsonObject p, String token) {
            this.p = p;
            this.user = token == null ? null : find("users", "id", tokens.get(token));
        }

        /** A parameter; an empty one counts as absent. */
        String s(String key) {
            String v = Store.s(p, key);
            return v == null || v.isEmpty() ? null : v;
        }

        int n(String key) {
            return Store.n(p, key);
        }

        JsonObject need() {
            if (user == null) throw new Fail("100010", "请重新登录");
            return user;
        }
    }

    /** Answers one MainApiService call with its data, or throws Fail. */
    Object api(String path, JsonObject body, String token) {
        Req r = new Req(body, token);
        JsonObject u = r.user;
        switch (path) {
            case "user/splash":
                return db.get("splash");
            case "user/loginWithToken": {
                JsonObject user = find("users", "id", tokens.get(r.s("token")));
                if (user == null) throw new Fail("1003", "登录已失效，请重新登录");
                return login(user, r.s("token"));
            }
            case "user/login": {
                String name = r.s("username");
                JsonObject user = find("users", "username", name);
                if (user == null) user = find("users", "mobile", name);
                if (user == null || !s(user, "password").equals(r.s("password"))) throw new Fail("用户名或密码错误");
                return login(user, newToken(user));
            }
            case "user/register":
                return register(r);
            case "user/vcode": {
                String mobile = r.s("mobile"), type = r.s("type");
                if (mobile == null || "13".equals(type)) {
                    mobile = s(r.need(), "mobile");
                    if (mobile == null) throw new Fail("请先绑定手机号");
                } else if (!mobile.matches("1\\d{10}")) {
                    throw new Fail("请输入正确的手机号");
                } else if ("14".equals(type) && find("users", "mobile", mobile) != null) {
                    throw new Fail("该手机号已注册");
                }
                issueCode(mobile, type);
                return true;
            }
            case "user/updatePwd": {
                r.need();
                if (!s(u, "password").equals(r.s("oldPassword"))) throw new Fail("原密码错误");
                checkPassword(r.s("newPassword"));
                u.addProperty("password", r.s("newPassword"));
                tokens.values().removeIf(id -> id.equals(s(u, "id")));
                return login(u, newToken(u));
            }
            case "user/logout":
                r.need();
                tokens.remove(token);
                return true;
            case "app/checkUpdate":
                return db.get("version");
            case "user/realInfo":
                r.need();
                return o("real", s(u, "realName") != null, "realName", s(u, "realName"), "idCard", s(u, "idCard"));
            case "user/verifiedName": {
                r.need();
                String name = r.s("realName"), card = r.s("idCard");
                if (s(u, "realName") != null) throw new Fail("您已完成实名认证");
                if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,15}")) throw new Fail("请输入正确的姓名");
                if (card == null || !card.matches("\\d{17}[\\dXx]")) throw new Fail("请输入正确的身份证号");
                u.addProperty("realName", name);
                u.addProperty("idCard", card.toUpperCase());
                return true;
            }
            case "user/mobileInfo":
                r.need();
                return o("mobile", s(u, "mobile"), "bindMobile", s(u, "mobile") != null);
            case "user/updateNickname": {
                r.need();
                String name = r.s("nickname");
                if (name == null || name.trim().isEmpty() || name.length() > 12) throw new Fail("昵称为1到12个字");
                u.addProperty("role", name.trim());
                return name.trim();
            }
            case "user/ossUrl": {
                r.need();
                String key = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                ossKeys.add(key);
                return o("accessKeyId", key, "accessKeySecret", UUID.randomUUID().toString(), "securityToken", UUID.randomUUID().toString(),
                        "endPoint", OSS, "bucket", BUCKET, "key", "upload/" + s(u, "id") + "/", "downloadPath", OSS + "/" + BUCKET);
            }
            case "user/updateAvatar": {
                r.need();
                String url = r.s("avatar");
                if (url == null || !url.startsWith("http")) throw new Fail("头像地址无效");
                u.addProperty("headimgurl", url);
                return true;
            }
            case "user/platformCoin":
                return r.need().get("platformCoin").getAsDouble();
            case "user/goldCoin":
                return n(r.need(), "gold");
            case "user/goldCoinList": {
                r.need();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : t("goldLog")) {
                    if (s(g, "uid").equals(s(u, "id")) && n(g, "type") == r.n("type")) list.add(0, pick(g, "time", "gold", "remark"));
                }
                return page(list, r.n("page"), r.n("size"));
            }
            case "coupon/list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : t("coupons")) if (n(c, "consume") > 0) list.add(coupon(c, u));
                return page(list, r.n("page"), r.n("size"));
            }
            case "coupon/get":
                return claimCoupon(r.need(), find("coupons", "couponId", r.s("couponId")));
            case "coupon/mine": {
                r.need();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject claim : t("couponClaims")) {
                    JsonObject c = find("coupons", "couponId", s(claim, "couponId"));
                    int state = n(claim, "status") == 1 ? 1 : expired(c) ? 2 : 0;
                    if (s(claim, "uid").equals(s(u, "id")) && state == r.n("type")) list.add(0, coupon(c, u));
                }
                return page(list, r.n("page"), r.n("size"));
            }
            case "gift/mine": {
                r.need();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject claim : t("giftClaims")) {
                    if (s(claim, "uid").equals(s(u, "id"))) list.add(0, gift(find("gifts", "giftId", s(claim, "giftId")), u));
                }
                return page(list, r.n("page"), r.n("size"));
            }
            case "gift/game": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : t("gifts")) if (s(g, "gameId").equals(r.s("gid"))) list.add(gift(g, u));
                return list;
            }
            case "gift/apply": {
                r.need();
                JsonObject g = find("gifts", "giftId", r.s("giftId"));
                if (g == null) throw new Fail("礼包不存在");
                if (giftClaim(g, u) != null) throw new Fail("您已领取过该礼包");
                if (n(g, "giftRemainNum") <= 0) throw new Fail("礼包已领完");
                g.addProperty("giftRemainNum", n(g, "giftRemainNum") - 1);
                add("giftClaims", o("giftId", s(g, "giftId"), "uid", s(u, "id"), "giftCode", randomCode()));
                return true;
            }
            case "rebate/info":
            case "rebate/record": {
                r.need();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : t("recharges")) {
                    if (s(c, "uid").equals(s(u, "id")) && (s(c, "status") == null) == path.equals("rebate/info")) list.add(rebate(c));
                }
                return page(list, r.n("page"), r.n("size"));
            }
            case "rebate/apply": {
                r.need();
                for (JsonObject c : t("recharges")) {
                    JsonObject b = rebate(c);
                    if (s(c, "uid").equals(s(u, "id")) && (s(c, "status") == null || "-1".equals(s(c, "status")))
                            && same(b, r.p, "gameId", "roleId", "serverId", "chargeDate", "subAccount")) {
                        c.addProperty("status", "0");
                        c.addProperty("contact", r.s("contact"));
                        c.addProperty("remark", r.s("remark"));
                        return true;
                    }
                }
                throw new Fail("该充值记录不可申请返利");
            }
            case "game/category":
                return db.get("categories");
            case "game/all":
                return page(searchGames(r), r.n("page"), r.n("size"));
            case "game/hot": {
                List<JsonObject> games = t("games");
                games.sort("2".equals(r.s("type")) ? Comparator.comparing((JsonObject g) -> s(g, "onlineDate")).reversed()
                        : Comparator.comparingInt((JsonObject g) -> n(g, "downloadNumber")).reversed());
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : games) list.add(item(g));
                return page(list, r.n("page"), r.n("size"));
            }
            case "home/banner": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject b : t("banners")) list.add(merge(pick(game(s(b, "gameId")), "gameId", "gameName"), b));
                return list;
            }
            case "home/authorSuggest":
                return authorSuggest(r.n("page"));
            case "home/suggest":
                return suggest(u);
            case "home/hot": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement id : db.getAsJsonArray("homeHot")) list.add(item(game(id.getAsString())));
                return list;
            }
            case "game/hotSearch":
                return db.get("hotSearch");
            case "game/detail":
                return gameDetail(game(r.s("gid")));
            case "coupon/game": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : t("coupons")) {
                    if (r.s("gid").equals(s(c, "gameId")) && n(c, "consume") == 0 && !expired(c)) list.add(exclusive(c, u));
                }
                return list;
            }
            case "game/downloadUrl": {
                JsonObject g = game(r.s("gid"));
                if (g == null) throw new Fail("游戏不存在");
                if (n(g, "gameKind") == 2) throw new Fail("H5游戏无需下载，点击即可开始");
                g.addProperty("downloadNumber", String.valueOf(n(g, "downloadNumber") + 1));
                return o("result", "http://dl.appserver.example/apk/" + s(g, "packageName") + ".apk");
            }
            case "game/servers":
                return page(servers(r.s("gid"), r.n("flag")), r.n("page"), r.n("size"));
            case "game/news": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : t("articles")) {
                    if ("0".equals(r.s("gid")) || s(a, "gameId").equals(r.s("gid"))) list.add(0, pick(a, "title", "releaseTime", "readNum", "articlePicUrl", "articleUrl"));
                }
                return page(list, r.n("page"), r.n("size"));
            }
            case "comment/list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : t("comments")) {
                    if (n(c, "parentId") == 0 && s(c, "gameId").equals(r.s("gid")) && n(c, "type") == r.n("type")) list.add(0, comment(c, u));
                }
                return page(list, r.n("page"), r.n("size"));
            }
            case "comment/children": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : children(r.n("commentId"))) list.add(comment(c, u));
                return page(list, r.n("page"), r.n("size"));
            }
            case "comment/like": {
                r.need();
                JsonObject c = find("comments", "id", r.s("commentId"));
                if (c == null) throw new Fail("评论不存在");
                JsonArray likers = c.getAsJsonArray("likers");
                if (likers.contains(u.get("id"))) throw new Fail("您已经点过赞了");
                likers.add(u.get("id"));
                c.addProperty("upvoteNum", n(c, "upvoteNum") + 1);
                return true;
            }
            case "comment/commit":
                return commitComment(r);
            case "deal/list": {
                List<JsonObject> deals = new ArrayList<>();
                String name = r.s("gameName");
                for (JsonObject d : t("deals")) {
                    if (n(d, "status") == 1 && (name == null || s(game(s(d, "gameId")), "gameName").contains(name))) deals.add(d);
                }
                int sort = r.n("sort");
                Comparator<JsonObject> by = sort == 1 ? Comparator.comparing((JsonObject d) -> s(d, "putTime")).reversed()
                        : Comparator.comparing((JsonObject d) -> Double.parseDouble(s(d, "price")));
                deals.sort(sort == 2 ? by.reversed() : by);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject d : deals) list.add(dealRow(d, u, "description"));
                return page(list, r.n("page"), r.n("size"));
            }
            case "deal/detail":
                return dealDetail(find("deals", "id", r.s("id")), u);
            case "deal/update": {
                r.need();
                JsonObject d = find("deals", "id", r.s("id"));
                if (d == null || !s(d, "sellerId").equals(s(u, "id"))) throw new Fail("商品不存在");
                if (r.n("status") != 2) throw new Fail("不支持的操作");
                if (n(d, "status") != 0 && n(d, "status") != 1 && n(d, "status") != -1) throw new Fail("当前状态不可下架");
                d.addProperty("status", -2);
                return true;
            }
            case "deal/record": {
                r.need();
                int model = r.n("model");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject d : t("deals")) {
                    boolean mine = s(d, "sellerId").equals(s(u, "id")), sold = n(d, "status") == 6;
                    if (model == 1 && mine && !sold || model == 2 && s(u, "id").equals(s(d, "buyerId")) || model == 3 && mine && sold) {
                        list.add(0, dealRow(d, u, "auditContext"));
                    }
                }
                return page(list, r.n("page"), r.n("size"));
            }
            case "deal/add": {
                JsonArray urls = new JsonArray();
                JsonElement e = r.p.get("imageUrls");
                if (e != null && e.isJsonArray()) urls = e.getAsJsonArray();
                else if (e != null) urls.add(e);
                return saveDeal(r.need(), r.s("id"), r.s("gameId"), r.s("altId"), r.n("deviceType"), r.s("zone"), r.s("price"),
                        r.s("title"), r.s("des"), r.s("secondPwd"), r.s("code"), urls);
            }
            case "deal/pay": {
                r.need();
                JsonObject d = find("deals", "id", r.s("dealId"));
                if (d == null || n(d, "status") != 1) throw new Fail("该商品已下架");
                if (s(d, "sellerId").equals(s(u, "id"))) throw new Fail("不能购买自己的商品");
                if (!"wx".equals(r.s("payWay")) && !"zfb".equals(r.s("payWay"))) throw new Fail("请选择支付方式");
                JsonObject order = order(u, null, "deal", r.s("payWay"), Double.parseDouble(s(d, "price")), "购买：" + s(d, "title"));
                return o("result", "wx".equals(r.s("payWay")) ? wxParams(order) : aliOrder(order));
            }
            default:
                throw new Fail("1004", "接口不存在");
        }
    }

    // ---------------------------------------------------------------- users, codes, money

    JsonObject login(JsonObject u, String token) {
        return o("token", token, "id", s(u, "id"), "username", s(u, "username"), "role", s(u, "role"), "headimgurl", s(u, "headimgurl"));
    }

    private String newToken(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "id"));
        return token;
    }

    private Object register(Req r) {
        boolean byPhone = "0".equals(r.s("type"));
        String name = byPhone ? r.s("mobile") : r.s("username"), password = r.s("password");
        if (byPhone && (name == null || !name.matches("1\\d{10}"))) throw new Fail("请输入正确的手机号");
        if (byPhone && find("users", "mobile", name) != null) throw new Fail("该手机号已注册");
        if (name == null || !name.matches("[^\\u4e00-\\u9fa5]{6,18}")) throw new Fail("用户名为6到18位，不能含中文");
        if (find("users", "username", name) != null) throw new Fail("该用户名已被注册");
        checkPassword(password);
        if (!password.equals(r.s("rePassword"))) throw new Fail("两次输入的密码不一致");
        if (byPhone) useCode(name, "14", r.s("code"));
        JsonObject u = add("users", o("id", String.valueOf(nextId++), "username", name, "password", password, "role", name,
                "headimgurl", "", "mobile", byPhone ? name : null, "gold", 0, "platformCoin", 0, "regDay", day(0)));
        return login(u, newToken(u));
    }

    static void checkPassword(String password) {
        if (password == null || !password.matches("[^\\u4e00-\\u9fa5]{6,18}")) throw new Fail("密码为6到18位，不能含中文");
    }

    void issueCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "#" + type, code);
        lastCode = code;
        System.out.println("[stub-server] SMS code for " + mobile + " (type " + type + "): " + code);
    }

    /** Uses up the code issued for this phone (and type; null = any type), or refuses. */
    void useCode(String mobile, String type, String code) {
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if ((type == null ? e.getKey().startsWith(mobile + "#") : e.getKey().equals(mobile + "#" + type)) && e.getValue().equals(code)) {
                codes.remove(e.getKey());
                return;
            }
        }
        throw new Fail("验证码错误");
    }

    void gold(JsonObject u, int delta, String remark) {
        u.addProperty("gold", n(u, "gold") + delta);
        add("goldLog", o("uid", s(u, "id"), "type", delta > 0 ? 1 : 2, "gold", Math.abs(delta), "remark", remark, "time", now()));
    }

    /** A pay order; orders stay unpaid: nothing here ever marks one paid. */
    JsonObject order(JsonObject u, String id, String kind, String way, double money, String subject) {
        if (money <= 0) throw new Fail("金额不正确");
        for (JsonObject o : t("orders")) if (s(o, "id").equals(id)) throw new Fail("订单号重复");
        return add("orders", o("id", id != null ? id : "BT" + System.currentTimeMillis() + nextId++, "uid", s(u, "id"), "kind", kind,
                "payWay", way, "money", String.format("%.2f", money), "subject", subject, "state", "未支付", "time", now()));
    }

    static JsonObject wxParams(JsonObject order) {
        JsonObject p = o("appid", "wx0000000000stub", "partnerid", "1900000109", "prepayid", "wx" + s(order, "id"),
                "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay");
        StringBuilder text = new StringBuilder();
        for (String k : new java.util.TreeSet<>(p.keySet())) text.append(k).append('=').append(s(p, k)).append('&');
        p.addProperty("sign", md5(text + "key=stub").toUpperCase());
        return p;
    }

    static String aliOrder(JsonObject order) {
        try {
            return "out_trade_no=" + s(order, "id") + "&total_amount=" + s(order, "money") + "&subject=" + URLEncoder.encode(s(order, "subject"), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- games and the home page

    JsonObject game(String gid) {
        return find("games", "gameId", gid);
    }

    static JsonObject item(JsonObject g) {
        return pick(g, "gameId", "gameName", "gameLogo", "gameType", "gameKind", "gameUrl", "gameTag", "chargeDiscount", "gameWelfare",
                "downloadNumber", "hotNumber", "slideImage", "slideTitle", "slideDescription");
    }

    private List<JsonObject> searchGames(Req r) {
        String type = r.s("gameType"), name = r.s("gameName");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : t("games")) {
            String field = r.n("searchMethod") == 2 ? s(g, "gameType") : r.n("searchMethod") == 3 ? s(g, "gameTag") + g.get("gameWelfare") : s(g, "gameName");
            if ((type == null || "0".equals(type) || type.equals(s(g, "categoryId"))) && (r.n("gameMethod") == 0 || r.n("gameMethod") == n(g, "gameKind"))
                    && (r.n("welfareType") == 0 || r.n("welfareType") == n(g, "welfareType")) && (name == null || field.contains(name))) {
                list.add(item(g));
            }
        }
        return list;
    }

    private JsonObject gameDetail(JsonObject g) {
        if (g == null) throw new Fail("游戏不存在");
        JsonObject d = pick(g, "gameName", "gameIntroduce", "excerpt", "gameUrl", "packageName", "chargeDiscount", "gameTag", "typeWord",
                "boxContent", "rebate", "vip");
        d.add("imageUrl", g.get("gameLogo"));
        d.add("welfare", g.get("gameWelfare"));
        JsonArray photos = new JsonArray();
        for (JsonElement url : g.getAsJsonArray("photos")) photos.add(o("url", url));
        d.add("photoList", photos);
        d.addProperty("downloadNum", n(g, "downloadNumber"));
        int questions = 0, answers = 0;
        for (JsonObject c : t("comments")) {
            if (n(c, "parentId") == 0 && n(c, "type") == 5 && s(c, "gameId").equals(s(g, "gameId"))) {
                questions++;
                answers += children(n(c, "id")).size();
            }
        }
        d.addProperty("questionNumber", questions);
        d.addProperty("answerNumber", answers);
        List<JsonObject> like = new ArrayList<>();
        for (JsonObject other : t("games")) if (!other.equals(g)) like.add(o("gameId", s(other, "gameId"), "gameName", s(other, "gameName"), "imageUrl", s(other, "gameLogo")));
        like.sort(Comparator.comparing((JsonObject x) -> !s(game(s(x, "gameId")), "categoryId").equals(s(g, "categoryId"))));
        return o("gameDetail", d, "mayLikeGameList", like.subList(0, Math.min(4, like.size())));
    }

    /** Server openings of one game (or all for "0"): all (flag 0), today (1), tomorrow (2) or yesterday (3). */
    List<JsonObject> servers(String gid, int flag) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : t("games")) {
            if (!"0".equals(gid) && !s(g, "gameId").equals(gid)) continue;
            for (JsonElement e : g.getAsJsonArray("servers")) {
                JsonObject sv = e.getAsJsonObject();
                if (flag != 0 && n(sv, "day") != new int[]{0, 0, 1, -1}[flag]) continue;
                list.add(o("gid", s(g, "gameId"), "gameName", s(g, "gameName"), "gamePicUrl", s(g, "gameLogo"), "content", s(g, "gameIntroduce"),
                        "openServerName", s(sv, "name"), "openServerTime", day(n(sv, "day"), "MM月dd日 ") + s(sv, "time"), "at", day(n(sv, "day")) + s(sv, "time")));
            }
        }
        list.sort(Comparator.comparing((JsonObject x) -> s(x, "at")));
        for (JsonObject x : list) x.remove("at");
        return list;
    }

    private JsonObject authorSuggest(int page) {
        JsonObject a = db.getAsJsonObject("authorSuggest");
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement id : a.getAsJsonArray("games")) games.add(item(game(id.getAsString())));
        JsonObject result = page(games, page, n(a, "pageSize"));
        result.add("gameList", result.remove("list"));
        JsonArray specials = a.getAsJsonArray("specials");
        if (result.getAsJsonArray("gameList").size() > 0) {
            JsonObject special = specials.get((Math.max(page, 1) - 1) % specials.size()).getAsJsonObject();
            int type = n(special, "recommendType");
            result.addProperty("recommendType", type);
            result.add(type == 1 ? "commentRecommend" : type == 2 ? "subjectRecommend" : "qualityRecommend", merge(item(game(s(special, "gameId"))), special));
        }
        return result;
    }

    private List<JsonObject> suggest(JsonObject u) {
        List<JsonObject> sections = new ArrayList<>();
        for (JsonObject sec : t("suggest")) {
            List<JsonObject> list = new ArrayList<>();
            if (sec.has("games")) {
                for (JsonElement id : sec.getAsJsonArray("games")) list.add(item(game(id.getAsString())));
            } else if (sec.has("coupons")) {
                for (JsonElement id : sec.getAsJsonArray("coupons")) {
                    JsonObject c = find("coupons", "couponId", id.getAsString());
                    list.add(merge(item(game(s(c, "gameId"))), merge(exclusive(c, u), o("couponLogo", s(c, "pic")))));
                }
            } else {
                for (JsonObject sv : servers("0", 1)) {
                    list.add(merge(item(game(s(sv, "gid"))), o("openTime", s(sv, "openServerTime").substring(7), "serverName", s(sv, "openServerName"))));
                }
            }
            sections.add(o("itemType", n(sec, "itemType"), "label", s(sec, "label"), "key", s(sec, "key"), "entityList", list));
        }
        return sections;
    }

    // ---------------------------------------------------------------- gifts, coupons, rebates

    private JsonObject giftClaim(JsonObject g, JsonObject u) {
        for (JsonObject c : t("giftClaims")) if (u != null && s(c, "giftId").equals(s(g, "giftId")) && s(c, "uid").equals(s(u, "id"))) return c;
        return null;
    }

    private JsonObject gift(JsonObject g, JsonObject u) {
        JsonObject claim = giftClaim(g, u), b = pick(g, "giftId", "giftName", "giftIcon", "giftInfo", "giftInst", "endDate", "giftTotalNum", "giftRemainNum");
        b.addProperty("status", claim != null ? 1 : n(g, "giftRemainNum") > 0 ? 0 : 2);
        if (claim != null) b.add("giftCode", claim.get("giftCode"));
        return b;
    }

    private String randomCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 10; i++) code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        return code.toString();
    }

    private JsonObject couponClaim(JsonObject c, JsonObject u) {
        for (JsonObject cl : t("couponClaims")) if (u != null && s(cl, "couponId").equals(s(c, "couponId")) && s(cl, "uid").equals(s(u, "id"))) return cl;
        return null;
    }

    private boolean expired(JsonObject c) {
        return s(c, "endDate").compareTo(day(0)) < 0;
    }

    private JsonObject coupon(JsonObject c, JsonObject u) {
        JsonObject b = pick(c, "couponId", "couponName", "couponMoney", "payMoney", "endDate", "pic", "consume", "remainNumber", "exchangeTimes");
        b.addProperty("gameName", c.has("gameId") ? s(game(s(c, "gameId")), "gameName") : "全平台通用");
        b.addProperty("exchange", couponClaim(c, u) != null);
        return b;
    }

    private JsonObject exclusive(JsonObject c, JsonObject u) {
        return o("couponId", s(c, "couponId"), "targetMoney", s(c, "payMoney"), "reducedMoney", new BigDecimal(s(c, "couponMoney")).stripTrailingZeros().toPlainString(),
                "couponConsumption", n(c, "exchangeTimes"), "couponStatus", couponClaim(c, u) != null ? 2 : 1);
    }

    private boolean claimCoupon(JsonObject u, JsonObject c) {
        if (c == null) throw new Fail("代金券不存在");
        if (couponClaim(c, u) != null) throw new Fail("您已领取过该券");
        if (expired(c)) throw new Fail("代金券已过期");
        if (n(c, "remainNumber") <= 0) throw new Fail("代金券已抢光");
        int cost = n(c, "consume");
        if (cost > n(u, "gold")) throw new Fail("金币不足");
        if (cost > 0) gold(u, -cost, "兑换代金券：" + s(c, "couponName"));
        c.addProperty("remainNumber", n(c, "remainNumber") - 1);
        c.addProperty("exchangeTimes", n(c, "exchangeTimes") + 1);
        add("couponClaims", o("couponId", s(c, "couponId"), "uid", s(u, "id"), "status", 0));
        return true;
    }

    JsonObject rebate(JsonObject c) {
        JsonObject g = game(s(c, "gameId"));
        return merge(pick(c, "gameId", "roleId", "roleName", "serverId", "serverName", "subAccount", "chargeMoney", "status"),
                o("gameName", s(g, "gameName"), "gameImageUrl", s(g, "gameLogo"), "chargeDate", day(-n(c, "daysAgo"))));
    }

    // ---------------------------------------------------------------- comments

    List<JsonObject> children(int rootId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : t("comments")) if (n(c, "parentId") == rootId && rootId != 0) list.add(c);
        return list;
    }

    /** A thread's top comment (CommentItem: parentId is its own id, the thread a reply joins) or a reply (ChildComment). */
    private JsonObject comment(JsonObject c, JsonObject u) {
        JsonObject author = find("users", "id", s(c, "uid"));
        JsonObject b = o("id", n(c, "id"), "uid", Long.parseLong(s(c, "uid")), "fullName", name(author), "headPic", s(author, "headimgurl"),
                "content", s(c, "content"), "createTime", s(c, "createTime"), "upvoteNum", n(c, "upvoteNum"),
                "upvote", u != null && c.getAsJsonArray("likers").contains(u.get("id")));
        if (n(c, "parentId") != 0) {
            b.addProperty("parentId", n(c, "parentId"));
            if (n(c, "replyId") != 0) b.add("relatedCommentDTO", o("fullName", name(find("users", "id", s(c, "toUid")))));
            return b;
        }
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject child : children(n(c, "id"))) if (replies.size() < 3) replies.add(comment(child, u));
        return merge(b, o("rId", 0, "parentId", n(c, "id"), "toUid", Long.parseLong(s(c, "uid")), "score", n(c, "score"),
                "childNum", children(n(c, "id")).size(), "childCommentDTOList", replies));
    }

    private static String name(JsonObject u) {
        return u == null ? "" : s(u, "role") == null || s(u, "role").isEmpty() ? s(u, "username") : s(u, "role");
    }

    private boolean commitComment(Req r) {
        JsonObject u = r.need();
        String content = r.s("content");
        if (content == null || content.trim().isEmpty()) throw new Fail("请输入内容");
        if (game(r.s("gid")) == null) throw new Fail("游戏不存在");
        JsonObject root = null;
        if (r.n("parentId") != 0) {
            root = find("comments", "id", r.s("parentId"));
            if (root != null && n(root, "parentId") != 0) root = find("comments", "id", s(root, "parentId"));
            if (root == null) throw new Fail("评论不存在");
        }
        JsonObject to = r.n("replyId") != 0 ? find("comments", "id", r.s("replyId")) : root;
        add("comments", o("id", nextId++, "gameId", r.s("gid"), "type", root != null ? n(root, "type") : r.n("type"), "parentId", root != null ? n(root, "id") : 0,
                "replyId", r.n("replyId"), "uid", s(u, "id"), "toUid", to != null ? s(to, "uid") : "0", "content", content.trim(),
                "createTime", now().substring(0, 16), "score", 0, "upvoteNum", 0, "likers", new JsonArray()));
        return true;
    }

    // ---------------------------------------------------------------- deals

    /** The status as the viewer sees it: someone else's deal on sale is 4 (buyable), one the viewer bought is 5. */
    private static int status(JsonObject d, JsonObject u) {
        String uid = u == null ? null : s(u, "id");
        int status = n(d, "status");
        if (status == 1 && !s(d, "sellerId").equals(uid)) return 4;
        return status == 6 && Objects.equals(uid, s(d, "buyerId")) ? 5 : status;
    }

    private JsonObject dealRow(JsonObject d, JsonObject u, String extra) {
        JsonObject g = game(s(d, "gameId"));
        JsonArray images = d.getAsJsonArray("images");
        int status = status(d, u);
        return o("id", s(d, "id"), "status", status, extra, "description".equals(extra) ? s(d, "content") : s(d, "auditContext"),
                "time", status >= 5 ? s(d, "dealTime") : d.has("putTime") && !s(d, "putTime").isEmpty() ? s(d, "putTime") : s(d, "createTime"),
                "imageUrl", images.size() > 0 ? images.get(0).getAsString() : s(g, "gameLogo"), "title", s(d, "title"), "gameName", s(g, "gameName"),
                "goodsPrice", Double.parseDouble(s(d, "price")), "chargeMoney", Double.parseDouble(s(find("xiaohao", "xiaohao_id", s(d, "altId")), "hint")));
    }

    private JsonObject dealDetail(JsonObject d, JsonObject u) {
        if (d == null || n(d, "status") != 1 && n(d, "status") != 6 && (u == null || !s(d, "sellerId").equals(s(u, "id")))) throw new Fail("该商品已下架");
        JsonObject g = game(s(d, "gameId")), alt = find("xiaohao", "xiaohao_id", s(d, "altId"));
        double price = Double.parseDouble(s(d, "price"));
        return o("gameId", s(g, "gameId"), "gameName", s(g, "gameName"), "gameImageUrl", s(g, "gameLogo"), "title", s(d, "title"),
                "content", s(d, "content"), "prices", s(d, "price"), "chargeMoney", s(alt, "hint"), "serverName", s(d, "serverName"),
                "accountName", s(alt, "nickname"), "osName", n(d, "deviceType") == 0 ? "安卓" : "苹果", "createTime", s(d, "createTime"),
                "putTime", s(d, "putTime"), "accountImageUrl", d.get("images"), "status", status(d, u), "altId", n(d, "altId"),
                "altPtb", (int) Math.floor(Math.max(0, price - Math.max(price * 0.05, 5)) * 10));
    }

    /** Lists a new deal (id empty) or edits one of the seller's; either way it waits for review (status 0). */
    boolean saveDeal(JsonObject u, String id, String gameId, String altId, int device, String zone, String price, String title,
                     String des, String secondPwd, String code, JsonArray images) {
        JsonObject d = id == null || id.isEmpty() ? null : find("deals", "id", id);
        if (d == null && id != null && !id.isEmpty() || d != null && !s(d, "sellerId").equals(s(u, "id"))) throw new Fail("商品不存在");
        if (d != null && n(d, "status") == 6) throw new Fail("商品已售出，无法修改");
        JsonObject alt = find("xiaohao", "xiaohao_id", altId);
        if (game(gameId) == null || alt == null || !s(alt, "uid").equals(s(u, "id")) || !s(alt, "gid").equals(gameId)) throw new Fail("请选择游戏和小号");
        if (zone == null || zone.trim().isEmpty()) throw new Fail("请填写游戏区服");
        if (price == null || Double.parseDouble(price) < 6) throw new Fail("价格不能低于6元");
        if (title == null || title.trim().isEmpty()) throw new Fail("请设置标题");
        for (JsonObject other : t("deals")) {
            if (other != d && s(other, "altId").equals(altId) && (n(other, "status") == 0 || n(other, "status") == 1)) throw new Fail("该小号已在出售中");
        }
        if (s(u, "mobile") == null) throw new Fail("请先绑定手机号");
        useCode(s(u, "mobile"), "13", code);
        if (d == null) d = add("deals", o("id", String.valueOf(nextId++), "sellerId", s(u, "id"), "createTime", now()));
        merge(d, o("gameId", gameId, "altId", altId, "deviceType", device, "serverName", zone.trim(), "price", String.format("%.2f", Double.parseDouble(price)),
                "title", title.trim(), "content", des, "secondPwd", secondPwd, "images", images, "status", 0, "putTime", ""));
        return true;
    }

    /** The title of a web page the app opens: an H5 game, a news article or one of the seed's pages. */
    String title(String path) {
        for (JsonObject g : t("games")) if (s(g, "gameUrl") != null && s(g, "gameUrl").endsWith(path)) return s(g, "gameName");
        for (JsonObject a : t("articles")) if (s(a, "articleUrl").endsWith(path)) return s(a, "title");
        String title = s(section("pages"), path);
        return title != null ? title : "页面";
    }

    // ---------------------------------------------------------------- tables and JSON helpers

    List<JsonObject> t(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list;
    }

    JsonObject add(String table, JsonObject row) {
        db.getAsJsonArray(table).add(row);
        return row;
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject row : t(table)) if (value != null && value.equals(s(row, key))) return row;
        return null;
    }

    JsonObject section(String name) {
        return db.getAsJsonObject(name);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int n(JsonObject o, String key) {
        String v = s(o, key);
        return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    static JsonObject o(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
        return o;
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue().deepCopy());
        return into;
    }

    private static boolean same(JsonObject a, JsonObject b, String... keys) {
        for (String k : keys) if (!Objects.equals(s(a, k), s(b, k))) return false;
        return true;
    }

    /** One page ({list, total}); pages start at 1. */
    static JsonObject page(List<?> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size), to = Math.min(all.size(), from + size);
        return o("list", from < to ? all.subList(from, to) : Collections.emptyList(), "total", all.size());
    }

    static String day(int offset) {
        return day(offset, "yyyy-MM-dd");
    }

    static String day(int offset, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + offset * DAY));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
