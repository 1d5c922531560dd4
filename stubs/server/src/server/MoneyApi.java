// Stand-in for the app's own server, which cannot be had: balance, recharge packages and payment orders
// (billing stand-in: orders stay unpaid until test code marks one paid), luck draw, income and
// withdrawals, commission and share, and upload credentials for the COS stand-in.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static server.BackendServer.obj;
import static server.BackendServer.page;
import static server.Store.num;
import static server.Store.text;
import static server.Store.uid;

class MoneyApi {

    static void install(BackendServer s) {
        Store st = s.store;

        s.get("user/balance", r -> {
            JsonObject me = r.me();
            return obj("diamonds", num(me, "diamonds"), "diamonds2", num(me, "diamonds2"), "crystal", num(me, "crystal"),
                    "balance", String.format(java.util.Locale.ROOT, "%.2f", Store.balanceYuan(me)));
        });
        s.get("user/statToday", r -> {
            JsonObject me = r.me();
            int crystal = 0, gift = 0, call = 0, msg = 0;
            for (JsonObject l : st.ledger) {
                if (!text(l, "userId").equals(uid(me)) || !text(l, "day").equals(Store.today())) continue;
                int c = num(l, "crystal");
                crystal += c;
                if (text(l, "type").equals("gift")) gift += c;
                if (text(l, "type").equals("call")) call += c;
                if (text(l, "type").equals("message")) msg += c;
            }
            return obj("unsettledCrystal", crystal, "giftCrystal", gift, "callCrystal", call, "messageCrystal", msg);
        });

        // ---- recharge ----
        s.get("product/list", r -> {
            JsonObject me = r.me();
            boolean first = true;
            for (JsonObject o : st.orders) if (text(o, "userId").equals(uid(me)) && num(o, "status") == 1) first = false;
            JsonArray out = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                if (!first) p.addProperty("firstTimeDiamonds", 0);
                out.add(p);
            }
            return out;
        });
        s.get("pay/payType", r -> {
            r.me();
            return st.seedObject("payType");
        });
        s.post("pay/wxpay3", r -> {
            JsonObject o = order(st, r, "wx");
            JsonObject pt = st.seed.getAsJsonObject("payType");
            if (num(pt, "wxPay") != 1) throw new BackendServer.ApiError(1, "微信支付暂不可用");
            // The sign is only the hex of the order number's hash code, not a signature made with
            // the merchant key over these fields as WeChat Pay requires. The prepayid is the
            // server's own order number rather than one issued by WeChat's ordering API, and
            // partnerid is a fixed value.
            return obj("appid", text(pt, "wxPayAppId"), "partnerid", "1900000109", "prepayid", text(o, "orderNo"),
                    "noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                    "timestamp", System.currentTimeMillis() / 1000, "package", "Sign=WXPay",
                    "sign", Integer.toHexString(text(o, "orderNo").hashCode()).toUpperCase(), "orderNo", text(o, "orderNo"));
        });
        BackendServer.Handler alipay = r -> {
            if (num(st.seed.getAsJsonObject("payType"), "aliPay") != 1) throw new BackendServer.ApiError(1, "支付宝支付暂不可用");
            JsonObject o = order(st, r, "ali");
            // A real Alipay app-pay order string carries sign and sign_type parameters that Alipay
            // checks. This one has neither, and its app_id is fixed.
            return "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + text(o, "orderNo") + "\",\"total_amount\":\""
                    + BigDecimal.valueOf(num(o, "price"), 2) + "\",\"subject\":\"" + text(o, "productName") + "\"}&method=alipay.trade.app.pay";
        };
        s.post("pay/alipay", alipay);
        s.post("pay/alipay2", alipay);
        s.get("pay_detail/payDetail", r -> {
            JsonObject me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                JsonObject o = st.orders.get(i);
                if (!text(o, "userId").equals(uid(me))) continue;
                JsonObject v = o.deepCopy();
                v.addProperty("title", text(o, "productName") + (num(o, "status") == 1 ? "（已支付）" : "（未支付）"));
                out.add(v);
            }
            return page(out, r.integer("pageNum", 1), r.integer("pageSize", 10));
        });
        s.get("pay_detail/consumerDetail", r -> consumption(st, r, false));
        s.get("pay_detail/greenConsDetail", r -> consumption(st, r, true));

        // ---- luck draw: one draw a day; the prize follows the seed's order ----
        s.get("luckDraw/luckDrawInfo", r -> {
            r.me();
            return st.seedObject("luckDrawInfo");
        });
        s.get("luckDraw/queryDraw2", r -> {
            JsonObject me = r.me();
            if (Store.today().equals(text(me, "drawDay"))) return me.getAsJsonObject("drawPrize").deepCopy();
            return obj("id", 0, "name", "", "imgUrl", "", "desc", "今日可抽奖");
        });
        s.get("luckDraw/luckDrawAction2", r -> {
            JsonObject me = r.me();
            if (Store.today().equals(text(me, "drawDay"))) throw new BackendServer.ApiError(1, "今日已抽奖，明天再来吧");
            JsonArray prizes = st.seed.getAsJsonArray("luckDrawPrizes");
            int n = num(me, "drawCount");
            JsonObject prize = prizes.get(n % prizes.size()).getAsJsonObject().deepCopy();
            me.addProperty("drawCount", n + 1);
            me.addProperty("drawDay", Store.today());
            me.add("drawPrize", prize);
            int add = num(prize, "diamonds");
            if (add > 0) {
                me.addProperty("diamonds2", num(me, "diamonds2") + add);
                st.record(me, "draw", "抽奖获得" + text(prize, "name"), add, 0, null);
            }
            return prize;
        });

        // ---- income and withdrawals ----
        s.get("income/cusMenu", r -> {
            r.me();
            return st.seedArray("incomeMenu");
        });
        s.get("income/cusMenuV2", r -> {
            r.me();
            return st.seedArray("incomeMenu");
        });
        String[][] details = {{"income_detail/callIncomeDetail", "call"}, {"income_detail/messageIncomeDetail", "message"},
                {"income_detail/giftIncomeDetail", "gift"}, {"income_detail/redPackDetail", "redPack"}};
        for (String[] d : details) {
            s.post(d[0], r -> {
                JsonObject me = r.me();
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject l : st.ledger) {
                    if (!text(l, "userId").equals(uid(me)) || !text(l, "type").equals(d[1]) || num(l, "crystal") <= 0) continue;
                    out.add(obj("nickName", text(l, "otherNickName"), "giftName", text(l, "giftName"), "income", num(l, "crystal"),
                            "duration", num(l, "duration"), "remark", text(l, "title"), "ctime", text(l, "ctime")));
                }
                return page(out, r.integer("pageNum", 1), r.integer("pageSize", 10));
            });
        }
        s.post("user/userIncomeList", r -> {
            JsonObject me = r.me();
            java.util.Map<String, Integer> byDay = new java.util.LinkedHashMap<>();
            for (JsonObject l : st.ledger) {
                if (text(l, "userId").equals(uid(me)) && num(l, "crystal") > 0) byDay.merge(text(l, "day"), num(l, "crystal"), Integer::sum);
            }
            List<JsonObject> out = new ArrayList<>();
            for (java.util.Map.Entry<String, Integer> e : byDay.entrySet()) out.add(obj("statDay", e.getKey(), "income", e.getValue()));
            return page(out, r.integer("pageId", 1), 10);
        });
        s.post("user/takeMoneyList", r -> {
            JsonObject me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : st.withdrawals) if (text(w, "userId").equals(uid(me))) out.add(w.deepCopy());
            return page(out, r.integer("pageId", 1), 10);
        });
        s.get("user/getBankInfo", r -> {
            JsonObject me = r.me();
            return obj("alipayAccount", text(me, "alipayAccount"), "realName", text(me, "realName"),
                    "bankRealName", text(me, "bankRealName"), "bankAccount", text(me, "bankAccount"), "bankName", text(me, "bankName"));
        });
        s.post("user/updateAliPayAccount", r -> {
            JsonObject me = r.me();
            String acc = r.need("alipayAccount", "请输入支付宝账号");
            if (!acc.matches("1\\d{10}") && !acc.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new BackendServer.ApiError(1, "支付宝账号格式不正确");
            me.addProperty("alipayAccount", acc);
            return true;
        });
        s.post("user/updateBankInfo", r -> {
            JsonObject me = r.me();
            me.addProperty("bankRealName", r.need("bankRealName", "请输入开户人姓名"));
            String acc = r.need("bankAccount", "请输入银行卡号");
            if (!acc.matches("\\d{12,19}")) throw new BackendServer.ApiError(1, "银行卡号格式不正确");
            me.addProperty("bankAccount", acc);
            me.addProperty("bankName", r.need("bankName", "请输入开户银行"));
            return true;
        });
        s.get("takeMoney/getConfigV2", r -> {
            JsonObject me = r.me();
            JsonObject c = st.seedObject("moneyConfig");
            c.addProperty("balance", String.format(java.util.Locale.ROOT, "%.2f", Store.balanceYuan(me)));
            c.addProperty("aisle", text(me, "alipayAccount").isEmpty() && !text(me, "bankAccount").isEmpty() ? 2 : 1);
            JsonArray moneyList = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("list")) moneyList.add(num(e.getAsJsonObject(), "money"));
            c.add("moneyList", moneyList);
            c.addProperty("alipayAccount", text(me, "alipayAccount"));
            return c;
        });
        s.get("takeMoney/getConfig", r -> {
            r.me();
            JsonArray out = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonObject("moneyConfig").getAsJsonArray("list")) out.add(e);
            return out;
        });
        for (String p : new String[]{"takeMoney/incomeTakeMoneyV2", "takeMoney/comTakeMoneyV2", "takeMoney/incomeTakeMoney", "takeMoney/comTakeMoney"}) {
            String from = p.startsWith("takeMoney/com") ? "commission" : "crystal";
            s.get(p, r -> withdraw(st, r, r.integer("aisle", 1), from));
        }
        s.post("user/takeMoney", r -> withdraw(st, r, 1, "crystal"));
        s.get("commission/animation", r -> {
            r.me();
            JsonArray out = new JsonArray();
            for (JsonObject w : st.withdrawals) out.add(obj("avatar", text(w, "avatar"), "nickname", text(w, "nickname"), "amount", num(w, "amount")));
            return out;
        });

        // ---- invitation commission and share ----
        s.get("share/mySharCode", r -> {
            JsonObject me = r.me();
            return obj("code", uid(me), "shareUrl", st.baseUrl + "share?code=" + uid(me));
        });
        s.get("share/reportSharCode", r -> {
            JsonObject me = r.me();
            JsonObject from = st.user(r.need("code", "请输入邀请码"));
            if (from == me) throw new BackendServer.ApiError(1, "不能填写自己的邀请码");
            if (!text(me, "inviter").isEmpty()) throw new BackendServer.ApiError(1, "已填写过邀请码");
            me.addProperty("inviter", uid(from));
            return obj("code", uid(from), "shareUrl", st.baseUrl + "share?code=" + uid(from));
        });
        s.get("share/shareUrlList", r -> {
            JsonObject me = r.me();
            JsonArray out = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("shareUrls")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("url", text(o, "url") + "?code=" + uid(me));
                out.add(o);
            }
            return out;
        });
        s.post("share/shareUrl", r -> {
            JsonObject me = r.me();
            for (JsonElement e : st.seed.getAsJsonArray("shareUrls")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (num(o, "tid") != r.integer("tid", 0)) continue;
                o.addProperty("url", text(o, "url") + "?code=" + uid(me));
                return o;
            }
            throw new BackendServer.ApiError(1, "分享模板不存在");
        });
        s.get("commission/findMyCommission", r -> {
            JsonObject me = r.me();
            int invited = 0;
            for (JsonObject u : st.liveUsers()) if (text(u, "inviter").equals(uid(me))) invited++;
            return obj("balance", BigDecimal.valueOf(num(me, "commission"), 2), "total", BigDecimal.valueOf(num(me, "commission"), 2), "inviteNum", invited);
        });
        s.get("commission/totalCommission", r -> BigDecimal.valueOf(num(r.me(), "commission"), 2));
        s.get("commission/findThisRegUserList", r -> {
            JsonObject me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : st.liveUsers()) if (text(u, "inviter").equals(uid(me))) out.add(st.simple(u));
            return page(out, r.integer("pageNum", 1), r.integer("pageSize", 10));
        });

        s.get("commission/exchangeDiamond", r -> {
            JsonObject me = r.me();
            int amount = r.integer("amount", 0);
            if (amount <= 0 || amount * 100 > num(me, "commission")) throw new BackendServer.ApiError(1, "可兑换佣金不足");
            me.addProperty("commission", num(me, "commission") - amount * 100);
            me.addProperty("diamonds", num(me, "diamonds") + amount * 10);
            st.record(me, "commission", "佣金兑换钻石", amount * 10, 0, null);
            return true;
        });
        s.get("commission/submitCommission", r -> {
            JsonObject me = r.me();
            int amount = r.integer("amount", 0);
            if (text(me, "alipayAccount").isEmpty()) throw new BackendServer.ApiError(1, "请先绑定支付宝账号");
            if (amount <= 0 || amount * 100 > num(me, "commission")) throw new BackendServer.ApiError(1, "可提现佣金不足");
            me.addProperty("commission", num(me, "commission") - amount * 100);
            st.withdrawals.add(0, obj("id", st.nextId(), "userId", uid(me), "nickname", text(me, "nickName"), "avatar", text(me, "headImgUrl"),
                    "amount", amount, "optMoney", amount, "aisle", 1, "account", text(me, "alipayAccount"), "status", 0, "statusDesc", "审核中", "ctime", Store.now(),
                    "from", "commission", "taken", amount * 100));
            return true;
        });
        s.get("commission/myCommissionList", r -> {
            JsonObject me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : st.ledger) if (text(l, "userId").equals(uid(me)) && text(l, "type").equals("commission")) out.add(l.deepCopy());
            return page(out, r.integer("pageNum", 1), r.integer("pageSize", 10));
        });

        // Rankings by crystals earned in the period (day, week, month, all time).
        String[][] ranks = {{"day", "1"}, {"week", "7"}, {"month", "30"}, {"total", "36500"}};
        for (String[] rk : ranks) {
            s.get("commission/" + rk[0] + "RankCommission", r -> {
                JsonObject me = r.me();
                String since = java.time.LocalDate.now().minusDays(Integer.parseInt(rk[1]) - 1).toString();
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject u : st.liveUsers()) {
                    int sum = 0;
                    for (JsonObject l : st.ledger) if (text(l, "userId").equals(uid(u)) && num(l, "crystal") > 0 && text(l, "day").compareTo(since) >= 0) sum += num(l, "crystal");
                    if (sum == 0) continue;
                    JsonObject o = st.userInfo(u, me);
                    o.addProperty("amount", sum);
                    out.add(o);
                }
                out.sort((x, y) -> num(y, "amount") - num(x, "amount"));
                return page(out, r.integer("pageNum", 1), r.integer("pageSize", 10));
            });
        }
        s.get("share/sharePosterList", r -> {
            r.me();
            JsonArray out = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("shareUrls")) out.add(obj("tid", num(e.getAsJsonObject(), "tid"), "imgUrl", text(e.getAsJsonObject(), "imgUrl")));
            return out;
        });
        s.post("share/sharePoster", r -> {
            JsonObject me = r.me();
            for (JsonElement e : st.seed.getAsJsonArray("shareUrls")) {
                if (num(e.getAsJsonObject(), "tid") == r.integer("tid", 0)) return st.imgUrl("poster/" + r.integer("tid", 0) + "_" + uid(me) + ".png");
            }
            throw new BackendServer.ApiError(1, "分享模板不存在");
        });
        s.post("weekReward/myList", r -> {
            JsonObject me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : st.ledger) {
                if (text(l, "userId").equals(uid(me)) && (text(l, "type").equals("sign") || text(l, "type").equals("draw"))) {
                    out.add(obj("title", text(l, "title"), "diamonds", num(l, "diamonds"), "ctime", text(l, "ctime")));
                }
            }
            return page(out, r.integer("pageNum", 1), r.integer("pageSize", 10));
        });

        // ---- uploads: credentials for the COS stand-in, which copies files into a local bucket ----
        s.post("cos/getCredential", r -> {
            JsonObject me = r.me();
            String type = r.need("imgType", "参数错误");
            String ext = r.str("extName", "jpeg");
            String key = type + "/" + uid(me) + "_" + st.nextId() + "." + ext;
            long now = System.currentTimeMillis() / 1000;
            return obj("tmpSecretId", "AKID-standin", "tmpSecretKey", "standin-key", "sessionToken", "standin-" + uid(me),
                    "startTime", now, "expiredTime", now + 1800, "bucket", "xqs-1250000000", "region", "ap-guangzhou",
                    "uploadFileName", key, "imgUrl", st.imgUrl(key));
        });
        s.get("gift/getBannerList", r -> {
            r.me();
            return st.seedArray("giftBanners");
        });
    }

    static JsonObject order(Store st, BackendServer.Req r, String channel) {
        JsonObject me = r.me();
        int pid = r.integer("productId", 0);
        for (JsonElement e : st.seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (num(p, "id") != pid) continue;
            String no = "XQS" + System.currentTimeMillis() + st.nextId();
            JsonObject o = obj("orderNo", no, "userId", uid(me), "productId", pid, "productName", num(p, "name") + "钻",
                    "price", num(p, "price"), "diamonds", num(p, "name"), "giveDiamonds", num(p, "giveDiamonds"),
                    "firstTimeDiamonds", num(p, "firstTimeDiamonds"), "payChannel", channel, "status", 0,
                    "statusDesc", "未支付", "ctime", Store.now());
            st.orders.add(o);
            System.out.println("[pay] order " + no + " created for " + uid(me) + " (" + channel + "), unpaid");
            return o;
        }
        throw new BackendServer.ApiError(1, "充值套餐不存在");
    }

    static Object consumption(Store st, BackendServer.Req r, boolean green) {
        JsonObject me = r.me();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : st.ledger) {
            if (!text(l, "userId").equals(uid(me))) continue;
            boolean gained = text(l, "type").equals("sign") || text(l, "type").equals("draw");
            if (green ? gained : num(l, "diamonds") < 0) out.add(l.deepCopy());
        }
        return page(out, r.integer("pageNum", 1), r.integer("pageSize", 10));
    }

    /**
     * optMoney is whole yuan, taken from crystals (ten make one yuan) or commission (in fen). aisle 1 pays
     * to Alipay, 2 to the bank card.
     */
    static Object withdraw(Store st, BackendServer.Req r, int aisle, String from) {
        JsonObject me = r.me();
        AccountApi.checkTemp(st, r, me);
        int money = r.integer("optMoney", 0);
        JsonObject cfg = st.seed.getAsJsonObject("moneyConfig");
        if (num(me, "verifyIdcard") != 1) throw new BackendServer.ApiError(1, "请先完成实名认证");
        if (aisle == 1 && text(me, "alipayAccount").isEmpty()) throw new BackendServer.ApiError(1, "请先绑定支付宝账号");
        if (aisle == 2 && text(me, "bankAccount").isEmpty()) throw new BackendServer.ApiError(1, "请先绑定银行卡");
        if (money < num(cfg, "minMoney")) throw new BackendServer.ApiError(1, "最低提现" + num(cfg, "minMoney") + "元");
        int taken = money * (from.equals("crystal") ? 10 : 100);
        if (taken > num(me, from)) throw new BackendServer.ApiError(1, "可提现余额不足");
        me.addProperty(from, num(me, from) - taken);
        st.record(me, "withdraw", "提现", 0, from.equals("crystal") ? -taken : 0, null);
        st.withdrawals.add(0, obj("id", st.nextId(), "userId", uid(me), "nickname", text(me, "nickName"), "avatar", text(me, "headImgUrl"),
                "amount", money, "optMoney", money, "aisle", aisle, "account", aisle == 1 ? text(me, "alipayAccount") : text(me, "bankAccount"),
                "status", 0, "statusDesc", "审核中", "ctime", Store.now(), "from", from, "taken", taken));
        return true;
    }
}
