// Stand-in for the Pangle ad SDK (not rebuilt): the host's controls over what the SDK may use.
package com.bytedance.sdk.openadsdk;

public class TTCustomController {
}
