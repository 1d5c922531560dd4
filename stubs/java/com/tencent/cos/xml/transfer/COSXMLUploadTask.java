// Stand-in for the Tencent COS XML SDK (not served): one upload, done by copying the file into the
// local bucket folder. It reports WAITING, IN_PROGRESS, progress per chunk, then either onSuccess
// and COMPLETED or onFail and FAILED. A listener set after the task has moved on is told the
// current state (and the result, once there is one) at once, so none is lost to the race with the
// background thread.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class COSXMLUploadTask {
    private static final int INVALID_ARGUMENT = 10000;
    private static final int INVALID_CREDENTIALS = 10001;
    private static final int IO_ERROR = 30001;

    private final CosXmlService cosXmlService;
    private final String bucket;
    private final String cosPath;
    private final String srcPath;
    private final CosXmlRequest request;

    private TransferState taskState = TransferState.WAITING;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;

    COSXMLUploadTask(CosXmlService cosXmlService, String bucket, String cosPath, String srcPath) {
        this.cosXmlService = cosXmlService;
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
        this.request = new CosXmlRequest(bucket, cosPath, srcPath);
    }

    public synchronized void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        if (listener != null) {
            dispatchResult();
        }
    }

    public synchronized void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
        if (listener != null && taskState != TransferState.WAITING) {
            listener.onStateChanged(taskState);
        }
    }

    void run() {
        updateState(TransferState.IN_PROGRESS);
        try {
            if (isEmpty(bucket) || isEmpty(cosPath)) {
                throw new CosXmlClientException(INVALID_ARGUMENT, "bucket and cosPath must not be empty");
            }
            File src = isEmpty(srcPath) ? null : new File(srcPath);
            if (src == null || !src.isFile()) {
                throw new CosXmlClientException(INVALID_ARGUMENT, "upload file does not exist: " + srcPath);
            }
            QCloudLifecycleCredentials credentials;
            try {
                credentials = cosXmlService.getCredentialProvider().getCredentials();
            } catch (QCloudClientException e) {
                throw new CosXmlClientException(INVALID_CREDENTIALS, "get credentials failed: " + e.getMessage(), e);
            }
            // Here the credentials are only checked for a secret id and for validity. The SDK
            // signs the request with them, and an AccessDenied or ExpiredToken refusal comes from
            // the server's reply.
            if (credentials == null || isEmpty(credentials.getSecretId())) {
                throw new CosXmlServiceException(403, "AccessDenied", "Access Denied.");
            }
            if (!credentials.isValid()) {
                throw new CosXmlServiceException(400, "ExpiredToken", "The provided token has expired.");
            }
            // The object is a file copy into the local bucket folder, not an HTTP upload. Nothing
            // goes over the network, and large files are not split into a multipart upload as the
            // SDK does.
            copy(src, cosXmlService.getObjectFile(bucket, cosPath));
            COSXMLUploadTaskResult uploadResult = new COSXMLUploadTaskResult();
            // The status 200 and the message OK are fixed values, set without any server reply.
            uploadResult.httpCode = 200;
            uploadResult.httpMessage = "OK";
            uploadResult.accessUrl = cosXmlService.getAccessUrl(cosPath);
            finish(uploadResult, null, null);
        } catch (CosXmlClientException e) {
            finish(null, e, null);
        } catch (CosXmlServiceException e) {
            finish(null, null, e);
        }
    }

    private void copy(File src, File dest) throws CosXmlClientException {
        long target = src.length();
        long complete = 0;
        File dir = dest.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new CosXmlClientException(IO_ERROR, "cannot create " + dir);
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                complete += n;
                // Progress is reported after each buffer is written to disk, not as bytes reach
                // the server.
                reportProgress(complete, target);
            }
            if (target == 0) {
                reportProgress(0, 0);
            }
        } catch (IOException e) {
            throw new CosXmlClientException(IO_ERROR, e.getMessage(), e);
        }
    }

    private synchronized void reportProgress(long complete, long target) {
        if (progressListener != null) {
            progressListener.onProgress(complete, target);
        }
    }

    private synchronized void updateState(TransferState state) {
        taskState = state;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    private synchronized void finish(CosXmlResult result, CosXmlClientException clientException, CosXmlServiceException serviceException) {
        this.result = result;
        this.clientException = clientException;
        this.serviceException = serviceException;
        dispatchResult();
        updateState(result != null ? TransferState.COMPLETED : TransferState.FAILED);
    }

    private void dispatchResult() {
        if (resultListener == null) {
            return;
        }
        if (result != null) {
            resultListener.onSuccess(request, result);
        } else if (clientException != null || serviceException != null) {
            resultListener.onFail(request, clientException, serviceException);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
