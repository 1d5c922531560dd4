// Stand-in for the app's own server, which cannot be had: start-up, device, system options, sign-in
// (SMS and WeChat stand-ins), profile, settings, identity, sign-in days and tasks, log uploads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static server.BackendServer.obj;
import static server.Store.num;
import static server.Store.text;
import static server.Store.uid;

/**
 * Holds no state of its own: install registers a handler per route on the server, and every
 * handler reads or writes the Store held by s.store (users, devices, SMS codes, temp tokens,
 * reports, logs, orders), so an account change made by one route is what the others see.
 */
class AccountApi {

    static void install(BackendServer s) {
        Store st = s.store;

        s.get("test", r -> "ok");

        // ---- device and system ----
        BackendServer.Handler register = r -> {
            String union = r.str("unionDevId", "");
            // A missing or empty unionDevId gets a new one made from "union-" plus the first 8
            // characters of a random UUID; a value the client sends is kept as is.
            if (union.isEmpty()) union = "union-" + UUID.randomUUID().toString().substring(0, 8);
            // The number is the device count plus one, so the third registration gives "dev-3-"
            // and 8 random characters; the random part keeps ids apart even when two calls read
            // the same count.
            String devId = "dev-" + (st.devices.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8);
            JsonObject d = obj("devId", devId, "unionDevId", union, "brand", r.str("brand"), "model", r.str("model"),
                    "version", r.str("version"), "androidId", r.str("androidId"));
            st.devices.put(devId, d);
            return obj("devId", devId, "unionDevId", union);
        };
        s.post("device/devRegisterV2", register);
        // Runs the full register handler, so the device is stored here too, but answers with the
        // bare devId string instead of the object.
        s.post("device/devRegister", r -> ((JsonObject) register.handle(r)).get("devId").getAsString());
        s.post("device/reportDevice", r -> {
            // An unknown or missing devId is ignored, and the call still answers true.
            JsonObject d = st.devices.get(r.str("devId", ""));
            if (d != null) d.addProperty("pushId", r.str("pushId"));
            return true;
        });
        s.post("login/regPushInfo", r -> {
            JsonObject me = r.me();
            me.addProperty("pushId", r.str("pushId"));
            me.addProperty("devBrand", r.str("devBrand"));
            return true;
        });
        // Answers with a deep copy, so changes to the response never reach the stored options.
        s.post("system/option", r -> st.sysOption.deepCopy());
        s.post("system/updateCheck", r -> {
            JsonObject up = st.sysOption.getAsJsonObject("appUpdate");
            // A null answer means there is no update: no appUpdate block, or the client's
            // versionCode is at least the stored one (client 12, stored 13 gets the block; client
            // 13 gets null). A missing versionCode counts as 0.
            if (up == null || r.integer("versionCode", 0) >= num(up, "versionCode")) return null;
            return up.deepCopy();
        });
        s.get("system/giftList", r -> st.seedArray("gifts"));
        s.post("system/getBannerList", r -> {
            JsonArray out = new JsonArray();
            String tag = r.str("tag", "");
            for (JsonElement e : st.sysOption.getAsJsonArray("bannerList")) {
                // The tag is matched as a substring of each banner's tag, and an empty or missing
                // tag returns every banner.
                if (tag.isEmpty() || text(e.getAsJsonObject(), "tag").contains(tag)) out.add(e);
            }
            return out;
        });
        s.get("system/randomNickName", r -> {
            JsonArray names = st.seed.getAsJsonArray("nickNames");
            // Picks one seed name at random; an empty nickNames array makes nextInt(0) throw
            // IllegalArgumentException.
            return names.get(st.random.nextInt(names.size())).getAsString();
        });

        // ---- sign-in: SMS codes are printed (SMS gateway stand-in), any WeChat code is one account ----
        BackendServer.Handler sendSms = r -> {
            String mobile = r.need("mobile", "请输入手机号");
            // Accepts only 11 digits starting with 1, such as "13800000000".
            if (!mobile.matches("1\\d{10}")) throw new BackendServer.ApiError(1, "手机号格式不正确");
            // A zero-padded four-digit code from 0000 to 9999 (42 becomes "0042"); a new request
            // for the same mobile replaces the earlier code.
            String code = String.format("%04d", st.random.nextInt(10000));
            st.smsCodes.put(mobile, code);
            // No SMS is sent: the code only goes to standard output, where it must be read to sign
            // in.
            System.out.println("[sms] " + mobile + " code " + code);
            return true;
        };
        s.get("login/sendSms", sendSms);
        s.post("loginOneKeyPass", r -> {
            // With a mobile present this behaves exactly like sendSms; without one it always
            // fails.
            if (r.str("mobile") != null) return sendSms.handle(r);
            throw new BackendServer.ApiError(1, "一键登录不可用，请使用手机号登录");
        });
        BackendServer.Handler verifySms = r -> {
            String mobile = r.need("mobile", "请输入手机号");
            String code = r.need("vcode", "请输入验证码");
            // Fails both on a wrong code and when no code is pending for the mobile; after a match
            // the code is removed, so each code signs in once.
            if (!code.equals(st.smsCodes.get(mobile))) throw new BackendServer.ApiError(1, "验证码错误");
            st.smsCodes.remove(mobile);
            JsonObject u = st.userByMobileOrNew(mobile);
            // Channel and device are recorded before the session is made, on new and existing
            // users alike.
            remember(u, r);
            return st.login(u);
        };
        s.post("login/verifySms", verifySms);
        s.post("verifySms", verifySms);
        BackendServer.Handler weChat = r -> {
            // Only the presence of code is checked; whatever its value, every WeChat sign-in maps
            // to the single openId in the seed's "wechat" block.
            r.need("code", "微信授权失败");
            JsonObject wx = st.seed.getAsJsonObject("wechat");
            JsonObject u = null;
            // The loop does not stop at a match, so with several live users holding that openId
            // the last one found wins; users marked deleted are skipped.
            for (JsonObject o : st.users.values()) {
                if (text(wx, "openId").equals(text(o, "wechatOpenId")) && !o.has("deleted")) u = o;
            }
            // The first WeChat sign-in, or the first after that user was deleted, creates a new
            // user from the seed's nickname and avatar.
            if (u == null) {
                u = st.newUser();
                u.addProperty("wechatOpenId", text(wx, "openId"));
                u.addProperty("nickName", text(wx, "nickName"));
                u.addProperty("headImgUrl", st.imgUrl(text(wx, "headImgUrl")));
            }
            remember(u, r);
            return st.login(u);
        };
        s.post("login/loginWeChat", weChat);
        s.post("loginWeChat", weChat);
        BackendServer.Handler oneKey = r -> {
            throw new BackendServer.ApiError(1, "一键登录不可用，请使用手机号登录");
        };
        s.post("login/loginYDOneKeyPass", oneKey);
        s.post("loginYDOneKeyPass", oneKey);
        s.post("login/loginUser", r -> {
            String name = r.need("username", "请输入账号");
            String pwd = r.need("password", "请输入密码");
            // Username and password are compared as plain text for exact equality.
            for (JsonObject u : st.liveUsers()) {
                if (name.equals(text(u, "username")) && pwd.equals(text(u, "password"))) return st.login(u);
            }
            throw new BackendServer.ApiError(1, "账号或密码错误");
        });
        BackendServer.Handler registerUser = r -> {
            String name = r.need("username", "请输入账号");
            String pwd = r.need("password", "请输入密码");
            // Rejects a username already held by any user in liveUsers; on success it answers with
            // the new uid but does not start a session.
            for (JsonObject u : st.liveUsers()) {
                if (name.equals(text(u, "username"))) throw new BackendServer.ApiError(1, "账号已存在");
            }
            JsonObject u = st.newUser();
            u.addProperty("username", name);
            u.addProperty("password", pwd);
            return uid(u);
        };
        s.post("login/registerUser", registerUser);
        s.post("login/loginByUserName", r -> {
            String name = r.need("username", "请输入账号");
            for (JsonObject u : st.liveUsers()) {
                // A missing password is compared as the empty string.
                if (name.equals(text(u, "username")) && r.str("password", "").equals(text(u, "password"))) return st.login(u);
            }
            throw new BackendServer.ApiError(1, "账号或密码错误");
        });
        s.get("logout", r -> {
            st.logout(r.token);
            return true;
        });
        s.get("login/logout_unauthorized", r -> {
            st.logout(r.token);
            return true;
        });
        s.get("login/deleteUser", r -> {
            JsonObject me = r.me();
            // The user is only marked deleted, not removed, so the WeChat lookup above skips it;
            // the current token is then ended.
            me.addProperty("deleted", 1);
            st.logout(r.token);
            return true;
        });

        // ---- my profile ----
        s.get("user/myUserInfoSimple", r -> st.userInfo(r.me(), r.me()));
        s.get("user/myUserInfo", r -> {
            JsonObject me = r.me();
            JsonObject o = st.userInfo(me, me);
            int visits = 0;
            // Counts visit records whose toUserId equals this user's id by scanning every visit.
            for (JsonObject v : st.visits) if (text(v, "toUserId").equals(uid(me))) visits++;
            o.addProperty("visitCount", visits);
            o.addProperty("modifyNickName", text(me, "modifyNickName"));
            o.addProperty("modifyHeadImg", text(me, "modifyHeadImg"));
            o.addProperty("modifySignature", text(me, "modifySignature"));
            o.addProperty("diamonds", num(me, "diamonds"));
            o.addProperty("diamonds2", num(me, "diamonds2"));
            o.addProperty("crystal", num(me, "crystal"));
            return o;
        });
        s.post("user/userInit", r -> {
            JsonObject me = r.me();
            int sex = r.integer("sex", 0);
            // Sex must be 1 or 2; a missing value reads as 0 and is rejected.
            if (sex != 1 && sex != 2) throw new BackendServer.ApiError(1, "请选择性别");
            String nick = r.need("nickName", "请输入昵称");
            // The limit counts Java chars, so 12 characters of Chinese pass and 13 fail.
            if (nick.length() > 12) throw new BackendServer.ApiError(1, "昵称不能超过12个字");
            me.addProperty("sex", sex);
            me.addProperty("nickName", nick);
            String head = r.str("headImgUrl", "");
            // An empty or missing avatar keeps the current one; any other value goes through
            // st.imgUrl before it is stored.
            if (!head.isEmpty()) me.addProperty("headImgUrl", st.imgUrl(head));
            me.addProperty("birthday", r.str("birthday", ""));
            me.addProperty("fromUid", r.integer("fromUid", 0));
            // isInit = 1 is what the "init" task in taskDone checks.
            me.addProperty("isInit", 1);
            return st.userInfo(me, me);
        });
        s.post("user/modifyUserInfo", r -> {
            JsonObject me = r.me();
            String type = r.need("type", "参数错误");
            // A missing value becomes "" and surrounding spaces are trimmed before any check.
            String value = r.str("value", "").trim();
            switch (type) {
                case "nickname":
                    if (value.isEmpty()) throw new BackendServer.ApiError(1, "昵称不能为空");
                    if (value.length() > 12) throw new BackendServer.ApiError(1, "昵称不能超过12个字");
                    me.addProperty("nickName", value);
                    break;
                case "header_img":
                    if (value.isEmpty()) throw new BackendServer.ApiError(1, "头像上传失败");
                    me.addProperty("headImgUrl", st.imgUrl(value));
                    break;
                case "sex":
                    if (!value.equals("1") && !value.equals("2")) throw new BackendServer.ApiError(1, "请选择性别");
                    // The check just above leaves only "1" or "2" here, so parseInt cannot fail.
                    me.addProperty("sex", Integer.parseInt(value));
                    break;
                case "birthday":
                    try {
                        // Only ISO dates such as "1995-03-08" parse; DateTimeParseException is a
                        // RuntimeException, so the catch turns any bad date into an API error, and
                        // the original text is what gets stored.
                        LocalDate.parse(value);
                    } catch (RuntimeException e) {
                        throw new BackendServer.ApiError(1, "生日格式不正确");
                    }
                    me.addProperty("birthday", value);
                    break;
                case "signature":
                    // An empty signature is allowed and clears the old one.
                    if (value.length() > 50) throw new BackendServer.ApiError(1, "签名不能超过50个字");
                    me.addProperty("signature", value);
                    break;
                default:
                    throw new BackendServer.ApiError(1, "不支持的修改类型");
            }
            return true;
        });
        // These single-field routes store the value as sent, and none of them runs the length or
        // format checks that modifyUserInfo applies.
        s.post("user/modifyNickName", r -> setText(r, "nickName", r.need("nickName", "昵称不能为空")));
        s.post("user/modifyHeaderImg", r -> setText(r, "headImgUrl", st.imgUrl(r.need("headImageUrl", "头像上传失败"))));
        s.post("user/modifyBirthday", r -> setText(r, "birthday", r.need("birthday", "请选择生日")));
        s.post("user/modifySignature", r -> setText(r, "signature", r.str("sign", "")));
        for (String k : new String[]{"education", "makeFriends", "income", "maritalStatus", "weight", "height"}) {
            // The route name is built by upper-casing the first letter, so "maritalStatus" gives
            // "user/modifyMaritalStatus", and the value is stored under the same key; each lambda
            // captures its own k from the enhanced for loop.
            s.post("user/modify" + Character.toUpperCase(k.charAt(0)) + k.substring(1), r -> setText(r, k, r.str(k, "")));
        }
        s.post("user/modifyArea", r -> {
            setText(r, "prov", r.str("prov", ""));
            setText(r, "city", r.str("city", ""));
            // Answers 1 instead of true, as modifyDirection below does.
            return 1;
        });
        s.post("user/modifyDirection", r -> {
            setText(r, "industry", r.str("industry", ""));
            setText(r, "occupation", r.str("occupation", ""));
            return 1;
        });
        s.post("user/modifyAcceptLive", r -> setText(r, "acceptLive", r.str("acceptLive", "")));
        s.post("user/modifyAcceptTryst", r -> setText(r, "acceptTryst", r.str("acceptTryst", "")));
        s.post("user/modifyVoiceMessage", r -> setText(r, "voiceUrl", r.str("voiceUrl", "")));
        s.post("user/modifyVoiceMessageUrl", r -> setText(r, "voiceMessageUrl", r.str("voiceMessageUrl", "")));
        // True once any non-empty voiceMessageUrl has been stored.
        s.get("user/isUpload", r -> !text(r.me(), "voiceMessageUrl").isEmpty());
        s.get("userVoice/getTextList", r -> {
            // The result of r.me() is discarded; the call is made only for its effect on the
            // request.
            r.me();
            JsonArray texts = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("chatUpTexts")) texts.add(text(e.getAsJsonObject(), "text"));
            return obj("list", texts);
        });

        // ---- call settings and prices ----
        for (String[] p : new String[][]{{"user/modifyPriceVideo", "priceVideo"}, {"user/modifyPriceVoice", "priceVoice"}, {"user/modifyPriceMesg", "priceMesg"}}) {
            s.get(p[0], r -> {
                JsonObject me = r.me();
                // A missing price reads as -1, so it fails unless the configured minimum is -1 or
                // lower.
                int price = r.integer("price", -1);
                JsonObject lim = st.sysOption.getAsJsonObject("priceRange");
                // Both ends are inclusive: with min 10 and max 100, 100 is stored and 101 is
                // refused.
                if (price < num(lim, "min") || price > num(lim, "max")) {
                    throw new BackendServer.ApiError(1, "价格需在" + num(lim, "min") + "到" + num(lim, "max") + "钻之间");
                }
                me.addProperty(p[1], price);
                return true;
            });
        }
        s.post("user/modifyVideoStatus", r -> flag(r, "isVideo", r.integer("isVideo", 0)));
        s.post("user/modifyVoiceStatus", r -> flag(r, "isVoice", r.integer("isVoice", 0)));
        s.post("user/setCallStatus", r -> {
            // isVoice is written before isVideo is checked, so a bad isVideo still leaves the new
            // isVoice in place.
            flag(r, "isVoice", r.integer("isVoice", 0));
            return flag(r, "isVideo", r.integer("isVideo", 0));
        });
        s.get("user_settings/mySettings", r -> {
            JsonObject me = r.me();
            // Settings never written fall back through setting(): sound and remind default to on
            // (1), guard to off (0); the stored field isGuard goes out under the name "guard".
            return obj("isVoice", num(me, "isVoice"), "isVideo", num(me, "isVideo"),
                    "isOnlineSound", setting(me, "isOnlineSound", 1), "isOnlineRemind", setting(me, "isOnlineRemind", 1),
                    "guard", setting(me, "isGuard", 0), "priceVideo", num(me, "priceVideo"), "priceVoice", num(me, "priceVoice"));
        });
        s.get("user_settings/getMyVideoSetting", r -> {
            JsonObject me = r.me();
            // Until written, beauty reads as 1 and videoQuality as 3.
            return obj("beauty", setting(me, "beauty", 1), "videoQuality", setting(me, "videoQuality", 3));
        });
        s.post("user_settings/onclickIsVoice", r -> flag(r, "isVoice", r.integer("status", 0)));
        s.post("user_settings/onclickIsVideo", r -> flag(r, "isVideo", r.integer("status", 0)));
        s.post("user_settings/onclickIsOnlineSound", r -> flag(r, "isOnlineSound", r.integer("status", 0)));
        s.post("user_settings/onclickIsOnlineRemind", r -> flag(r, "isOnlineRemind", r.integer("status", 0)));
        s.post("user_settings/onclickGuard", r -> {
            flag(r, "isGuard", r.integer("status", 0));
            return true;
        });
        s.post("user_settings/reportSettingCanDrawOverlays", r -> {
            JsonObject me = r.me();
            me.addProperty("sdkVersionCode", r.integer("sdkVersionCode", 0));
            me.addProperty("canDrawOverlays", r.integer("canDrawOverlays", 0));
            return true;
        });

        // ---- presence and reports the app sends ----
        s.post("user/main", r -> {
            JsonObject me = r.me();
            me.addProperty("onlineStatus", 1);
            // The client's time text is stored as sent, with no parsing.
            me.addProperty("lastActive", r.str("time", ""));
            return true;
        });
        s.post("user_area/reportUserArea", r -> {
            JsonObject me = r.me();
            // Missing coordinates are stored as the string "0".
            me.addProperty("longitude", r.str("longitude", "0"));
            me.addProperty("latitude", r.str("latitude", "0"));
            return true;
        });
        // These report routes all go through log(), which works without a session and files the
        // caller's id only when the token is known.
        s.post("userOnline/report", r -> log(st, r, "online", r.str("statDay", "") + " " + r.str("duration", "")));
        s.post("user/log", r -> log(st, r, "log", r.str("log", "")));
        s.post("user/clickLog", r -> log(st, r, "click", r.str("action", "") + " " + r.str("param", "")));
        s.post("user/app_log", r -> log(st, r, "appLog", r.str("logUrl", "")));
        s.post("user/screenshot", r -> log(st, r, "screenshot", r.str("imgUrl", "")));
        s.post("system/log", r -> log(st, r, "error", r.str("str", "")));
        s.get("userCheckCheat/check", r -> {
            r.me();
            // Passes when the request carries a non-empty "token" parameter; this is a request
            // field, separate from the session token in r.token.
            return !r.str("token", "").isEmpty();
        });
        s.get("accusation/typeList", r -> st.seedArray("reportTypes"));
        s.post("accusation/addNew", r -> {
            JsonObject me = r.me();
            JsonObject target = st.userById(r.integer("uid", 0));
            // typeId is checked only after the target user has been looked up.
            if (r.str("typeId", "").isEmpty()) throw new BackendServer.ApiError(1, "请选择举报类型");
            st.reports.add(obj("fromUserId", uid(me), "toUserId", uid(target), "typeId", r.str("typeId"),
                    "type", r.integer("type", 0), "callId", r.integer("callId", 0), "desc", r.str("desc", ""), "ctime", Store.now()));
            return true;
        });
        s.get("feedback/save", r -> {
            JsonObject me = r.me();
            String content = r.need("content", "请输入反馈内容");
            // Feedback shares the reports list with accusations, told apart by the text type
            // "feedback" where accusations have a number.
            st.reports.add(obj("fromUserId", uid(me), "type", "feedback", "desc", content, "ctime", Store.now()));
            return true;
        });

        // ---- mobile binding, identity ----
        s.get("user/sendSms", r -> {
            r.me();
            // Calls r.me() before the shared sendSms handler, so the same 11-digit check and code
            // store apply.
            return sendSms.handle(r);
        });
        s.get("user/checkCode", r -> {
            JsonObject me = r.me();
            String mobile = r.need("mobile", "请输入手机号");
            // This route reads the code from "code", where verifySms reads "vcode"; a matched code
            // is removed after use as there.
            if (!r.str("code", "").equals(st.smsCodes.get(mobile))) throw new BackendServer.ApiError(1, "验证码错误");
            st.smsCodes.remove(mobile);
            me.addProperty("mobile", mobile);
            me.addProperty("verifyMobile", 1);
            return true;
        });
        s.get("user/getTempToken", r -> {
            JsonObject me = r.me();
            // The first 12 characters of a UUID, such as "1b4e28ba-2fa1", include its first
            // hyphen; the token maps to the caller's uid until checkTemp consumes it.
            String t = "tmp-" + UUID.randomUUID().toString().substring(0, 12);
            st.tempTokens.put(t, uid(me));
            return t;
        });
        s.get("user/checkrealName", r -> num(r.me(), "verifyIdcard") == 1);
        // True until userCertify is set to 1.
        s.get("user/isSight", r -> num(r.me(), "userCertify") != 1);
        s.post("user/verifyIdcard", r -> {
            JsonObject me = r.me();
            // The token check and the field checks all run before anything is written, so a
            // failure leaves the profile as it was.
            checkTemp(st, r, me);
            String name = r.need("realName", "请输入真实姓名");
            String card = r.need("idCardNum", "请输入身份证号");
            checkIdCard(card);
            me.addProperty("realName", name);
            me.addProperty("idCardNum", card);
            me.addProperty("verifyIdcard", 1);
            return st.userInfo(me, me);
        });
        s.post("user/verifyIdcard2", r -> {
            JsonObject me = r.me();
            String front = r.need("positiveUrl", "请上传身份证正面照");
            String back = r.need("negativeUrl", "请上传身份证反面照");
            me.addProperty("idCardFront", front);
            me.addProperty("idCardBack", back);
            // No recognition service: the card "reads" as the identity the user declared (user/verifyIdcard).
            if (text(me, "idCardNum").isEmpty()) throw new BackendServer.ApiError(1, "身份证识别失败，请先完成实名认证");
            // The photo URLs are stored as sent and only go through st.imgUrl in the answer.
            return obj("name", text(me, "realName"), "idCard", text(me, "idCardNum"), "positiveUrl", st.imgUrl(front), "negativeUrl", st.imgUrl(back));
        });
        s.post("user/verifyIdcard3", r -> {
            JsonObject me = r.me();
            me.addProperty("idCardFront", r.need("positiveUrl", "请上传身份证正面照"));
            me.addProperty("idCardBack", r.need("negativeUrl", "请上传身份证反面照"));
            // Sets userCertify once both URLs are present, with no other check.
            me.addProperty("userCertify", 1);
            return true;
        });
        s.post("userAuthInfo/reportInfo", r -> {
            JsonObject me = r.me();
            String name = r.need("name", "请输入真实姓名");
            String card = r.need("card", "请输入身份证号");
            checkIdCard(card);
            me.addProperty("realName", name);
            me.addProperty("idCardNum", card);
            // A photo URL left out keeps the one already stored.
            me.addProperty("idCardFront", r.str("positiveUrl", text(me, "idCardFront")));
            me.addProperty("idCardBack", r.str("negativeUrl", text(me, "idCardBack")));
            me.addProperty("verifyIdcard", 1);
            me.addProperty("userCertify", 1);
            return true;
        });
        s.post("user_certify/alipay_init", r -> {
            JsonObject me = r.me();
            String certifyId = "cert-" + UUID.randomUUID().toString().substring(0, 10);
            me.addProperty("certifyId", certifyId);
            // The certify URL points back at this server's baseUrl, carrying the new id.
            return obj("certifyId", certifyId, "certifyUrl", st.baseUrl + "certify?certifyId=" + certifyId, "bizCode", r.str("bizCode", ""));
        });
        s.post("user_certify/alipay_notify", r -> {
            JsonObject me = r.me();
            // The certification service cannot be had, so a known certifyId counts as passed.
            if (!r.str("certifyId", "").equals(text(me, "certifyId"))) throw new BackendServer.ApiError(1, "认证未完成");
            // The certifyId is not cleared, so repeating the notify with the same id passes again.
            me.addProperty("userCertify", 1);
            return true;
        });

        // ---- daily sign-in and tasks ----
        s.get("user_sign_in/signInList", r -> {
            JsonObject me = r.me();
            JsonArray days = st.seed.getAsJsonArray("signInDays");
            // With seven seed days, a streak of 3 and no sign-in today, days 1 to 3 get status 1,
            // day 4 status 2 and days 5 to 7 status 0; if today's sign-in made that 3, day 4 shows
            // 0 instead.
            int done = signedStreak(me);
            boolean today = Store.today().equals(text(me, "lastSignDay"));
            JsonArray out = new JsonArray();
            for (int i = 0; i < days.size(); i++) {
                JsonObject d = days.get(i).getAsJsonObject();
                int status = i < done ? 1 : (i == done && !today ? 2 : 0);
                out.add(obj("day", i + 1, "title", "第" + (i + 1) + "天", "diamonds", num(d, "diamonds"), "status", status,
                        "msg", status == 1 ? "已签到" : status == 2 ? "可签到" : "未开始"));
            }
            return out;
        });
        s.get("user_sign_in/isTodaySignIn", r -> {
            JsonObject me = r.me();
            boolean today = Store.today().equals(text(me, "lastSignDay"));
            return obj("status", today ? 1 : 0, "day", signedStreak(me), "msg", today ? "今日已签到" : "今日未签到");
        });
        s.get("user_sign_in/triggerSignIn", r -> {
            JsonObject me = r.me();
            // One sign-in per day, decided by comparing Store.today() with the stored lastSignDay
            // text.
            if (Store.today().equals(text(me, "lastSignDay"))) throw new BackendServer.ApiError(1, "今日已签到");
            JsonArray days = st.seed.getAsJsonArray("signInDays");
            int streak = signedStreak(me);
            // Once the streak has run through every seed day the cycle starts again: with five
            // seed days and a streak of 5 signed yesterday, today pays day 1's reward and the
            // streak becomes 1.
            if (streak >= days.size()) streak = 0;
            int reward = num(days.get(streak).getAsJsonObject(), "diamonds");
            me.addProperty("signStreak", streak + 1);
            me.addProperty("lastSignDay", Store.today());
            // The sign-in reward goes to diamonds2, not diamonds.
            me.addProperty("diamonds2", num(me, "diamonds2") + reward);
            st.record(me, "sign", "签到第" + (streak + 1) + "天", reward, 0, null);
            return obj("day", streak + 1, "diamonds", reward, "status", 1, "msg", "签到成功，获得" + reward + "钻石");
        });
        // True when r.me() gives a user and the seed defines at least one task.
        s.get("userTask/showButton", r -> r.me() != null && st.seed.getAsJsonArray("tasks").size() > 0);
        s.get("userTask/getTaskList", r -> {
            JsonObject me = r.me();
            JsonArray out = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("tasks")) {
                // Each task is deep-copied so the added status and msg never change the seed.
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("status", taskDone(st, me, text(t, "kind")) ? 1 : 0);
                t.addProperty("msg", text(t, "title"));
                out.add(t);
            }
            return obj("signDay", signedStreak(me), "isTodaySign", Store.today().equals(text(me, "lastSignDay")) ? 1 : 0, "list", out);
        });
    }

    /** Days signed in a row that still count: the streak breaks when yesterday was missed. */
    static int signedStreak(JsonObject me) {
        // Examples: never signed gives 0; last sign two days ago gives 0; last sign yesterday with
        // a streak of 3 gives 3; a streak of 7 reached today still gives 7 so the list shows the
        // week done, but the next day gives 0 so a new cycle begins. LocalDate.now() uses the
        // system's default time zone.
        String last = text(me, "lastSignDay");
        // lastSignDay must be an ISO date here, or LocalDate.parse below throws.
        if (last.isEmpty()) return 0;
        LocalDate d = LocalDate.parse(last);
        if (d.isBefore(LocalDate.now().minusDays(1))) return 0;
        int streak = num(me, "signStreak");
        if (streak >= 7 && d.isBefore(LocalDate.now())) return 0;
        return streak;
    }

    static boolean taskDone(Store st, JsonObject me, String kind) {
        // An unknown task kind never counts as done.
        switch (kind) {
            case "sign":
                return Store.today().equals(text(me, "lastSignDay"));
            case "init":
                return num(me, "isInit") == 1;
            case "idcard":
                return num(me, "verifyIdcard") == 1;
            case "follow":
                return st.followingCount(me) > 0;
            case "recharge":
                // Done once any order of this user has status 1, found by scanning every order.
                for (JsonObject o : st.orders) if (text(o, "userId").equals(uid(me)) && num(o, "status") == 1) return true;
                return false;
            default:
                return false;
        }
    }

    static void checkIdCard(String card) {
        // Takes exactly 18 characters, 17 digits and then a digit or X/x; only the form is
        // checked, not the check digit.
        if (!card.matches("\\d{17}[\\dXx]")) throw new BackendServer.ApiError(1, "身份证号码格式不正确");
    }

    static void checkTemp(Store st, BackendServer.Req r, JsonObject me) {
        String t = r.str("token", "");
        // Passes when the "token" parameter equals the session token itself; otherwise it must be
        // a temp token issued to this uid. The remove runs only when the first test fails, and
        // then it consumes the temp token even when it belongs to another user.
        if (!t.equals(r.token) && !uid(me).equals(st.tempTokens.remove(t))) throw new BackendServer.ApiError(1, "校验失败，请重试");
    }

    static void remember(JsonObject u, BackendServer.Req r) {
        // Both fields are overwritten on every sign-in; a request without a device id stores "".
        u.addProperty("channel", r.str("channel", ""));
        u.addProperty("lastDevId", r.devId == null ? "" : r.devId);
    }

    static Object setText(BackendServer.Req r, String field, String value) {
        // Looks the user up through r.me() on each call, so modifyArea and modifyDirection do it
        // twice.
        r.me().addProperty(field, value);
        return true;
    }

    static Object flag(BackendServer.Req r, String field, int value) {
        // Anything other than 0 or 1 is refused before the profile is touched.
        if (value != 0 && value != 1) throw new BackendServer.ApiError(1, "参数错误");
        r.me().addProperty(field, value);
        return true;
    }

    static int setting(JsonObject me, String field, int def) {
        // The default applies only when the field is absent; a stored 0 stays 0.
        return me.has(field) ? num(me, field) : def;
    }

    static Object log(Store st, BackendServer.Req r, String kind, String text) {
        String who = "";
        // Does not call r.me(), so anonymous callers are logged too, with an empty userId when
        // there is no token or it is unknown.
        String userId = r.token == null ? null : st.tokens.get(r.token);
        if (userId != null) who = userId;
        st.logs.add(obj("kind", kind, "userId", who, "text", text, "time", Store.now()));
        return true;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }
}
