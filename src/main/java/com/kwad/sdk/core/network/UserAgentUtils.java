/*
 * Builds user-agent strings for network requests from three sources: the JVM "http.agent"
 * property, the WebView default agent, and a UserAgentService obtained from ServiceProvider. Two
 * static fields cache the escaped system agent and the URL-encoded web agent, so later calls can
 * return a stored value instead of rebuilding it. getDefaultUserAgent builds on
 * getEscapedUserAgent by adding a fixed SDK suffix. getWebUserAgent also reads and writes its
 * value through UserAgentStorage, so a stored agent can be reused without asking WebView again.
 * Each method runs as a loop over a switch on a state string, where each case does one step and
 * then picks the next state or returns.
 */
package com.kwad.sdk.core.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.KwaiContextService;
import com.kwad.sdk.service.kwai.UserAgentService;
import com.kwad.sdk.utils.UserAgentStorage;

import java.net.URLEncoder;

/**
 * Static-only helper; every method reads or writes the two shared cache fields or delegates to a
 * service, so no instance is ever needed.
 */
public final class UserAgentUtils {
    /**
     * Cache for getEscapedUserAgent. The empty string means nothing has been computed yet, and
     * TextUtils.isEmpty on this field decides whether a call reuses it. During a computation it
     * briefly holds the raw property value while that value is scanned, and then it holds the
     * escaped result.
     */
    private static String systemUserAgent = "";
    /**
     * Cache for getWebUserAgent, holding the URL-encoded WebView agent. It is also assigned
     * straight from UserAgentStorage, so a stored value is used as it was saved, without encoding
     * it again.
     */
    private static String webUserAgent = "";

    static {
        while (true) {
            switch ("\u06e5\u06e5\u06d9\u06d9\u06db\u06e8\u06d8\u06da\u06d6\u06d7\u06df\u06ec\u06e1\u06d8\u06e4\u06ec"
                    .hashCode() ^ 0x3db ^ 0xc6dbf495) {
                case -1387502222:
                    break;
                default:
                    continue;
            }
            break;
        }
    }

    /**
     * Concatenates the escaped system agent with a fixed SDK suffix in a fresh StringBuilder. No
     * result of its own is cached, but the escaped part comes from the getEscapedUserAgent cache,
     * so repeated calls only redo the concatenation.
     */
    public static String getDefaultUserAgent() {
        StringBuilder builder = null;
        String state = "\u06db\u06eb\u06dc\u06d8\u06da\u06e6\u06e8\u06d8\u06db\u06e1\u06df\u06e7\u06da\u06eb\u06eb\u06db\u06eb";
        while (true) {
            switch (state.hashCode() ^ 0x186 ^ 0x8d1adb75) {
                case -970008810:
                    // Returns the assembled builder. The builder is created in its own state, and
                    // this return relies on that state having run first, or toString would be
                    // called on null.
                    return builder.toString();
                case 636723847:
                    builder = new StringBuilder();
                    state = "\u06e1\u06e7\u06e4\u06d9\u06ec\u06e8\u06e1\u06e6\u06dc\u06d8\u06dc\u06d9\u06dc\u06d7\u06d8\u06df";
                    continue;
                case 1117701977:
                    {
                        // Fixed suffix literal that marks the SDK in the agent string. Changing it
                        // changes every agent string built here.
                        builder.append("-ksad-android-3.3.26");
                        state = "\u06e6\u06d9\u06d6\u06d6\u06e4\u06d9\u06e7\u06d9\u06df\u06d8\u06db\u06e1\u06e2\u06da\u06e4\u06d9\u06e0\u06df";
                        continue;
                    }
                case 1967107460:
                    {
                        // May trigger the first read and escaping of "http.agent"; after that call
                        // the escaped value comes from the systemUserAgent cache.
                        builder.append(getEscapedUserAgent());
                        state = "\u06e8\u06d8\u06e5\u06d8\u06e4\u06d9\u06ec\u06eb\u06dc\u06e5\u06ec\u06e5\u06d8\u06eb\u06e7\u06e2\u06d7\u06e5\u06df";
                        continue;
                    }
                default:
                    continue;
            }
        }
    }

    /**
     * Delegates entirely to whatever UserAgentService implementation ServiceProvider returns.
     * Nothing is cached or escaped here, so the result depends only on that service.
     */
    public static String getUserAgent() {
        while (true) {
            switch ("\u06e5\u06e2\u06e5\u06df\u06e0\u06eb\u06e0\u06e2\u06ec\u06ec\u06da\u06e5\u06d8\u06d8\u06eb\u06e4\u06d9\u06d6\u06e0\u06ec\u06e2\u06df"
                    .hashCode() ^ 0x17c ^ 0xc0f5da84) {
                case -1417845578:
                    return ServiceProvider.get(UserAgentService.class).getUserAgent();
                default:
                    continue;
            }
        }
    }

    /**
     * Returns the "http.agent" system property with control and non-ASCII characters
     * replaced by unicode escapes; the result is cached.
     */
    public static String getEscapedUserAgent() {
        String state = "\u06d9\u06ec\u06e1\u06da\u06d8\u06e4\u06eb\u06e5\u06d7\u06d8\u06e1\u06e8\u06d8\u06e5\u06e7\u06e5\u06d8";
        // Working variables for the scan. systemAgent holds the raw property, buffer collects the
        // output, index and nextIndex walk the string up to length, and ch is the current
        // character.
        String result = null;
        int nextIndex = 0;
        char ch = 0;
        int index = 0;
        int length = 0;
        StringBuffer buffer = null;
        String systemAgent = null;
        stateLoop:
        while (true) {
            stateSwitch:
            switch (state.hashCode() ^ 0x2ef ^ 0xc3232636) {
                case -1738266505:
                    // Reads from the cached field rather than from systemAgent, which is why the
                    // raw property is stored into systemUserAgent before the scan starts.
                    ch = systemUserAgent.charAt(index);
                    state = "\u06ec\u06d8\u06d8\u06e2\u06df\u06e2\u06ec\u06e6\u06eb\u06e2\u06d6\u06d7\u06df\u06df\u06dc\u06d8";
                    continue;
                case -1483964000:
                    // Early return of the cached field, reached without touching the system
                    // property when an earlier call has already filled the cache.
                    return systemUserAgent;
                case -1308015941:
                    state = "\u06d9\u06e7\u06e5\u06db\u06e6\u06df\u06e8\u06dc\u06e6\u06dc\u06e0\u06e6\u06d8\u06df\u06d8\u06e7\u06d9\u06e5\u06eb\u06da\u06e7\u06d7";
                    // nextIndex is computed separately and copied into index in a later state, so
                    // the character just handled is fully appended before the position moves.
                    nextIndex = index + 1;
                    continue;
                case -1292457129:
                    state = "\u06d9\u06d6\u06e1\u06d9\u06e4\u06df\u06eb\u06da\u06d9\u06db\u06e7\u06e6\u06d6\u06e2\u06e6\u06e4\u06e6\u06e8\u06d8\u06e1\u06e5\u06e4\u06e1\u06d8\u06e1";
                    index = nextIndex;
                    continue;
                case -1136053047:
                    return result;
                case -1119312357:
                    // Replaces the raw value held in the cache with the escaped text, so later
                    // calls see only the escaped form.
                    systemUserAgent = result;
                    state = "\u06dc\u06e4\u06d8\u06d8\u06e4\u06e0\u06df\u06e7\u06e6\u06d6\u06d8\u06e7\u06e6\u06da\u06d6\u06eb\u06dc\u06e8\u06e0\u06da\u06db\u06ec\u06db";
                    continue;
                case -1096199607:
                    state = "\u06d9\u06e7\u06e8\u06d9\u06e5\u06e1\u06e6\u06e5\u06db\u06e7\u06d6\u06e6\u06d6\u06db\u06ec\u06e5\u06ec\u06e5";
                    // Starts the scan at the first character. length is taken from the cached raw
                    // value, so an empty value yields an empty result.
                    index = 0;
                    continue;
                case -856581416:
                    break;
                case -692530169:
                    // A new StringBuffer is created for each computation, so output never carries
                    // over from an earlier call.
                    buffer = new StringBuffer();
                    state = "\u06da\u06e2\u06da\u06eb\u06eb\u06e5\u06dc\u06ec\u06dc\u06d9\u06db\u06e4\u06dc\u06df\u06e6\u06d8\u06e4\u06e5\u06e8\u06d8";
                    continue;
                case -659362614:
                    {
                        String blockState = "\u06d6\u06e7\u06da\u06e6\u06eb\u06e4\u06e4\u06e4\u06e8\u06d8\u06e4\u06ec\u06db\u06e8\u06d7\u06d6\u06e1\u06df\u06e5";
                        while (true) {
                            switch (blockState.hashCode() ^ 0x66b70e92) {
                                case -767252478:
                                    state = "\u06d6\u06e8\u06eb\u06dc\u06d8\u06d8\u06d6\u06d6\u06dc\u06db\u06e8\u06d8\u06e0\u06e6\u06e1\u06d8\u06db\u06e8\u06e1\u06d8\u06da\u06df\u06d7";
                                    continue stateLoop;
                                case -334516837:
                                    blockState = "\u06e2\u06e7\u06e1\u06df\u06e4\u06e8\u06d8\u06e0\u06e2\u06e4\u06e0\u06e4\u06e7\u06e6\u06e6\u06d8";
                                    continue;
                                case -72237985:
                                    // Non-empty cache check. An empty string and a value that was
                                    // never computed are treated alike here, so an empty
                                    // "http.agent" is looked up again on every call.
                                    blockState = !TextUtils.isEmpty(systemUserAgent)
                                            ? "\u06df\u06d6\u06e5\u06d9\u06dc\u06d6\u06d8\u06e5\u06e1\u06e1\u06d8\u06df\u06e5\u06eb\u06e1\u06e0\u06d6\u06d9\u06da\u06e0\u06ec\u06e7\u06d7\u06eb\u06df"
                                            : "\u06e4\u06e1\u06db\u06ec\u06eb\u06e6\u06d8\u06e4\u06e0\u06e1\u06e6\u06d8\u06d8\u06e8\u06e5\u06e0\u06e1\u06d7\u06e6\u06d8\u06da\u06e8\u06dc\u06e1\u06d8\u06e5\u06d8\u06d6\u06e4\u06db";
                                    continue;
                                case 139451732:
                                    state = "\u06e0\u06e4\u06e8\u06e8\u06da\u06e1\u06d8\u06df\u06dc\u06e1\u06d8\u06d8\u06db\u06e0\u06dc\u06d7\u06e5\u06d8\u06da\u06e5\u06e8\u06d8\u06d6\u06e4\u06dc\u06d8\u06e1\u06e2\u06e8\u06d8";
                                    continue stateLoop;
                                default:
                                    continue;
                            }
                        }
                    }
                case -366122853:
                    // Snapshot of the escaped text. It becomes both the return value and the new
                    // cache content.
                    result = buffer.toString();
                    state = "\u06da\u06db\u06d9\u06e6\u06eb\u06e2\u06e2\u06da\u06e2\u06e5\u06d7\u06db\u06e7\u06e5";
                    continue;
                case -244462538:
                    {
                        String blockState = "\u06df\u06d9\u06e2\u06d6\u06e7\u06d6\u06d8\u06e4\u06db\u06ec\u06e2\u06eb\u06da\u06db\u06d9\u06e1\u06d8\u06e8\u06dc\u06e6\u06d8\u06e7\u06e6\u06e6\u06ec\u06df\u06e5";
                        while (true) {
                            switch (blockState.hashCode() ^ 0x754c4cc8) {
                                case -959852964:
                                    state = "\u06e6\u06db\u06e1\u06dc\u06d7\u06e1\u06d8\u06e5\u06e8\u06e1\u06d8\u06d9\u06e8\u06dc\u06dc\u06d6\u06e8\u06d8\u06da\u06da\u06e7\u06e6\u06d7\u06dc\u06d8\u06df\u06d7\u06db";
                                    continue stateLoop;
                                case -365888467:
                                    state = "\u06df\u06e1\u06dc\u06d8\u06dc\u06d9\u06e7\u06dc\u06da\u06d9\u06e4\u06d8\u06d6\u06d8\u06d6\u06d9\u06df\u06e8\u06d6\u06e7\u06d8\u06e6\u06da\u06e8\u06d8\u06e8\u06e8\u06df\u06dc\u06d8";
                                    continue stateLoop;
                                case 85011317:
                                    // Second character test: values at or above 0x7f, meaning DEL
                                    // and everything outside ASCII, are split from plain printable
                                    // ASCII. Together with the 0x1f test this separates characters
                                    // appended as-is from those written in escaped form.
                                    blockState = ch >= '\u007f'
                                            ? "\u06dc\u06ec\u06e1\u06e2\u06df\u06d6\u06d8\u06e2\u06db\u06e0\u06da\u06eb\u06e8\u06e2\u06e1\u06ec\u06eb\u06d8\u06d6\u06e0\u06e4\u06dc\u06d8"
                                            : "\u06e1\u06d7\u06e2\u06e1\u06d6\u06e7\u06d8\u06e0\u06e7\u06e1\u06d6\u06eb\u06ec\u06d8\u06e5\u06da\u06ec\u06e0\u06e2\u06e6\u06d6\u06da\u06ec\u06e6";
                                    continue;
                                case 269958612:
                                    blockState = "\u06ec\u06d8\u06d7\u06e4\u06d6\u06e6\u06d8\u06e4\u06da\u06e5\u06d8\u06d9\u06e5\u06d8\u06d8\u06d9\u06e1\u06da\u06d8\u06e8\u06db\u06db\u06e0\u06e7";
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                case -58849991:
                    // Another exit that returns the cache field directly, used by a path that does
                    // not go through the scanning states.
                    return systemUserAgent;
                case 158656573:
                    state = "\u06d6\u06e4\u06e0\u06d6\u06dc\u06d7\u06dc\u06eb\u06d8\u06d8\u06db\u06e0\u06e8\u06d8\u06dc\u06eb\u06e1\u06e7\u06e0\u06e4\u06e2\u06d8\u06e6\u06d8\u06eb\u06d8\u06d8\u06e7\u06e2\u06e4";
                    continue;
                case 618595373:
                    {
                        String blockState = "\u06e8\u06d6\u06e1\u06d8\u06dc\u06d9\u06eb\u06d7\u06df\u06e6\u06d7\u06da\u06da\u06e7\u06e2\u06e0\u06e0\u06da\u06d8\u06eb\u06df\u06d9";
                        while (true) {
                            switch (blockState.hashCode() ^ 0x4284a9f6) {
                                case -1663953860:
                                    // TextUtils.isEmpty covers both a missing property
                                    // (System.getProperty returns null) and an empty one. An empty
                                    // or missing property therefore never reaches charAt or the
                                    // buffer.
                                    blockState = TextUtils.isEmpty(systemAgent)
                                            ? "\u06d9\u06da\u06e8\u06dc\u06e5\u06d8\u06ec\u06e5\u06d9\u06db\u06ec\u06d9\u06d6\u06e8\u06dc"
                                            : "\u06da\u06d9\u06df\u06e6\u06d9\u06d7\u06d8\u06e1\u06e8\u06e2\u06e2\u06d6\u06d8\u06d6\u06e0\u06e4\u06e4\u06e1\u06d8\u06d8\u06df\u06e7\u06e5\u06db\u06d8\u06e6\u06e0\u06df\u06dc";
                                    continue;
                                case -1364042400:
                                    state = "\u06da\u06e0\u06dc\u06e1\u06d6\u06dc\u06eb\u06db\u06ec\u06da\u06df\u06e6\u06e5\u06db\u06dc\u06d8\u06dc\u06d6\u06ec\u06d9\u06dc\u06e6";
                                    continue stateLoop;
                                case 1336008684:
                                    blockState = "\u06db\u06db\u06e2\u06e2\u06e0\u06e1\u06d8\u06e2\u06d9\u06eb\u06da\u06d6\u06e7\u06d8\u06e5\u06e5\u06e0";
                                    continue;
                                case 1957945985:
                                    state = "\u06d9\u06e8\u06d6\u06d8\u06d6\u06ec\u06d7\u06e2\u06eb\u06d9\u06e4\u06e1\u06e8\u06eb\u06e8\u06e2\u06df\u06d8\u06df\u06e8\u06e5\u06d8\u06e4\u06d7\u06e0\u06e8\u06d8\u06ec";
                                    continue stateLoop;
                                default:
                                    continue;
                            }
                        }
                    }
                case 792844574:
                    {
                        String blockState = "\u06e4\u06d7\u06e5\u06df\u06df\u06e8\u06d8\u06e4\u06db\u06e5\u06d8\u06df\u06e0\u06db\u06ec\u06d7\u06da\u06df\u06df\u06e8\u06e8\u06df\u06ec\u06ec\u06db\u06d7";
                        while (true) {
                            switch (blockState.hashCode() ^ 0xabc4ae40) {
                                case -1949554854:
                                    // First character test: anything at or below 0x1f, such as tab
                                    // (9) or newline (10), falls among the control characters that
                                    // the next test does not cover.
                                    blockState = ch > '\u001f'
                                            ? "\u06e5\u06e7\u06d7\u06e5\u06e1\u06d7\u06e7\u06d6\u06dc\u06d6\u06e1\u06e6\u06df\u06eb\u06dc\u06df\u06d6\u06d8"
                                            : "\u06e0\u06ec\u06e6\u06d9\u06e1\u06df\u06d7\u06dc\u06e7\u06d8\u06db\u06e7\u06e6\u06d6\u06e8";
                                    continue;
                                case -369176635:
                                    blockState = "\u06ec\u06d8\u06e8\u06d6\u06d9\u06d6\u06d8\u06d9\u06da\u06d8\u06e4\u06e2\u06e8\u06d8\u06d6\u06e2\u06d8\u06d8\u06d8\u06dc\u06da";
                                    continue;
                                case -9266586:
                                    state = "\u06e0\u06d8\u06ec\u06e5\u06eb\u06eb\u06df\u06d6\u06d6\u06d8\u06e0\u06e8\u06df\u06e6\u06eb\u06e1";
                                    continue stateLoop;
                                case 1943882073:
                                    break stateSwitch;
                                default:
                                    continue;
                            }
                        }
                    }
                case 1004965079:
                    {
                        // Appends the character unchanged; only characters that pass the range
                        // tests come here.
                        buffer.append(ch);
                        state = "\u06e4\u06d9\u06e0\u06e8\u06dc\u06dc\u06d8\u06e0\u06db\u06d6\u06da\u06e0\u06d6\u06d8\u06e8\u06e4";
                        continue;
                    }
                case 1102019871:
                    // Stores the raw property in the shared cache before escaping, because the
                    // scanning states read characters from that field rather than from the local.
                    systemUserAgent = systemAgent;
                    state = "\u06e7\u06d6\u06da\u06e0\u06dc\u06d8\u06e6\u06eb\u06da\u06e1\u06da\u06e7\u06e4\u06e0\u06d9\u06d6\u06e7\u06db\u06e2\u06d8\u06e5\u06d8\u06e7\u06e0\u06e5\u06d8\u06e1\u06d6\u06e5\u06d8";
                    continue;
                case 1223752266:
                    state = "\u06da\u06e4\u06e6\u06d8\u06db\u06e2\u06e6\u06e2\u06e8\u06e0\u06e2\u06dc\u06ec\u06db\u06d6\u06e7\u06d8\u06e2\u06e7\u06e7\u06d8\u06dc\u06e8\u06d8\u06e4\u06dc\u06e1\u06d8\u06d8\u06ec\u06e2";
                    continue;
                case 1411835142:
                    // Reads the JVM-wide "http.agent" property, which the Android runtime usually
                    // fills with the Dalvik agent; the value is only read here and never changed.
                    systemAgent = System.getProperty("http.agent");
                    state = "\u06e1\u06e2\u06e6\u06da\u06e4\u06e6\u06d8\u06eb\u06dc\u06d8\u06d8\u06e6\u06d8\u06d8\u06d7\u06d7\u06da";
                    continue;
                case 1452446998:
                    // Length of the raw value, fixed before the loop starts; the loop compares
                    // index against it, so the scan never reads past the end.
                    length = systemUserAgent.length();
                    state = "\u06eb\u06e7\u06e7\u06e2\u06d7\u06dc\u06d8\u06ec\u06e6\u06dc\u06e7\u06e8\u06dc\u06d7\u06d9\u06dc\u06d8";
                    continue;
                case 1907083951:
                    state = "\u06d9\u06e7\u06e8\u06d9\u06e5\u06e1\u06e6\u06e5\u06db\u06e7\u06d6\u06e6\u06d6\u06db\u06ec\u06e5\u06ec\u06e5";
                    continue;
                case 1951869684:
                    {
                        String blockState = "\u06ec\u06e4\u06e7\u06e8\u06e5\u06d7\u06ec\u06e6\u06e2\u06d6\u06d7\u06e8\u06da\u06e7\u06e8\u06e0";
                        while (true) {
                            switch (blockState.hashCode() ^ 0x3f67e8b9) {
                                case -1603804746:
                                    // Loop bound: while index < length another character is read,
                                    // otherwise the buffer is finished. For example, an agent of 3
                                    // characters visits index 0, 1 and 2, then stops.
                                    blockState = index < length
                                            ? "\u06d8\u06e8\u06e5\u06eb\u06d7\u06e4\u06db\u06d9\u06e7\u06db\u06db\u06df\u06e2\u06db\u06d7\u06d6\u06da\u06e6\u06d8\u06d6\u06eb\u06df\u06e7\u06e7\u06e5\u06ec\u06e1\u06dc"
                                            : "\u06df\u06e5\u06e1\u06d8\u06d8\u06e2\u06db\u06e2\u06e0\u06e8\u06d8\u06dc\u06e2\u06d6\u06d8\u06e7\u06db\u06d8\u06d8\u06e4\u06e8\u06da\u06d7\u06e7\u06ec\u06d7\u06d8\u06e1\u06d6\u06dc\u06ec";
                                    continue;
                                case -1274314648:
                                    blockState = "\u06e1\u06e0\u06e1\u06d8\u06e7\u06df\u06d8\u06d7\u06e1\u06e7\u06d8\u06e2\u06ec\u06e5\u06d9\u06e1\u06d7\u06db\u06ec\u06dc\u06d8\u06eb\u06e4\u06e5\u06e4\u06da\u06e8\u06d8";
                                    continue;
                                case 996479445:
                                    state = "\u06df\u06e7\u06d6\u06e4\u06e7\u06e1\u06d8\u06eb\u06db\u06ec\u06e5\u06e5\u06e8\u06d8\u06ec\u06e5\u06eb";
                                    continue stateLoop;
                                case 1866306003:
                                    state = "\u06db\u06e2\u06df\u06e6\u06dc\u06e8\u06d8\u06da\u06d9\u06e5\u06e8\u06e5\u06d8\u06ec\u06db\u06e4";
                                    continue stateLoop;
                                default:
                                    continue;
                            }
                        }
                    }
                case 2019658653:
                    {
                        buffer.append(String.format("\\u%04x", (int) ch));
                        state = "\u06d6\u06e4\u06e0\u06d6\u06dc\u06d7\u06dc\u06eb\u06d8\u06d8\u06db\u06e0\u06e8\u06d8\u06dc\u06eb\u06e1\u06e7\u06e0\u06e4\u06e2\u06d8\u06e6\u06d8\u06eb\u06d8\u06d8\u06e7\u06e2\u06e4";
                        continue;
                    }
                default:
                    continue;
            }
            state = "\u06e7\u06da\u06df\u06ec\u06e0\u06df\u06e5\u06d9\u06da\u06dc\u06e2\u06da\u06e0\u06e5\u06e6\u06d8";
        }
    }

    /**
     * Returns the URL-encoded WebView user agent, reading it from storage or, when nothing
     * is stored, from the system and storing it; the result is cached.
     */
    public static String getWebUserAgent() {
        // Resolves the WebView agent in three tiers: the static cache, then UserAgentStorage, then
        // the system. A value taken from the system is URL-encoded and saved back to storage. A
        // null context and any exception both end without throwing.
        String state = "\u06d9\u06da\u06e0\u06d9\u06db\u06d9\u06d7\u06d8\u06e8\u06d8\u06e5\u06ec\u06dc\u06eb\u06d7\u06e1\u06ec\u06d9\u06e6\u06e8\u06e7\u06dc\u06e2\u06e1\u06ec\u06e1\u06e2\u06eb";
        while (true) {
            String result;
            stateSwitch:
            switch (state.hashCode() ^ 0x77bd88c1) {
                case -2074566165:
                    // A non-empty cache short-circuits everything below, including the context
                    // lookup and any storage access.
                    state = !TextUtils.isEmpty(webUserAgent)
                            ? "\u06eb\u06db\u06ec\u06e2\u06d8\u06d6\u06d8\u06da\u06ec\u06d6\u06d8\u06e8\u06da\u06e5\u06d8\u06db\u06ec\u06e5\u06ec\u06da"
                            : "\u06d7\u06e6\u06d6\u06e2\u06e8\u06df\u06e8\u06d8\u06d7\u06e8\u06e2\u06db\u06e0\u06e7";
                    continue;
                case -67221836:
                    state = "\u06e5\u06e7\u06dc\u06d8\u06db\u06df\u06d6\u06e8\u06e6\u06e5\u06d9\u06dc\u06d8\u06e4\u06e4\u06e6\u06d9\u06d9\u06e2\u06ec\u06d9\u06ec\u06db\u06e7\u06e8";
                    continue;
                case 82469498:
                    // Returns the cached encoded agent as it is.
                    result = webUserAgent;
                    break;
                case 1891309394:
                    {
                        // The context comes from KwaiContextService on each uncached call; storage
                        // and WebSettings both need it, so it is checked for null before either is
                        // used.
                        Context context = ServiceProvider.get(KwaiContextService.class).getContext();
                        String contextState = "\u06df\u06e0\u06e5\u06e0\u06dc\u06e1\u06e1\u06e7\u06d8\u06d8\u06da\u06df\u06e8\u06d8\u06e0\u06e7\u06da\u06e6\u06e0\u06da\u06df\u06e1\u06e7\u06d8\u06da\u06e8\u06d7\u06e5";
                        while (true) {
                            switch (contextState.hashCode() ^ 0x929b0aa6) {
                                case -1897529466:
                                    contextState = "\u06e6\u06d9\u06e2\u06eb\u06db\u06dc\u06e5\u06d6\u06eb\u06dc\u06e7\u06e2\u06e7\u06e5\u06e7\u06e4\u06e8\u06db";
                                    continue;
                                case -1215648451:
                                    try {
                                        // Assigns the stored value to both the cache and a local
                                        // in one step. If storage returns an empty value, the
                                        // cache briefly holds it until the system value replaces
                                        // it.
                                        String agent = webUserAgent = UserAgentStorage.getWebUserAgent(context);
                                        String loopState = "\u06e1\u06d8\u06d6\u06e8\u06d7\u06e5\u06d8\u06df\u06d9\u06d6\u06d8\u06e2\u06e2\u06eb\u06d7\u06da\u06d7";
                                        checkLoop:
                                        while (true) {
                                            switch (loopState.hashCode() ^ 0x83962721) {
                                                case -952473433:
                                                    // A non-empty stored agent is returned as-is, while
                                                    // an empty one leads to querying the system and
                                                    // saving the result.
                                                    loopState = !TextUtils.isEmpty(agent)
                                                            ? "\u06e8\u06e2\u06e5\u06d8\u06e0\u06da\u06e6\u06d8\u06e1\u06e4\u06d8\u06d8\u06e8\u06db\u06df\u06e2\u06dc\u06df\u06da\u06da\u06d7\u06e5\u06da\u06ec\u06ec\u06eb"
                                                            : "\u06d7\u06e0\u06e5\u06e5\u06dc\u06d6\u06e5\u06db\u06dc\u06db\u06eb\u06d6\u06d8\u06e7\u06db\u06e8\u06d8\u06d8\u06eb\u06e7\u06da\u06e8\u06dc";
                                                    continue;
                                                case -232824043:
                                                    loopState = "\u06e0\u06e6\u06d8\u06d8\u06dc\u06da\u06dc\u06d8\u06e6\u06e4\u06dc\u06da\u06d7\u06e8\u06e4\u06e8\u06e1\u06da\u06e0\u06db";
                                                    continue;
                                                case 710600018:
                                                    {
                                                        String propState = "\u06df\u06e1\u06e0\u06e6\u06e6\u06e7\u06e7\u06e2\u06ec\u06e4\u06e6\u06e1\u06d8\u06e0\u06e4\u06e2\u06e2\u06e0\u06e5\u06d8\u06eb\u06d6\u06db\u06e1\u06d9\u06d9\u06d9\u06e5\u06e8\u06d8";
                                                        while (true) {
                                                            String property;
                                                            switch (propState.hashCode() ^ 0xec4298f9) {
                                                                case -1173498046:
                                                                    // WebSettings.getDefaultUserAgent(Context) exists
                                                                    // only from API level 17, so older devices fall back
                                                                    // to the JVM "http.agent" property.
                                                                    propState = Build.VERSION.SDK_INT >= 17
                                                                            ? "\u06e1\u06e5\u06e2\u06dc\u06e8\u06e4\u06da\u06e8\u06e7\u06df\u06e6\u06d6\u06e4\u06e1\u06e7\u06e0\u06e6\u06e0\u06dc\u06e1\u06db\u06e1\u06e1\u06d8"
                                                                            : "\u06d7\u06df\u06e5\u06d8\u06e1\u06db\u06d8\u06e1\u06d9\u06dc\u06d8\u06e6\u06d6\u06eb\u06e4\u06d8\u06e7\u06ec\u06e6\u06dc\u06e2\u06d8\u06e4\u06dc\u06d6\u06df";
                                                                    continue;
                                                                case -568409733:
                                                                    propState = "\u06db\u06d6\u06e7\u06db\u06e7\u06db\u06df\u06e5\u06d8\u06d8\u06d7\u06dc\u06d8\u06d8\u06d7\u06d8\u06e6\u06ec\u06d8\u06d8\u06e1\u06e0\u06d8\u06d6\u06d9\u06ec";
                                                                    continue;
                                                                case 173841107:
                                                                    // Fallback for pre-17 devices; this value is encoded
                                                                    // and saved just like the WebView one.
                                                                    property = System.getProperty("http.agent");
                                                                    break;
                                                                case 1988540604:
                                                                    // May construct WebView internals and can throw, for
                                                                    // example when no WebView provider is available; the
                                                                    // surrounding catch then leaves the cache with
                                                                    // whatever was last assigned.
                                                                    property = WebSettings.getDefaultUserAgent(context);
                                                                    break;
                                                                default:
                                                                    continue;
                                                            }
                                                            webUserAgent = property;
                                                            // URL-encodes with UTF-8 so the value can be placed
                                                            // in a header or query: for example "Mozilla/5.0
                                                            // (Linux)" becomes "Mozilla%2F5.0+%28Linux%29". If
                                                            // encoding throws, the cache keeps the raw property
                                                            // from the line above.
                                                            webUserAgent = URLEncoder.encode(webUserAgent, "UTF-8");
                                                            // Persists the encoded form, so a later storage read
                                                            // returns text that is already encoded and is not
                                                            // encoded twice. If saving fails, the cache still
                                                            // holds the encoded value for this process.
                                                            UserAgentStorage.saveWebUserAgent(context, webUserAgent);
                                                            break checkLoop;
                                                        }
                                                    }
                                                case 791447140:
                                                    // Result taken from the cache once a stored or
                                                    // freshly saved agent is in place.
                                                    result = webUserAgent;
                                                    break stateSwitch;
                                                default:
                                                    continue;
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                    // Reached after the try, including after a swallowed
                                    // exception. The result is the cache in whatever state it was
                                    // left: stored, raw, encoded, or still empty.
                                    result = webUserAgent;
                                    break;
                                case -1203051666:
                                    // Empty-string result returned without touching storage or the
                                    // cache, so a later call tries the whole lookup again.
                                    result = "";
                                    break;
                                case -602755266:
                                    // Null-context test that picks between returning early and
                                    // going on to storage access, since storage and WebSettings
                                    // cannot be called without a context.
                                    contextState = context == null
                                            ? "\u06db\u06e6\u06e5\u06db\u06ec\u06e0\u06d8\u06e1\u06e5\u06d8\u06df\u06da\u06d6\u06da\u06d8\u06d7\u06ec\u06e4\u06ec\u06d7\u06e1\u06e7\u06d8"
                                            : "\u06e4\u06d6\u06d8\u06dc\u06dc\u06dc\u06d8\u06e6\u06e8\u06e7\u06d8\u06dc\u06e5\u06e0\u06ec\u06eb\u06e1\u06e4\u06e1\u06d8";
                                    continue;
                                default:
                                    continue;
                            }
                            break;
                        }
                        break;
                    }
                default:
                    continue;
            }
            return result;
        }
    }
}
