// Stand-in for the Tencent COS XML SDK (not served): a request to put the local file srcPath into
// the bucket under the key cosPath.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    private final String bucket;
    private final String cosPath;
    private final String srcPath;

    public CosXmlRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    @Override
    public String toString() {
        return "CosXmlRequest{bucket=" + bucket + ", cosPath=" + cosPath + ", srcPath=" + srcPath + "}";
    }
}
