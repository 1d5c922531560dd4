// Stand-in for the Tencent COS XML SDK (not served): upload settings; the local copy has none to
// tune, so only the default configuration exists.
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    private TransferConfig() {
    }

    public static class Builder {

        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
