// Stand-in for the Kuaishou ad SDK (not rebuilt): the service that names the SDK's user agent.
package com.kwad.sdk.service.kwai;

public interface UserAgentService {
    String getUserAgent();
}
