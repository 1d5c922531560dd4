/*
 * Runs the two-sided ID card check. Each side is photographed through IdCardCameraActivity, and
 * onResume then looks at the saved files to find new photos. A new photo is shown, its server name
 * is cleared, and it is uploaded to COS using a credential fetched first. When the upload
 * succeeds, the credential's upload file name is stored for that side. The next button works only
 * when both names are set; it sends them to verifyIdcard2 and passes the names, the recognised
 * number and the name on to IdCardInfoActivity.
 */
package com.caltebex.xqs.ui.me.Authentication;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.caltebex.xqs.data.http.model.IdCardBean;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.View.CameraSurfaceView;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 身份证认证：拍人像面和国徽面（IdCardCameraActivity → CardPreviewActivity），每面拍好后上传到 COS，
 * 下一步用两面的文件名识别（verifyIdcard2），再到 IdCardInfoActivity 确认，确认后那边把本页关掉。
 */
public class IdCardAuthenticationActivity extends BaseActivity {
    private final String TAG = "SNS--IdCardAuthenticationActivity";
    /**
     * Static handle to the live page. It is set in onCreate and read through getInstance(), and it
     * is null before creation and after destruction.
     */
    private static IdCardAuthenticationActivity instance;

    private ImageView ivCardPositive;
    private ImageView ivCardBack;
    private TextView tvCardPositive;
    private TextView tvCardBack;
    /**
     * Server file names of the uploaded sides. An empty string means that side has no finished
     * upload, and verifyIdCard() then refuses to continue.
     */
    private String strUploadPositivePath = "";
    private String strUploadBackPath = "";
    /**
     * 每面已经处理过的照片的修改时间，同一张照片只上传一次
     */
    private final long[] handledTime = new long[2];

    public static IdCardAuthenticationActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_id_card_authentication_new);
        initTitle("身份证认证");
        ivCardPositive = findViewById(R.id.iv_card_positive);
        ivCardBack = findViewById(R.id.iv_card_back);
        tvCardPositive = findViewById(R.id.tv_card_positive);
        tvCardBack = findViewById(R.id.tv_card_back);
        // 上次留下的照片不算本次拍的
        new File(CameraSurfaceView.getCardPath(CameraSurfaceView.TYPE_POSITIVE)).delete();
        // With both files gone, checkCard() skips both sides until a new photo is saved. A missing
        // file returns early, whatever handledTime holds.
        new File(CameraSurfaceView.getCardPath(CameraSurfaceView.TYPE_BACK)).delete();

        ivCardPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                takeCard(CameraSurfaceView.TYPE_POSITIVE);
            }
        });
        ivCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                takeCard(CameraSurfaceView.TYPE_BACK);
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                verifyIdCard();
            }
        });
    }

    /**
     * Opens the camera for one side. The photo comes back only as the file at getCardPath(type),
     * which the next onResume picks up.
     */
    private void takeCard(int type) {
        Intent intent = new Intent(this, IdCardCameraActivity.class);
        intent.putExtra("intType", type);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking on every resume is how a photo kept in CardPreviewActivity gets noticed. Both
        // sides are checked because the user may have come back from either camera trip.
        checkCard(CameraSurfaceView.TYPE_POSITIVE);
        checkCard(CameraSurfaceView.TYPE_BACK);
    }

    /**
     * Treats the file's modification time as the photo's identity. Example: a photo saved at time
     * T is uploaded on the first resume that sees it, and T is stored in handledTime[type]. A
     * later resume, such as after coming back from IdCardInfoActivity, finds T again and returns.
     * A retake writes a new time, so that photo is uploaded. The side constants index the two-slot
     * array, so they must be 0 or 1.
     */
    private void checkCard(int type) {
        File file = new File(CameraSurfaceView.getCardPath(type));
        if (!file.exists() || file.lastModified() == handledTime[type]) {
            return;
        }
        handledTime[type] = file.lastModified();
        ImageView imageView = type == CameraSurfaceView.TYPE_BACK ? ivCardBack : ivCardPositive;
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        // Dropping the previous name means verifyIdCard() refuses to run until an upload finishes
        // and sets the name again.
        if (type == CameraSurfaceView.TYPE_BACK) {
            strUploadBackPath = "";
        } else {
            strUploadPositivePath = "";
        }
        uploadCard(type, file.getAbsolutePath());
    }

    /**
     * Works in two steps: it fetches a COS credential for an "idCard" jpeg, then uploads the local
     * file with it. Any failure in either step leaves the side's path empty and shows the retake
     * hint on that side's label.
     */
    private void uploadCard(final int type, final String path) {
        final TextView tvState = type == CameraSurfaceView.TYPE_BACK ? tvCardBack : tvCardPositive;
        tvState.setText("上传中...");
        Call<ApiBean<CosCredential>> call = SnsRepository.getInstance().getCosService().getCredential("idCard", "jpeg");
        SnsRepository.getInstance().execute(call, new HttpCallBack<CosCredential>() {
            @Override
            public void onSuccess(final CosCredential data) {
                try {
                    CosUploadUtils.upload(data, path, getApplicationContext(), null, new CosXmlResultListener() {
                        @Override
                        public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                            // The COS callbacks are moved onto the UI thread before they change
                            // the label and the path fields that verifyIdCard() reads.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (type == CameraSurfaceView.TYPE_BACK) {
                                        strUploadBackPath = data.getUploadFileName();
                                    } else {
                                        strUploadPositivePath = data.getUploadFileName();
                                    }
                                    tvState.setText("上传成功");
                                }
                            });
                        }

                        @Override
                        public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvState.setText("上传失败，请点击重拍");
                                }
                            });
                        }
                    }, taskState -> KLog.i(TAG, "upload:" + path + ",state=" + taskState));
                } catch (Exception e) {
                    // Errors thrown while the upload is being started end up here and are shown
                    // the same way as a failed upload.
                    KLog.e(TAG, e);
                    tvState.setText("上传失败，请点击重拍");
                }
            }

            @Override
            public void onError(int code, String msg) {
                KLog.e(TAG, code + "," + msg);
                tvState.setText("上传失败，请点击重拍");
            }
        });
    }

    private void verifyIdCard() {
        // Example: if the front has uploaded but the back still shows "上传中...", strUploadBackPath
        // is empty and only the toast appears.
        if (TextUtils.isEmpty(strUploadPositivePath) || TextUtils.isEmpty(strUploadBackPath)) {
            ToastUtils.showShort("请先拍摄并上传身份证正反面");
            return;
        }
        Call<ApiBean<IdCardBean>> call = SnsRepository.getInstance().getUserService().verifyIdcard2(strUploadPositivePath, strUploadBackPath);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<IdCardBean>() {
            @Override
            public void onSuccess(IdCardBean idCardBean) {
                Intent intent = new Intent(IdCardAuthenticationActivity.this, IdCardInfoActivity.class);
                intent.putExtra("strUploadBackPath", strUploadBackPath);
                intent.putExtra("strUploadPositivePath", strUploadPositivePath);
                // A null result still opens the info page, with empty strings for the number and
                // the name.
                intent.putExtra("IDCard", idCardBean == null ? "" : idCardBean.getIdCard());
                intent.putExtra("IDCardName", idCardBean == null ? "" : idCardBean.getName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The handle is cleared only if it still points at this page. A newer instance created
        // before this one is destroyed keeps its registration.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
