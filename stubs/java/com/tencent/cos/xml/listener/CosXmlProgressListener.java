// Stand-in for the Tencent COS XML SDK (not served): bytes sent so far out of the file's size.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {

    void onProgress(long complete, long target);
}
