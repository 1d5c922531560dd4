/*
 * Builds the "me" tab for the signed-in user. It inflates the layout, binds views with
 * ButterKnife, and fills them from two async server calls, one for the diamond balance and one for
 * the profile; both run on creation and again on every resume. Profile fields that are waiting for
 * review are shown with a review marker. Some menu entries are shown or hidden by the stored user
 * sex and a build flag, and each menu click opens another screen. Changing the avatar chains
 * picture selection, compression, a MediaStore insert, a square crop, an object-storage upload and
 * a profile update, carried across successive onActivityResult calls.
 */
package com.caltebex.xqs.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.applog.tracker.Tracker;
import com.chaychan.viewlib.NumberRunningTextView;
import com.caltebex.xqs.BuildConfig;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.cos.CosUploadUtils;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.CosCredential;
import com.caltebex.xqs.data.http.model.MyUserInfo;
import com.caltebex.xqs.data.http.model.UserBalance;
import com.caltebex.xqs.ui.Family.FamilyMainActivity;
import com.caltebex.xqs.ui.UserInfo.MyDynamicsListActivity;
import com.caltebex.xqs.ui.View.dialog.LoadingDialog;
import com.caltebex.xqs.ui.WebViewActivity;
import com.caltebex.xqs.ui.me.faceunit.activity.FUBeautyActivity;
import com.caltebex.xqs.ui.me.record.MyRecordActivity;
import com.caltebex.xqs.ui.me.task.TaskCenterActivity;
import com.caltebex.xqs.ui.recharge.RechargeNewActivity;
import com.caltebex.xqs.ui.social.SocialTabLayoutActivity;
import com.caltebex.xqs.ui.utils.GlideUtils;
import com.caltebex.xqs.utils.AppLogUtils;
import com.caltebex.xqs.utils.BitmapHandleUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.soundcloud.android.crop.Crop;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;
import java.util.Objects;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 新版我的Fragment
 */

public class MeFragment2 extends Fragment {

    /**
     * Log tag used by the profile callback error log and the upload progress and state logs.
     */
    public static String TAG = "SNS---MeFragment2";

    @BindView(R.id.iv_avatar)
    QMUIRadiusImageView ivAvatar;
    @BindView(R.id.tv_user_nickname)
    TextView tvUserNickname;
    @BindView(R.id.tv_user_age)
    TextView tvUserAge;
    @BindView(R.id.iv_user_sex)
    ImageView ivUserSex;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.tv_user_diamond)
    TextView tvUserDiamond;
    @BindView(R.id.tv_user_recharge)
    TextView tvUserRecharge;
    @BindView(R.id.iv_me_avatar_item)
    ImageView ivMeAvatarItem;
    @BindView(R.id.rl_recharge)
    RelativeLayout rl_recharge;
    @BindView(R.id.tv_mine_fans_count)
    TextView mineFansCount;
    @BindView(R.id.tv_mine_attention_count)
    TextView mineAttentionCount;
    @BindView(R.id.tv_mine_visit_count)
    TextView mineVisitCount;
    @BindView(R.id.tv_personalized_signature)
    TextView tvPersonalizedSignature;
    @BindView(R.id.nrtv_user_diamond)
    NumberRunningTextView nrtvUserDiamond;
    @BindView(R.id.iv_user_diamond_green)
    ImageView ivUserDiamondGreen;
    @BindView(R.id.tv_user_diamond_green_tip)
    TextView tvUserDiamondGreenTip;
    @BindView(R.id.tv_user_diamond_green)
    TextView tvUserDiamondGreen;
    @BindView(R.id.rl_diamond_green)
    RelativeLayout rl_diamond_green;
    @BindView(R.id.ll_task_center)
    LinearLayout llTaskCenter;
    @BindView(R.id.tv_charges)
    TextView tvCharges;
    @BindView(R.id.ll_charges_setting)
    LinearLayout llChargesSetting;
    @BindView(R.id.ll_beauty_setting)
    LinearLayout llBeautySetting;
    @BindView(R.id.iv_me_avatar_statue)
    TextView ivMeAvatarStatue;
    @BindView(R.id.iv_mine_edit_btn)
    TextView ivMineEditBtn;
    @BindView(R.id.ll_invite_friends)
    LinearLayout llInviteFriends;
    @BindView(R.id.ll_my_record)
    LinearLayout ll_my_record;
    @BindView(R.id.ll_income)
    LinearLayout llIncome;
    @BindView(R.id.ll_say_hello)
    LinearLayout ll_say_hello;

    /**
     * Not bound by ButterKnife; it is looked up in onCreateView, and its visibility is set only by
     * isShowFamily once the server answers.
     */
    LinearLayout llFamily;// 家族

    /**
     * Holds the most recent dialog from showLoading; it stays up from picture selection until the
     * crop result arrives.
     */
    LoadingDialog loadingDialog;

    /**
     * Set in onCreateView and released in onDestroyView; unbinding clears the bound view fields,
     * which is why the balance callback checks them for null.
     */
    private Unbinder unbinder;
    private MediaPlayer mediaPlayer;

    /**
     * uid, nickname and head URL are cached from the last profile fetch and passed on to the
     * dynamics list; before the first fetch completes they hold 0 and null.
     */
    private int uid;
    private String strNickName;
    private String strHeadUrl;

    /**
     * Cached once in onCreateView; initUserData uses it to pick which menu entries to show.
     */
    int myUserSex;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        View itemView = inflater.inflate(R.layout.fragment_me2, container, false);
        // Binding must happen before any bound field is used, including in the async callbacks
        // started below.
        unbinder = ButterKnife.bind(this, itemView);
        tvLevel = itemView.findViewById(R.id.tv_level);
        ivLevel = itemView.findViewById(R.id.iv_level);

        llFamily = itemView.findViewById(R.id.ll_family);
        llFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the tracker and logs a family event before opening the
                // family screen.
                Tracker.onClick(v);
                AppLogUtils.familyMainMe();
                Intent intent = new Intent(getContext(), FamilyMainActivity.class);
                startActivity(intent);
            }
        });

        // 我的性别
        myUserSex = SnsRepository.getInstance().getUserSex();

        // myUserSex is read just above because initUserData depends on it; the balance and profile
        // requests started here are repeated in onResume.
        initBalance();

        initUserData();

        isShowFamily();

        return itemView;
    }

    // 是否显示家族
    private void isShowFamily() {
        // Asks the server whether the current user has a family role.
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getFamilyService().isFamilyRole();
        // Only success is handled, so on an error the family entry keeps the visibility it has in
        // the layout.
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    llFamily.setVisibility(View.VISIBLE);
                } else {
                    llFamily.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Both flags default to 1 and are overwritten by each profile fetch.
     */
    int isVoice = 1, isVideo = 1;
    private int priceVoiceInt;
    private int priceVideoInt;

    private void initUserData() {
        // The sex icon uses the repository value read now, while the menu rules below use the
        // value cached in onCreateView; 1 selects the male icon and any other value the female
        // icon.
        if (SnsRepository.getInstance().getUserSex() == 1) {
            ivUserSex.setImageResource(R.drawable.ic_sex_man);
        } else {
            ivUserSex.setImageResource(R.drawable.ic_sex_woman);
        }
        Call<ApiBean<MyUserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfo();
        // The callback fills every profile view; the try block logs any exception thrown while
        // doing so, and views after the failing line are left as they were.
        SnsRepository.getInstance().execute(call, result -> {
            try {
                priceVideoInt = result.getPriceVideo();
                priceVoiceInt = result.getPriceVoice();

                strNickName = result.getNickName();
                // A non-empty modifyNickName means a new nickname awaits review; the original
                // nickname is still shown, with the review suffix appended.
                if (TextUtils.isEmpty(result.getModifyNickName())) {
                    // 未修改，显示原昵称
                    tvUserNickname.setText(strNickName);
                } else {
                    // 已修改，显示审核中
                    tvUserNickname.setText(strNickName + "（审核中）");
                }

                // The icon tier follows getTuhaoLevel: for example 5 gives the first icon, 15 the
                // second, and 20 or more the third; a level of 0 leaves both level views
                // untouched.
                if (result.getTuhaoLevel() != 0) {
                    KLog.i(LogTag.COMMON, "有土豪等级");
                    ivLevel.setVisibility(View.VISIBLE);
                    if (result.getTuhaoLevel() < 10) {
                        ivLevel.setBackgroundResource(R.drawable.ms_level_icon);
                    } else if (result.getTuhaoLevel() < 20) {
                        ivLevel.setBackgroundResource(R.drawable.ms_level_icon2);
                    } else {
                        ivLevel.setBackgroundResource(R.drawable.ms_level_icon3);
                    }
                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setText(result.getTuhaoLevel() + "");
                }
                // When getMeiliLevel is also non-zero, its number replaces the text set above
                // while the icon chosen above stays, so with tuhao 15 and meili 3 the second icon
                // shows the number 3.
                if (result.getMeiliLevel() != 0) {
                    KLog.i(LogTag.COMMON, "有魅力等级");
                    ivLevel.setVisibility(View.VISIBLE);
                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setText(result.getMeiliLevel() + "");
                }
                mineFansCount.setText(result.getFollower() + "");
                mineAttentionCount.setText(result.getFollowing() + "");
                mineVisitCount.setText(result.getVisitCount() + "");

                // The age field is filled with the birthday string exactly as the server returns
                // it.
                tvUserAge.setText(result.getBirthday());
                uid = result.getId();
                tvUserId.setText(result.getId() + "");

                strHeadUrl = result.getHeadImgUrl();

                // While a new avatar awaits review, the pending image is shown instead of the
                // current one and both review status views are made visible.
                if (TextUtils.isEmpty(result.getModifyHeadImg())) {
                    // 未修改，显示原头像
                    GlideUtils.load250X(this, strHeadUrl, ivAvatar);
                    // 隐藏头像审核状态
                    ivMeAvatarItem.setVisibility(View.GONE);
                    ivMeAvatarStatue.setVisibility(View.GONE);
                } else {
                    // 已修改，显示审核中
                    GlideUtils.load250X(this, result.getModifyHeadImg(), ivAvatar);
                    // 显示头像审核状态
                    ivMeAvatarItem.setVisibility(View.VISIBLE);
                    ivMeAvatarStatue.setVisibility(View.VISIBLE);
                }

                // A pending signature is not shown; a fixed review notice replaces it until it is
                // approved.
                if (TextUtils.isEmpty(result.getModifySignature())) {
                    // 未修改，显示原个性签名
                    tvPersonalizedSignature.setText(result.getSignature());
                } else {
                    // 已修改，显示审核中
                    tvPersonalizedSignature.setText("签名审核中");
                }

                isVideo = result.getIsVideo();
                isVoice = result.getIsVoice();
                // Prices are in diamonds per minute; for example video 30 and voice 20 give
                // "视频:30钻/分,语音:20钻/分".
                tvCharges.setText("视频:" + priceVideoInt + "钻/分,语音:" + priceVoiceInt + "钻/分");
            } catch (Exception e) {
                KLog.e(TAG, e);
            }
        });

        // The invite entry is hidden at build level when the share flag is off.
        if (!BuildConfig.IS_SHOW_SHARE) {
            // 隐藏邀请好友功能
            llInviteFriends.setVisibility(View.GONE);
        }

        // 女性
        if (myUserSex == 2) {
            // Sex 2 shows the record and say-hello entries, and sex 1 below hides income, pricing
            // and beauty; these calls only change visibility in one direction, and any other value
            // leaves the layout defaults in place.
            ll_my_record.setVisibility(View.VISIBLE);
            ll_say_hello.setVisibility(View.VISIBLE);
        }

        // 男性
        if (myUserSex == 1) {
            // 隐藏收入
            llIncome.setVisibility(View.GONE);
            // 隐藏定价
            llChargesSetting.setVisibility(View.GONE);
            // 隐藏美颜
            llBeautySetting.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the diamond balance and fills both the plain counter and the animated counter.
     */
    private void initBalance() {
        Call<ApiBean<UserBalance>> balance = SnsRepository.getInstance().getUserService().balance();
        SnsRepository.getInstance().execute(balance, result -> {
            // The response can arrive after onDestroyView has unbound the views, so each view is
            // checked before use.
            if (tvUserDiamond != null) {
                tvUserDiamond.setText(result.getDiamonds() + "");
            }

            if (nrtvUserDiamond != null) {
                nrtvUserDiamond.setContent(result.getDiamonds() + "");
            }

            // 绿钻
            if (tvUserDiamondGreen != null & result.getDiamonds2() > 0) {
                if (rl_diamond_green != null) {
                    rl_diamond_green.setVisibility(View.VISIBLE);
                }
                tvUserDiamondGreen.setText(result.getDiamonds2() + "");
            } else {
                if (rl_diamond_green != null) {
                    rl_diamond_green.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Both requests run again on every resume, so the page picks up changes made in the
        // screens it opens; on first display this repeats the calls from onCreateView.
        super.onResume();
        initBalance();
        initUserData();
    }

    View.OnClickListener mineHelpOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            // 获取系统配置
            String url = SnsApplication.sysOption.getHelpPageUrl();
            // An empty or null help URL from system options shows a toast instead of opening the
            // web view.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showShort("未配置帮助信息");
                return;
            }
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // The web view reads the page address and title from these extras.
            intent.putExtra("EXTRA_URL", url);
            intent.putExtra("EXTRA_TITLE", "帮助");
            startActivity(intent);
        }
    };

    View.OnClickListener feedbackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            startActivity(new Intent(getActivity(), FeedBackActivity.class));
        }
    };

    private boolean isCreate = true;

    /**
     * 通话管理
     */
    private void callManagement() {
        Intent intent = new Intent(getContext(), MeCallManagerActivity.class);
        startActivity(intent);
    }

    /**
     * The fans count and label both open the social list with SocialType fans; the follower and
     * visit handlers below use the same screen with a different type.
     */
    @OnClick(value = {R.id.tv_mine_fans_count, R.id.tv_mine_fans})
    public void jumpFansList() {
        Intent fans = new Intent(getActivity(), SocialTabLayoutActivity.class);
        fans.putExtra("SocialType", "fans");
        startActivity(fans);
    }

    @OnClick(value = {2131298576, 2131298577})
    public void jumpFollowerList() {
        // Logs a social event before opening the list.
        AppLogUtils.socialMe();
        Intent attention = new Intent(getActivity(), SocialTabLayoutActivity.class);
        attention.putExtra("SocialType", "follower");
        startActivity(attention);
    }

    @OnClick(value = {R.id.tv_mine_visit_count, R.id.tv_mine_visit})
    public void jumpVisitList() {
        AppLogUtils.socialMe();
        Intent visit = new Intent(getActivity(), SocialTabLayoutActivity.class);
        visit.putExtra("SocialType", "visit");
        startActivity(visit);
    }

    @OnClick(R.id.iv_mine_edit_btn)
    public void jumpActivityMeEdit() {
        startActivity(new Intent(getActivity(), MeEditActivity.class));
    }

    @OnClick(2131298740)
    public void jumpRechargeActivity() {
        startActivity(new Intent(getActivity(), RechargeNewActivity.class));
    }

    @OnClick(2131296985)
    public void jump_ImagePlugin() {
        // Request code 21 is the one onActivityResult matches to continue with compression and
        // cropping.
        PictureSelector.create(this, 21).selectPicture(false, 400, 400, 1, 1);
    }

    @OnClick(R.id.ll_task_center)
    public void TaskCenter() {
        AppLogUtils.taskReward();
        startActivity(new Intent(getContext(), TaskCenterActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings so the views can be released with the view hierarchy.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step one of the avatar flow: a picked picture (code 21 with data) is compressed,
        // inserted into MediaStore to get a content Uri, and sent to a square crop whose output
        // goes to the cropped file in the cache dir.
        if (requestCode == 21 && data != null) {
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            //压缩
            Log.i(TAG, "图片地址" + pictureBean.getUri());
            Log.i(TAG, "图片地址" + pictureBean.getPath());
            pictureBean.getUri().getPath();

            // The crop output reuses the same cache file name each time, so a new crop replaces
            // the previous one.
            Uri destinationUri = Uri.fromFile(new File(getContext().getCacheDir(), "cropped"));
            // The loading dialog shown here is dismissed only when a later result arrives or when
            // the insert fails.
            showLoading();
            //原图宽高
            BitmapHandleUtils.getImageSize(getActivity(), pictureBean.getUri());
            Bitmap compressBitmap = BitmapHandleUtils.getimage(pictureBean.getPath());
            // insertImage returns null when the image cannot be stored, which is handled just
            // below.
            String inserted = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), compressBitmap, pictureBean.getPath(), null);
            if (inserted == null) {
                dismissLoading();
                ToastUtils.showShort("图片保存失败");
                return;
            }
            Uri beginCrop = Uri.parse(inserted);
            // Crop delivers its result to this fragment with Crop.REQUEST_CROP, which the next
            // branch handles.
            Crop.of(beginCrop, destinationUri).asSquare().start(getContext(), this);

            return;
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            KLog.i("图片uri路径", "" + Crop.getOutput(data));
            dismissLoading();
            UploadHead(data);

        } else {
            dismissLoading();
        }
    }

    /**
     * Upload path: fetch a storage credential, show the cropped image locally, upload the cropped
     * file, and on COMPLETED tell the server the new header image name.
     */
    private void UploadHead(final Intent data) {
        // The path comes from the crop output Uri, which points at the cache file set in
        // onActivityResult.
        final String finalSrcFileName = Crop.getOutput(data).getPath();
        // The credential is requested for a header image in jpeg form and carries the name the
        // upload is stored under.
        Call<ApiBean<CosCredential>> call = SnsRepository.getInstance().getCosService().getCredential("headerImg","jpeg");
        SnsRepository.getInstance().execute(call, new HttpCallBack<CosCredential>() {

            @Override
            public void onSuccess(final CosCredential cosCredential) {
                //处理成功
                if (data != null) {
                    // The avatar view shows the crop at once, before the upload has finished.
                    ivAvatar.setImageURI(Crop.getOutput(data));
                }

                try {
                    CosUploadUtils.upload(cosCredential, finalSrcFileName, getActivity(), new CosXmlProgressListener() {
                        @Override
                        public void onProgress(long progress, long max) {
                            KLog.i(TAG, "CosCredential=" + progress + "," + max);
                        }
                    }, new CosXmlResultListener() {
                        @Override
                        public void onSuccess(CosXmlRequest request, CosXmlResult result) {

                        }

                        @Override
                        public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {

                        }
                    }, new TransferStateListener() {
                        @Override
                        public void onStateChanged(TransferState state) {
                            KLog.i(TAG, "upload:" + finalSrcFileName + ",state=" + state);
                            // Each transfer state maps to a toast; only COMPLETED goes on to
                            // update the profile.
                            if (state == TransferState.FAILED) {
                                ToastUtils.showShort("上传失败");
                            } else if (state == TransferState.CANCELED) {
                                ToastUtils.showShort("取消上传");
                            } else if (state == TransferState.UNKNOWN) {
                                ToastUtils.showShort("未知错误");
                            } else if (state == TransferState.IN_PROGRESS) {
                                ToastUtils.showShort("头像上传中...");
                            } else if (state == TransferState.COMPLETED) {
                                // The profile field header_img is set to the uploaded file name
                                // from the credential, so the server links the new object to the
                                // user.
                                Call<ApiBean<Object>> call = SnsRepository.getInstance().getUserService().modifyUserInfo("header_img",
                                        cosCredential.getUploadFileName());
                                SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        ToastUtils.showShort("上传成功");
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        ToastUtils.showShort("上传失败");
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    // An exception while starting the upload is only logged; no toast is shown.
                    Log.e("test--", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed credential request shows the same failure toast as a failed upload.
                ToastUtils.showShort("上传失败");
            }
        });
    }

    @OnClick({R.id.ll_call_manager, R.id.ll_setting, R.id.ll_charges_setting, R.id.ll_beauty_setting, R.id.ll_certification, R.id.ll_invite_friends, R.id.ll_my_record, R.id.ll_income, R.id.ll_my_dynamic, R.id.ll_say_hello})
    public void onViewClicked(View view) {
        // Each id opens one screen; ll_my_dynamic also passes the cached uid, head URL and
        // nickname.
        switch (view.getId()) {
            case R.id.ll_call_manager:
                callManagement();

                break;
            case R.id.ll_setting:
                startActivity(new Intent(getActivity(), MeSetUpActivity.class));
                break;
            case R.id.ll_charges_setting:
                startActivity(new Intent(getActivity(), MePriceActivity.class));
                break;
            case R.id.ll_beauty_setting:
                startActivity(new Intent(getActivity(), FUBeautyActivity.class));
                break;
            case R.id.ll_certification:
                startActivity(new Intent(getActivity(), MeAccountSecurityActivity.class));
                break;
            case R.id.ll_invite_friends:
                startActivity(new Intent(getActivity(), InviteRewardActivity.class));
                break;
            case R.id.ll_my_record:
                startActivity(new Intent(getActivity(), MyRecordActivity.class));
                break;
            case R.id.ll_income:
                startActivity(new Intent(getActivity(), MeEarnActivity.class));
                break;
            case R.id.ll_my_dynamic:
                Intent intent = new Intent(getContext(), MyDynamicsListActivity.class);
                // These values come from the last profile fetch; a click before that fetch
                // finishes sends 0 and null.
                intent.putExtra("uid", uid);
                intent.putExtra("headImgUrl", strHeadUrl);
                intent.putExtra("NickName", strNickName);
                startActivity(intent);
                break;
            case R.id.ll_say_hello:
                startActivity(new Intent(getActivity(), SayHelloTextSettingActivity.class));
                break;
            default:
                break;
        }
    }

    public void showLoading() {
        // Each call makes a new dialog and keeps only the newest one in loadingDialog.
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Dismissal is skipped when no dialog has been shown yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

    }
}
