/*
 * A debug screen whose onCreate binds one click handler to each button of its layout. The handlers
 * open other screens, show dialogs with made-up data, start or stop SnsService, place Rong calls,
 * send a group IM message, switch the API server and upload a file to COS after fetching a
 * credential. The server button is the only handler that keeps state across presses: it reads
 * RetrofitClient.baseUrl and serverUrls, then re-initialises SnsRepository and the server label.
 * onActivityResult takes a picture-picker result (request 21) and, if the picker did not crop it,
 * passes it to the Crop library, whose result comes back here under Crop.REQUEST_CROP. Two helpers
 * build WeChat share requests for a caller-given scene, and shotActivityNoStatusBar captures the
 * window minus the status bar.
 */
package com.caltebex.xqs.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.BuildConfig;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.Constants;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.cos.CosUploadUtils;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.CMDUserChatUpMessageEvent;
import com.caltebex.xqs.data.http.model.CallCommentTag;
import com.caltebex.xqs.data.http.model.CosCredential;
import com.caltebex.xqs.data.utils.RetrofitClient;
import com.caltebex.xqs.event.AppUpgradeEvent;
import com.caltebex.xqs.event.LogoutMessageEvent;
import com.caltebex.xqs.im.message.FamilyInvitationMessage;
import com.caltebex.xqs.push.MyNotification;
import com.caltebex.xqs.service.SnsService;
import com.caltebex.xqs.ui.SnsCallKit.RtcCallActivity;
import com.caltebex.xqs.ui.View.dialog.AppUpgradeDialog;
import com.caltebex.xqs.ui.View.dialog.CallCommentDialog;
import com.caltebex.xqs.ui.View.dialog.LoadingDialog;
import com.caltebex.xqs.ui.View.dialog.TopUpDiscountDialog;
import com.caltebex.xqs.ui.View.dialog.UpgradeProgressDialog;
import com.caltebex.xqs.ui.View.dialog.task.TaskSignDayDialog;
import com.caltebex.xqs.ui.home.NewRecommendAnchorDialog;
import com.caltebex.xqs.ui.init.CompletionActivity;
import com.caltebex.xqs.ui.init.PersonAuthenticationActivity;
import com.caltebex.xqs.ui.me.Authentication.IdCardAuthenticationOldActivity;
import com.caltebex.xqs.ui.me.faceunit.activity.FUBeautyActivity;
import com.caltebex.xqs.ui.me.record.MyRecordActivity;
import com.caltebex.xqs.ui.me.task.TaskCenterActivity;
import com.caltebex.xqs.ui.message.NewGoOnlineActivity;
import com.caltebex.xqs.ui.recharge.ShowNoSuchMoneyFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.soundcloud.android.crop.Crop;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.wildma.pictureselector.PictureBean;

import io.rong.callkit.RongCallAction;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class TestActivity extends BaseActivity {

    public static final int WEIXIN_SHARE_TYPE_FRENDS = 1;
    public static final int WEIXIN_SHARE_TYPE_TALK = 0;
    /**
     * Log tag for the COS upload callbacks below; the picker branch of onActivityResult logs under
     * other tags.
     */
    private final String TAG = "SNS--TestActivity";
    /**
     * The server lines of this build, in the order the server button cycles through. Adding or
     * moving an entry changes which server follows which.
     */
    String[] serverUrls = BuildConfig.SERVER_URL_LIST;

    /**
     * Every view lookup and listener registration happens here, once per creation, so a handler
     * sees only views that exist in activity_test.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, which would otherwise return null
        // and make the setOnClickListener calls throw.
        setContentView(R.layout.activity_test);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initTitle("测试");


        // Shows the beauty and video settings held by the repository each time the screen is
        // created, as a quick check of their current values.
        ToastUtils.showShort("美颜：" + SnsRepository.getInstance().getBeauty() + "视频：" + SnsRepository.getInstance().getVideo());

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click handler in this activity first reports the click to the Tracker
                // analytics SDK, then does its own work.
                Tracker.onClick(view);
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // Kept in a local so the server button's listener can rewrite it after switching; it
        // starts with the base URL in use when the screen opened.
        TextView tv = findViewById(R.id.textView);
        tv.setText("server=" + RetrofitClient.baseUrl);
        Button btn1 = findViewById(R.id.test_btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                KLog.i(LogTag.COMMON, "event loign 00000");
                // Posts a LogoutMessageEvent on the Rong EventBus to whatever is registered for
                // it, then closes this screen.
                EventBus.getDefault().post(new LogoutMessageEvent());
                finish();
            }
        });

        findViewById(R.id.btn_webview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent(TestActivity.this, WebViewActivity.class);
                // The page address and title travel as string extras under the keys EXTRA_URL and
                // EXTRA_TITLE.
                intent.putExtra("EXTRA_URL", "http://localhost:63342/5c9bha4oj81m8q73cbqr6gihrstxhtbc2odue/SNS/demo.html");
                intent.putExtra("EXTRA_TITLE", "标题22");
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_webview2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                startActivity(new Intent(TestActivity.this, FUBeautyActivity.class));
            }
        });

        findViewById(R.id.btn_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The scan has no break, so if the current base URL appears more than once the
                // last matching position wins. An empty serverUrls makes the modulo below divide
                // by zero and throw ArithmeticException.
                int index = 0;
                for (int i = 0; i < serverUrls.length; i++) {
                    if (RetrofitClient.baseUrl.equals(serverUrls[i])) {
                        index = i;
                    }
                }

                // Steps to the next server in the list, wrapping round. If the current base URL is
                // the last entry, index becomes serverUrls.length % serverUrls.length = 0 and
                // serverUrls[0] is chosen. If the current URL is in none of the entries, index stays
                // 0, so the first press picks serverUrls[1], not serverUrls[0].
                index += 1;
                index %= serverUrls.length;
                String serverUrl = serverUrls[index];
                // The next press finds its position by reading RetrofitClient.baseUrl again, so
                // cycling moves forward only if this init call changes that field. The label is
                // set from serverUrl, not from baseUrl.
                SnsRepository.init(serverUrl);
                tv.setText("server=" + serverUrl);
                ToastUtils.showShort("切换成功");
            }
        });

        findViewById(R.id.btn_new_go_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent(TestActivity.this, NewGoOnlineActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_startpage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), StartPageActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_show_recommend_anchor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The dialog receives a freshly built, empty CMDUserChatUpMessageEvent, so it
                // shows whatever that object's default fields hold.
                NewRecommendAnchorDialog recommendAnchorDialog = new NewRecommendAnchorDialog(
                        TestActivity.this,
                        new CMDUserChatUpMessageEvent()
                );
                recommendAnchorDialog.show();
            }
        });

        findViewById(R.id.btn_task_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                startActivity(new Intent(TestActivity.this, TaskCenterActivity.class));
            }
        });
        findViewById(R.id.btn_service1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                ToastUtils.showLong("btn_service1 click");
                Intent intent = new Intent(TestActivity.this, SnsService.class);
                // From Android O, a background start must go through startForegroundService, and
                // the service then has to call startForeground within a short time or the system
                // stops it; older versions use plain startService.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    startForegroundService(intent);
                }else {
                    startService(intent);
                }
            }
        });
        findViewById(R.id.btn_service2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                ToastUtils.showLong("btn_service2 click");
                Intent intent = new Intent(TestActivity.this, SnsService.class);
                // stopService stops the service however many times it was started, because starts
                // are not counted.
                stopService(intent);
            }
        });
        findViewById(R.id.btn_showCommentLabel).setOnClickListener(view -> {
            Tracker.onClick(view);
            String nickName = "哈哈";
            String avatar = "https://cdn.example/headerImg/100/100066_1602218698044.jpeg" + Constants.URL_HEADER;
            List<CallCommentTag> callCommentTags = new ArrayList<>();

            // Builds 40 fake tags whose start value cycles 0 to 4; for example, i = 7 gives start
            // 2 and tag text "标签-7".
            for (int i = 0; i < 40; i++) {
                CallCommentTag callCommentTag = new CallCommentTag();
                callCommentTag.setStart(i % 5);
                callCommentTag.setTag("标签-" + i);
                callCommentTags.add(callCommentTag);
            }

            // The two integer arguments are passed as 1 and 1, and the avatar address has
            // Constants.URL_HEADER appended.
            new CallCommentDialog(this, 1, 1, avatar, nickName, callCommentTags).show();
        });

        findViewById(R.id.btn_completion).setOnClickListener(view -> {
            Tracker.onClick(view);
            startActivity(new Intent(this, CompletionActivity.class));
        });
        findViewById(R.id.btn_sign_day).setOnClickListener(view -> {
            Tracker.onClick(view);
            TaskSignDayDialog taskSignDayDialog = new TaskSignDayDialog();
            // The dialog object gets its host activity through BottomDialog, not through its
            // constructor.
            taskSignDayDialog.BottomDialog(this);
        });

        findViewById(R.id.btn_process_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                UpgradeProgressDialog dialog = new UpgradeProgressDialog(TestActivity.this);
                // The maximum is set before show and the progress after it, so the bar opens half
                // full: 50 of 100.
                dialog.setMax(100);
                dialog.show();
                dialog.setProgress(50);
            }
        });

        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent startIntent = new Intent();
                // Implicit intent: the system resolves the activity by this action string, and the
                // extras mark an outgoing call to a fixed target user id.
                startIntent.setAction("io.rong.intent.action.voip.SINGLEVIDEO");//单人视频
                startIntent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
                startIntent.putExtra("targetId", "d99399b60c85a2732fd6b177a831a658");
                startActivity(startIntent);
            }
        });

        findViewById(R.id.btn_call2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent startIntent = new Intent();
                // Same as the video-call handler above, but the action string asks for a
                // one-to-one audio call.
                startIntent.setAction("io.rong.intent.action.voip.SINGLEAUDIO");//1v1 单人音频
                startIntent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
                startIntent.putExtra("targetId", "d99399b60c85a2732fd6b177a831a658");
                startActivity(startIntent);
            }
        });

        findViewById(R.id.btn_person_authentication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                startActivity(new Intent(TestActivity.this, PersonAuthenticationActivity.class));
            }
        });

        findViewById(R.id.btn_rtc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                ToastUtils.showShort("aaa");
                Intent intent = new Intent();
                // Opens RtcCallActivity without a room_id extra, unlike the accept button below.
                intent.setClass(TestActivity.this, RtcCallActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_rtc_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                EditText editText = findViewById(R.id.et_room_id);
                // An empty field gives an empty string, not null, so room_id is always present in
                // the intent even when nothing was typed.
                String roomId = editText.getText().toString();

                Intent intent = new Intent();
                intent.putExtra("room_id", roomId);
                intent.setClass(TestActivity.this, RtcCallActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                LoadingDialog dialog = new LoadingDialog(TestActivity.this);
                dialog.show();

                // The no-argument Handler binds to the looper of the calling thread, here the main
                // thread, so dismiss runs on the UI thread 2000 ms after show.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000);
            }
        });

        findViewById(R.id.btn_rech).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);

                //点击弹出余额不足弹窗
                ShowNoSuchMoneyFragment fragment = new ShowNoSuchMoneyFragment();
                // The activity is passed twice, once as the context and once as the second
                // parameter of BottomDialog.
                fragment.BottomDialog(TestActivity.this, TestActivity.this);

            }
        });

        findViewById(R.id.btn_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                String imgUrl = "https://avatar.example/mmopen/132";
                String title = "哈哈";
                // Posts a local notification through the MyNotification singleton with a title, an
                // image address, body text and a fixed id string.
                MyNotification.getInstance().show(title, imgUrl, "你好吗？？？", "8fbafe9d1c06fafc63180ce604857d83");
            }
        });

        findViewById(R.id.btn_app_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Builds a stand-alone upgrade event by hand, filling in the download address,
                // description and version name, so the dialog can be shown without a server check.
                AppUpgradeEvent appUpgradeEvent = new AppUpgradeEvent();
                appUpgradeEvent.setApkUrl("http://www.baidu.com");
                appUpgradeEvent.setUpgradeDesc("更新说明，更新说明");
                appUpgradeEvent.setVersionName("v1.6.3");

                AppUpgradeDialog dialog = new AppUpgradeDialog(TestActivity.this, appUpgradeEvent);
                dialog.show();
            }
        });


        findViewById(R.id.btn_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                startActivity(new Intent(TestActivity.this, MyRecordActivity.class));
            }
        });
        findViewById(R.id.btn_id_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent(TestActivity.this, IdCardAuthenticationOldActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.conversationlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent();
                // The intent names no class: the system resolves it only from the data URI, whose
                // query sets isFromPush to false.
                Uri uri = Uri.parse("rong://com.caltebex.sns/conversationlist?isFromPush=false");
                intent.setData(uri);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_lucky_draw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                String imgUrl = "https://files.example/img/3d8f.png";
                String title = "今天享有充值优惠，快去体验吗";

                new TopUpDiscountDialog(
                        TestActivity.this,
                        imgUrl,
                        title
                ).show();
            }
        });

        findViewById(R.id.btn_family_invitation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                String json = "{\"data\":[{\"text\":\"我以\",\"color\":\"#000000\",\"action\":\"\",\"param\":\"\"},{\"text\":\"泡妞群\",\"color\":\"#00C6FF\",\"action\":\"familyInfo\",\"param\":\"10086\"},{\"text\":\"族长的身份，诚挚的邀请你成为我的家人们, \",\"color\":\"#000000\",\"action\":\"\",\"param\":\"\"},{\"text\":\"一起畅聊“心”的世界。\",\"color\":\"#000000\",\"action\":\"\",\"param\":\"\"},{\"text\":\"点击同意成为TA的家人\",\"color\":\"#00C6FF\",\"action\":\"joinFamily\",\"param\":\"\"}]}";

                // The JSON holds a data array of text segments, each with text, color, action and
                // param; obtain wraps it in a custom Rong message.
                FamilyInvitationMessage textMessage = FamilyInvitationMessage.obtain(json);

                // The message targets a GROUP conversation with a fixed group id.
                Message message = Message.obtain("fml-60b0b3fc60b287168db1d410", Conversation.ConversationType.GROUP, textMessage);

                // Push content and push data are passed as null. onAttached does nothing, and the
                // outcome is reported only through a short toast in onSuccess or onError.
                RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        //消息发送成功
                        ToastUtils.showShort("赠送礼物成功！");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        //消息发送失败
                        ToastUtils.showShort("赠送礼物失败：" + message);
                    }
                });

            }
        });


        findViewById(R.id.btn_head_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The upload is done in two stages. First a COS credential is requested for type
                // "applog" with extension "jpg". Only when that request succeeds does
                // CosUploadUtils upload the file at this external-storage path.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XQS/Logcat/tp.jpg";
                Call<ApiBean<CosCredential>> cosCredentialCall = SnsRepository.getInstance().getCosService().getCredential("applog", "jpg");
                SnsRepository.getInstance().execute(cosCredentialCall, new HttpCallBack<CosCredential>() {
                    @Override
                    public void onSuccess(CosCredential cosCredential) {
                        KLog.i(TAG, "获取上传文件授权成功" + cosCredential.getUploadFileName());
                        // The catch handles only exceptions thrown while starting the upload.
                        // Failures during the transfer arrive through onFail and the FAILED state
                        // instead.
                        try {
                            CosUploadUtils.upload(cosCredential, filePath, TestActivity.this, new CosXmlProgressListener() {
                                @Override
                                public void onProgress(long complete, long target) {
                                    // Logs the bytes sent so far and the total, for example 512 of
                                    // 2048, on each progress callback.
                                    KLog.i(TAG, "CosCredential=" + complete + "," + target);
                                }
                            }, new CosXmlResultListener() {
                                @Override
                                public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                                    KLog.i(TAG, "上传成功:" + cosXmlRequest + cosXmlResult);
                                }

                                @Override
                                public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1) {
                                    KLog.i(TAG, "上传失败" + cosXmlRequest + e + e1);
                                }
                            }, new TransferStateListener() {
                                @Override
                                public void onStateChanged(TransferState state) {
                                    KLog.i(TAG, "upload:" + filePath + ",state=" + state);
                                    // Each recognised state logs or toasts and then returns. Any
                                    // other state is only logged by the line above, and only
                                    // COMPLETED shows a toast to the user.
                                    if (state == TransferState.FAILED) {
                                        KLog.i(TAG, "上传失败");
                                        return;
                                    }

                                    if (state == TransferState.CANCELED) {
                                        KLog.i(TAG, "取消上传");
                                        return;
                                    }

                                    if (state == TransferState.UNKNOWN) {
                                        KLog.i(TAG, "未知错误");
                                        return;
                                    }

                                    if (state == TransferState.IN_PROGRESS) {
                                        KLog.i(TAG, "上传中...");
                                        return;
                                    }

                                    if (state == TransferState.COMPLETED) {
                                        ToastUtils.showLong("上传成功");
                                        return;
                                    }
                                }
                            });
                        } catch (Exception e) {
                            KLog.e(TAG, e);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // If the credential request fails, the upload is never attempted and only
                        // the error message is logged.
                        KLog.i(TAG, "上传日志错误：" + errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Builds a webpage share for the given scene, with a title, a description and the launcher
     * icon as thumbnail, and sends it through the shared Constants.wx_api. Its transaction is the
     * fixed string "webpage", so replies to repeated shares cannot be told apart by that field.
     */
    private void shareImgWX(int scene) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = "http://www.baidu.com";
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = "心盼";
        msg.description = "心盼网页";
        // Decodes the launcher mipmap with default options (null) to use as the thumbnail passed
        // to setThumbImage.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher,null);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = scene;

        Constants.wx_api.sendReq(req);
    }


    /**
     * Builds a text-only share whose text and description hold the same string, sent to the scene
     * chosen by the caller.
     */
    private void shareTextWX(int scene) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = "http://baidu.com";
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = "http://baidu.com";

        SendMessageToWX.Req sendMsgReq = new SendMessageToWX.Req();
        sendMsgReq.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        sendMsgReq.message = msg;
        sendMsgReq.scene = scene;

        // 调用api接口发送消息到微信
        Constants.wx_api.sendReq(sendMsgReq);
    }

    /**
     * Appends the current time in milliseconds to the type, so "text" at 1000 ms gives "text1000",
     * while a null type gives only the digits. Two calls within the same millisecond return the
     * same value.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Destination for the picked or cropped picture shown in onActivityResult.
     */
    private ImageView iv_imageView;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 21 with non-null data is the picker result. A request-21 result with null data
        // is then tested against Crop.REQUEST_CROP and, unless the two codes are equal, ignored.
        if (requestCode == 21 && data != null) {
            //处理返回的结果
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            // If the picker already cropped the image, the file at its path is decoded and shown
            // directly; otherwise the image is sent through the Crop library first.
            if (pictureBean.isCut()) {
                //选择裁剪了

                String path = pictureBean.getPath();
                Log.i(".....", "图片地址裁剪" + pictureBean.getUri());
                Log.i(".....", "图片地址裁剪" + pictureBean.getPath());
                iv_imageView.setImageBitmap(BitmapFactory.decodeFile(path));

            } else {
                Log.i(".....", "图片地址" + pictureBean.getUri());
                Log.i(".....", "图片地址" + pictureBean.getPath());

                String destinationPath = pictureBean.getPath();
                String url = Environment.getExternalStorageDirectory().getAbsolutePath();
                String uid = SnsRepository.getInstance().getId() + "";

                // The crop output goes to a fixed file named "cropped" in the cache directory, so
                // each crop overwrites the previous one.
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped"));

                KLog.i("图片uri", destinationUri.toString() + "");

                // asSquare fixes a 1:1 aspect ratio. start launches the crop screen for a result,
                // which returns to this method under Crop.REQUEST_CROP.
                Crop.of(pictureBean.getUri(), destinationUri).asSquare().start(this);
            }

        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The Crop library returns the written file's URI in the result intent, and the view
            // loads it from that URI.
            iv_imageView.setImageURI(Crop.getOutput(data));
        }
    }

    /**
     * Captures the decor view through the drawing cache and cuts off the top strip, whose height
     * is taken from the top of the visible display frame. For example, a 1080 x 2340 display with
     * a frame top of 72 gives a 1080 x 2268 bitmap starting at y = 72; with a frame top of 0 the
     * full height is kept.
     */
    @Override
    public Bitmap shotActivityNoStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;

        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int widths = display.getWidth();
        int heights = display.getHeight();
        //(Allow to get, using the drawing cache mechanism, a bitmap for the content of this view.)
        view.setDrawingCacheEnabled(true);
        //Returns the bitmap obtained from the drawing cache
        Bitmap sourceCache = view.getDrawingCache();
        // createBitmap throws IllegalArgumentException if the requested area reaches past the
        // cache bitmap's width or height, for example when the decor view is smaller than the
        // display size used here.
        Bitmap bitmap = Bitmap.createBitmap(sourceCache, 0, statusBarHeight, widths, heights - statusBarHeight);
        // The crop is taken before destroyDrawingCache releases the cache, so the bitmap returned
        // below does not depend on the cache after this call.
        view.destroyDrawingCache();

        return bitmap;
    }

}
