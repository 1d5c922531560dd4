// Stand-in for the Tencent Cloud QCloud core library (not served): temporary STS keys with their
// session token, valid from startTime to expiredTime (seconds since the epoch); the local bucket only
// checks the secret id and the expiry.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.expiredTime = expiredTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return now < expiredTime;
    }
}
