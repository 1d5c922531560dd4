/*
 * Edit-profile screen for avatar, nickname, birthday and signature. getUserInfo loads the profile
 * into myUserInfo and the labels, preferring any pending value under review over the live one.
 * Each editor prefills from myUserInfo and sends one field through modifyUserInfo, which reloads
 * the profile on success so the labels show the new pending state. The avatar takes a longer path:
 * picker result, an upload credential from the server, an upload to object storage, and only then
 * modifyUserInfo with the uploaded file name.
 */
package com.caltebex.xqs.ui.me;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.cos.CosUploadUtils;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.CosCredential;
import com.caltebex.xqs.data.http.model.MyUserInfo;
import com.caltebex.xqs.data.http.service.UserService;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.EditTextDialog;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.InputDialog;
import com.caltebex.xqs.ui.utils.GlideUtils;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;
import java.util.Calendar;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 编辑资料：头像、昵称、生日、个性签名。修改后的昵称、头像、签名要审核，审核中显示"审核中"。
 */
public class MeEditActivity extends BaseActivity {
    private final String TAG = "SNS--MeEditActivity";
    /**
     * Request code given to the picture picker and matched again in onActivityResult.
     */
    private static final int REQUEST_AVATAR = 21;
    private ImageView ivAvatar;
    private TextView tvAvatarState;
    private TextView tvNickname;
    private TextView tvBirthday;
    private TextView tvSignature;
    /**
     * Null until the first getUserInfo succeeds; before that the editors prefill with an empty
     * string and the birthday picker uses its default date.
     */
    private MyUserInfo myUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_edit);
        initTitle("编辑资料");
        ivAvatar = findViewById(R.id.iv_avatar);
        tvAvatarState = findViewById(R.id.tv_avatar_state);
        tvNickname = findViewById(R.id.tv_nickname);
        tvBirthday = findViewById(R.id.tv_birthday);
        tvSignature = findViewById(R.id.tv_signature);
        findViewById(R.id.ll_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Asks the picker for a cropped 400 by 400 image at a 1:1 ratio; the result comes
                // back through onActivityResult.
                PictureSelector.create(MeEditActivity.this, REQUEST_AVATAR).selectPicture(true, 400, 400, 1, 1);
            }
        });
        findViewById(R.id.ll_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                editNickName();
            }
        });
        findViewById(R.id.ll_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                editBirthday();
            }
        });
        findViewById(R.id.ll_signature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                editSignature();
            }
        });
        // Loaded once here and again after every successful change.
        getUserInfo();
    }

    private void getUserInfo() {
        Call<ApiBean<MyUserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfo();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<MyUserInfo>() {
            @Override
            public void onSuccess(MyUserInfo result) {
                myUserInfo = result;
                // A non-empty pending avatar is shown in place of the live one, with the review
                // label visible.
                if (TextUtils.isEmpty(result.getModifyHeadImg())) {
                    GlideUtils.load250X(MeEditActivity.this, result.getHeadImgUrl(), ivAvatar);
                    tvAvatarState.setVisibility(View.GONE);
                } else {
                    GlideUtils.load250X(MeEditActivity.this, result.getModifyHeadImg(), ivAvatar);
                    tvAvatarState.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(result.getModifyNickName())) {
                    tvNickname.setText(result.getNickName());
                } else {
                    tvNickname.setText(result.getModifyNickName() + "（审核中）");
                }
                // Birthday has no pending variant and is shown as stored.
                tvBirthday.setText(result.getBirthday());
                if (TextUtils.isEmpty(result.getModifySignature())) {
                    tvSignature.setText(result.getSignature());
                } else {
                    // While a new signature is under review only a marker is shown, not its text.
                    tvSignature.setText("签名审核中");
                }
            }
        });
    }

    private void modifyUserInfo(String type, String value) {
        Call<ApiBean<Object>> call = SnsRepository.getInstance().getUserService().modifyUserInfo(type, value);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShort("修改成功");
                // Reloads instead of patching labels locally, so the pending-review markers follow
                // the server's data.
                getUserInfo();
            }
        });
    }

    private void editNickName() {
        // Prefills with the live nickname, not a pending one.
        InputDialog inputDialog = new InputDialog(this, "修改昵称", myUserInfo == null ? "" : myUserInfo.getNickName());
        inputDialog.setOnClick(new InputDialog.OnCommitResult() {
            @Override
            public void onClick(String text) {
                modifyUserInfo(UserService.USER_MODIFY_TYPE_NICKNAME, text.trim());
            }
        });
        inputDialog.show();
        inputDialog.setHintText("请输入昵称");
    }

    private void editBirthday() {
        Calendar calendar = Calendar.getInstance();
        // Default picker date is 18 years before today, kept when no birthday is saved or it fails
        // to parse.
        calendar.add(Calendar.YEAR, -18);
        String birthday = myUserInfo == null ? null : myUserInfo.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            try {
                String[] ymd = birthday.split("-");
                // Example: "1995-07-03" splits into 1995, 7 and 3 and sets month 6, since Calendar
                // months start at 0. A value such as "1995-07" throws on ymd[2] before set runs,
                // so the default date stays.
                calendar.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
            } catch (Exception e) {
                KLog.e(TAG, "生日格式:" + birthday);
            }
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker also reports a 0-based month; picking 3 March 2001 gives month 2 and
                // sends "2001-03-03".
                modifyUserInfo(UserService.USER_MODIFY_TYPE_BIRTHDAY, String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void editSignature() {
        // A one-element array lets the listener reach the dialog it is passed into, which a plain
        // local could not do inside its own initializer.
        final EditTextDialog[] dialog = new EditTextDialog[1];
        dialog[0] = new EditTextDialog(this, "个性签名", myUserInfo == null ? "" : myUserInfo.getSignature(), new EditTextDialog.RenameListener() {
            @Override
            public void getRename(String content) {
                // Blank or whitespace-only input keeps the dialog open with a toast; otherwise the
                // dialog closes before the request is sent.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.showShort("内容不能为空");
                    return;
                }
                dialog[0].dismiss();
                modifyUserInfo(UserService.USER_MODIFY_TYPE_SIGNATURE, content.trim());
            }
        });
        dialog[0].show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a return without data stops here, and a result without a path
        // stops below.
        if (requestCode == REQUEST_AVATAR && data != null) {
            PictureBean pictureBean = data.getParcelableExtra(PictureSelector.PICTURE_RESULT);
            if (pictureBean != null && !TextUtils.isEmpty(pictureBean.getPath())) {
                uploadHead(pictureBean.getPath());
            }
        }
    }

    private void uploadHead(final String path) {
        // Shows the chosen file at once as a preview, before any upload.
        ivAvatar.setImageURI(Uri.fromFile(new File(path)));
        ToastUtils.showShort("头像上传中...");
        // First asks the server for an upload credential for a jpeg header image; the credential
        // also carries the name of the uploaded file.
        Call<ApiBean<CosCredential>> call = SnsRepository.getInstance().getCosService().getCredential("headerImg", "jpeg");
        SnsRepository.getInstance().execute(call, new HttpCallBack<CosCredential>() {
            @Override
            public void onSuccess(final CosCredential cosCredential) {
                try {
                    CosUploadUtils.upload(cosCredential, path, getApplicationContext(), null, new CosXmlResultListener() {
                        @Override
                        public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                            // Upload results go through runOnUiThread before any toast or the next
                            // request.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The server is given the uploaded file name from the
                                    // credential, not the local path.
                                    modifyUserInfo(UserService.USER_MODIFY_TYPE_HEADER_IMG, cosCredential.getUploadFileName());
                                }
                            });
                        }

                        @Override
                        public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort("上传失败");
                                }
                            });
                        }
                    }, state -> KLog.i(TAG, "upload:" + path + ",state=" + state));
                } catch (Exception e) {
                    KLog.e(TAG, e);
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed credential request shows the server message and no upload starts.
                ToastUtils.showShort(msg);
            }
        });
    }
}
