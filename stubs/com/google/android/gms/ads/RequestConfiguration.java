// Stand-in for the ads SDK's request configuration (not served from Maven Central): the test
// device ids it is built with.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    /**
     * Readable only within this package, where the SDK exposes it through getTestDeviceIds.
     */
    final List<String> m_testDeviceIds;

    RequestConfiguration(List<String> testDeviceIds) {
        m_testDeviceIds = testDeviceIds;
    }

    public static class Builder {
        List<String> m_testDeviceIds = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            m_testDeviceIds = testDeviceIds;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(m_testDeviceIds);
        }
    }
}
