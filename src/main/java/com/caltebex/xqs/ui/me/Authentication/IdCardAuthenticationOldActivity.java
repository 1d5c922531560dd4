/*
 * Lets the user photograph both sides of an ID card and submit them for verification. Tapping
 * either card image launches CameraActivity with a fixed output file under external storage and
 * records that file in path. An OK result for request 10 or 11 fetches a COS upload credential for
 * that side, previews the photo and uploads it; the credential's upload file name is stored once
 * the upload succeeds. The commit button is enabled only after both sides have returned OK, and it
 * sends the two stored upload names to verifyIdcard3. Uploads finish asynchronously, so commit
 * works only once both upload callbacks have stored a name.
 */
package com.caltebex.xqs.ui.me.Authentication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltebex.xqs.R;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.cos.CosUploadUtils;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.CosCredential;
import com.caltebex.xqs.ui.BaseActivity;
import com.gamerole.orcameralib.CameraActivity;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.util.Objects;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class IdCardAuthenticationOldActivity extends BaseActivity {
    private final String TAG = "--IdCardAuthenticationActivity";
    @BindView(R.id.iv_id_card_back)
    ImageView ivIdCardBack;
    @BindView(R.id.iv_id_card_positive)
    ImageView ivIdCardPositive;
    @BindView(R.id.qmuirb_commit)
    QMUIRoundButton qmuirbCommit;
    /**
     * Each flag is set when a capture for that side returns OK and is never cleared; together they
     * decide when the commit button is enabled.
     */
    private boolean isOverCardBack;
    private boolean isOverCardPositive;
    private Intent takePictureIntent;
    private boolean isPhotoBack;
    /**
     * Output file of the most recent camera launch. Each upload method takes it when it starts,
     * so a later capture of the other side does not change what it uploads.
     */
    private String path;
    /**
     * Remote upload file name for each side, written by the COS upload callbacks: set on success
     * and reset to empty on failure. Empty means that side has no usable upload yet, and
     * updateIDCard rejects it.
     */
    private String strUploadBackPath = "";
    private String strUploadPositivePath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_authentication);
        ButterKnife.bind(this);
        initTitle("上传身份证");
        takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        qmuirbCommit.setText("提交");
    }

    /**
     * Each capture request code must match a case in onActivityResult. The commit case shows a
     * loading indicator, and every path through updateIDCard dismisses it.
     */
    @OnClick({R.id.iv_id_card_back, R.id.iv_id_card_positive, R.id.qmuirb_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_id_card_back:
                // Each side has a fixed file name, so capturing the same side again overwrites the
                // earlier photo. path is read later by the upload method when the result comes
                // back.
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XQS/idCardBack.jpg";
                Intent backCameraIntent = new Intent(this, CameraActivity.class);
                backCameraIntent.putExtra("outputFilePath", path);
                backCameraIntent.putExtra("contentType", "IDCardFront");
                startActivityForResult(backCameraIntent, 10);
                break;
            case R.id.iv_id_card_positive:
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XQS/idCardPositive.jpg";
                Intent positiveCameraIntent = new Intent(this, CameraActivity.class);
                positiveCameraIntent.putExtra("outputFilePath", path);
                positiveCameraIntent.putExtra("contentType", "IDCardBack");
                startActivityForResult(positiveCameraIntent, 11);
                break;
            case R.id.qmuirb_commit:
                showLoading();
                updateIDCard();
                break;
        }
    }

    private void updateIDCard() {
        // Example: if the back upload is done but the front upload is still in flight or has
        // failed, strUploadPositivePath is empty. The user then gets the failure toast and no
        // request is sent.
        if (TextUtils.isEmpty(strUploadBackPath) || TextUtils.isEmpty(strUploadPositivePath)) {
            dismissLoading();
            ToastUtils.showLong("身份证上传失败，请重试");
            return;
        }
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserService().verifyIdcard3(strUploadBackPath, strUploadPositivePath);
        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                dismissLoading();
                // A false result only hides the loading indicator; the screen stays open and shows
                // no message.
                if (aBoolean) {
                    ToastUtils.showLong("验证成功");
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showLong(msg);
                dismissLoading();
            }
        });

    }

    /**
     * Fetches a fresh jpeg credential under "idCard", previews the captured file and uploads it. The
     * file is the one captured now, whatever the other side's capture does to path meanwhile. A
     * failed credential request is only logged; a failed upload clears strUploadBackPath.
     */
    private void upLoadBack() {
        final String backPath = path;
        Call<ApiBean<CosCredential>> call = SnsRepository.getInstance().getCosService().getCredential("idCard", "jpeg");
        SnsRepository.getInstance().execute(call, new HttpCallBack<CosCredential>() {
            @Override
            public void onSuccess(CosCredential data) {
                KLog.i(LogTag.COMMON, "CosCredential=" + data.getUploadFileName());

                if (TextUtils.isEmpty(backPath)) {
                    ToastUtils.showLong("图片保存失败，请重新上传");
                    return;
                }
                File file = new File(backPath);
                // If the file is missing the preview is skipped, but the upload below is still
                // attempted with the same path.
                if (file.exists()) {
                    ivIdCardBack.setImageURI(Uri.fromFile(file));
                }
                try {
                    CosUploadUtils.upload(data, backPath, getApplicationContext(), null, new CosXmlResultListener() {
                        @Override
                        public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                            // Stores the credential's remote file name, not the local path; this
                            // is the value verifyIdcard3 receives for the back side.
                            strUploadBackPath = data.getUploadFileName();
                        }

                        @Override
                        public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                            strUploadBackPath = "";
                            ToastUtils.showLong("图片上传失败，请重新上传");
                        }
                    }, taskState -> {
                        KLog.i(LogTag.COMMON, "CosCredential=onStateChanged=" + taskState.name());
                    });
                } catch (Exception e) {
                    Log.e("test--", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(int code, String msg) {
                // No toast is shown and the stored upload name is left unchanged, so an earlier
                // successful upload of this side still counts at commit.
                KLog.e(LogTag.COMMON, code + "," + msg);
            }
        });
    }


    /**
     * Follows the same flow as upLoadBack for the front side. It takes path at entry, previews
     * into ivIdCardPositive and records the result in strUploadPositivePath; credential errors are
     * only logged.
     */
    private void uploadPositive() {
        final String positivePath = path;
        Call<ApiBean<CosCredential>> call = SnsRepository.getInstance().getCosService().getCredential("idCard", "jpeg");
        SnsRepository.getInstance().execute(call, new HttpCallBack<CosCredential>() {
            @Override
            public void onSuccess(CosCredential data) {
                KLog.i(LogTag.COMMON, "CosCredential=" + data.getUploadFileName());

                if (TextUtils.isEmpty(positivePath)) {
                    ToastUtils.showLong("图片保存失败，请重新上传");
                    return;
                }
                File file = new File(positivePath);
                if (file.exists()) {
                    ivIdCardPositive.setImageURI(Uri.fromFile(file));
                }
                // Passed as null, the same value upLoadBack passes directly.
                String snapshotPath = null;
                try {
                    CosUploadUtils.upload(data, positivePath, getApplicationContext(), snapshotPath, new CosXmlResultListener() {
                        @Override
                        public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                            strUploadPositivePath = data.getUploadFileName();
                        }

                        @Override
                        public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                            strUploadPositivePath = "";
                            ToastUtils.showLong("图片上传失败，请重新上传");
                        }
                    }, taskState -> {
                        KLog.i(LogTag.COMMON, "CosCredential=onStateChanged=" + taskState.name());
                    });
                } catch (Exception e) {
                    Log.e("test--", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(int code, String msg) {
                KLog.e(LogTag.COMMON, code + "," + msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves its side as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 10: back side photo, 11: front side photo
        switch (requestCode) {

            case 10:
                isOverCardBack = true;
                upLoadBack();
                break;
            case 11:
                isOverCardPositive = true;
                uploadPositive();
                break;

        }
        // This check runs after every OK result, so the button turns on when the second side
        // completes. Example: back (10) then front (11) enables it on the second result. Nothing
        // here disables it again.
        if (isOverCardBack && isOverCardPositive) {
            qmuirbCommit.setEnabled(true);
            qmuirbCommit.setBackgroundColor(getResources().getColor(R.color.color_f8f484));
        }
    }
}
