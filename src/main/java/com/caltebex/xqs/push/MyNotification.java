/*
 * Builds and posts status-bar notifications for private messages, family messages and random-video
 * invitations, and supplies the ongoing notification that both foreground services use. Every post
 * goes through manager(), which makes sure the three channels exist first. Message notifications
 * take an id hashed from the peer or the group, used both as the notification id and as the
 * PendingIntent request code. So one sender replaces its own earlier notification and keeps its
 * own extras. notifyWithHead posts at once and reposts the same builder under that id when the
 * avatar bitmap arrives.
 */
package com.caltebex.xqs.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.Constants;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.event.SuiVideoInviEvent;
import com.caltebex.xqs.ui.Family.FamilyMainActivity;
import com.caltebex.xqs.ui.MainActivity;
import com.caltebex.xqs.ui.SnsCallKit.SuiVideoActivity;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 状态栏通知：私聊消息、家族消息、随聊视频邀请，以及前台服务常驻的那一条。
 * 通知先不带头像发出，头像加载好后用同一个 id 再发一次补上。
 */
public class MyNotification {
    private static final String TAG = "SNS--MyNotification";
    private static final String CHANNEL_MESSAGE = "sns_message";
    private static final String CHANNEL_CALL = "sns_call";
    private static final String CHANNEL_SERVICE = "sns_service";
    private static final int ID_SUI_LIAO = 2000;
    private static MyNotification instance;

    /**
     * Lazy singleton guarded by the class lock; the instance holds no fields, and everything comes
     * from constants and the application context.
     */
    public static synchronized MyNotification getInstance() {
        if (instance == null) {
            instance = new MyNotification();
        }
        return instance;
    }

    /**
     * 每次取应用的 context；渠道已存在时 createNotificationChannel 不做任何事。
     */
    private NotificationManagerCompat manager() {
        // On Android versions without notification channels, the compat manager ignores these
        // calls.
        NotificationManagerCompat manager = NotificationManagerCompat.from(context());
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_MESSAGE, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName("消息通知").build());
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_CALL, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName("视频邀请").build());
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_SERVICE, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName("后台服务").build());
        return manager;
    }

    private static Context context() {
        return SnsApplication.getContext();
    }

    /**
     * 私聊消息。点击重开 MainActivity 的任务栈(MainActivity 是 singleTask，只在 onCreate 里读这些
     * extras)，由它打开与该用户的会话。
     */
    public void show(String nickName, String headImgUrl, String content, String userId) {
        KLog.i(TAG, "show " + nickName + ":" + content);
        Intent intent = new Intent(context(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("intent", true);
        intent.putExtra("userId", userId);
        intent.putExtra("nickName", nickName);
        // The same string always gives the same id, so a second message from one user replaces the
        // first. As the request code, the id also keeps this user's PendingIntent apart, since
        // FLAG_UPDATE_CURRENT would otherwise overwrite the extras of another user's pending
        // click.
        int id = ("chat_" + userId).hashCode();
        NotificationCompat.Builder builder = newBuilder(CHANNEL_MESSAGE, nickName, content, PendingIntent.getActivity(context(), id, intent, pendingFlags()));
        notifyWithHead(id, builder, headImgUrl);
    }

    /**
     * 家族消息。点击打开家族主页。
     */
    public void showFamilyMessage(String userName, String headImgUrl, String content, String groupId, String fid) {
        KLog.i(TAG, "showFamilyMessage fid=" + fid + ",groupId=" + groupId + "," + content);
        Intent intent = new Intent(context(), FamilyMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The family_ prefix hashes a different string from a chat with the same id. The intent
        // carries no extras, so fid and groupId are only logged.
        int id = ("family_" + groupId).hashCode();
        NotificationCompat.Builder builder = newBuilder(CHANNEL_MESSAGE, userName, content, PendingIntent.getActivity(context(), id, intent, pendingFlags()));
        notifyWithHead(id, builder, headImgUrl);
    }

    /**
     * 随聊视频邀请(应用在后台时)。点击进入随聊视频界面接听该房间。
     */
    public void showSuiLiao(SuiVideoInviEvent event) {
        KLog.i(TAG, "showSuiLiao roomId=" + event.getRoomId());
        Intent intent = new Intent(context(), SuiVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("room_id", event.getRoomId());
        intent.putExtra("nickName", event.getNickName());
        String content = TextUtils.isEmpty(event.getNickName()) ? "有人邀请你随聊视频" : event.getNickName() + "邀请你随聊视频";
        // One fixed id: a newer invitation replaces the older one, and FLAG_UPDATE_CURRENT points
        // the click at the new room.
        NotificationCompat.Builder builder = newBuilder(CHANNEL_CALL, "随聊视频", content, PendingIntent.getActivity(context(), ID_SUI_LIAO, intent, pendingFlags()))
                .setCategory(NotificationCompat.CATEGORY_CALL);
        manager().notify(ID_SUI_LIAO, builder.build());
    }

    /**
     * 前台服务常驻通知，点击回到 MainActivity。
     */
    public Notification getServiceNotification(String content) {
        Intent intent = new Intent(context(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses request code 0, and ongoing means the user cannot swipe it away while the service
        // runs.
        return new NotificationCompat.Builder(context(), CHANNEL_SERVICE)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context().getString(R.string.app_name))
                .setContentText(content)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context(), 0, intent, pendingFlags()))
                .build();
    }

    private NotificationCompat.Builder newBuilder(String channel, String title, String content, PendingIntent pendingIntent) {
        // On devices without channels, high priority plus default sound and vibration is what
        // makes the notification pop up. setWhen fixes the time when the builder is made, so the
        // avatar repost keeps the original timestamp.
        return new NotificationCompat.Builder(context(), channel)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    private void notifyWithHead(final int id, final NotificationCompat.Builder builder, String headImgUrl) {
        // Posted before the image load, so the network never delays the notification; with no
        // avatar URL this is the only post.
        manager().notify(id, builder.build());
        if (TextUtils.isEmpty(headImgUrl)) {
            return;
        }
        Glide.with(context()).asBitmap().load(headImgUrl + Constants.URL_HEADER).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // setOnlyAlertOnce and clearing the defaults keep the repost from ringing or
                // vibrating a second time; the same id replaces the notification that had no
                // avatar.
                builder.setLargeIcon(resource).setOnlyAlertOnce(true).setDefaults(0);
                manager().notify(id, builder.build());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The notification already shown stays without an avatar.
                KLog.i(TAG, "头像加载失败：" + headImgUrl);
            }
        });
    }

    private static int pendingFlags() {
        // FLAG_IMMUTABLE exists from API 23, and newer releases require a mutability flag; below
        // 23 only FLAG_UPDATE_CURRENT is passed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
