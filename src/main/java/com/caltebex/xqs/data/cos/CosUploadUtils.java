package com.caltebex.xqs.data.cos;

import android.app.Activity;
import android.content.Context;

import com.caltebex.xqs.data.http.model.CosCredential;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * Uploads a local file to COS with the temporary credential that CosService.getCredential
 * returned. The object is stored under the credential's uploadFileName, which is the name the
 * callers then report to the server. All listeners are called on the COS SDK's own thread.
 */
public class CosUploadUtils {
    public static final String TAG = "SNS---CosUploadUtils";

    /**
     * Takes an Activity, so that a null in the fourth place (no progress listener, no uploadId)
     * picks the overload below.
     */
    public static void upload(CosCredential cosCredential, String srcPath, Activity activity, CosXmlProgressListener progressListener,
                              CosXmlResultListener resultListener, TransferStateListener stateListener) throws Exception {
        COSXMLUploadTask task = startUpload(cosCredential, srcPath, activity, null);
        task.setCosXmlProgressListener(progressListener);
        task.setCosXmlResultListener(resultListener);
        task.setTransferStateListener(stateListener);
    }

    /**
     * uploadId continues an earlier multipart upload of the same file; null starts a new one.
     */
    public static void upload(CosCredential cosCredential, String srcPath, Context context, String uploadId,
                              CosXmlResultListener resultListener, TransferStateListener stateListener) throws Exception {
        COSXMLUploadTask task = startUpload(cosCredential, srcPath, context, uploadId);
        task.setCosXmlResultListener(resultListener);
        task.setTransferStateListener(stateListener);
    }

    private static COSXMLUploadTask startUpload(final CosCredential cosCredential, String srcPath, Context context, String uploadId) {
        KLog.i(TAG, "upload " + srcPath + " -> " + cosCredential.getBucket() + "/" + cosCredential.getUploadFileName());
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(cosCredential.getRegion())
                .isHttps(true)
                .builder();
        CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, new BasicLifecycleCredentialProvider() {
            @Override
            protected QCloudLifecycleCredentials fetchNewCredentials() {
                return new SessionQCloudCredentials(cosCredential.getTmpSecretId(), cosCredential.getTmpSecretKey(),
                        cosCredential.getSessionToken(), cosCredential.getStartTime(), cosCredential.getExpiredTime());
            }
        });
        TransferManager transferManager = new TransferManager(cosXmlService, new TransferConfig.Builder().build());
        return transferManager.upload(cosCredential.getBucket(), cosCredential.getUploadFileName(), srcPath, uploadId);
    }
}
