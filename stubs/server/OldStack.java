/*
 * Stand-in for the app's backend, written for this project (see StubServer): the old stack under
 * /cdcloud/ (NetWork, GetDataImpl and API), answering {a, b, c} in the shapes its callers read.
 * It knows the user by the uid/id and username it is sent, the same users as the Retrofit stack.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.n;
import static server.Store.o;
import static server.Store.pick;
import static server.Store.s;

class OldStack {
    private final Store store;

    OldStack(Store store) {
        this.store = store;
    }

    /** Answers one call: op is the path under /cdcloud/, q its parameters, files its uploaded files (file name -> bytes). */
    JsonElement answer(String op, Map<String, String> q, Map<String, byte[]> files) {
        try {
            return call(op, q, files);
        } catch (Store.Fail f) {
            return abc("0", f.getMessage(), "");
        }
    }

    private JsonElement call(String op, Map<String, String> q, Map<String, byte[]> files) {
        JsonObject byId = store.find("users", "id", q.containsKey("uid") ? q.get("uid") : q.get("d"));
        JsonObject byName = store.find("users", "username", q.containsKey("username") ? q.get("username") : q.get("c"));
        switch (op) {
            case "transaction/gamelists": {
                JsonArray games = new JsonArray();
                for (JsonObject x : store.t("xiaohao")) {
                    JsonObject g = store.game(s(x, "gid"));
                    JsonObject row = o("gid", s(g, "gameId"), "gamename", s(g, "gameName"), "pic1", s(g, "gameLogo"));
                    if (s(x, "uid").equals(s(byId, "id")) && !games.contains(row)) games.add(row);
                }
                return abc("1", "成功", games);
            }
            case "transaction/xiaohaolists": {
                JsonArray list = new JsonArray();
                for (JsonObject x : store.t("xiaohao")) {
                    boolean selling = false;
                    for (JsonObject d : store.t("deals")) selling |= s(d, "altId").equals(s(x, "xiaohao_id")) && (n(d, "status") == 0 || n(d, "status") == 1);
                    if (s(x, "uid").equals(s(byId, "id")) && s(x, "gid").equals(q.get("gid")) && !selling) list.add(pick(x, "xiaohao_id", "nickname", "hint"));
                }
                return abc("1", "成功", list);
            }
            case "transaction/submit": {
                if (byId == null) throw new Store.Fail("请先登录");
                JsonArray images = new JsonArray();
                for (Map.Entry<String, byte[]> f : files.entrySet()) images.add(save("deal/" + s(byId, "id") + "_" + f.getKey(), f.getValue()));
                store.saveDeal(byId, q.get("id"), q.get("gid"), q.get("xiaohao_id"), num(q.get("deviceType")), q.get("server"),
                        q.get("prices"), q.get("title"), q.get("describe"), null, q.get("secondary_code"), images);
                return abc("1", "提交成功，等待审核", "");
            }
            case "game/detailserver":
                return Store.GSON.toJsonTree(store.servers(q.get("gid"), 0));
            case "Task/daily":
            case "Task/Junior":
            case "Task/medal": {
                if (byName == null) return abc("0", "请先登录", null);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject t : tasks(op.substring(5).toLowerCase())) {
                    JsonObject row = pick(t, "id", "tid", "title", "content", "integral", "tips", "excerpt", "score");
                    row.addProperty("finished", finished(byName, t));
                    list.add(row);
                }
                return abc("1", "成功", list);
            }
            case "task/check": {
                if (byName == null) return abc("0", "请先登录", "");
                for (JsonObject t : tasks("junior")) if ("-1".equals(finished(byName, t))) return abc("0", "新手任务未完成", "");
                return abc("1", "新手任务已完成", "");
            }
            case "Task/achieve": {
                JsonObject t = store.find("tasks", "id", q.get("id"));
                if (byName == null || t == null) return abc("0", "请先登录", "");
                String state = finished(byName, t);
                if (!"0".equals(state)) return abc("0", "1".equals(state) ? "请不要重复领取任务奖励" : "任务还未完成", "");
                store.add("taskClaims", o("taskId", s(t, "id"), "uid", s(byName, "id"), "day", Store.day(0)));
                store.gold(byName, n(t, "score"), "完成任务：" + s(t, "title"));
                return abc("1", "领取成功，获得" + s(t, "score") + "金币", "");
            }
            case "Invited/getlist": {
                if (byId == null) return abc("0", "请先登录", null);
                int number = 0;
                for (JsonObject u : store.t("users")) if (s(byId, "id").equals(s(u, "inviter"))) number++;
                JsonObject invite = store.section("invite");
                return abc("1", "成功", o("number", String.valueOf(number), "money", String.valueOf(number * n(invite, "reward")), "bigword", s(invite, "bigword")));
            }
            case "welcome/about":
                return o("a", 1, "b", "成功", "c", pick(store.section("invite"), "title", "excerpt", "img"));
            case "Pay/index":
                return o("data", byId == null ? null : byId.get("platformCoin"));
            case "Wxpay/wxpay":
            case "Alipay/alipay": {
                if (byName == null) return abc("0", "请先登录", "");
                boolean wx = op.startsWith("Wx");
                double money = Double.parseDouble(q.get("b"));
                JsonObject order = store.order(byName, wx ? null : q.get("x"), "ptb", wx ? "wx" : "zfb", money, (int) Math.round(money * 10) + "平台币");
                return abc("1", "下单成功", wx ? Store.GSON.toJson(Store.wxParams(order)) : Store.aliOrder(order));
            }
            case "Pay/ptbRecord":
            case "Pay/gameRecord": {
                List<JsonObject> rows = new ArrayList<>();
                if (op.equals("Pay/ptbRecord")) {
                    for (JsonObject r : store.t("orders")) {
                        if (s(r, "uid").equals(s(byId, "id")) && "ptb".equals(s(r, "kind"))) {
                            rows.add(0, o("id", s(r, "id"), "time", s(r, "time"), "money", s(r, "money"), "other", "wx".equals(s(r, "payWay")) ? "微信" : "支付宝", "state", s(r, "state")));
                        }
                    }
                } else {
                    for (JsonObject r : store.t("recharges")) {
                        if (s(r, "uid").equals(s(byId, "id"))) {
                            JsonObject b = store.rebate(r);
                            rows.add(o("id", s(r, "id"), "time", s(b, "chargeDate"), "money", s(b, "chargeMoney"), "other", s(b, "gameName"), "state", "已完成"));
                        }
                    }
                }
                for (JsonObject r : rows) r.add("lastid", rows.get(rows.size() - 1).get("id"));
                int page = Math.max(1, num(q.get("pagecode")));
                JsonObject p = Store.page(rows, page, 10);
                return o("data", o("lists", p.get("list"), "total_page", Math.max(1, (rows.size() + 9) / 10), "now_page", page));
            }
            case "file/uploadavart": {
                byte[] image = files.isEmpty() ? null : files.values().iterator().next();
                if (byId == null || image == null) return abc("0", "上传失败", "");
                String url = save("avatar/" + s(byId, "id") + "_" + System.currentTimeMillis() + ".jpg", image);
                byId.addProperty("headimgurl", url);
                return abc("1", "上传成功", url);
            }
            case "Fileupload/uploadfiles": {
                String url = "";
                for (Map.Entry<String, byte[]> f : files.entrySet()) url = save("upload/" + System.currentTimeMillis() + "_" + f.getKey(), f.getValue());
                return abc(url.isEmpty() ? "0" : "1", url.isEmpty() ? "上传失败" : "上传成功", url);
            }
            case "user/yzm": {
                String mobile = q.containsKey("val") ? q.get("val") : s(byId, "mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) return abc("0", "请输入正确的手机号", "");
                store.issueCode(mobile, q.get("type"));
                return abc("1", "验证码已发送", "");
            }
            case "user/phoneBinding": {
                String phone = q.get("phone");
                if (byId == null || phone == null || !phone.matches("1\\d{10}")) return abc("0", "请输入正确的手机号", "");
                if (store.find("users", "mobile", phone) != null) return abc("0", "该手机号已被绑定", "");
                store.useCode(phone, null, q.get("yzm"));
                byId.addProperty("mobile", phone);
                return abc("1", "绑定成功", "");
            }
            case "user/phoneBangState":
                return abc(s(byId, "mobile") != null ? "1" : "0", s(byId, "mobile") != null ? "已绑定" : "未绑定", s(byId, "mobile"));
            case "user/jieBinding": {
                if (s(byId, "mobile") == null) return abc("0", "未绑定手机号", "");
                store.useCode(s(byId, "mobile"), null, q.get("yzm"));
                byId.remove("mobile");
                return abc("1", "解绑成功", "");
            }
            case "user/forgetPassword": {
                JsonObject user = store.find("users", "mobile", q.get("phone"));
                if (user == null) return abc("0", "该手机号未注册", "");
                Store.checkPassword(q.get("password"));
                if (!q.get("password").equals(q.get("repassword"))) return abc("0", "两次输入的密码不一致", "");
                store.useCode(q.get("phone"), null, q.get("yzm"));
                user.addProperty("password", q.get("password"));
                return abc("1", "密码已重置", "");
            }
            default:
                return null;
        }
    }

    private static int num(String v) {
        return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    private static JsonObject abc(String a, String b, Object c) {
        return o("a", a, "b", b, "c", c);
    }

    private List<JsonObject> tasks(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : store.t("tasks")) if (kind.equals(s(t, "kind"))) list.add(t);
        return list;
    }

    /** "1" claimed (daily tasks: today), "0" done and claimable, "-1" not done yet. */
    private String finished(JsonObject u, JsonObject t) {
        String uid = s(u, "id"), today = Store.day(0);
        boolean daily = "daily".equals(s(t, "kind"));
        for (JsonObject c : store.t("taskClaims")) {
            if (s(c, "taskId").equals(s(t, "id")) && s(c, "uid").equals(uid) && (!daily || today.equals(s(c, "day")))) return "1";
        }
        boolean done = false;
        switch (s(t, "tips")) {
            case "mobile":
                done = s(u, "mobile") != null;
                break;
            case "idcard":
                done = s(u, "realName") != null;
                break;
            case "nicename":
                done = !s(u, "username").equals(s(u, "role"));
                break;
            case "avatar":
                done = s(u, "headimgurl") != null && !s(u, "headimgurl").isEmpty();
                break;
            case "comments":
                for (JsonObject c : store.t("comments")) done |= s(c, "uid").equals(uid) && (!daily || s(c, "createTime").startsWith(today));
                break;
            case "dayinvited":
                for (JsonObject other : store.t("users")) done |= uid.equals(s(other, "inviter")) && today.equals(s(other, "regDay"));
                break;
            default: // dayrecharge: a top-up counts once paid, and pay orders here are never paid
                break;
        }
        return done ? "0" : "-1";
    }

    /** Stores an uploaded file and gives the URL the image host serves it at. */
    private String save(String key, byte[] bytes) {
        key = key.replaceAll("[^A-Za-z0-9._/-]", "_");
        store.files.put(key, bytes);
        return Store.IMG + key;
    }
}
