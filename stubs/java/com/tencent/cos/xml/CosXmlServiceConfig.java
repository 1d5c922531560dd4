// Stand-in for the Tencent COS XML SDK (not served): the region and scheme a service talks to; the
// local bucket needs neither, so they are not kept.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    public static class Builder {
        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
