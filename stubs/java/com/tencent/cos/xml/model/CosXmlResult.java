// Stand-in for the Tencent COS XML SDK (not served): the answer to a successful request; accessUrl
// is where the stored object can be read.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public String accessUrl;

    @Override
    public String toString() {
        return "CosXmlResult{httpCode=" + httpCode + ", httpMessage=" + httpMessage + ", accessUrl=" + accessUrl + "}";
    }
}
