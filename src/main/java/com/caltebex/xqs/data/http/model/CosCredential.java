/*
 * Carries a set of temporary upload credentials together with the bucket, region and file name
 * they apply to. Every field is set and read on its own, so a partly filled instance is possible,
 * and the class never checks expiry itself.
 */
package com.caltebex.xqs.data.http.model;

public class CosCredential {
    private String tmpSecretId;
    private String tmpSecretKey;
    private String sessionToken;
    /**
     * startTime and expiredTime are raw longs with no unit fixed here; code comparing expiredTime
     * against a clock must use the same unit the values were produced in, or a still-valid
     * credential may look expired.
     */
    private long startTime;
    private long expiredTime;
    private String bucket;
    private String region;
    private String uploadFileName;

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public void setTmpSecretId(String tmpSecretId) {
        this.tmpSecretId = tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public void setTmpSecretKey(String tmpSecretKey) {
        this.tmpSecretKey = tmpSecretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUploadFileName() {
        return uploadFileName;
    }

    public void setUploadFileName(String uploadFileName) {
        this.uploadFileName = uploadFileName;
    }
}
