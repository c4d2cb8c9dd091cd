package com.kwad.sdk.core.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserAgentUtilsTest {

    @Test
    public void defaultUserAgentEscapesTheSystemAgentAndAddsTheSdkSuffix() {
        String before = System.getProperty("http.agent");
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; \u4e2d\t)");
        try {
            assertEquals("Dalvik/2.1.0 (Linux; \\u4e2d\\u0009)-ksad-android-3.3.26",
                    UserAgentUtils.getDefaultUserAgent());
        } finally {
            if (before == null) System.clearProperty("http.agent"); else System.setProperty("http.agent", before);
        }
    }
}
