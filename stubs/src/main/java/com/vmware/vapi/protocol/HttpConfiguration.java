// Stand-in for the vSphere Automation SDK class com.vmware.vapi.protocol.HttpConfiguration: the HTTP settings of a
// connection to the automation API, here only the SSL settings, made with builders as the project's callers do.

package com.vmware.vapi.protocol;

public class HttpConfiguration {

    private final SslConfiguration sslConfiguration;

    private HttpConfiguration(SslConfiguration sslConfiguration) {
        this.sslConfiguration = sslConfiguration;
    }

    public static class Builder {

        private SslConfiguration sslConfiguration;

        public Builder setSslConfiguration(SslConfiguration sslConfiguration) {
            this.sslConfiguration = sslConfiguration;
            return this;
        }

        public HttpConfiguration getConfig() {
            return new HttpConfiguration(sslConfiguration);
        }
    }

    /**
     * The SSL settings; the builder's defaults are the only ones the project's callers use.
     */
    public static class SslConfiguration {

        private SslConfiguration() {
        }

        public static class Builder {

            public SslConfiguration getConfig() {
                return new SslConfiguration();
            }
        }
    }
}
