// Stand-in for the Kuaishou ad SDK (not rebuilt): the service that hands the SDK its context.
package com.kwad.sdk.service.kwai;

import android.content.Context;

public interface KwaiContextService {
    Context getContext();
}
