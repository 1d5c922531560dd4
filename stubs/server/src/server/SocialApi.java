// Stand-in for the app's own server, which cannot be had: user lists, profiles, follow and black lists,
// greetings, dynamics, chat info and gifts, calls and random video/voice rooms, families.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static server.BackendServer.obj;
import static server.BackendServer.page;
import static server.BackendServer.pageItems;
import static server.Store.num;
import static server.Store.text;
import static server.Store.uid;

/**
 * Registers GET and POST handlers on the given BackendServer, and most of them call r.me() first.
 * All state lives in the shared Store: user objects, relation sets whose entries join two uids as
 * "a>b" for follows, "a#b" for blacks and "a~b" for greetings, plus posts, visits, calls, rooms,
 * families and the ledger that record writes. Paid actions call Store.charge on the payer before
 * adding the same amount to the receiver's crystal. List endpoints filter in memory and page the
 * result, with PAGE_SIZE as the default size.
 */
class SocialApi {

    static final int PAGE_SIZE = 10;

    static void install(BackendServer s) {
        Store st = s.store;

        // ---- home lists: pageId pages from 1; the list shows the other sex ----
        String[][] lists = {{"user_list/userList", "1"}, {"user_list/userList2", "1"}, {"user_list/userListV3", "1"},
                {"user_list/zhuboList", "2"}, {"user_list/zhuboList2", "2"}, {"user_list/zhuboListV3", "2"},
                {"user_list/nearGirl", "2"}, {"user_list/nearGirlV3", "2"}, {"user_list/nearBoyV3", "1"}};
        for (String[] l : lists) {
            int sex = Integer.parseInt(l[1]);
            boolean near = l[0].contains("near");
            s.get(l[0], r -> {
                JsonObject me = r.me();
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject u : st.liveUsers()) {
                    if (u == me || num(u, "sex") != sex || st.blacks.contains(uid(me) + "#" + uid(u))) continue;
                    if (near && text(u, "city").isEmpty()) continue;
                    out.add(st.userInfo(u, me));
                }
                return page(out, r.integer("pageId", 1), PAGE_SIZE);
            });
        }
        s.get("user_list/hasNear", r -> {
            r.me();
            return st.sysOption.get("hasNear").getAsBoolean();
        });
        // the luck draw while today's draw is left, then the seed's button
        s.get("user_list/headerButton", r -> {
            JsonObject me = r.me();
            if (!Store.today().equals(text(me, "drawDay"))) return obj("imgUrl", st.imgUrl("header/luckDraw.png"), "action", "luckDraw", "param", "");
            return st.seedObject("titleRight");
        });
        s.get("user_list/chatUpTextList", r -> {
            r.me();
            return st.seedArray("chatUpTexts");
        });
        s.post("user_list/click", r -> {
            JsonObject me = r.me();
            st.logs.add(obj("kind", "click", "userId", uid(me), "text", r.str("clickType", "") + " " + r.str("uid", "") + " " + r.str("tuiJianId", "")));
            return true;
        });
        s.get("user_list/uidToUserId", r -> uid(st.userById(r.integer("uid", 0))));

        // ---- profiles ----
        BackendServer.Handler detail = r -> {
            JsonObject me = r.me();
            JsonObject u = st.user(r.need("userId", "用户不存在"));
            if (u != me) {
                st.visits.add(0, obj("fromUserId", uid(me), "toUserId", uid(u), "visitTime", Store.now(), "read", 0));
            }
            JsonObject o = st.userInfo(u, me);
            o.addProperty("isBlack", st.blacks.contains(uid(me) + "#" + uid(u)) ? 1 : 0);
            int n = 0;
            for (JsonObject p : st.posts) if (!p.has("deleted") && text(p, "userId").equals(uid(u))) n++;
            o.addProperty("dynamicNum", n);
            o.add("photos", photos(u));
            return o;
        };
        s.get("user_list/userDetail", detail);

        // ---- photo album ----
        s.post("user_photo_album/newPhoto", r -> {
            JsonObject me = r.me();
            String img = r.need("imgUrl", "请上传照片");
            photos(me).add(obj("id", st.nextId(), "name", r.str("name", ""), "imgUrl", st.imgUrl(img), "weight", r.integer("weight", 0), "likeNum", 0));
            return true;
        });
        s.post("user_photo_album/photoDelete", r -> {
            JsonArray ph = photos(r.me());
            for (int i = 0; i < ph.size(); i++) {
                if (num(ph.get(i).getAsJsonObject(), "id") == r.integer("id", 0)) {
                    ph.remove(i);
                    return true;
                }
            }
            throw new BackendServer.ApiError(1, "照片不存在");
        });
        s.post("user_photo_album/photoSort", r -> {
            JsonArray ph = photos(r.me());
            String[] ids = r.need("ids", "参数错误").split(",");
            for (JsonElement e : ph) {
                JsonObject o = e.getAsJsonObject();
                for (int i = 0; i < ids.length; i++) if (ids[i].trim().equals(String.valueOf(num(o, "id")))) o.addProperty("weight", i);
            }
            return true;
        });
        s.post("user_photo_album/like", r -> {
            r.me();
            int id = r.integer("photoId", 0);
            for (JsonObject u : st.liveUsers()) {
                for (JsonElement e : photos(u)) {
                    JsonObject o = e.getAsJsonObject();
                    if (num(o, "id") == id) {
                        o.addProperty("likeNum", num(o, "likeNum") + 1);
                        return true;
                    }
                }
            }
            throw new BackendServer.ApiError(1, "照片不存在");
        });
        s.get("user_list/zuboDetail", detail);
        s.get("user_list/userDetailSimpleByUserId", r -> {
            r.me();
            return st.simple(st.user(r.str("userId")));
        });
        s.get("user_list/userDetailSimpleByUid", r -> {
            r.me();
            return st.simple(st.userById(r.integer("uid", 0)));
        });
        s.post("user/visitList", r -> {
            JsonObject me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : st.visits) {
                if (!text(v, "toUserId").equals(uid(me))) continue;
                JsonObject o = st.simple(st.users.get(text(v, "fromUserId")));
                o.addProperty("visitTime", text(v, "visitTime"));
                out.add(o);
                v.addProperty("read", 1);
            }
            return page(out, r.integer("pageId", 1), PAGE_SIZE);
        });
        s.post("user/unReadVisitCount", r -> {
            JsonObject me = r.me();
            int n = 0;
            for (JsonObject v : st.visits) if (text(v, "toUserId").equals(uid(me)) && num(v, "read") == 0) n++;
            return n;
        });

        // ---- follow and black lists ----
        s.post("user_follow/follow", r -> {
            JsonObject me = r.me();
            JsonObject u = st.userById(r.integer("followUid", 0));
            if (u == me) throw new BackendServer.ApiError(1, "不能关注自己");
            st.follows.add(uid(me) + ">" + uid(u));
            return true;
        });
        s.post("user_follow/unfollow", r -> {
            JsonObject me = r.me();
            st.follows.remove(uid(me) + ">" + uid(st.userById(r.integer("followUid", 0))));
            return true;
        });
        s.post("user_follow/following", r -> {
            JsonObject me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : st.liveUsers()) if (st.follows.contains(uid(me) + ">" + uid(u))) out.add(st.userInfo(u, me));
            return page(out, r.integer("pageId", 1), PAGE_SIZE);
        });
        s.post("user_follow/follower", r -> {
            JsonObject me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : st.liveUsers()) if (st.follows.contains(uid(u) + ">" + uid(me))) out.add(st.userInfo(u, me));
            return page(out, r.integer("pageId", 1), PAGE_SIZE);
        });
        s.post("user_black/black", r -> {
            JsonObject me = r.me();
            JsonObject u = st.userById(r.integer("blackUid", 0));
            if (u == me) throw new BackendServer.ApiError(1, "不能拉黑自己");
            st.blacks.add(uid(me) + "#" + uid(u));
            return true;
        });
        s.post("user_black/unblack", r -> {
            JsonObject me = r.me();
            st.blacks.remove(uid(me) + "#" + uid(st.userById(r.integer("blackUid", 0))));
            return true;
        });
        s.post("user_black/blackList", r -> {
            JsonObject me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : st.liveUsers()) if (st.blacks.contains(uid(me) + "#" + uid(u))) out.add(st.userInfo(u, me));
            return page(out, r.integer("pageId", 1), PAGE_SIZE);
        });
        s.get("user_list/userInvisible", r -> {
            JsonObject me = r.me();
            JsonObject u = st.userById(r.integer("toUid", 0));
            int status = r.integer("status", 0);
            JsonArray inv = me.has("invisibleTo") ? me.getAsJsonArray("invisibleTo") : new JsonArray();
            inv.remove(new JsonPrimitive(uid(u)));
            if (status == 1) inv.add(uid(u));
            me.add("invisibleTo", inv);
            return true;
        });

        // ---- greetings (chat-up): each successful greeting costs the greeter 2 diamonds ----
        BackendServer.Handler greetOk = r -> {
            JsonObject me = r.me();
            JsonObject u = st.user(r.str("userId"));
            if (!st.greeted.contains(uid(me) + "~" + uid(u))) {
                st.charge(me, 2, 7005, "钻石余额不足，请充值");
                st.greeted.add(uid(me) + "~" + uid(u));
                st.record(me, "greet", "搭讪" + text(u, "nickName"), -2, 0, u);
            }
            return true;
        };
        BackendServer.Handler greetFail = r -> {
            r.me();
            st.user(r.str("userId"));
            return true;
        };
        s.post("chat_up/reportSuccess", greetOk);
        s.post("chat_up/reportFail", greetFail);
        s.get("bat_chat_up/reportSuccess", greetOk);
        s.get("bat_chat_up/reportFail", greetFail);
        s.post("auto_hello/sendReport2", greetOk);
        s.post("auto_hello/sendReport", r -> {
            r.params.put("userId", new ArrayList<>(java.util.Collections.singletonList(uid(st.userById(r.integer("toUid", 0))))));
            return greetOk.handle(r);
        });
        s.post("bat_chat/batChatReport", r -> {
            JsonObject me = r.me();
            int ok = 0;
            for (String id : r.str("successUids", "").split(",")) {
                if (id.trim().isEmpty() || !st.users.containsKey(id.trim())) continue;
                st.greeted.add(uid(me) + "~" + id.trim());
                ok++;
            }
            st.record(me, "greet", "一键搭讪" + ok + "人", 0, 0, null);
            return true;
        });
        BackendServer.Handler notGreeted = r -> {
            JsonObject me = r.me();
            JsonArray out = new JsonArray();
            for (JsonObject u : st.liveUsers()) {
                if (u != me && num(u, "sex") != num(me, "sex") && !st.greeted.contains(uid(me) + "~" + uid(u))) out.add(st.userInfo(u, me));
            }
            return out;
        };
        s.post("bat_chat/unSendMesgUserList", notGreeted);
        s.post("user_list/unSendMesgZhuBoList", notGreeted);
        s.post("auto_hello/userList", notGreeted);
        s.get("bat_chat/batChatup", r -> ((JsonArray) notGreeted.handle(r)).size() > 0);
        s.get("user_list/chatUpSuccess", r -> {
            r.me();
            return true;
        });
        s.post("auto_hello/canUse", r -> {
            if (num(r.me(), "sex") != 2) throw new BackendServer.ApiError(1, "自动打招呼仅对女用户开放");
            return true;
        });
        s.post("auto_hello/showAutoButton", r -> num(r.me(), "sex") == 2);

        // ---- dynamics ----
        s.post("user_dynamic/getAllList", r -> pageItems(feed(st, r.me(), 0), r.integer("pageNum", 1), r.integer("pageSize", PAGE_SIZE)));
        s.post("user_dynamic/getNearList", r -> pageItems(feed(st, r.me(), 1), r.integer("pageNum", 1), r.integer("pageSize", PAGE_SIZE)));
        s.post("user_dynamic/getFollowList", r -> pageItems(feed(st, r.me(), 2), r.integer("pageNum", 1), r.integer("pageSize", PAGE_SIZE)));
        s.post("user_dynamic/getItemInfo", r -> st.postView(st.post(r.integer("id", 0)), r.me()));
        s.post("user_dynamic/getLikeList", r -> {
            r.me();
            List<JsonObject> out = new ArrayList<>();
            JsonArray likes = st.post(r.integer("id", 0)).getAsJsonArray("likes");
            for (int i = likes.size() - 1; i >= 0; i--) out.add(st.rowView(likes.get(i).getAsString(), i + 1, "", ""));
            return pageItems(out, r.integer("pageNum", 1), r.integer("pageSize", PAGE_SIZE));
        });
        s.post("user_dynamic/getCommentList", r -> {
            r.me();
            return pageItems(comments(st, st.post(r.integer("id", 0))), r.integer("pageNum", 1), r.integer("pageSize", PAGE_SIZE));
        });
        s.post("user_dynamic/onClickLikes", r -> {
            JsonObject me = r.me();
            JsonArray likes = st.post(r.integer("udid", 0)).getAsJsonArray("likes");
            JsonPrimitive id = new JsonPrimitive(uid(me));
            if (likes.contains(id)) {
                likes.remove(id);
                return false;
            }
            likes.add(id);
            return true;
        });
        s.get("user_dynamic/insertComment", r -> {
            JsonObject me = r.me();
            JsonObject p = st.post(r.integer("udid", 0));
            String content = r.need("content", "请输入评论内容");
            if (content.length() > 200) throw new BackendServer.ApiError(1, "评论不能超过200个字");
            p.getAsJsonArray("comments").add(obj("id", st.nextId(), "userId", uid(me), "content", content, "ctime", Store.now()));
            return true;
        });
        s.get("user_dynamic/delComment", r -> {
            JsonObject me = r.me();
            int id = r.integer("udcid", 0);
            for (JsonObject p : st.posts) {
                for (JsonElement e : p.getAsJsonArray("comments")) {
                    JsonObject c = e.getAsJsonObject();
                    if (num(c, "id") != id || c.has("deleted")) continue;
                    if (!text(c, "userId").equals(uid(me)) && !text(p, "userId").equals(uid(me))) {
                        throw new BackendServer.ApiError(1, "只能删除自己的评论");
                    }
                    c.addProperty("deleted", 1);
                    return true;
                }
            }
            throw new BackendServer.ApiError(1, "评论不存在");
        });
        s.get("user_dynamic/save", r -> {
            JsonObject me = r.me();
            String content = r.str("content", "").trim();
            List<String> imgs = r.all("imgUrls");
            if (content.isEmpty() && imgs.isEmpty()) throw new BackendServer.ApiError(1, "请输入动态内容");
            JsonArray a = new JsonArray();
            for (String i : imgs) a.add(i);
            int id = 1;
            for (JsonObject p : st.posts) id = Math.max(id, num(p, "id") + 1);
            st.posts.add(0, obj("id", id, "userId", uid(me), "content", content, "imgUrls", a, "ctime", Store.now(),
                    "likes", new JsonArray(), "comments", new JsonArray()));
            return true;
        });
        s.get("user_dynamic/delete", r -> {
            JsonObject me = r.me();
            JsonObject p = st.post(r.integer("udid", 0));
            if (!text(p, "userId").equals(uid(me))) throw new BackendServer.ApiError(1, "只能删除自己的动态");
            p.addProperty("deleted", 1);
            return true;
        });
        s.get("user_dynamic/detail", r -> {
            JsonObject o = st.postView(st.post(r.integer("udid", 0)), r.me());
            JsonArray c = new JsonArray();
            for (JsonObject x : comments(st, st.post(r.integer("udid", 0)))) c.add(x);
            o.add("commentList", c);
            return o;
        });
        s.post("user_dynamic/myDynamicList", r -> {
            JsonObject me = r.me();
            return page(postsOf(st, me, me), r.integer("pageNum", 1), r.integer("pageSize", PAGE_SIZE));
        });
        s.post("user_dynamic/list", r -> {
            JsonObject me = r.me();
            return page(postsOf(st, st.userById(r.integer("uid", 0)), me), r.integer("pageNum", 1), r.integer("pageSize", PAGE_SIZE));
        });

        // ---- chat ----
        s.post("im/chat", r -> {
            JsonObject me = r.me();
            JsonObject u = st.users.get(r.need("targetUserId", "用户不存在"));
            if (u == null) throw new BackendServer.ApiError(1, "用户不存在");
            boolean gone = u.has("deleted");
            boolean blocked = gone || st.blacks.contains(uid(u) + "#" + uid(me));
            boolean canChat = num(me, "sex") == 2 || num(me, "diamonds") + num(me, "diamonds2") >= Math.max(1, num(u, "priceMesg"));
            boolean paid = false;
            for (JsonObject o : st.orders) if (text(o, "userId").equals(uid(u)) && num(o, "status") == 1) paid = true;
            JsonObject tip = st.sysOption.getAsJsonObject("chatTopTip");
            JsonArray inv = me.has("invisibleTo") ? me.getAsJsonArray("invisibleTo") : new JsonArray();
            return obj("targetUid", num(u, "id"), "targetUserId", uid(u), "targetNickName", text(u, "nickName"),
                    "targetHeadImgUrl", text(u, "headImgUrl"), "targetAge", st.age(u), "targetCity", text(u, "city"),
                    "targetSignature", text(u, "signature"), "targetIsPayUser", paid ? 1 : 0,
                    "isBlack", st.blacks.contains(uid(me) + "#" + uid(u)) ? 1 : 0,
                    "invisible", inv.contains(new JsonPrimitive(uid(u))) ? 1 : 0, "isShowInvisible", num(me, "sex") == 1 ? 1 : 0,
                    "goVideo", num(me, "sex") == 1 && num(u, "isVideo") == 1 ? 1 : 0, "canChat", canChat ? 1 : 0, "noChatTip", canChat ? "" : "钻石不足，充值后即可继续聊天",
                    "onlyVoice", st.sysOption.get("greetByVoiceOnly").getAsBoolean() && !st.greeted.contains(uid(me) + "~" + uid(u)) ? 1 : 0,
                    "showChatTopTip", tip == null ? 0 : 1, "chatTopTip", tip == null ? "" : text(tip, "text"), "chatTopTipUrl", tip == null ? "" : text(tip, "url"),
                    "showNameCard", st.sysOption.get("showNameCard").getAsBoolean() ? 1 : 0, "showExtend", st.sysOption.get("showExtend").getAsBoolean() ? 1 : 0,
                    "isLock", blocked ? 1 : 0, "message", gone ? "对方已注销账号，无法继续聊天" : blocked ? "对方已将你拉黑，无法继续聊天" : "", "isLockLong", gone ? 1 : 0,
                    "priceMesg", num(u, "priceMesg"));
        });
        s.get("user/placeholder", r -> {
            r.me();
            JsonObject u = st.user(r.str("toUserId"));
            return "和" + text(u, "nickName") + "打个招呼吧~";
        });
        s.post("im/conversationInfo", r -> {
            JsonObject me = r.me();
            JsonObject u = st.user(r.str("userId"));
            JsonArray tags = u.has("tags") ? u.getAsJsonArray("tags") : new JsonArray();
            return obj("userId", uid(u), "nickName", text(u, "nickName"), "headImgUrl", text(u, "headImgUrl"),
                    "tag1", tags.size() > 0 ? tags.get(0).getAsString() : "", "tag2", tags.size() > 1 ? tags.get(1).getAsString() : "",
                    "isFollow", st.follows.contains(uid(me) + ">" + uid(u)) ? 1 : 0,
                    "expTime", System.currentTimeMillis() + 10 * 60 * 1000L);
        });
        for (String kind : new String[]{"Text", "Image", "Voice", "Emoticon"}) {
            s.post("im/canSend" + kind + "Message", r -> {
                JsonObject me = r.me();
                JsonObject u = st.user(r.str("targetUserId"));
                if (st.blacks.contains(uid(u) + "#" + uid(me))) throw new BackendServer.ApiError(1, "对方已将你拉黑，无法发送消息");
                int price = num(me, "sex") == 2 ? 0 : num(u, "priceMesg");
                if (price > 0) {
                    st.charge(me, price, 7005, "钻石余额不足，请充值");
                    u.addProperty("crystal", num(u, "crystal") + price);
                    st.record(me, "message", "消息", -price, 0, u);
                    st.record(u, "message", "消息收益", 0, price, me);
                }
                return true;
            });
        }
        s.post("im/canGiveGift", r -> {
            JsonObject me = r.me();
            st.user(r.str("toUserId"));
            JsonObject g = gift(st, r.integer("giftId", 0));
            if (num(me, "diamonds") + num(me, "diamonds2") < num(g, "price")) throw new BackendServer.ApiError(7005, "钻石余额不足，请充值");
            return true;
        });
        s.post("im/giveGift", r -> {
            JsonObject me = r.me();
            JsonObject u = st.user(r.need("toUserId", "用户不存在"));
            if (u == me) throw new BackendServer.ApiError(1, "不能给自己送礼物");
            JsonObject g = gift(st, r.integer("giftId", 0));
            int price = num(g, "price");
            st.charge(me, price, 7005, "钻石余额不足，请充值");
            u.addProperty("crystal", num(u, "crystal") + price);
            JsonObject log = st.record(me, "gift", "赠送" + text(g, "name"), -price, 0, u);
            st.record(u, "gift", "收到" + text(g, "name"), 0, price, me).addProperty("giftName", text(g, "name"));
            return obj("logId", num(log, "id"), "giftId", num(g, "id"), "price", price,
                    "diamonds", num(me, "diamonds"), "diamonds2", num(me, "diamonds2"));
        });
        s.get("im/unanswered", r -> unanswered(st, r.me()));
        s.get("im/unMsgNum", r -> {
            r.me();
            return 0;
        });
        s.get("userFriendly/getNoReplyMsgNum", r -> ((JsonArray) unanswered(st, r.me())).size());
        s.get("userFriendly/findMyList", r -> {
            JsonObject me = r.me();
            JsonArray out = new JsonArray();
            for (JsonObject u : st.liveUsers()) if (st.follows.contains(uid(me) + ">" + uid(u)) && st.follows.contains(uid(u) + ">" + uid(me))) out.add(uid(u));
            return obj("userIds", out);
        });
        s.get("userFriendly/getNumber", r -> obj("number", ((JsonArray) unanswered(st, r.me())).size()));
        s.get("userFriendly/getFateList", r -> {
            JsonObject me = r.me();
            JsonArray out = new JsonArray();
            for (JsonObject u : st.liveUsers()) {
                if (u != me && num(u, "sex") != num(me, "sex") && num(u, "onlineStatus") == 1 && !st.follows.contains(uid(me) + ">" + uid(u))) out.add(st.simple(u));
            }
            return out;
        });
        s.get("user/friendly", r -> {
            JsonObject me = r.me();
            JsonObject u = st.userById(r.integer("uid", 0));
            return obj("uid", num(u, "id"), "friendly", giftTotal(st, me, u) + giftTotal(st, u, me));
        });
        s.post("paihan/giveAmount", r -> giftTotal(st, r.me(), st.userById(r.integer("toUid", 0))));
        s.post("paihan/shouhu_list", r -> {
            r.me();
            JsonObject u = st.userById(r.integer("uid", 0));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.liveUsers()) {
                int total = giftTotal(st, g, u);
                if (total <= 0) continue;
                JsonObject o = st.simple(g);
                o.addProperty("amount", total);
                out.add(o);
            }
            out.sort((a, b) -> num(b, "amount") - num(a, "amount"));
            JsonArray a = new JsonArray();
            for (JsonObject o : out) a.add(o);
            return a;
        });

        // ---- calls ----
        for (String dir : new String[]{"Out", "In"}) {
            s.post("call/call" + dir + "Info", r -> {
                JsonObject me = r.me();
                JsonObject u = st.user(r.need("targetUserId", "用户不存在"));
                int media = r.integer("mediaType", 1);
                boolean video = media == 2;
                JsonObject payer = num(me, "sex") == 1 ? me : num(u, "sex") == 1 ? u : me;
                JsonObject host = payer == me ? u : me;
                int price = num(host, video ? "priceVideo" : "priceVoice");
                if ((video ? num(u, "isVideo") : num(u, "isVoice")) == 0) throw new BackendServer.ApiError(1, "对方已关闭" + (video ? "视频" : "语音") + "通话");
                if (num(payer, "diamonds") + num(payer, "diamonds2") < price) throw new BackendServer.ApiError(1000, "钻石不足，请充值");
                int callId = st.nextId();
                JsonObject call = obj("callId", callId, "fromUserId", uid(me), "toUserId", uid(u), "payerUserId", uid(payer),
                        "hostUserId", uid(host), "mediaType", media, "price", price, "status", 0, "ctime", Store.now());
                st.calls.put(callId, call);
                return obj("callId", callId, "targetUserId", uid(u), "targetNickName", text(u, "nickName"),
                        "targetHeadImgUrl", text(u, "headImgUrl"), "mediaType", media, "price", price,
                        "diamonds", num(payer, "diamonds") + num(payer, "diamonds2"), "roomId", "CALL-" + callId);
            });
        }
        s.post("call/callHandUp", r -> {
            JsonObject me = r.me();
            JsonObject call = callOf(st, r.str("roomId", ""));
            if (call != null && num(call, "status") == 0) {
                call.addProperty("status", 1);
                JsonObject payer = st.users.get(text(call, "payerUserId"));
                JsonObject host = st.users.get(text(call, "hostUserId"));
                int price = Math.min(num(call, "price"), num(payer, "diamonds") + num(payer, "diamonds2"));
                if (price > 0) {
                    st.charge(payer, price, 1000, "钻石不足，请充值");
                    host.addProperty("crystal", num(host, "crystal") + price);
                    st.record(payer, "call", "通话消费", -price, 0, host);
                    st.record(host, "call", "通话收益", 0, price, payer);
                }
            }
            if (call == null) return true;
            JsonObject other = st.users.get(text(call, "fromUserId").equals(uid(me)) ? text(call, "toUserId") : text(call, "fromUserId"));
            return obj("callId", num(call, "callId"), "targetUserId", uid(other), "nickName", text(other, "nickName"),
                    "headImgUrl", text(other, "headImgUrl"), "tags", st.seedArray("callCommentTags"));
        });
        s.post("call/callCheck", r -> {
            r.me();
            JsonObject call = callOf(st, r.str("roomId", ""));
            return call != null && num(call, "status") == 0;
        });
        s.post("call/callComment", r -> {
            JsonObject me = r.me();
            JsonObject call = st.calls.get(r.integer("callId", 0));
            if (call == null) throw new BackendServer.ApiError(1, "通话不存在");
            int star = r.integer("star", 0);
            if (star < 1 || star > 5) throw new BackendServer.ApiError(1, "请选择评分");
            call.addProperty("star", star);
            call.addProperty("tag", r.str("tag", ""));
            call.addProperty("isAnonymous", r.integer("isAnonymous", 0));
            String other = text(call, "fromUserId").equals(uid(me)) ? text(call, "toUserId") : text(call, "fromUserId");
            if (r.integer("isFollow", 0) == 1) st.follows.add(uid(me) + ">" + other);
            return true;
        });
        s.post("call/callRecLossRate", r -> true);
        s.post("call/callSendLossRate", r -> true);

        // ---- random video (suiVideo) and random voice (suiliao) rooms ----
        for (String kind : new String[]{"suiVideo", "suiliao"}) {
            String priceKey = kind.equals("suiVideo") ? "suiVideoPrice" : "suiLiaoPrice";
            s.post("call/" + kind + "_publish", r -> {
                JsonObject me = r.me();
                String roomId = r.need("roomId", "房间号不能为空");
                int price = st.sysOption.get(priceKey).getAsInt();
                if (num(me, "sex") == 1 && num(me, "diamonds") + num(me, "diamonds2") < price) throw new BackendServer.ApiError(1000, "钻石不足，请充值");
                JsonObject room = st.rooms.get(roomId);
                if (room == null) {
                    room = obj("roomId", roomId, "kind", kind, "publisher", uid(me), "status", 0, "ctime", Store.now());
                    st.rooms.put(roomId, room);
                } else if (num(room, "status") != 0) {
                    throw new BackendServer.ApiError(1, num(room, "status") == 1 ? "已匹配成功" : "房间已取消");
                }
                room.addProperty("publishTime", Store.now());
                return true;
            });
            s.post("call/" + kind + "_accept", r -> {
                JsonObject me = r.me();
                JsonObject room = st.rooms.get(r.str("roomId", ""));
                if (room == null || num(room, "status") != 0) throw new BackendServer.ApiError(1, "邀请已失效");
                if (text(room, "publisher").equals(uid(me))) throw new BackendServer.ApiError(1, "不能接听自己的邀请");
                JsonObject pub = st.users.get(text(room, "publisher"));
                JsonObject payer = num(me, "sex") == 1 ? me : pub;
                int price = st.sysOption.get(priceKey).getAsInt();
                if (num(payer, "sex") == 1 && num(payer, "diamonds") + num(payer, "diamonds2") < price) {
                    throw new BackendServer.ApiError(1000, "钻石不足，请充值");
                }
                room.addProperty("status", 1);
                room.addProperty("acceptor", uid(me));
                return true;
            });
            s.post("call/" + kind + "_cancel", r -> {
                JsonObject me = r.me();
                JsonObject room = st.rooms.get(r.str("roomId", ""));
                if (room != null && num(room, "status") == 0 && text(room, "publisher").equals(uid(me))) room.addProperty("status", 2);
                return true;
            });
            s.post("call/" + kind + "_refuse", r -> {
                JsonObject me = r.me();
                if (r.integer("refuseToday", 0) == 1) me.addProperty(kind + "RefuseDay", Store.today());
                return true;
            });
        }
        s.get("call/suiVideo_can_show", r -> st.sysOption.get("suiVideoOpen").getAsBoolean() && r.me() != null);
        s.get("call/suiliao_show", r -> st.sysOption.get("suiLiaoOpen").getAsBoolean() && r.me() != null);
        s.get("call/suiVideo_can_use", r -> canUseRandom(st, r.me(), "suiVideoOpen", "suiVideoPrice"));
        s.get("call/shuiliao_can_use", r -> canUseRandom(st, r.me(), "suiLiaoOpen", "suiLiaoPrice"));
        BackendServer.Handler onlineImgs = r -> {
            JsonObject me = r.me();
            JsonArray out = new JsonArray();
            for (JsonObject u : st.liveUsers()) {
                if (u != me && num(u, "sex") != num(me, "sex") && num(u, "onlineStatus") == 1) {
                    out.add(obj("userId", uid(u), "imgUrl", text(u, "headImgUrl")));
                }
            }
            return out;
        };
        s.get("call/suiVideo_online_img", onlineImgs);
        s.get("call/suliao_online_img", onlineImgs);

        // ---- families ----
        s.get("family/myFamilyInfo", r -> {
            JsonObject f = st.familyOf(r.me());
            return f == null ? null : familyView(st, f);
        });
        s.get("family/isFamilyRole", r -> st.familyOf(r.me()) != null);
        s.get("family/squareInfo", r -> {
            r.me();
            return st.seedObject("familySquare");
        });
        BackendServer.Handler familyList = r -> {
            r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : st.families) out.add(familyView(st, f));
            out.sort((a, b) -> num(b, "userCount") - num(a, "userCount"));
            return page(out, r.integer("pageNum", 1), r.integer("pageSize", PAGE_SIZE));
        };
        s.get("family/getHotFamilyList", familyList);
        s.get("family/getFamilyList", familyList);
        s.get("family/getFamilyInfo", r -> {
            r.me();
            return familyView(st, family(st, r.integer("fid", 0)));
        });
        s.get("family/queryFamily", r -> {
            r.me();
            String t = r.need("text", "请输入家族名称或ID");
            for (JsonObject f : st.families) if (text(f, "name").contains(t) || String.valueOf(num(f, "fid")).equals(t)) return String.valueOf(num(f, "fid"));
            throw new BackendServer.ApiError(1, "未找到该家族");
        });
        s.get("family/applyJoin", r -> {
            JsonObject me = r.me();
            JsonObject f = family(st, r.integer("fid", 0));
            if (st.familyOf(me) != null) throw new BackendServer.ApiError(1, "你已加入家族");
            JsonArray apply = f.has("applies") ? f.getAsJsonArray("applies") : new JsonArray();
            if (!apply.contains(new JsonPrimitive(uid(me)))) apply.add(uid(me));
            f.add("applies", apply);
            return "申请已提交，请等待族长审核";
        });
        s.get("family/applyFamily", r -> {
            JsonObject me = r.me();
            String name = r.need("name", "请输入家族名称");
            if (st.familyOf(me) != null) throw new BackendServer.ApiError(1, "你已加入家族");
            for (JsonObject f : st.families) if (text(f, "name").equals(name)) throw new BackendServer.ApiError(1, "家族名称已存在");
            int fid = 1;
            for (JsonObject f : st.families) fid = Math.max(fid, num(f, "fid") + 1);
            JsonArray members = new JsonArray();
            members.add(uid(me));
            st.families.add(obj("fid", fid, "name", name, "imgUrl", r.str("imgUrl", ""), "groupId", "fml-" + fid,
                    "owner", uid(me), "members", members, "notice", ""));
            return true;
        });
        BackendServer.Handler members = r -> {
            JsonObject me = r.me();
            JsonObject f = family(st, r.integer("fid", 0));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement m : f.getAsJsonArray("members")) {
                JsonObject o = st.simple(st.users.get(m.getAsString()));
                o.addProperty("uid", num(o, "id"));
                o.addProperty("role", text(f, "owner").equals(m.getAsString()) ? 2 : 0);
                out.add(o);
            }
            return page(out, r.integer("pageNum", 1), r.integer("pageSize", PAGE_SIZE));
        };
        s.get("family/getUserList", members);
        s.get("family/getLastUsers", members);
        s.get("family/giftList", r -> {
            r.me();
            return st.seedArray("gifts");
        });
        s.get("family/giveGift", r -> {
            JsonObject me = r.me();
            JsonObject f = family(st, r.integer("fid", 0));
            JsonObject u = st.user(r.need("toUserId", "用户不存在"));
            if (!f.getAsJsonArray("members").contains(new JsonPrimitive(uid(u)))) throw new BackendServer.ApiError(1, "对方不是家族成员");
            JsonObject g = gift(st, r.integer("giftId", 0));
            int count = Math.max(1, r.integer("count", 1));
            int price = num(g, "price") * count;
            st.charge(me, price, 7005, "钻石余额不足，请充值");
            u.addProperty("crystal", num(u, "crystal") + price);
            JsonObject log = st.record(me, "gift", "家族赠送" + text(g, "name") + "x" + count, -price, 0, u);
            st.record(u, "gift", "收到" + text(g, "name") + "x" + count, 0, price, me).addProperty("giftName", text(g, "name"));
            JsonArray out = new JsonArray();
            out.add(obj("logId", num(log, "id"), "giftId", num(g, "id"), "giftName", text(g, "name"), "count", count,
                    "nickName", text(u, "nickName"), "diamonds", num(me, "diamonds") + num(me, "diamonds2")));
            return out;
        });
        s.get("family/quitFamily", r -> {
            JsonObject me = r.me();
            JsonObject f = family(st, r.integer("fid", 0));
            if (text(f, "owner").equals(uid(me))) throw new BackendServer.ApiError(1, "族长不能退出家族");
            f.getAsJsonArray("members").remove(new JsonPrimitive(uid(me)));
            return "已退出家族";
        });
    }

    /** Users who greeted me and got no greeting back. */
    static Object unanswered(Store st, JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonObject u : st.liveUsers()) {
            if (st.greeted.contains(uid(u) + "~" + uid(me)) && !st.greeted.contains(uid(me) + "~" + uid(u))) out.add(st.simple(u));
        }
        return out;
    }

    static JsonArray photos(JsonObject u) {
        if (!u.has("photos")) u.add("photos", new JsonArray());
        return u.getAsJsonArray("photos");
    }

    static List<JsonObject> feed(Store st, JsonObject me, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.posts) {
            if (p.has("deleted") || st.blacks.contains(uid(me) + "#" + text(p, "userId"))) continue;
            JsonObject u = st.users.get(text(p, "userId"));
            if (type == 1 && (u == me || !text(u, "city").equals(text(me, "city")) || text(me, "city").isEmpty())) continue;
            if (type == 2 && !st.follows.contains(uid(me) + ">" + uid(u))) continue;
            out.add(st.postView(p, me));
        }
        return out;
    }

    static List<JsonObject> postsOf(Store st, JsonObject u, JsonObject viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.posts) if (!p.has("deleted") && text(p, "userId").equals(uid(u))) out.add(st.postView(p, viewer));
        return out;
    }

    static List<JsonObject> comments(Store st, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("deleted")) out.add(st.rowView(text(c, "userId"), num(c, "id"), text(c, "content"), text(c, "ctime")));
        }
        return out;
    }

    static JsonObject gift(Store st, int id) {
        for (JsonElement e : st.seed.getAsJsonArray("gifts")) if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        throw new BackendServer.ApiError(1, "礼物不存在");
    }

    static int giftTotal(Store st, JsonObject from, JsonObject to) {
        int n = 0;
        for (JsonObject l : st.ledger) {
            if (text(l, "type").equals("gift") && text(l, "userId").equals(uid(from)) && text(l, "otherUserId").equals(uid(to))) n -= num(l, "diamonds");
        }
        return n;
    }

    static JsonObject callOf(Store st, String roomId) {
        if (!roomId.startsWith("CALL-")) return null;
        try {
            return st.calls.get(Integer.parseInt(roomId.substring(5)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean canUseRandom(Store st, JsonObject me, String open, String price) {
        if (!st.sysOption.get(open).getAsBoolean()) return false;
        return num(me, "sex") == 2 || num(me, "diamonds") + num(me, "diamonds2") >= st.sysOption.get(price).getAsInt();
    }

    static JsonObject family(Store st, int fid) {
        for (JsonObject f : st.families) if (num(f, "fid") == fid) return f;
        throw new BackendServer.ApiError(1, "家族不存在");
    }

    static JsonObject familyView(Store st, JsonObject f) {
        JsonObject owner = st.users.get(text(f, "owner"));
        return obj("fid", num(f, "fid"), "name", text(f, "name"), "imgUrl", st.imgUrl(text(f, "imgUrl")),
                "groupId", text(f, "groupId"), "notice", text(f, "notice"), "userCount", f.getAsJsonArray("members").size(),
                "ownerUserId", uid(owner), "ownerNickName", text(owner, "nickName"));
    }
}
