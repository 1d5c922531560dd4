// Stand-in for the Tencent Cloud QCloud core library (not served): credentials valid for a time span.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {

    String getSecretId();

    boolean isValid();
}
