package com.kwad.sdk.core.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserAgentUtilsTest {

    @Test
    public void defaultUserAgentEscapesTheSystemAgentAndAddsTheSdkSuffix() {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; \u4e2d\t)");
        assertEquals("Dalvik/2.1.0 (Linux; \\u4e2d\\u0009)-ksad-android-3.3.26",
                UserAgentUtils.getDefaultUserAgent());
    }
}
