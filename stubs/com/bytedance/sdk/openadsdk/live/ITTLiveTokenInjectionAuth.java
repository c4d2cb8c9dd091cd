// Stand-in for the Pangle ad SDK (not rebuilt): the host's live-streaming sign-in hook.
package com.bytedance.sdk.openadsdk.live;

public interface ITTLiveTokenInjectionAuth {
}
