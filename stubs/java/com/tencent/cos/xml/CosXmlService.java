// Stand-in for the Tencent COS XML SDK (not served): the storage server cannot be had, so a bucket
// is a local folder, <files dir>/cos-bucket/<bucket>/ (or <system property cos.bucket.dir>/<bucket>/),
// and a stored object is read back at <cos.access.url, default http://127.0.0.1:18080/cos/><key>.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;

public class CosXmlService {
    private static final String DEFAULT_ACCESS_URL = "http://127.0.0.1:18080/cos/";
    private final Context context;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.credentialProvider = credentialProvider;
    }

    public QCloudCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    public File getObjectFile(String bucket, String cosPath) {
        String root = System.getProperty("cos.bucket.dir");
        File bucketDir = root != null ? new File(root, bucket) : new File(new File(context.getFilesDir(), "cos-bucket"), bucket);
        return new File(bucketDir, trimKey(cosPath));
    }

    public String getAccessUrl(String cosPath) {
        return System.getProperty("cos.access.url", DEFAULT_ACCESS_URL) + trimKey(cosPath);
    }

    private static String trimKey(String cosPath) {
        String key = cosPath;
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        return key;
    }
}
