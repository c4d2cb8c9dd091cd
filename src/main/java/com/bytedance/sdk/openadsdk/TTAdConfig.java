/*
 * Holds the start-up settings that an app hands to the ad library through the AdConfig interface,
 * plus a nested Builder that gathers the same settings and copies them into a new instance. The
 * constructor is private, so the shown code creates instances only in Builder.build(). That method
 * creates the object, calls each setter with the builder's values, and calls setExtra twice to put
 * the age group and the plugin update setting into the extras map. Every getter and setter runs a
 * loop that switches on a value derived from a constant string's hashCode. It walks a fixed chain
 * of branches until one reads or writes the field and returns.
 */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.live.ITTLiveTokenInjectionAuth;

import java.util.HashMap;
import java.util.Map;

public final class TTAdConfig implements AdConfig {
    /**
     * Stored as given with no validation. It stays null when it is neither set on the instance nor
     * passed through the Builder.
     */
    private String appId;
    private String appName;
    private String keywords;
    private String data;
    /**
     * Holds the exact array handed to the setter, with no copy. A caller that later writes into
     * that array changes what getNeedClearTaskReset returns.
     */
    private String[] needClearTaskReset;
    private TTCustomController customController;
    /**
     * The false default matches Builder.paid, so a config built without calling paid(...) still
     * reports false.
     */
    private boolean paid = false;
    /**
     * Left at the int default of 0. Builder.themeStatus also starts at 0, so build() writes 0
     * unless themeStatus(...) was called.
     */
    private int themeStatus;
    /**
     * Null until a setter runs. A varargs call with no arguments stores a zero-length array rather
     * than null.
     */
    private int[] directDownloadNetworkType;
    private int titleBarTheme = 0;
    /**
     * Defaults to true, the same as the Builder field, so notifications stay allowed unless a
     * caller turns them off.
     */
    private boolean allowShowNotify = true;
    private boolean debug = false;
    private boolean allowShowPageWhenScreenLock = false;
    /**
     * Defaults to true, the same as Builder.useTextureView.
     */
    private boolean useTextureView = true;
    private boolean supportMultiProcess = false;
    private boolean asyncInit = false;
    private int unusedInt = 0;
    /**
     * Kept as a plain reference. Whatever the Builder held, null included, is copied in by
     * build().
     */
    private ITTLiveTokenInjectionAuth injectionAuth;


    /**
     * String-keyed bag read by getExtra, written by setExtra and setAgeGroup, and emptied key by
     * key by removeExtra. It is created here at construction, so build() can call setExtra right
     * after new TTAdConfig(). After build() it holds at least "age_group" and
     * "plugin_update_conf", both as boxed Integers.
     */
    private Map<String, Object> extras = new HashMap<>();

    /**
     * Private, so outside this class new instances come from Builder.build(). A nested class may
     * call a private constructor of its enclosing class.
     */
    private TTAdConfig() {
    }

    /**
     * Returns the value last stored by setAppId, or null if none was stored. The switch compares
     * state.hashCode() ^ 0x151 ^ 0xb771aacf, and the two constants fold to 0xb771ab9e. A branch
     * that assigns a new state goes round the loop again, and the default branch loops with the
     * state unchanged. Only the -970243164 branch leaves the method. String.hashCode depends only
     * on the characters, so the same branches run in the same order on every call.
     */
    @Override
    public String getAppId() {
        String state = "\u06e4\u06dc\u06e5\u06d8\u06df\u06e6\u06d9\u06e5\u06e6\u06d8\u06dc\u06e4\u06d6\u06e2\u06df\u06e1\u06d8\u06d6\u06d7\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x151 ^ 0xb771aacf) {
                case -1359183391: {
                    // Reads the field into a local that no later step uses. The branch then moves
                    // to the next state.
                    String currentAppId = appId;
                    state = "\u06d8\u06e6\u06d6\u06e2\u06d7\u06e7\u06e8\u06ec\u06e1\u06e0\u06e1\u06d7\u06df\u06d7\u06da\u06d9\u06d9\u06e4\u06e8\u06d6\u06e0\u06d7\u06e7\u06d7";
                    continue;
                }
                // The exit branch reads the field at return time, so the result reflects the
                // latest setAppId.
                case -970243164:
                    return appId;
                case 112993595:
                    state = "\u06da\u06d8\u06e6\u06db\u06d7\u06d9\u06e1\u06d6\u06dc\u06d8\u06e6\u06d7\u06d8\u06e0\u06d7\u06d6\u06e7\u06ec\u06e1\u06d8\u06eb\u06e6\u06e5\u06d8\u06e5\u06d7\u06df\u06d8\u06db\u06e1\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Returns the stored app name, null when none was given. The XOR pair 0x81 and 0xc13aaeaa
     * folds to 0xc13aae2b. The 1877901255 branch only swaps in a new state string, and -578467347
     * is the branch that reads the field and exits.
     */
    @Override
    public String getAppName() {
        String state = "\u06e8\u06eb\u06e1\u06e5\u06e2\u06da\u06e0\u06e0\u06e6\u06d8\u06d7\u06da\u06eb\u06e0\u06d8\u06e1\u06d8\u06db\u06d9\u06e6\u06d7\u06db\u06e6\u06ec";
        while (true) {
            switch (state.hashCode() ^ 0x81 ^ 0xc13aaeaa) {
                case -578467347:
                    return appName;
                case 1877901255:
                    state = "\u06e0\u06ec\u06e8\u06df\u06d6\u06e5\u06df\u06e2\u06e0\u06dc\u06e4\u06e4\u06df\u06d8\u06e4\u06e4\u06e7\u06dc\u06d8\u06ec\u06e1\u06d8\u06d6\u06e5\u06e4\u06e8\u06db\u06e4";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Hands back the controller object held by the config itself, not a copy. It is null when
     * neither the Builder nor setCustomController supplied one. Here the mask is 0x6f ^ 0x6fb93b92
     * = 0x6fb93bfd, and the 885388473 branch is the return.
     */
    @Override
    public TTCustomController getCustomController() {
        String state = "\u06ec\u06e6\u06dc\u06d8\u06e0\u06d8\u06d8\u06e0\u06dc\u06da\u06e7\u06e2\u06e8\u06d6\u06d8\u06e2\u06eb\u06e2\u06e2";
        while (true) {
            switch (state.hashCode() ^ 0x6f ^ 0x6fb93b92) {
                case 885388473:
                    return customController;
                case 1378309177:
                    state = "\u06e8\u06db\u06d6\u06da\u06d8\u06d7\u06e8\u06da\u06d8\u06d8\u06d9\u06e0\u06e1\u06d8\u06d7\u06e4\u06d8\u06d8\u06e1\u06d6\u06d9\u06d8\u06db\u06e8\u06d8\u06dc\u06da\u06e6";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Returns the free-form data string exactly as stored. The switch mask folds from 0x29d ^
     * 0x50e23a7a to 0x50e238e7. The 688045172 branch changes state, and -1192814119 returns.
     */
    @Override
    public String getData() {
        String state = "\u06d7\u06e7\u06d8\u06d8\u06d8\u06d7\u06eb\u06e4\u06e4\u06e5\u06e5\u06eb\u06e5\u06d8\u06e0\u06eb\u06db\u06d8\u06d9\u06e2";
        while (true) {
            switch (state.hashCode() ^ 0x29d ^ 0x50e23a7a) {
                case 688045172:
                    state = "\u06e2\u06df\u06dc\u06df\u06d9\u06dc\u06e8\u06ec\u06e8\u06d8\u06e8\u06e4\u06e1\u06d8\u06e7\u06eb\u06d8\u06eb\u06ec\u06e5\u06d8";
                    continue;
                case -1192814119:
                    return data;
                default:
                    continue;
            }
        }
    }

    /**
     * Returns the same int array object the setter received. Edits a caller makes to its elements
     * show up in later calls. The result is null when unset, and empty when the varargs setter was
     * called with no arguments. The 551937908 branch advances the state and -2096559020 returns.
     */
    @Override
    public int[] getDirectDownloadNetworkType() {
        String state = "\u06d6\u06e2\u06d8\u06d8\u06db\u06da\u06d6\u06d8\u06e8\u06df\u06e4\u06d6\u06eb\u06e1\u06d8\u06dc\u06ec\u06ec\u06d7\u06d6\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x73 ^ 0x3e839f2e) {
                case -2096559020:
                    return directDownloadNetworkType;
                case 551937908:
                    state = "\u06e4\u06e0\u06e5\u06d8\u06d7\u06dc\u06e5\u06db\u06da\u06d6\u06ec\u06da\u06e7\u06df\u06ec\u06e5\u06d6\u06e0\u06e8\u06d8\u06e7\u06dc\u06e6\u06d8\u06df\u06df\u06e8\u06eb\u06e1\u06e1";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Looks name up in the extras HashMap. HashMap.get gives null both for a missing key and for a
     * key mapped to null, so the two cases look the same to callers. After build(), "age_group"
     * maps to the builder's ageGroup (0 by default) and "plugin_update_conf" to its
     * pluginUpdateConfig (2 by default). Of the three cases, two only reassign state, and
     * 2120460792 performs the lookup.
     */
    @Override
    @Deprecated
    public Object getExtra(String name) {
        String state = "\u06ec\u06e6\u06e6\u06d8\u06da\u06df\u06d9\u06d7\u06eb\u06d9\u06e1\u06e0\u06df\u06eb\u06db\u06d9\u06e5\u06db\u06da";
        while (true) {
            switch (state.hashCode() ^ 0xf2 ^ 0x527c7a77) {
                case 2062270101:
                    state = "\u06e5\u06eb\u06d9\u06eb\u06d7\u06d6\u06dc\u06d6\u06e7\u06d8\u06e1\u06e2\u06e8\u06d8\u06da\u06e8\u06e7\u06d8\u06e5\u06e2\u06eb\u06db\u06dc\u06d8\u06d8\u06d7\u06df\u06e2";
                    continue;
                case 2120460792:
                    return extras.get(name);
                case -1318500037:
                    state = "\u06d8\u06db\u06dc\u06d6\u06e7\u06db\u06df\u06db\u06e2\u06d8\u06e1\u06e4\u06e2\u06db\u06e5\u06d8\u06e8\u06d8\u06dc\u06d8\u06e4\u06e1\u06eb\u06da\u06e6\u06ec";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Returns the stored token-injection object or null. The 179794058 branch reassigns state, and
     * -1199706217 is the exit that reads the field.
     */
    @Override
    public ITTLiveTokenInjectionAuth getInjectionAuth() {
        String state = "\u06e2\u06eb\u06e1\u06d8\u06d6\u06e8\u06e6\u06e1\u06e1\u06dc\u06d8\u06e2\u06e0\u06d6\u06eb\u06e1\u06d8\u06e5\u06e4\u06d8\u06d8\u06d7\u06d6\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x210 ^ 0xedf5a33a) {
                case -1199706217:
                    return injectionAuth;
                case 179794058:
                    state = "\u06e5\u06df\u06e0\u06e2\u06e1\u06d6\u06d8\u06d6\u06e1\u06da\u06dc\u06da\u06eb\u06e2\u06ec\u06db\u06e0\u06e2\u06dc\u06d8\u06e4\u06df\u06e2";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Returns the keyword string as set, with no trimming or splitting. The mask is 0x37d ^
     * 0x399eb52e, and the -1622690234 branch returns.
     */
    @Override
    public String getKeywords() {
        String state = "\u06db\u06e4\u06dc\u06d8\u06e6\u06e2\u06e6\u06d8\u06d9\u06dc\u06eb\u06e8\u06dc\u06d8\u06d8\u06d6\u06eb\u06e7";
        while (true) {
            switch (state.hashCode() ^ 0x37d ^ 0x399eb52e) {
                case -1622690234:
                    return keywords;
                case 1844029626:
                    state = "\u06db\u06e6\u06ec\u06d8\u06eb\u06e1\u06e6\u06ec\u06da\u06e0\u06ec\u06d9\u06eb\u06dc\u06d6\u06e7\u06d8\u06d8\u06e2\u06ec\u06e7";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Returns the stored array reference itself. A Builder call of needClearTaskReset() with no
     * arguments yields a zero-length array here, not null. The -1297262271 branch advances the
     * state and 167196055 returns.
     */
    @Override
    public String[] getNeedClearTaskReset() {
        String state = "\u06dc\u06e2\u06d6\u06d8\u06e2\u06ec\u06db\u06e0\u06d6\u06d9\u06d6\u06eb\u06d8\u06eb\u06db\u06e6\u06d8\u06dc\u06eb\u06d8\u06d8\u06d9\u06e1\u06eb\u06d7\u06d6\u06e8\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x229 ^ 0x95d1ceb0) {
                case -1297262271:
                    state = "\u06e4\u06e7\u06e8\u06df\u06e2\u06e1\u06d7\u06e8\u06d8\u06e1\u06d8\u06eb\u06e0\u06dc\u06e8\u06d8\u06e1\u06eb\u06e1\u06d8\u06da\u06db\u06e2\u06d9\u06e1\u06ec\u06e8\u06e6\u06e2";
                    continue;
                case 167196055:
                    return needClearTaskReset;
                default:
                    continue;
            }
        }
    }

    /**
     * Builds a new anonymous SdkInfo on each call that reaches the 817870063 branch, the only
     * return in the method. Its four methods return constants and read no field of this config.
     * Two calls therefore give distinct objects that answer identically. The 1804635404 branch
     * only changes state before that point.
     */
    @Override
    public AdConfig.SdkInfo getSdkInfo() {
        String state = "\u06d6\u06e4\u06ec\u06d7\u06d9\u06e5\u06d8\u06d9\u06e8\u06d9\u06e0\u06eb\u06d6\u06d7\u06e0\u06df\u06d7\u06e1\u06e1\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x242 ^ 0x64c2916d) {
                case 1804635404:
                    state = "\u06e0\u06db\u06e1\u06d8\u06e6\u06e1\u06da\u06ec\u06dc\u06eb\u06eb\u06d9\u06e8\u06da\u06d6\u06df\u06d7\u06ec\u06e6\u06dc\u06e2";
                    continue;
                case 817870063: {
                    final TTAdConfig self = this;
                    return new AdConfig.SdkInfo() {
                        // Gives back a fixed package-style name through the same looping switch.
                        // 1464725113 is the returning case.
                        @Override
                        public String pluginName() {
                            String state = "\u06eb\u06e4\u06e4\u06d7\u06d8\u06db\u06e0\u06ec\u06e1\u06d8\u06d9\u06d9\u06d8\u06d8\u06eb\u06df\u06d7";
                            while (true) {
                                switch (state.hashCode() ^ 0xfb ^ 0x393d0e98) {
                                    case 377875986:
                                        state = "\u06dc\u06e7\u06dc\u06d8\u06eb\u06d9\u06db\u06e7\u06e5\u06e4\u06d8\u06e4\u06e4\u06d7\u06e8\u06d8\u06e5\u06df\u06d7\u06e7\u06eb\u06e2\u06d8\u06ec\u06e0\u06e1\u06e8\u06e1\u06d8";
                                        continue;
                                    case 1464725113:
                                        return "com.byted.pangle";
                                    default:
                                        continue;
                                }
                            }
                        }

                        // Returns a fixed version-name string. The 162346508 branch changes state
                        // and -1145841275 returns it.
                        @Override
                        public String sdkVersionName() {
                            String state = "\u06dc\u06dc\u06e4\u06e4\u06dc\u06eb\u06ec\u06e4\u06e4\u06db\u06db\u06e6\u06db\u06e7\u06e6\u06d8\u06dc\u06dc\u06e1\u06d9\u06eb\u06d9";
                            while (true) {
                                switch (state.hashCode() ^ 0x2f2 ^ 0x74e076d3) {
                                    case -1145841275:
                                        return "4.6.0.7";
                                    case 162346508:
                                        state = "\u06e8\u06db\u06e8\u06e6\u06da\u06d7\u06e2\u06e5\u06d9\u06da\u06e4\u06dc\u06e6\u06df\u06da\u06d6\u06df\u06e8\u06dc\u06e4\u06d6\u06d8\u06e4\u06d8\u06e1\u06d8\u06df\u06d9\u06db";
                                        continue;
                                    default:
                                        continue;
                                }
                            }
                        }

                        // Returns the fixed integer 4607, which the -420981657 branch yields after
                        // the 1925239081 branch moves the state on.
                        @Override
                        public int sdkVersionCode() {
                            String state = "\u06dc\u06e2\u06e0\u06db\u06df\u06d8\u06df\u06da\u06d8\u06d6\u06e7\u06e7\u06d8\u06da\u06da\u06d6\u06d6\u06e8\u06e6\u06e5\u06e2\u06d7\u06e7\u06eb";
                            while (true) {
                                switch (state.hashCode() ^ 0x95 ^ 0x967bffc7) {
                                    case -420981657:
                                        return 4607;
                                    case 1925239081:
                                        state = "\u06d9\u06e7\u06e5\u06d8\u06e4\u06e8\u06d6\u06e7\u06e8\u06e6\u06da\u06eb\u06e6\u06d8\u06e1\u06da\u06e5";
                                        continue;
                                    default:
                                        continue;
                                }
                            }
                        }

                        // Reports true unconditionally once the -357565881 branch is reached. No
                        // field or argument affects the answer.
                        @Override
                        public boolean isPlugin() {
                            String state = "\u06dc\u06e6\u06e0\u06da\u06e8\u06e4\u06e2\u06e6\u06da\u06d6\u06e1\u06e8\u06e6\u06eb\u06ec\u06d8\u06e2\u06e1\u06e2\u06da\u06e4";
                            while (true) {
                                switch (state.hashCode() ^ 0x16f ^ 0x1a5611e) {
                                    case -663586172:
                                        state = "\u06d9\u06da\u06da\u06da\u06e0\u06da\u06db\u06e6\u06d6\u06e1\u06d7\u06e5\u06d8\u06d7\u06e7\u06da\u06e6\u06d9\u06d7\u06d9\u06dc";
                                        continue;
                                    case -357565881:
                                        return true;
                                    default:
                                        continue;
                                }
                            }
                        }
                    };
                }
                default:
                    continue;
            }
        }
    }

    /**
     * Returns themeStatus, 0 unless setThemeStatus or the Builder supplied another value. The
     * -1650091811 branch reassigns state and -886584927 returns.
     */
    public int getThemeStatus() {
        String state = "\u06d8\u06db\u06e8\u06d6\u06d6\u06eb\u06d7\u06df\u06e6\u06e4\u06df\u06d8\u06dc\u06dc\u06d8\u06d6\u06d8\u06d6\u06d7\u06e2\u06e5\u06e7\u06eb\u06dc\u06db\u06da\u06d6";
        while (true) {
            switch (state.hashCode() ^ 0x27b ^ 0x4a9153fe) {
                case -1650091811:
                    state = "\u06d7\u06e4\u06e4\u06e4\u06e4\u06e5\u06e0\u06e8\u06dc\u06e1\u06e7\u06e8\u06d8\u06e5\u06dc\u06e1\u06e1\u06d6\u06e1\u06d8\u06d9\u06e6\u06d8\u06e0\u06e7\u06e1\u06d8\u06dc\u06e2\u06d9";
                    continue;
                case -886584927:
                    return themeStatus;
                default:
                    continue;
            }
        }
    }

    /**
     * Returns the title bar theme, 0 by default on both this class and the Builder. The 152455143
     * branch advances and -147959422 returns.
     */
    @Override
    public int getTitleBarTheme() {
        String state = "\u06e7\u06db\u06da\u06ec\u06d8\u06e6\u06d8\u06dc\u06e1\u06da\u06e6\u06d7\u06e4\u06d8\u06df";
        while (true) {
            switch (state.hashCode() ^ 0x1f5 ^ 0x7728e27b) {
                case -147959422:
                    return titleBarTheme;
                case 152455143:
                    state = "\u06da\u06d9\u06df\u06df\u06ec\u06d8\u06d8\u06e5\u06dc\u06d6\u06d8\u06e1\u06e8\u06e6\u06d8\u06e1\u06e8\u06d6\u06db\u06d8\u06eb\u06d6\u06e8\u06d8\u06d8\u06ec\u06d8\u06e8\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * True unless a caller stored false. The initial value and the Builder default are both true.
     * The 776194900 branch moves state, and -866192381 reads the field.
     */
    @Override
    public boolean isAllowShowNotify() {
        String state = "\u06d9\u06e0\u06e4\u06d8\u06da\u06e1\u06d8\u06dc\u06db\u06e5\u06e6\u06e0\u06d9\u06d9\u06e6\u06db\u06e0\u06e2\u06d9\u06e5\u06d9\u06e2";
        while (true) {
            switch (state.hashCode() ^ 0x197 ^ 0x1d794fb5) {
                case 776194900:
                    state = "\u06dc\u06ec\u06d6\u06d9\u06e1\u06d6\u06db\u06e0\u06d6\u06e2\u06dc\u06e1\u06d8\u06e6\u06e1\u06e1\u06d8\u06d7\u06df\u06d6\u06d7\u06e7\u06eb\u06da\u06ec\u06ec";
                    continue;
                case -866192381:
                    return allowShowNotify;
                default:
                    continue;
            }
        }
    }

    /**
     * False unless set. The Builder method that feeds it is deprecated, but build() still copies
     * its value here. The 468486615 branch advances, and 1392348799 returns.
     */
    @Override
    public boolean isAllowShowPageWhenScreenLock() {
        String state = "\u06d7\u06eb\u06db\u06da\u06eb\u06e2\u06e5\u06df\u06e8\u06ec\u06e4\u06dc\u06dc\u06d7\u06da";
        while (true) {
            switch (state.hashCode() ^ 0xb1 ^ 0xf5aff559) {
                case 468486615:
                    state = "\u06dc\u06ec\u06d9\u06db\u06d9\u06d9\u06e5\u06e4\u06d6\u06d8\u06e1\u06e8\u06eb\u06e8\u06e6\u06df\u06e0\u06df\u06e6";
                    continue;
                case 1392348799:
                    return allowShowPageWhenScreenLock;
                default:
                    continue;
            }
        }
    }

    /**
     * Returns the async-init flag, false by default. The -1270851801 branch reassigns state and
     * 814297032 is the exit.
     */
    @Override
    public boolean isAsyncInit() {
        String state = "\u06e7\u06e8\u06e8\u06d8\u06db\u06eb\u06da\u06e6\u06d8\u06d8\u06e1\u06e2\u06df\u06da\u06e8\u06d8\u06e8\u06e0\u06d8\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x240 ^ 0x11d3a196) {
                case -1270851801:
                    state = "\u06e6\u06db\u06d9\u06df\u06e2\u06e1\u06e0\u06e7\u06d6\u06d8\u06e7\u06e1\u06e2\u06d9\u06e7\u06da\u06eb\u06d8\u06e6\u06d8\u06e1\u06dc\u06df";
                    continue;
                case 814297032:
                    return asyncInit;
                default:
                    continue;
            }
        }
    }

    /**
     * Returns the debug flag, false by default. Here -1443595339 advances the state and
     * -1319572439 returns.
     */
    @Override
    public boolean isDebug() {
        String state = "\u06df\u06e2\u06e8\u06d8\u06db\u06e5\u06e2\u06e6\u06d6\u06e0\u06dc\u06d6\u06e8\u06e4\u06e1\u06da\u06e8\u06e5\u06d8\u06d8\u06e8\u06dc\u06dc\u06d8\u06d6\u06e8\u06ec\u06e1\u06e2\u06df";
        while (true) {
            switch (state.hashCode() ^ 0x237 ^ 0x829b12c9) {
                case -1319572439:
                    return debug;
                case -1443595339:
                    state = "\u06e2\u06e6\u06d6\u06d8\u06e2\u06d9\u06d8\u06d8\u06e6\u06db\u06e2\u06d9\u06da\u06d6\u06d8\u06e8\u06e1\u06e8\u06d8\u06d9\u06e6\u06e0";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Returns the paid flag, false by default. The 929696607 branch changes state and -1650901007
     * returns it.
     */
    @Override
    public boolean isPaid() {
        String state = "\u06e8\u06d8\u06d8\u06d8\u06d9\u06e5\u06d6\u06d8\u06dc\u06eb\u06e1\u06d8\u06d9\u06e5\u06e6\u06df\u06e6\u06e2\u06e5\u06eb\u06e5\u06e8\u06da\u06dc";
        while (true) {
            switch (state.hashCode() ^ 0x37f ^ 0xd20ace10) {
                case -1650901007:
                    return paid;
                case 929696607:
                    state = "\u06e4\u06e7\u06e1\u06e8\u06df\u06dc\u06df\u06eb\u06e4\u06da\u06d8\u06d6\u06dc\u06ec\u06dc\u06d8\u06e2\u06e7\u06db\u06e8\u06d8\u06d8\u06dc\u06e0\u06e5\u06d8\u06e6\u06ec\u06e0";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Returns whether multi-process support was requested, false by default. The -1509766866
     * branch advances and -1833705283 returns.
     */
    @Override
    public boolean isSupportMultiProcess() {
        String state = "\u06da\u06d9\u06d8\u06d8\u06e8\u06e0\u06d6\u06e4\u06d7\u06e6\u06db\u06e1\u06d9\u06e5\u06d9\u06e2\u06e2\u06e5\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x336 ^ 0x7f28ab7e) {
                case -1833705283:
                    return supportMultiProcess;
                case -1509766866:
                    state = "\u06e1\u06e5\u06e6\u06e6\u06db\u06e5\u06d8\u06e8\u06dc\u06ec\u06e4\u06e6\u06eb\u06d8\u06d7\u06e2\u06d8\u06e5";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Returns the texture-view flag, which starts true here and in the Builder. The -592185703
     * branch advances and -1462818828 returns.
     */
    @Override
    public boolean isUseTextureView() {
        String state = "\u06e4\u06d6\u06e5\u06db\u06d9\u06d6\u06d8\u06da\u06e2\u06e6\u06d8\u06eb\u06e5\u06d6\u06d8\u06e2\u06e7\u06e6\u06d8\u06db\u06d7\u06e1\u06e7\u06eb\u06e4";
        while (true) {
            switch (state.hashCode() ^ 0x3ac ^ 0x46b3ccce) {
                case -1462818828:
                    return useTextureView;
                case -592185703:
                    state = "\u06ec\u06eb\u06d6\u06d8\u06e2\u06e0\u06eb\u06d9\u06e5\u06d8\u06eb\u06eb\u06d7\u06d6\u06db\u06d7\u06e5\u06e7\u06d7\u06eb\u06e0\u06e5";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Deletes name from extras and returns the value it had, or null when absent. Removing
     * "age_group" after build() makes a later getExtra("age_group") return null. Of three cases,
     * 858014711 and -1188563020 only reassign state, and 1246650759 does the removal.
     */
    @Override
    public Object removeExtra(String name) {
        String state = "\u06d8\u06e7\u06df\u06e4\u06e2\u06d6\u06d8\u06df\u06d9\u06e4\u06d9\u06e5\u06d6\u06eb\u06e4\u06d7\u06e7\u06dc\u06d8\u06e5\u06e2\u06e5\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0xd ^ 0xefb2fd7c) {
                case 858014711:
                    state = "\u06e6\u06e4\u06e6\u06e0\u06e8\u06eb\u06e7\u06dc\u06eb\u06d9\u06db\u06e7\u06e8\u06e5\u06d8\u06d8\u06e4\u06d6\u06d8\u06e4\u06df\u06dc\u06d8";
                    continue;
                case 1246650759:
                    return extras.remove(name);
                case -1188563020:
                    state = "\u06dc\u06d8\u06d6\u06d8\u06e6\u06d8\u06e1\u06e0\u06e8\u06dc\u06d8\u06d9\u06d8\u06e6\u06ec\u06e1\u06ec\u06e0\u06e8\u06d8\u06e1\u06eb\u06e8\u06d6\u06e4\u06dc\u06e6\u06e6\u06e1";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Writes ageGroup as a boxed Integer under the "age_group" key, the same key build() fills
     * from Builder.ageGroup. Whichever write comes last is what getExtra sees. The 1125263201
     * branch does the put and then moves to a state whose branch returns, -1298152772. The other
     * two cases only reassign state.
     */
    @Override
    public void setAgeGroup(int ageGroup) {
        String state = "\u06e2\u06e4\u06e5\u06d8\u06ec\u06d7\u06dc\u06d8\u06d6\u06e6\u06d6\u06d8\u06e4\u06e5\u06df\u06eb\u06dc\u06eb";
        while (true) {
            switch (state.hashCode() ^ 0xbe ^ 0x9cb2aea6) {
                case -1298152772:
                    return;
                case 356091794:
                    state = "\u06e0\u06e4\u06dc\u06d8\u06e6\u06d9\u06eb\u06dc\u06d8\u06d6\u06d8\u06db\u06d9\u06e5\u06e8\u06df\u06eb\u06da\u06d6\u06d8\u06df\u06e4\u06e2\u06db\u06e4\u06e7\u06df\u06e0\u06d7";
                    continue;
                case 727951972:
                    state = "\u06d7\u06eb\u06e6\u06d8\u06e1\u06e2\u06df\u06dc\u06e5\u06d8\u06d9\u06df\u06e7\u06e4\u06e0\u06d6\u06e2\u06eb\u06df\u06e0\u06e6\u06d8\u06e6\u06e7\u06e1\u06d6\u06df\u06d6";
                    continue;
                case 1125263201:
                    extras.put("age_group", ageGroup);
                    state = "\u06d6\u06d6\u06d6\u06d8\u06dc\u06da\u06dc\u06dc\u06d6\u06da\u06eb\u06e0\u06d8\u06e7\u06db\u06dc\u06e2\u06e1\u06ec";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Stores the flag read by isAllowShowNotify. The -1220783951 branch performs the assignment,
     * and 656183230 ends the method. The other two cases reassign state, so the order is fixed by
     * the chain of state strings rather than by case order.
     */
    public void setAllowShowNotify(boolean allowShowNotify) {
        String state = "\u06eb\u06e8\u06df\u06e2\u06ec\u06db\u06da\u06d8\u06e7\u06d7\u06d7\u06e8\u06dc\u06d9\u06ec\u06d7\u06e0\u06e8\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x249 ^ 0xa243c234) {
                case -1220783951:
                    this.allowShowNotify = allowShowNotify;
                    state = "\u06d9\u06e1\u06e8\u06e8\u06ec\u06d8\u06d8\u06e4\u06da\u06d7\u06e5\u06d7\u06e6\u06d9\u06d6\u06d8\u06d8\u06e2\u06db\u06d9\u06df\u06ec\u06dc";
                    continue;
                case -675219129:
                    state = "\u06e8\u06ec\u06e1\u06d8\u06e4\u06ec\u06d6\u06d8\u06e7\u06e7\u06d8\u06d8\u06e1\u06df\u06e1\u06d8\u06d7\u06d9\u06d9\u06da\u06e4\u06df\u06d7\u06ec\u06e5\u06d8\u06d7\u06dc\u06e6\u06d8\u06e1\u06e8\u06e7";
                    continue;
                case 432964116:
                    state = "\u06dc\u06e1\u06e5\u06d8\u06ec\u06e4\u06e6\u06d9\u06e2\u06d9\u06e6\u06e8\u06d6\u06d8\u06e1\u06db\u06e4";
                    continue;
                case 656183230:
                    return;
                default:
                    continue;
            }
        }
    }

    /**
     * Stores the lock-screen page flag. The -1414444950 branch writes the field and 1971005170
     * returns. The two remaining cases only move the state.
     */
    public void setAllowShowPageWhenScreenLock(boolean allowShowPageWhenScreenLock) {
        String state = "\u06e6\u06e2\u06e8\u06df\u06e2\u06e5\u06d8\u06da\u06eb\u06dc\u06d8\u06d8\u06df\u06d6\u06d8\u06e1\u06eb\u06e7\u06d6\u06e5\u06d8\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0xf5 ^ 0x2ef9db8b) {
                case -1414444950:
                    this.allowShowPageWhenScreenLock = allowShowPageWhenScreenLock;
                    state = "\u06df\u06e1\u06d8\u06d8\u06ec\u06d9\u06e6\u06e7\u06e7\u06e6\u06d8\u06ec\u06db\u06d8\u06db\u06ec\u06e4\u06e8\u06e0\u06d7";
                    continue;
                case 1957677162:
                    state = "\u06d7\u06e0\u06e6\u06d9\u06e7\u06ec\u06d8\u06d9\u06db\u06e0\u06e7\u06e1\u06d8\u06e7\u06ec\u06df\u06d9\u06d6\u06d8\u06dc\u06e8\u06e5\u06e6\u06db\u06dc";
                    continue;
                case 2104191224:
                    state = "\u06e1\u06d8\u06eb\u06e4\u06dc\u06df\u06e8\u06e8\u06da\u06e5\u06e6\u06e4\u06da\u06d7\u06e5\u06e8\u06df\u06d6\u06d7\u06e1\u06ec\u06e8\u06df\u06e0\u06e7\u06e1";
                    continue;
                case 1971005170:
                    return;
                default:
                    continue;
            }
        }
    }

    /**
     * Accepts any string, null or empty included, with no checks. The XOR pair 8 and 0x25848a06
     * folds to 0x25848a0e. The 410225305 branch writes the field, 938665579 returns, and the other
     * two cases reassign state.
     */
    public void setAppId(String appId) {
        String state = "\u06e8\u06df\u06da\u06eb\u06eb\u06d8\u06d8\u06ec\u06da\u06e2\u06e7\u06eb\u06e5\u06d8\u06d7\u06db\u06e0\u06d8\u06db\u06e8\u06e7\u06e6\u06da\u06e5\u06d7\u06db";
        while (true) {
            switch (state.hashCode() ^ 8 ^ 0x25848a06) {
                case -2113468431:
                    state = "\u06e2\u06e1\u06d6\u06d8\u06d8\u06d7\u06e2\u06e5\u06db\u06eb\u06eb\u06db\u06e0\u06e4\u06e8\u06d8\u06d7\u06e5\u06e6\u06d8";
                    continue;
                case -691909903:
                    state = "\u06e8\u06e8\u06d9\u06db\u06d7\u06d6\u06e7\u06e4\u06e1\u06d8\u06e8\u06d9\u06e2\u06df\u06e4\u06e6\u06d8\u06e6\u06d8\u06e4";
                    continue;
                case 410225305:
                    this.appId = appId;
                    state = "\u06e6\u06e8\u06d9\u06da\u06e5\u06e1\u06d8\u06da\u06d7\u06ec\u06eb\u06df\u06e5\u06d8\u06e4\u06e4\u06d6\u06d8\u06e5\u06d8\u06d7";
                    continue;
                case 938665579:
                    return;
                default:
                    continue;
            }
        }
    }

    /**
     * Overwrites the app name with no validation. The 585948216 branch assigns it, and 808487405
     * is the exit.
     */
    public void setAppName(String appName) {
        String state = "\u06d9\u06dc\u06d8\u06d8\u06df\u06dc\u06dc\u06d8\u06eb\u06ec\u06e1\u06d7\u06e8\u06e0\u06df\u06dc\u06ec\u06df\u06e7\u06d7\u06d8\u06d7\u06d8\u06d8\u06db\u06d7\u06d6\u06df\u06e8\u06d6\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x15b ^ 0xb53acd76) {
                case -122722186:
                    state = "\u06d7\u06e0\u06d6\u06d8\u06e5\u06e6\u06dc\u06d8\u06e7\u06df\u06e5\u06e1\u06d9\u06db\u06d7\u06ec\u06e0\u06ec\u06e6\u06e5\u06e1\u06e2\u06db";
                    continue;
                case 585948216:
                    this.appName = appName;
                    state = "\u06d6\u06d6\u06d8\u06d8\u06eb\u06e8\u06e7\u06e6\u06db\u06e4\u06d6\u06d8\u06d8\u06e8\u06dc\u06e5";
                    continue;
                case 808487405:
                    return;
                case 944307409:
                    state = "\u06e5\u06e0\u06dc\u06d9\u06d9\u06e0\u06e6\u06d8\u06dc\u06e7\u06e5\u06e1\u06d8\u06df\u06d7\u06d8\u06d8\u06e7\u06e2\u06e8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Records the async-init flag. The -9753526 branch assigns it, 1480692433 returns, and the
     * other two branches only change state.
     */
    public void setAsyncInit(boolean asyncInit) {
        String state = "\u06e4\u06eb\u06e0\u06e4\u06df\u06e5\u06d8\u06da\u06dc\u06e7\u06df\u06e8\u06e8\u06d8\u06e1\u06e2\u06e8\u06d8\u06e8\u06e6\u06d9\u06db\u06e8\u06db\u06db\u06d8\u06d6";
        while (true) {
            switch (state.hashCode() ^ 0x186 ^ 0x54cb7c38) {
                case -9753526:
                    this.asyncInit = asyncInit;
                    state = "\u06e4\u06df\u06e2\u06e8\u06e1\u06e6\u06d6\u06d7\u06e1\u06d8\u06d7\u06e0\u06e5\u06d8\u06e5\u06db\u06d6\u06d8\u06df\u06d8\u06df\u06d7\u06d9\u06e5";
                    continue;
                case 1462937400:
                    state = "\u06e5\u06df\u06eb\u06d8\u06e7\u06d9\u06db\u06ec\u06d6\u06df\u06da\u06d7\u06e1\u06d7\u06d6\u06d8\u06df\u06d8\u06e5\u06d8";
                    continue;
                case 1480692433:
                    return;
                case 1701548672:
                    state = "\u06e7\u06d6\u06e5\u06e8\u06e4\u06dc\u06e4\u06e4\u06d8\u06d8\u06dc\u06eb\u06dc\u06d8\u06db\u06e5\u06e6\u06d8\u06d6\u06e5\u06dc\u06e4\u06e0\u06e8\u06d8\u06e8\u06dc\u06e0\u06e7\u06e1\u06e4";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Keeps the given controller reference, replacing any previous one. Null is stored as-is. The
     * -399527423 branch assigns and 718906073 returns.
     */
    public void setCustomController(TTCustomController customController) {
        String state = "\u06e7\u06eb\u06e2\u06da\u06e0\u06e2\u06e0\u06eb\u06e4\u06d8\u06d9\u06e1\u06d8\u06d6\u06e8\u06dc\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x31c ^ 0x4ab2ae03) {
                case -1061370594:
                    state = "\u06e5\u06db\u06ec\u06e7\u06df\u06e5\u06d9\u06da\u06e5\u06d8\u06e2\u06d6\u06e5\u06e6\u06d9\u06df\u06e8\u06eb\u06d6\u06d8\u06e1\u06db\u06d9\u06df\u06e7\u06d9\u06e0\u06d9";
                    continue;
                case -549693783:
                    state = "\u06e5\u06e7\u06e6\u06d8\u06db\u06d7\u06e4\u06e2\u06e4\u06e6\u06df\u06e0\u06eb\u06e8\u06e8\u06d8";
                    continue;
                case -399527423:
                    this.customController = customController;
                    state = "\u06e2\u06d9\u06e8\u06d8\u06e6\u06dc\u06d8\u06d8\u06e0\u06e7\u06db\u06d6\u06e1\u06d6\u06d8\u06d9\u06e1\u06ec\u06dc\u06e7\u06da\u06d8\u06dc\u06d9";
                    continue;
                case 718906073:
                    return;
                default:
                    continue;
            }
        }
    }

    /**
     * Replaces the data string. The -2121592549 branch assigns, and 1885863639 returns after the
     * state moves on.
     */
    public void setData(String data) {
        String state = "\u06db\u06db\u06d7\u06d8\u06e6\u06e5\u06e7\u06e8\u06e8\u06e4\u06da\u06e0\u06e2\u06e2\u06e8\u06d8\u06d8\u06db\u06d9\u06df\u06e8\u06e2\u06e6\u06ec\u06e1\u06e7\u06e7\u06e8\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x278 ^ 0x33699a0f) {
                case -2121592549:
                    this.data = data;
                    state = "\u06df\u06d9\u06d8\u06d8\u06da\u06da\u06e8\u06df\u06d7\u06d7\u06d9\u06d8\u06e1\u06d8\u06e7\u06e0\u06e0";
                    continue;
                case 1593630928:
                    state = "\u06e5\u06e6\u06da\u06e7\u06db\u06d6\u06d8\u06d8\u06ec\u06db\u06e5\u06e5\u06e8\u06d9\u06d8\u06db\u06d6\u06e8\u06d8\u06e5\u06e4\u06e5\u06d8";
                    continue;
                case 1885863639:
                    return;
                case 2013568002:
                    state = "\u06df\u06d9\u06e8\u06d6\u06d6\u06da\u06da\u06e7\u06d6\u06d8\u06df\u06e4\u06e7\u06e7\u06eb\u06d6\u06d8\u06d6\u06dc\u06da";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Sets the debug flag. The 737901072 branch assigns, and -1195406249 is the returning case.
     */
    public void setDebug(boolean debug) {
        String state = "\u06d6\u06e2\u06e1\u06d8\u06da\u06db\u06e7\u06d8\u06d8\u06e0\u06e5\u06dc\u06e8\u06d8\u06db\u06d9\u06d8\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x22d ^ 0x7bd6c4f3) {
                case 651446211:
                    state = "\u06d7\u06e4\u06e2\u06e7\u06eb\u06ec\u06e8\u06e8\u06d6\u06eb\u06e8\u06e1\u06d8\u06eb\u06e5\u06d6\u06e5\u06d9\u06e6\u06d7\u06dc\u06dc\u06d8";
                    continue;
                case 737901072:
                    this.debug = debug;
                    state = "\u06e1\u06d6\u06e0\u06e7\u06e6\u06d8\u06dc\u06d9\u06da\u06e6\u06ec\u06d7\u06d8\u06df\u06e1\u06d9\u06d9\u06d8\u06d8\u06e8\u06e7\u06db\u06da\u06e5\u06d8";
                    continue;
                case -858091268:
                    state = "\u06d6\u06e2\u06da\u06e5\u06d9\u06d8\u06e5\u06e8\u06e8\u06d8\u06d7\u06e4\u06df\u06ec\u06e8\u06e1\u06d7\u06ec\u06d8\u06dc\u06e1\u06e5\u06d8\u06db\u06e1\u06e2";
                    continue;
                case -1195406249:
                    return;
                default:
                    continue;
            }
        }
    }

    /**
     * Varargs, so setDirectDownloadNetworkType() with no arguments stores a zero-length array.
     * Passing an explicit null int[] stores null. The array is kept by reference, not copied. The
     * 1788347992 branch assigns, and 1578657358 returns.
     */
    public void setDirectDownloadNetworkType(int... directDownloadNetworkType) {
        String state = "\u06e4\u06d6\u06d9\u06e2\u06e6\u06e7\u06d8\u06e4\u06d8\u06e7\u06d8\u06db\u06e8\u06db\u06e7\u06e6\u06d6";
        while (true) {
            switch (state.hashCode() ^ 0x182 ^ 0x663aee3d) {
                case -1666162417:
                    state = "\u06d8\u06df\u06e4\u06e2\u06e1\u06eb\u06da\u06ec\u06d7\u06e7\u06dc\u06d6\u06e0\u06d9\u06e1\u06d8\u06e6\u06e4\u06d8\u06df\u06e6\u06e4\u06db\u06e4";
                    continue;
                case 743069557:
                    state = "\u06d9\u06e4\u06d8\u06e4\u06e5\u06d7\u06d8\u06db\u06e5\u06d8\u06e5\u06df\u06e1\u06d8\u06ec\u06e0\u06e2\u06e6\u06df\u06d7\u06e0\u06e7\u06ec\u06e4\u06e7\u06d8";
                    continue;
                case 1578657358:
                    return;
                case 1788347992:
                    this.directDownloadNetworkType = directDownloadNetworkType;
                    state = "\u06df\u06d7\u06d7\u06d7\u06e2\u06e2\u06d9\u06d8\u06db\u06d7\u06ec\u06d8\u06d9\u06ec\u06e5\u06e4";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Puts value under name with HashMap.put, replacing any earlier value for the same key.
     * HashMap accepts a null key and null values. build() uses this method for "age_group" and
     * "plugin_update_conf". Of five cases, -872122456 performs the put, -526198228 returns, and
     * the other three only reassign state.
     */
    @Override
    @Deprecated
    public void setExtra(String name, Object value) {
        String state = "\u06e5\u06e8\u06e2\u06d7\u06e0\u06e1\u06d7\u06e8\u06ec\u06e0\u06e8\u06da\u06e6\u06ec\u06e6\u06d8\u06e5\u06d7\u06d7\u06da\u06e0\u06e2\u06d8\u06d7\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x32e ^ 0x81ddc4b4) {
                case -872122456:
                    extras.put(name, value);
                    state = "\u06e8\u06ec\u06e0\u06d8\u06e0\u06e5\u06eb\u06ec\u06e8\u06e6\u06da\u06e7\u06e2\u06e8\u06dc\u06d8\u06e1\u06d6\u06e6\u06d8";
                    continue;
                case -771336224:
                    state = "\u06d9\u06d7\u06dc\u06d9\u06e8\u06d8\u06d8\u06d6\u06d9\u06e4\u06db\u06d9\u06e2\u06d7\u06e7\u06dc\u06d8\u06eb\u06e2\u06e1\u06eb\u06d6\u06e0";
                    continue;
                case -526198228:
                    return;
                case 938040221:
                    state = "\u06ec\u06e0\u06dc\u06d8\u06e5\u06dc\u06e4\u06e6\u06e7\u06d8\u06d8\u06e8\u06e1\u06e5\u06d8\u06db\u06ec\u06e1\u06d8\u06e6\u06e6\u06df\u06e5\u06e1\u06da";
                    continue;
                case 1500610315:
                    state = "\u06eb\u06d8\u06e7\u06d8\u06eb\u06e7\u06eb\u06eb\u06d7\u06d8\u06d8\u06e1\u06ec\u06e0\u06eb\u06e0\u06e5\u06d8\u06df\u06e8\u06e8\u06d6\u06e0\u06d6\u06d8\u06e7\u06e2\u06e8\u06e4\u06e7\u06d7";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Stores the token-injection object read by getInjectionAuth. The 1074530655 branch assigns
     * and 246508617 returns.
     */
    public void setInjectionAuth(ITTLiveTokenInjectionAuth injectionAuth) {
        String state = "\u06df\u06ec\u06d9\u06d7\u06e0\u06d6\u06d8\u06d6\u06dc\u06e6\u06d8\u06d7\u06e0\u06dc\u06d8\u06d7\u06e8\u06e1";
        while (true) {
            switch (state.hashCode() ^ 0x207 ^ 0xab921dac) {
                case -1435661666:
                    state = "\u06e8\u06e6\u06e5\u06e4\u06e6\u06e5\u06d8\u06d8\u06e4\u06e1\u06d8\u06e5\u06d9\u06e1\u06e2\u06eb\u06d9\u06e2\u06e6\u06e4\u06e0\u06e6\u06e8\u06d8";
                    continue;
                case -5547049:
                    state = "\u06df\u06e0\u06e5\u06d8\u06db\u06e4\u06e0\u06e7\u06e6\u06dc\u06d9\u06d6\u06e1\u06d8\u06e8\u06d9\u06e8\u06e7\u06e0\u06d7";
                    continue;
                case 246508617:
                    return;
                case 1074530655:
                    this.injectionAuth = injectionAuth;
                    state = "\u06db\u06e5\u06e6\u06d8\u06d7\u06e4\u06e5\u06d8\u06d8\u06eb\u06d6\u06d8\u06e1\u06e5\u06e4\u06e8\u06db";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Replaces the keyword string. The -2030722077 branch writes it, and 2025224569 returns.
     */
    public void setKeywords(String keywords) {
        String state = "\u06df\u06d9\u06e7\u06db\u06df\u06dc\u06d8\u06e2\u06e4\u06dc\u06d8\u06d8\u06e0\u06d8\u06eb\u06e6\u06d6\u06d8\u06d9\u06e7\u06e0";
        while (true) {
            switch (state.hashCode() ^ 0x328 ^ 0xdca7fcb6) {
                case -2030722077:
                    this.keywords = keywords;
                    state = "\u06e4\u06e7\u06e4\u06dc\u06d7\u06d9\u06df\u06e6\u06d7\u06df\u06e8\u06d6\u06e4\u06da\u06e1\u06d8";
                    continue;
                case -1189200050:
                    state = "\u06d8\u06d9\u06da\u06dc\u06e4\u06e0\u06d9\u06da\u06e1\u06e8\u06e5\u06e2\u06d6\u06d7\u06da\u06d6\u06e6\u06dc\u06d9\u06d8\u06e7";
                    continue;
                case 2025224569:
                    return;
                case 2091362415:
                    state = "\u06d6\u06eb\u06df\u06e4\u06dc\u06e5\u06d8\u06e8\u06db\u06eb\u06e8\u06ec\u06eb\u06df\u06e7\u06e7\u06e1\u06d8\u06d7\u06d6\u06e1\u06d8\u06e5\u06eb\u06d6\u06d8\u06d6\u06e1\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Varargs setter that keeps the array reference it receives. With no arguments the field
     * becomes a zero-length array. The 1185834776 branch assigns, and 744848540 returns.
     */
    public void setNeedClearTaskReset(String... needClearTaskReset) {
        String state = "\u06eb\u06d7\u06db\u06e6\u06d6\u06e2\u06e7\u06e8\u06e1\u06d8\u06e2\u06e4\u06e8\u06d8\u06da\u06da\u06eb\u06e5\u06e1\u06d8\u06e6\u06e6\u06e7\u06d8\u06e6\u06df\u06ec";
        while (true) {
            switch (state.hashCode() ^ 0x19b ^ 0x8af5875) {
                case -2033940694:
                    state = "\u06db\u06e6\u06e7\u06d8\u06d6\u06eb\u06e1\u06d8\u06df\u06d7\u06db\u06e7\u06df\u06e6\u06d7\u06e2\u06eb\u06d7\u06ec\u06e2";
                    continue;
                case 744848540:
                    return;
                case 1185834776:
                    this.needClearTaskReset = needClearTaskReset;
                    state = "\u06e7\u06db\u06eb\u06e2\u06da\u06e5\u06d8\u06db\u06d6\u06e0\u06e2\u06ec\u06dc\u06d8\u06e2\u06e2\u06dc\u06d8\u06d8\u06ec\u06eb";
                    continue;
                case 1201775534:
                    state = "\u06e4\u06e2\u06e0\u06df\u06dc\u06d7\u06eb\u06e8\u06e6\u06ec\u06e1\u06e5\u06e1\u06df\u06e4\u06d6\u06df\u06da\u06ec\u06eb\u06d6\u06d8\u06e0\u06e4\u06e1\u06d8\u06db\u06e7\u06e8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Sets the paid flag. The -1532879231 branch assigns, and 1539286002 returns.
     */
    public void setPaid(boolean paid) {
        String state = "\u06d8\u06ec\u06e2\u06eb\u06e2\u06eb\u06d6\u06d8\u06e5\u06e6\u06eb\u06e8\u06d7\u06e2\u06e5\u06e5\u06e6\u06d8\u06e4\u06eb\u06da";
        while (true) {
            switch (state.hashCode() ^ 0xa0 ^ 0xb8dd633b) {
                case -1532879231:
                    this.paid = paid;
                    state = "\u06e5\u06e6\u06e7\u06d8\u06ec\u06ec\u06e5\u06d8\u06e7\u06e2\u06d8\u06d8\u06df\u06e2\u06d8\u06da\u06da\u06eb\u06e7\u06da";
                    continue;
                case -177389525:
                    state = "\u06da\u06ec\u06d9\u06e1\u06e6\u06d8\u06ec\u06e6\u06e5\u06d8\u06dc\u06e6\u06dc\u06d8\u06dc\u06e7\u06d8\u06e0\u06eb\u06e8\u06e7\u06df\u06e6\u06dc\u06e7\u06e5\u06d8";
                    continue;
                case 993834502:
                    state = "\u06eb\u06df\u06e5\u06e6\u06e1\u06e6\u06d8\u06e0\u06d9\u06e5\u06e1\u06ec\u06e8\u06d8\u06e4\u06d6\u06dc\u06d8\u06e0\u06eb\u06da\u06e8\u06e6\u06d6\u06db\u06e1\u06e0";
                    continue;
                case 1539286002:
                    return;
                default:
                    continue;
            }
        }
    }

    /**
     * Sets the multi-process flag. The 1316902534 branch assigns and -1870637380 returns.
     */
    public void setSupportMultiProcess(boolean supportMultiProcess) {
        String state = "\u06da\u06e2\u06e0\u06df\u06d8\u06e5\u06d8\u06ec\u06e6\u06e5\u06df\u06e6\u06e8\u06d8\u06ec\u06da\u06e6\u06eb\u06dc";
        while (true) {
            switch (state.hashCode() ^ 0x341 ^ 0x529660b1) {
                case -1870637380:
                    return;
                case -58401543:
                    state = "\u06e8\u06dc\u06e8\u06e4\u06db\u06d7\u06d8\u06e5\u06e8\u06d8\u06d6\u06dc\u06d6\u06d8\u06d8\u06e4\u06d7\u06e8\u06d8\u06e6\u06db\u06d6\u06e8\u06d8\u06dc\u06d9\u06da";
                    continue;
                case 673333691:
                    state = "\u06d9\u06e4\u06e5\u06ec\u06e1\u06e6\u06d6\u06da\u06d6\u06dc\u06e1\u06d7\u06e6\u06e2\u06e6\u06d8\u06e1\u06e8\u06eb\u06ec\u06e4\u06e0";
                    continue;
                case 1316902534:
                    this.supportMultiProcess = supportMultiProcess;
                    state = "\u06e6\u06e6\u06dc\u06e2\u06e8\u06ec\u06db\u06db\u06e8\u06d8\u06d8\u06dc\u06e8\u06d8\u06e1\u06df\u06e6\u06db\u06dc\u06df\u06e1\u06e0\u06e2\u06ec\u06e8\u06e7\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Stores the theme status with no range check, so any int is kept. The -1148268556 branch
     * assigns and -386534961 returns.
     */
    public void setThemeStatus(int themeStatus) {
        String state = "\u06df\u06dc\u06e6\u06dc\u06d8\u06e5\u06d8\u06d6\u06e5\u06dc\u06e8\u06e8\u06e6\u06d8\u06e7\u06df\u06e8\u06d8\u06db\u06df\u06df\u06d7\u06db\u06d7\u06e4\u06d6\u06e1\u06d7\u06ec\u06e7";
        while (true) {
            switch (state.hashCode() ^ 0x359 ^ 0xbd174618) {
                case -1148268556:
                    this.themeStatus = themeStatus;
                    state = "\u06db\u06da\u06db\u06d9\u06e2\u06d8\u06d8\u06e5\u06e4\u06e7\u06d8\u06d7\u06e5\u06d8\u06eb\u06e6\u06d6\u06d8\u06db\u06e5\u06e6\u06d8";
                    continue;
                case -958397045:
                    state = "\u06e1\u06da\u06db\u06d7\u06db\u06dc\u06df\u06e2\u06e0\u06eb\u06e8\u06e5\u06e6\u06da\u06e8\u06eb\u06e6\u06ec\u06e0\u06e5\u06e7\u06d8\u06dc\u06e7\u06e7";
                    continue;
                case -386534961:
                    return;
                case 1525646441:
                    state = "\u06ec\u06e8\u06e1\u06da\u06d6\u06e1\u06e4\u06e6\u06d8\u06eb\u06e6\u06e1\u06d9\u06d6\u06e2";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Stores the title bar theme with no range check. The 995369684 branch assigns, and
     * -1651046645 returns.
     */
    public void setTitleBarTheme(int titleBarTheme) {
        String state = "\u06e8\u06d7\u06e8\u06d8\u06d7\u06e0\u06eb\u06e4\u06d8\u06e2\u06d7\u06db\u06e8\u06e8\u06e7\u06d8\u06d7\u06eb\u06e8\u06d8\u06eb\u06df\u06e4\u06eb\u06d6\u06e6";
        while (true) {
            switch (state.hashCode() ^ 0x14a ^ 0x130c9719) {
                case 576862460:
                    state = "\u06e7\u06e1\u06ec\u06dc\u06e6\u06e8\u06e6\u06e7\u06e6\u06ec\u06e8\u06da\u06d8\u06db";
                    continue;
                case 995369684:
                    this.titleBarTheme = titleBarTheme;
                    state = "\u06d7\u06e2\u06d9\u06d9\u06e1\u06ec\u06e1\u06db\u06e8\u06e4\u06eb\u06e8\u06d8\u06e8\u06ec\u06d8\u06e1\u06dc\u06d8";
                    continue;
                case 1252823323:
                    state = "\u06dc\u06d6\u06d6\u06d8\u06d7\u06d7\u06d7\u06d7\u06e8\u06e6\u06e5\u06e8\u06e8\u06e2\u06e4\u06e0\u06db\u06d8\u06dc\u06d8\u06df\u06d8\u06ec";
                    continue;
                case -1651046645:
                    return;
                default:
                    continue;
            }
        }
    }

    /**
     * Sets the texture-view flag. The 1607037264 branch assigns and -1441274308 returns.
     */
    public void setUseTextureView(boolean useTextureView) {
        String state = "\u06e4\u06dc\u06d8\u06d6\u06e4\u06e2\u06da\u06e4\u06ec\u06ec\u06e4\u06df\u06e6\u06e7\u06e1\u06e4\u06e1\u06e6\u06e5\u06e5\u06eb\u06da\u06dc\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x33f ^ 0xab588c14) {
                case -1441274308:
                    return;
                case -312466702:
                    state = "\u06e7\u06db\u06e5\u06e8\u06db\u06da\u06e1\u06e1\u06d8\u06df\u06e8\u06e1\u06e8\u06d9\u06d8\u06e2\u06da\u06e6\u06d8\u06d6\u06d9\u06e5\u06d8\u06d8\u06e6\u06ec\u06e0\u06d7\u06df";
                    continue;
                case 716706246:
                    state = "\u06db\u06e4\u06d8\u06d8\u06eb\u06e5\u06e2\u06e1\u06dc\u06d6\u06e8\u06e2\u06d9\u06ec\u06d9\u06d8\u06e5\u06dc\u06d8";
                    continue;
                case 1607037264:
                    this.useTextureView = useTextureView;
                    state = "\u06e6\u06dc\u06db\u06e0\u06e6\u06e5\u06d8\u06db\u06e8\u06e7\u06d6\u06e5\u06db\u06db\u06db\u06e4\u06e1\u06d7\u06e1";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Mutable collector whose setter-style methods each store one value and return this, so calls
     * can be chained in any order, with the last call for a field winning. build() reads the
     * fields without resetting them. Calling it twice therefore yields two configs with equal
     * values that share the same array and controller objects.
     */
    public static class Builder {
        private String appId;
        private String appName;
        private TTCustomController customController;
        private String data;
        private String keywords;
        private boolean paid = false;
        private String[] needClearTaskReset;
        private int[] directDownloadNetworkType;
        /**
         * Starts at 2. It never becomes a config field; build() passes it through setExtra under
         * "plugin_update_conf".
         */
        private int pluginUpdateConfig = 2;
        /**
         * Starts at 0 and reaches the config only as the "age_group" entry of extras.
         */
        private int ageGroup = 0;
        private int titleBarTheme = 0;
        private boolean allowShowNotify = true;
        private boolean debug = false;
        private boolean allowShowPageWhenScreenLock = false;
        private boolean useTextureView = true;
        private boolean supportMultiProcess = false;
        private boolean asyncInit = false;
        /**
         * Left at 0 unless themeStatus(...) is called. build() copies it with setThemeStatus.
         */
        private int themeStatus;
        private ITTLiveTokenInjectionAuth injectionAuth;


        public Builder() {
        }

        /**
         * Stores appId for build() to copy. It returns this only from the 1762788235 branch, after
         * the -15767178 branch has assigned the field.
         */
        public Builder appId(String appId) {
            String state = "\u06e8\u06d6\u06e1\u06d8\u06d8\u06d8\u06ec\u06d7\u06e2\u06e4\u06eb\u06dc\u06dc\u06da\u06d8\u06e7\u06da\u06ec\u06d6\u06d8";
            while (true) {
                switch (state.hashCode() ^ 0x240 ^ 0xaf820ce9) {
                    case -1132277595:
                        state = "\u06e8\u06e0\u06e1\u06d8\u06db\u06e1\u06db\u06db\u06e0\u06e0\u06e8\u06eb\u06e6\u06d8\u06d6\u06d8\u06e2\u06db\u06dc\u06d6\u06db\u06e6\u06e6\u06d8\u06e7\u06da\u06d6\u06ec\u06e5\u06df";
                        continue;
                    case -93266675:
                        state = "\u06ec\u06e1\u06e1\u06d8\u06ec\u06e7\u06e8\u06d8\u06e6\u06e7\u06d7\u06d7\u06e8\u06eb\u06ec\u06e5\u06d9\u06e7\u06df\u06e5\u06d8\u06db\u06d7";
                        continue;
                    case -15767178:
                        this.appId = appId;
                        state = "\u06d9\u06e6\u06da\u06d9\u06d9\u06df\u06eb\u06e8\u06e7\u06e1\u06e8\u06d8\u06df\u06e5\u06e1";
                        continue;
                    case 1762788235:
                        return this;
                    default:
                        continue;
                }
            }
        }

        /**
         * Records the app name. The 2044830172 branch assigns it, and -2109727 returns the
         * builder.
         */
        public Builder appName(String appName) {
            String state = "\u06e4\u06e7\u06e5\u06eb\u06d8\u06db\u06d6\u06e7\u06dc\u06d8\u06df\u06d7\u06e6\u06d8\u06db\u06e7\u06e7\u06d7\u06eb\u06dc\u06ec\u06d9\u06e7";
            while (true) {
                switch (state.hashCode() ^ 0x346 ^ 0x9b65ec17) {
                    case -2109727:
                        return this;
                    case 562309083:
                        state = "\u06db\u06e7\u06dc\u06d8\u06eb\u06e8\u06da\u06e5\u06e4\u06d8\u06e7\u06d8\u06e7\u06d8\u06e6\u06da\u06db\u06d6\u06dc\u06d8\u06d8\u06db\u06e6";
                        continue;
                    case 761429091:
                        state = "\u06e2\u06e2\u06e5\u06d8\u06d8\u06e1\u06e2\u06e6\u06d6\u06db\u06e7\u06d8\u06e0\u06e5\u06e2\u06eb\u06eb\u06ec\u06e4\u06e4\u06eb\u06e4\u06e4\u06e4\u06e5\u06d8\u06eb\u06e5\u06d8";
                        continue;
                    case 2044830172:
                        this.appName = appName;
                        state = "\u06e4\u06e8\u06da\u06e2\u06e1\u06e4\u06e4\u06da\u06db\u06e8\u06eb\u06e0\u06e2\u06db\u06dc\u06d8\u06d6\u06d6\u06e8\u06d8\u06d6\u06d9\u06df";
                        continue;
                    default:
                        continue;
                }
            }
        }

        /**
         * Records the notification flag, default true. The 1603071001 branch assigns it, and
         * 1891102361 returns this.
         */
        public Builder allowShowNotify(boolean allowShowNotify) {
            String state = "\u06d9\u06e1\u06e5\u06dc\u06df\u06e6\u06dc\u06e4\u06dc\u06d9\u06dc\u06d8\u06d9\u06d9\u06d8";
            while (true) {
                switch (state.hashCode() ^ 0x20c ^ 0xd1e8b35b) {
                    case -361016090:
                        state = "\u06df\u06d9\u06d9\u06d8\u06da\u06e7\u06e6\u06db\u06e4\u06d8\u06e6\u06d6\u06db\u06da\u06e6";
                        continue;
                    case 26428159:
                        state = "\u06d7\u06d7\u06df\u06e0\u06e2\u06d7\u06e1\u06eb\u06e6\u06e7\u06d6\u06dc\u06e7\u06db\u06e5\u06d9\u06e6\u06d7\u06e8\u06db\u06e4\u06da\u06e0\u06e0\u06e7\u06d9\u06e5\u06d8";
                        continue;
                    case 1603071001:
                        this.allowShowNotify = allowShowNotify;
                        state = "\u06d9\u06dc\u06eb\u06d7\u06d6\u06e8\u06d8\u06e0\u06db\u06e8\u06da\u06e6\u06e5\u06da\u06d8\u06dc\u06ec\u06db\u06e7\u06ec\u06e5\u06e4";
                        continue;
                    case 1891102361:
                        return this;
                    default:
                        continue;
                }
            }
        }

        /**
         * Deprecated, yet build() still passes the stored value to setAllowShowPageWhenScreenLock,
         * so calling it still takes effect. The 1985489781 branch assigns and -1971906160 returns.
         */
        @Deprecated
        public Builder allowShowPageWhenScreenLock(boolean allowShowPageWhenScreenLock) {
            String state = "\u06d6\u06df\u06d7\u06e5\u06e8\u06d8\u06e4\u06e7\u06e8\u06e1\u06da\u06dc\u06e1\u06db\u06e4\u06d7\u06e4";
            while (true) {
                switch (state.hashCode() ^ 0x3b ^ 0xa4ea4a43) {
                    case -1971906160:
                        return this;
                    case -1805549430:
                        state = "\u06e1\u06d6\u06e1\u06d8\u06eb\u06d8\u06e6\u06d8\u06eb\u06e1\u06ec\u06e0\u06e7\u06d6\u06e4\u06e4\u06e8\u06d8\u06d8\u06d9\u06dc\u06d6\u06da\u06e8\u06db\u06dc\u06d8\u06e1\u06d8\u06dc\u06d8";
                        continue;
                    case -426757814:
                        state = "\u06e5\u06d9\u06dc\u06d8\u06db\u06d9\u06d8\u06d8\u06e8\u06e0\u06d7\u06d7\u06e7\u06e8\u06d8\u06dc\u06df\u06dc\u06d8\u06e8\u06d7\u06e5\u06db\u06e7\u06e8\u06e8";
                        continue;
                    case 1985489781:
                        this.allowShowPageWhenScreenLock = allowShowPageWhenScreenLock;
                        state = "\u06dc\u06d8\u06e5\u06d8\u06da\u06da\u06df\u06e0\u06e2\u06db\u06e0\u06dc\u06e1\u06d8\u06df\u06d8\u06d9\u06e6\u06db\u06e0\u06ec\u06d9\u06e1\u06e1\u06d8\u06dc\u06e2\u06e4\u06e2";
                        continue;
                    default:
                        continue;
                }
            }
        }

        /**
         * Records the async-init flag. The -1858457849 branch assigns, and -56676652 returns the
         * builder.
         */
        public Builder asyncInit(boolean asyncInit) {
            String state = "\u06da\u06dc\u06eb\u06e5\u06e8\u06e0\u06e5\u06d6\u06d8\u06d8\u06df\u06d9\u06e5\u06e2\u06db\u06e5\u06d8\u06ec\u06dc\u06e5\u06e0\u06ec\u06e7";
            while (true) {
                switch (state.hashCode() ^ 0x3b6 ^ 0x2d65dce0) {
                    case -1858457849:
                        this.asyncInit = asyncInit;
                        state = "\u06e8\u06db\u06d8\u06eb\u06d8\u06e0\u06da\u06e7\u06e2\u06e0\u06df\u06d8\u06da\u06d6\u06d8\u06d8\u06df\u06da\u06db\u06eb\u06e7\u06e6\u06db\u06eb\u06da\u06e2\u06e6\u06d8";
                        continue;
                    case -56676652:
                        return this;
                    case 504559822:
                        state = "\u06e5\u06e7\u06da\u06e7\u06e0\u06e5\u06db\u06e2\u06e7\u06db\u06e7\u06e2\u06e5\u06d7\u06e5\u06da\u06e8\u06e2";
                        continue;
                    case 1187951357:
                        state = "\u06ec\u06e4\u06e2\u06e5\u06e5\u06e4\u06df\u06da\u06e5\u06dc\u06e8\u06e0\u06da\u06e6\u06d6\u06d8\u06df\u06e5\u06e2\u06da\u06eb\u06ec";
                        continue;
                    default:
                        continue;
                }
            }
        }

        /**
         * Creates a TTAdConfig and copies every builder field into it through the config's public
         * setters. It then adds the two extras entries and returns the new instance. The order of
         * the setter calls comes from the chain of state strings, not from the order of the cases.
         * Apart from the two extras, each setter writes a different field, so that order does not
         * change the result. The loop uses the mask 0x1a7 ^ 0x16ca077e.
         */
        public TTAdConfig build() {
            String state = "\u06d8\u06db\u06d8\u06d8\u06da\u06e7\u06e1\u06d8\u06d7\u06e4\u06d6\u06db\u06e8\u06d6\u06e8\u06d8\u06e5\u06d8\u06d9\u06e5\u06e1\u06e6\u06e1\u06d7\u06da\u06e8\u06ec";
            // Starts as null, so the creation branch 69460519 must be the first one reached that
            // touches config. Every other work branch calls a method on it and would throw a
            // NullPointerException before it is assigned.
            TTAdConfig config = null;
            while (true) {
                switch (state.hashCode() ^ 0x1a7 ^ 0x16ca077e) {
                    case -2129083138:
                        // Copies the title bar theme; 0 unless titleBarTheme(...) was called.
                        config.setTitleBarTheme(this.titleBarTheme);
                        state = "\u06e0\u06eb\u06e6\u06d8\u06e4\u06d7\u06e1\u06d8\u06e7\u06d7\u06e8\u06d8\u06eb\u06d9\u06d6\u06d8\u06df\u06e6\u06e0\u06e4\u06d9\u06d9\u06d9\u06e4\u06e4\u06d7\u06d8\u06da\u06df\u06df\u06e4";
                        continue;
                    case -1404280045:
                        config.setThemeStatus(this.themeStatus);
                        state = "\u06e0\u06e4\u06da\u06da\u06e5\u06eb\u06e6\u06ec\u06e8\u06d9\u06eb\u06e4\u06e7\u06dc\u06db\u06e1\u06d9\u06e2\u06e4\u06e8\u06d8\u06d8\u06df\u06df\u06e5";
                        continue;
                    case -1376438664:
                        // The int is autoboxed to Integer because setExtra takes an Object.
                        // getExtra("age_group") on the result then returns an Integer, 0 by
                        // default.
                        config.setExtra("age_group", this.ageGroup);
                        state = "\u06e7\u06d7\u06e1\u06d8\u06eb\u06e7\u06e4\u06df\u06d6\u06ec\u06e5\u06d6\u06d6\u06e5\u06e0\u06dc\u06da\u06ec\u06e7\u06e1\u06e2";
                        continue;
                    case -1059632834:
                        config.setPaid(this.paid);
                        state = "\u06e4\u06d7\u06d8\u06df\u06ec\u06e7\u06e5\u06db\u06df\u06e7\u06d8\u06e0\u06e0\u06e5\u06dc\u06d9\u06e0\u06e1\u06e2\u06d9\u06e8\u06d8";
                        continue;
                    case -904289030:
                        // Stores the plugin update value, 2 unless setPluginUpdateConfig was
                        // called, under its own extras key rather than a field.
                        config.setExtra("plugin_update_conf", this.pluginUpdateConfig);
                        state = "\u06d9\u06e5\u06da\u06dc\u06ec\u06e7\u06e5\u06ec\u06d6\u06ec\u06e0\u06e0\u06d8\u06e2\u06e5\u06d8\u06db\u06e0\u06e6\u06d8O\u06e0\u06e4\u06db\u06d7\u06d8\u06e4";
                        continue;
                    case -810959909:
                        config.setAllowShowNotify(this.allowShowNotify);
                        state = "\u06d6\u06da\u06db\u06da\u06da\u06d8\u06d8\u06df\u06e8\u06e5\u06d8\u06e8\u06e5\u06d8\u06d8\u06e5\u06d7\u06e5\u06e2\u06d7\u06d7\u06d9\u06df\u06eb";
                        continue;
                    case -669997222:
                        // Passes the builder's array reference straight through, so builder and
                        // config share it. A null field stays null.
                        config.setNeedClearTaskReset(this.needClearTaskReset);
                        state = "\u06d9\u06e4\u06d7\u06d6\u06e5\u06d8\u06d8\u06ec\u06e4\u06e5\u06d8\u06d8\u06eb\u06e2\u06e8\u06dc\u06d8\u06ec\u06d7\u06e7\u06e8\u06d6\u06dc\u06d8\u06ec\u06dc\u06d8\u06d8\u06d8\u06dc\u06d8\u06d8";
                        continue;
                    case -602067450:
                        config.setAsyncInit(this.asyncInit);
                        state = "\u06e7\u06e0\u06e7\u06e5\u06e6\u06e5\u06d8\u06da\u06da\u06e7\u06d8\u06da\u06db\u06df\u06e4\u06e8";
                        continue;
                    case -546397310:
                        config.setAppId(this.appId);
                        state = "\u06eb\u06e7\u06e2\u06da\u06e8\u06db\u06d6\u06d6\u06e2\u06e6\u06e6\u06e7\u06d8\u06e6\u06e6\u06e6\u06d8\u06e0\u06d9\u06ec\u06d7\u06dc\u06e1\u06d8\u06e8\u06d9\u06e6\u06ec\u06e8\u06e0";
                        continue;
                    case -522795143:
                        config.setUseTextureView(this.useTextureView);
                        state = "\u06e1\u06eb\u06ec\u06dc\u06d9\u06e8\u06da\u06ec\u06e1\u06d8\u06ec\u06db\u06e8\u06d8\u06d7\u06db\u06d6\u06d8\u06e6\u06e2\u06e7\u06d6\u06d7\u06e6";
                        continue;
                    case -413945944:
                        config.setSupportMultiProcess(this.supportMultiProcess);
                        state = "\u06e7\u06db\u06e6\u06d7\u06d6\u06e8\u06d6\u06d8\u06e6\u06d8\u06e0\u06d6\u06e5\u06d8\u06e0\u06e2\u06d7\u06d6\u06d8\u06e4\u06e2\u06d6\u06e5\u06ec\u06df\u06e6";
                        continue;
                    case 69460519:
                        // The only creation step. The extras map already exists from its field
                        // initializer, so the setExtra branches can run after this one.
                        config = new TTAdConfig();
                        state = "\u06e8\u06d8\u06df\u06db\u06e7\u06da\u06d8\u06d6\u06e8\u06e0\u06e0\u06e1\u06d8\u06df\u06e1\u06ec\u06dc\u06da\u06e1";
                        continue;
                    case 181439787:
                        config.setAllowShowPageWhenScreenLock(this.allowShowPageWhenScreenLock);
                        state = "\u06d6\u06eb\u06e1\u06d6\u06dc\u06d9\u06d7\u06e4\u06ec\u06e5\u06e5\u06d7\u06e6\u06da\u06e4";
                        continue;
                    case 435107742:
                        config.setData(this.data);
                        state = "\u06e7\u06db\u06e5\u06d8\u06e2\u06e4\u06ec\u06eb\u06eb\u06d8\u06d8\u06e5\u06d6\u06e5\u06d8\u06da\u06da\u06d8\u06d8";
                        continue;
                    case 689604796:
                        config.setKeywords(this.keywords);
                        state = "\u06d8\u06e0\u06e6\u06d8\u06eb\u06ec\u06e1\u06d8\u06e4\u06d9\u06e5\u06eb\u06e5\u06e6\u06d8\u06e6\u06d8\u06e4\u06d6\u06e8\u06d7\u06e6\u06df\u06d6\u06d8\u06e5\u06e7\u06e1";
                        continue;
                    case 796419747:
                        // Reached only through the state chain after the copying branches. The
                        // instance it returns is new on every build() call.
                        return config;
                    case 934553055:
                        config.setInjectionAuth(this.injectionAuth);
                        state = "\u06e2\u06d7\u06d8\u06d8\u06ec\u06dc\u06d7\u06dc\u06df\u06df\u06e4\u06e0\u06ec\u06e8\u06e5\u06db\u06d7\u06e4\u06e5\u06d9\u06da\u06db";
                        continue;
                    case 1239851545:
                        config.setAppName(this.appName);
                        state = "\u06db\u06e7\u06d6\u06d8\u06e4\u06e7\u06da\u06df\u06d9\u06df\u06e6\u06eb\u06d9\u06e6\u06df\u06e5\u06d8\u06e1\u06e8\u06d6\u06d9\u06e6\u06d8\u06e1\u06e8";
                        continue;
                    case 1725493352:
                        // The builder's int array goes through as one reference. A varargs
                        // parameter accepts an existing int[] without wrapping it again.
                        config.setDirectDownloadNetworkType(this.directDownloadNetworkType);
                        state = "\u06ec\u06da\u06e8\u06d8\u06d6\u06e5\u06e8\u06d8\u06e4\u06dc\u06e1\u06db\u06d8\u06e8\u06e2\u06ec\u06db\u06db\u06e5\u06e7\u06db\u06d8\u06eb\u06e6\u06d9\u06d6";
                        continue;
                    case 1797139935:
                        config.setDebug(this.debug);
                        state = "\u06e4\u06e7\u06e8\u06e2\u06db\u06e0\u06e1\u06d9\u06d8\u06d9\u06d7\u06e6\u06e0\u06e4\u06d7\u06d6\u06d9\u06e0\u06d7\u06eb\u06da";
                        continue;
                    case 2053882038:
                        config.setCustomController(this.customController);
                        state = "\u06e2\u06da\u06d8\u06e1\u06e7\u06e6\u06d8\u06e4\u06eb\u06df\u06d6\u06db\u06e4\u06e0\u06eb";
                        continue;
                    case 2090054996:
                        state = "\u06dc\u06eb\u06dc\u06d8\u06eb\u06eb\u06eb\u06e5\u06e7\u06e6\u06e7\u06d8\u06e2\u06db\u06e7\u06da\u06e8\u06e5";
                        continue;
                    default:
                        continue;
                }
            }
        }

        /**
         * Records the controller reference for build() to copy. The 519992166 branch assigns, and
         * -381289398 returns this.
         */
        public Builder customController(TTCustomController customController) {
            String state = "\u06da\u06e6\u06ec\u06e1\u06e2\u06e5\u06d8\u06dc\u06da\u06df\u06d8\u06ec\u06e7\u06d7\u06e6\u06da";
            while (true) {
                switch (state.hashCode() ^ 0x23e ^ 0x309787cd) {
                    case -381289398:
                        return this;
                    case -27639043:
                        state = "\u06ec\u06e1\u06d6\u06da\u06d7\u06e5\u06e5\u06ec\u06e6\u06e6\u06e6\u06e6\u06d8\u06e8\u06d8\u06e4\u06e0\u06e1\u06e0";
                        continue;
                    case 380486678:
                        state = "\u06d9\u06eb\u06e6\u06d8\u06e5\u06e8\u06e4\u06d9\u06e1\u06dc\u06d6\u06d8\u06d9\u06e4\u06df\u06e1\u06d8\u06d6\u06d8\u06da\u06e2\u06e2\u06eb\u06e0\u06d6\u06d8\u06d6\u06e5\u06da";
                        continue;
                    case 519992166:
                        this.customController = customController;
                        state = "\u06e0\u06dc\u06d9\u06da\u06d8\u06e2\u06e8\u06d7\u06e2\u06e0\u06da\u06d9\u06db\u06e7\u06d8\u06d8\u06d8\u06da\u06da";
                        continue;
                    default:
                        continue;
                }
            }
        }

        /**
         * Records the data string. The -2063523811 branch assigns, and 624802244 returns the
         * builder.
         */
        public Builder data(String data) {
            String state = "\u06e5\u06eb\u06d9\u06d8\u06e5\u06eb\u06e5\u06e7\u06e8\u06e6\u06db\u06d8\u06e4\u06df\u06e1\u06d8\u06db\u06d7\u06d6\u06d8";
            while (true) {
                switch (state.hashCode() ^ 0x152 ^ 0xe9463a97) {
                    case -2063523811:
                        this.data = data;
                        state = "\u06ec\u06e7\u06db\u06e4\u06e5\u06e1\u06d7\u06d6\u06d9\u06eb\u06df\u06da\u06eb\u06e0";
                        continue;
                    case -1511882211:
                        state = "\u06e4\u06e7\u06ec\u06eb\u06dc\u06e8\u06d8\u06e7\u06d6\u06eb\u06d6\u06dc\u06e0\u06e0\u06df\u06dc\u06e1\u06eb\u06e4\u06d6\u06ec\u06eb\u06d6\u06e2\u06d8\u06e8\u06d8\u06dc";
                        continue;
                    case 624802244:
                        return this;
                    case 1821132437:
                        state = "\u06da\u06d6\u06d8\u06e5\u06db\u06d7\u06e8\u06e0\u06e7\u06e5\u06e2\u06d7\u06ec\u06e2\u06e6\u06d8";
                        continue;
                    default:
                        continue;
                }
            }
        }

        /**
         * Records the debug flag. The -613346105 branch assigns, and -1069658793 returns.
         */
        public Builder debug(boolean debug) {
            String state = "\u06da\u06d6\u06e7\u06d8\u06df\u06e5\u06e4\u06e5\u06e8\u06d8\u06d9\u06db\u06d6\u06d9\u06e6\u06dc\u06d8\u06e2\u06d8\u06dc\u06d8\u06ec\u06e1\u06d8\u06da\u06e5\u06e5\u06d8\u06df\u06e4\u06d8\u06d8";
            while (true) {
                switch (state.hashCode() ^ 0x92 ^ 0x255648ca) {
                    case -1069658793:
                        return this;
                    case -613346105:
                        this.debug = debug;
                        state = "\u06e1\u06da\u06e7\u06d8\u06e0\u06e4\u06dc\u06e4\u06ec\u06db\u06e4\u06db\u06d9\u06e4\u06d6\u06d8\u06ec\u06e6\u06e7\u06dc\u06e8\u06dc\u06d8\u06d8\u06d9\u06d6\u06d8";
                        continue;
                    case 319082211:
                        state = "\u06df\u06da\u06df\u06e5\u06da\u06d7\u06e1\u06db\u06d8\u06da\u06e4\u06dc\u06d8\u06df\u06e7\u06dc\u06d7\u06df\u06eb\u06e5\u06df\u06e6\u06d6\u06dc\u06e6\u06d8\u06e0\u06e2\u06e0";
                        continue;
                    case 533462583:
                        state = "\u06d9\u06e4\u06d8\u06d8\u06e2\u06dc\u06d7\u06df\u06d7\u06eb\u06e7\u06dc\u06d9\u06df\u06da\u06e2\u06dc\u06e6\u06e7\u06d8";
                        continue;
                    default:
                        continue;
                }
            }
        }

        /**
         * Varargs; a call with no arguments stores an empty array, which build() passes on
         * unchanged. The -1592715484 branch assigns, and 586344431 returns this.
         */
        public Builder directDownloadNetworkType(int... directDownloadNetworkType) {
            String state = "\u06e8\u06e1\u06da\u06e5\u06d6\u06d7\u06da\u06d7\u06e1\u06d8\u06ec\u06e6\u06e1\u06db\u06e0\u06eb\u06db\u06e1\u06e8\u06d7\u06e4\u06d6\u06eb";
            while (true) {
                switch (state.hashCode() ^ 0x308 ^ 0x495e51b2) {
                    case -1592715484:
                        this.directDownloadNetworkType = directDownloadNetworkType;
                        state = "\u06d9\u06df\u06e1\u06e4\u06e1\u06e5\u06ec\u06dc\u06e7\u06d8\u06df\u06e5\u06df\u06e0\u06df\u06eb\u06d7\u06e8\u06e7\u06e7\u06e5\u06db\u06db\u06d6\u06d8";
                        continue;
                    case -603186765:
                        state = "\u06e0\u06d7\u06e5\u06df\u06dc\u06e7\u06e1\u06e6\u06e7\u06d8\u06d6\u06d7\u06d8\u06d8\u06e8\u06e0\u06e1\u06dc\u06e1\u06d6\u06df\u06e2";
                        continue;
                    case -375846730:
                        state = "\u06eb\u06eb\u06d8\u06d8\u06d7\u06dc\u06e7\u06df\u06eb\u06e6\u06d6\u06dc\u06e8\u06d8\u06e6\u06e1\u06df\u06d7\u06e8\u06e8\u06d8\u06d6\u06ec\u06e6\u06d8\u06eb\u06e5\u06e8\u06d8";
                        continue;
                    case 586344431:
                        return this;
                    default:
                        continue;
                }
            }
        }

        /**
         * Records the token-injection object. The 1222422864 branch assigns, and -1477732214
         * returns the builder.
         */
        public Builder injectionAuth(ITTLiveTokenInjectionAuth injectionAuth) {
            String state = "\u06ec\u06e6\u06eb\u06df\u06eb\u06e8\u06eb\u06e4\u06db\u06da\u06e0\u06db\u06db\u06e1\u06e4\u06e4\u06e5\u06e0";
            while (true) {
                switch (state.hashCode() ^ 0x3c4 ^ 0xf0e81348) {
                    case -1695407661:
                        state = "\u06e1\u06e5\u06e6\u06d8\u06d9\u06d8\u06e2\u06e8\u06d9\u06d6\u06d8\u06ec\u06eb\u06df\u06eb\u06d9\u06ec";
                        continue;
                    case -1477732214:
                        return this;
                    case -636138606:
                        state = "\u06eb\u06eb\u06e2\u06e4\u06e1\u06d8\u06d7\u06e1\u06d8\u06d7\u06d8\u06d9\u06dc\u06e1\u06d8\u06ec\u06e1\u06e7\u06e6\u06e0\u06e8\u06ec\u06e4\u06dc\u06d8\u06e8\u06e4\u06d8";
                        continue;
                    case 1222422864:
                        this.injectionAuth = injectionAuth;
                        state = "\u06d6\u06df\u06d7\u06db\u06d7\u06e5\u06e2\u06e1\u06e1\u06d8\u06e4\u06d9\u06e2\u06e5\u06d7\u06e8\u06d8\u06da\u06e6\u06e8\u06e8\u06d9\u06e8\u06d8\u06eb\u06da\u06e1\u06d9\u06e5\u06e5";
                        continue;
                    default:
                        continue;
                }
            }
        }

        /**
         * Records the keyword string. The 148004622 branch assigns, and 1402210838 returns.
         */
        public Builder keywords(String keywords) {
            String state = "\u06e7\u06eb\u06e8\u06d9\u06e1\u06e5\u06d8\u06d6\u06eb\u06e6\u06d8\u06db\u06d8\u06ec\u06e8\u06d8\u06e2\u06e5\u06d6\u06ec\u06e4\u06dc\u06d7\u06e4\u06eb\u06dc\u06ec\u06d6\u06e1\u06d8";
            while (true) {
                switch (state.hashCode() ^ 0x2c2 ^ 0x4203db4c) {
                    case -1468023529:
                        state = "\u06e2\u06e5\u06dc\u06e1\u06e2\u06e6\u06d6\u06eb\u06db\u06ec\u06db\u06d8\u06d7\u06e4\u06e2\u06d7\u06d9\u06e8";
                        continue;
                    case -1435815321:
                        state = "\u06da\u06da\u06e4\u06db\u06d9\u06e6\u06d8\u06e5\u06e7\u06d6\u06d8\u06d9\u06da\u06dc\u06e0\u06df\u06e0\u06e4\u06e1\u06e6\u06d8\u06ec\u06e7\u06e1";
                        continue;
                    case 148004622:
                        this.keywords = keywords;
                        state = "\u06e5\u06d7\u06d9\u06d9\u06e8\u06e8\u06d8\u06e6\u06db\u06e2\u06e4\u06da\u06e1\u06d8\u06da\u06e0\u06e1\u06e6\u06d6\u06e2\u06db\u06dc\u06e4";
                        continue;
                    case 1402210838:
                        return this;
                    default:
                        continue;
                }
            }
        }

        /**
         * Varargs; the array reference ends up in the config unchanged. The -356461123 branch
         * assigns and -1986794849 returns.
         */
        public Builder needClearTaskReset(String... needClearTaskReset) {
            String state = "\u06df\u06e6\u06eb\u06da\u06eb\u06e8\u06d9\u06e4\u06ec\u06dc\u06e1\u06e6\u06da\u06da\u06d6";
            while (true) {
                switch (state.hashCode() ^ 0x42 ^ 0xf6a8f2a5) {
                    case -1986794849:
                        return this;
                    case -1854485824:
                        state = "\u06e0\u06e5\u06e1\u06d8\u06e4\u06ec\u06d6\u06e7\u06e5\u06db\u06e1\u06dc\u06e8\u06d8\u06e8\u06d8\u06e4\u06e7\u06e7\u06d8";
                        continue;
                    case -356461123:
                        this.needClearTaskReset = needClearTaskReset;
                        state = "\u06df\u06e6\u06e5\u06d8\u06e2\u06e8\u06d6\u06e8\u06e2\u06e8\u06d8\u06e8\u06e7\u06d8\u06d8\u06e1\u06e5\u06e1\u06d8\u06ec\u06e7\u06ec\u06da\u06e1\u06dc\u06d8\u06e7\u06d7\u06d6\u06eb\u06e2\u06db";
                        continue;
                    case 883017860:
                        state = "\u06df\u06e0\u06d6\u06e4\u06d9\u06e1\u06d8\u06ec\u06d9\u06eb\u06d7\u06e0\u06e4\u06e7\u06e6\u06e0\u06e8\u06d7\u06d9";
                        continue;
                    default:
                        continue;
                }
            }
        }

        /**
         * Records the paid flag. The -837675418 branch assigns, and -343353377 returns this.
         */
        public Builder paid(boolean paid) {
            String state = "\u06e7\u06e0\u06d9\u06e6\u06e8\u06d7\u06d9\u06dc\u06e1\u06d6\u06e1\u06d7\u06ec\u06e4\u06e5\u06d6\u06e0\u06e2\u06d9\u06df\u06d7\u06dc\u06e2\u06e7\u06e4\u06db\u06d6";
            while (true) {
                switch (state.hashCode() ^ 0x35d ^ 0x2190dd48) {
                    case -837675418:
                        this.paid = paid;
                        state = "\u06e7\u06e4\u06e7\u06e2\u06e5\u06e7\u06d8\u06d7\u06e0\u06e6\u06ec\u06d6\u06d6\u06e8\u06d7\u06e6";
                        continue;
                    case -343353377:
                        return this;
                    case -201588840:
                        state = "\u06e8\u06d9\u06e1\u06d8\u06e7\u06e1\u06da\u06e0\u06e7\u06d9\u06e2\u06d6\u06e0\u06da\u06e2\u06df\u06e6\u06d6\u06e8";
                        continue;
                    case 212114804:
                        state = "\u06d8\u06e2\u06d9\u06db\u06e4\u06e8\u06d8\u06df\u06d7\u06e6\u06d8\u06db\u06e4\u06d6\u06e0\u06d6\u06dc\u06d8";
                        continue;
                    default:
                        continue;
                }
            }
        }

        /**
         * Named like a setter but chains like the other builder methods. The value reaches the
         * config only as extras entry "age_group" during build(). The 1322968031 branch assigns
         * and -1156424018 returns.
         */
        public Builder setAgeGroup(int ageGroup) {
            String state = "\u06e7\u06e4\u06d6\u06da\u06e5\u06e0\u06e4\u06e2\u06e8\u06e8\u06e5\u06e1\u06d8\u06e7\u06dc\u06e6\u06d8\u06ec\u06e4\u06d6\u06d8\u06e0\u06e0\u06e6\u06d8\u06db\u06d7\u06d8\u06e1\u06e6\u06d8";
            while (true) {
                switch (state.hashCode() ^ 0x7a ^ 0xffdf9ce) {
                    case -1156424018:
                        return this;
                    case -130493512:
                        state = "\u06e5\u06df\u06e5\u06e0\u06e6\u06e6\u06d8\u06e4\u06dc\u06da\u06e7\u06e1\u06d6\u06e4\u06e2\u06eb\u06e1\u06d6\u06dc\u06d7\u06eb";
                        continue;
                    case 1071872159:
                        state = "\u06d7\u06da\u06e6\u06e4\u06e4\u06e8\u06d8\u06e1\u06e8\u06db\u06d9\u06d7\u06dc\u06e7\u06e7\u06e6\u06d8\u06d7\u06e6\u06d6\u06d8\u06e4\u06dc\u06d6\u06d8\u06e5\u06da\u06da";
                        continue;
                    case 1322968031:
                        this.ageGroup = ageGroup;
                        state = "\u06d6\u06da\u06e5\u06db\u06e6\u06d8\u06d8\u06d9\u06e0\u06dc\u06df\u06eb\u06e4\u06d7\u06e8\u06e5\u06d8\u06e2\u06d9\u06e2\u06da\u06e1\u06d9";
                        continue;
                    default:
                        continue;
                }
            }
        }

        /**
         * Overrides the default of 2 that build() writes under "plugin_update_conf". The 997135645
         * branch assigns, and -1125460820 returns the builder.
         */
        public Builder setPluginUpdateConfig(int pluginUpdateConfig) {
            String state = "\u06ec\u06d6\u06e8\u06ec\u06d9\u06e1\u06e7\u06ec\u06ec\u06db\u06e0\u06e1\u06d9\u06e4\u06ec\u06e8\u06d7\u06ec\u06e2\u06e4\u06e1\u06ec\u06e7\u06e8\u06d8";
            while (true) {
                switch (state.hashCode() ^ 0x1a7 ^ 0xafd583e3) {
                    case -1813525050:
                        state = "\u06e0\u06ec\u06db\u06e7\u06d8\u06d8\u06ec\u06d8\u06e5\u06e4\u06d6\u06d6\u06d8\u06e6\u06d6\u06e8\u06df\u06e7\u06ec\u06e4\u06d6\u06ec";
                        continue;
                    case -1125460820:
                        return this;
                    case 488246631:
                        state = "\u06d9\u06dc\u06e7\u06d7\u06da\u06e2\u06d7\u06e7\u06e1\u06ec\u06d6\u06e1\u06d9\u06da";
                        continue;
                    case 997135645:
                        this.pluginUpdateConfig = pluginUpdateConfig;
                        state = "\u06e8\u06ec\u06d6\u06e6\u06d6\u06dc\u06e5\u06e7\u06d8\u06d9\u06db\u06d6\u06d8\u06df\u06da\u06eb\u06d7\u06da\u06db";
                        continue;
                    default:
                        continue;
                }
            }
        }

        /**
         * Records the multi-process flag. The -1756740707 branch assigns, and -1188643082 returns.
         */
        public Builder supportMultiProcess(boolean supportMultiProcess) {
            String state = "\u06d7\u06e7\u06e2\u06e0\u06ec\u06d6\u06d8\u06e6\u06e8\u06da\u06d6\u06d8\u06e1\u06d9\u06e5\u06d8\u06df\u06dc\u06e2\u06d9";
            while (true) {
                switch (state.hashCode() ^ 0x17f ^ 0x1f2ac997) {
                    case -1756740707:
                        this.supportMultiProcess = supportMultiProcess;
                        state = "\u06dc\u06dc\u06e1\u06ec\u06d9\u06d7\u06ec\u06d8\u06e4\u06e1\u06e5\u06d9\u06da\u06e2\u06e7\u06e2\u06d6\u06db\u06e7\u06d9\u06d9\u06d7\u06d8\u06d8";
                        continue;
                    case -1188643082:
                        return this;
                    case -823609304:
                        state = "\u06e7\u06ec\u06df\u06e2\u06d9\u06e0\u06e0\u06eb\u06e4\u06dc\u06ec\u06d9\u06d6\u06e4\u06d7\u06d8\u06dc\u06d8\u06d8\u06df\u06e6\u06e1\u06e1\u06df\u06df";
                        continue;
                    case 256373425:
                        state = "\u06d7\u06e1\u06d9\u06dc\u06d9\u06e1\u06e2\u06e6\u06e0\u06e5\u06e4\u06e6\u06e8\u06ec\u06dc\u06d8";
                        continue;
                    default:
                        continue;
                }
            }
        }

        /**
         * Records the theme status with no range check. The -1663375651 branch assigns, and
         * 1975582221 returns this.
         */
        public Builder themeStatus(int themeStatus) {
            String state = "\u06d7\u06d7\u06e8\u06d8\u06e2\u06da\u06e4\u06e8\u06e5\u06da\u06d6\u06dc\u06e7\u06d8\u06d8\u06dc\u06e7\u06e8\u06e5\u06e2";
            while (true) {
                switch (state.hashCode() ^ 0x9a ^ 0x45faee02) {
                    case -1663375651:
                        this.themeStatus = themeStatus;
                        state = "\u06da\u06ec\u06d6\u06d6\u06e5\u06d7\u06dc\u06e6\u06eb\u06e0\u06e2\u06d8\u06ec\u06dc\u06d8\u06db\u06d8\u06d6\u06d8\u06df\u06d7\u06db";
                        continue;
                    case -1167255016:
                        state = "\u06e8\u06da\u06e1\u06db\u06d9\u06e4\u06d9\u06e5\u06e6\u06d8\u06e0\u06dc\u06e1\u06d8\u06e6\u06e7\u06dc\u06d8\u06e0\u06e1\u06eb";
                        continue;
                    case -259118238:
                        state = "\u06e5\u06dc\u06e4\u06df\u06e4\u06e2\u06e1\u06e5\u06d7\u06e8\u06d8\u06e7\u06ec\u06d6\u06d8\u06eb\u06e7\u06e8\u06e2\u06e0\u06e8\u06d8";
                        continue;
                    case 1975582221:
                        return this;
                    default:
                        continue;
                }
            }
        }

        /**
         * Records the title bar theme. The -865439091 branch assigns and 1027878105 returns the
         * builder.
         */
        public Builder titleBarTheme(int titleBarTheme) {
            String state = "\u06ec\u06da\u06eb\u06e2\u06e8\u06e2\u06e8\u06eb\u06da\u06e0\u06df\u06e5\u06dc\u06e2\u06e0\u06ec\u06dc\u06e2\u06df\u06d7\u06e5\u06d8\u06da\u06e6\u06e6";
            while (true) {
                switch (state.hashCode() ^ 0x112 ^ 0xbd39453e) {
                    case -1287243774:
                        state = "\u06e2\u06e2\u06d8\u06d8\u06e0\u06d7\u06e1\u06d8\u06e8\u06e5\u06d9\u06d9\u06e1\u06ec\u06d8\u06e6\u06eb\u06d7\u06da\u06e0\u06ec\u06e2\u06dc\u06da\u06d9\u06e6\u06d8";
                        continue;
                    case -865439091:
                        this.titleBarTheme = titleBarTheme;
                        state = "\u06e8\u06e2\u06d7\u06e5\u06df\u06e8\u06d8\u06d7\u06d8\u06e8\u06d6\u06e0\u06d6\u06d8\u06df\u06e1\u06d7\u06d7\u06d8\u06dc\u06d8\u06e2\u06e1\u06d6\u06d8\u06dc\u06dc\u06e1\u06ec\u06df\u06e2";
                        continue;
                    case 921252005:
                        state = "\u06e4\u06eb\u06d6\u06d8\u06df\u06e5\u06d6\u06d9\u06e6\u06e6\u06dc\u06dc\u06e5\u06d8\u06e0\u06e4\u06d7\u06e4\u06eb\u06e8\u06d8\u06ec\u06eb\u06dc\u06e1\u06da\u06df";
                        continue;
                    case 1027878105:
                        return this;
                    default:
                        continue;
                }
            }
        }

        /**
         * Records the texture-view flag, which starts true. The -834629912 branch assigns, and
         * 2071681197 returns this.
         */
        public Builder useTextureView(boolean useTextureView) {
            String state = "\u06e5\u06e5\u06e6\u06e2\u06dc\u06d6\u06e6\u06d8\u06eb\u06e0\u06ec\u06e1\u06d8\u06dc\u06e2\u06e0\u06da\u06e6\u06e8\u06da\u06dc\u06e0\u06e6\u06e4\u06d6\u06d8\u06eb\u06e8\u06da";
            while (true) {
                switch (state.hashCode() ^ 0x1f1 ^ 0x449705d7) {
                    case -834629912:
                        this.useTextureView = useTextureView;
                        state = "\u06dc\u06e8\u06e4\u06eb\u06e7\u06e8\u06d7\u06e0\u06db\u06d9\u06eb\u06e7\u06eb\u06e2\u06e2\u06e1\u06db\u06e8\u06d8\u06dc\u06e2\u06d9\u06da\u06df\u06e5";
                        continue;
                    case -54502815:
                        state = "\u06e8\u06d9\u06e1\u06d8\u06eb\u06e6\u06e6\u06d7\u06e4\u06d8\u06d8\u06d6\u06ec\u06da\u06d6\u06d8\u06e4\u06db\u06e4\u06e6\u06d8\u06e0\u06d7\u06d8\u06d8\u06d7\u06d8\u06e8\u06d8";
                        continue;
                    case 1069687479:
                        state = "\u06df\u06e7\u06e5\u06d8\u06e2\u06ec\u06da\u06ec\u06d9\u06d9\u06e1\u06e5\u06e5\u06da\u06e1\u06d7\u06db\u06db\u06ec\u06e7\u06ec\u06d9";
                        continue;
                    case 2071681197:
                        return this;
                    default:
                        continue;
                }
            }
        }
    }
}
