// Stand-in for the Tencent COS XML SDK (not served): an upload that failed on this side (bad
// argument, missing file, credentials that could not be had, I/O).
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "CosXmlClientException{errorCode=" + errorCode + ", message=" + getMessage() + "}";
    }
}
