// Stand-in for the AgentWeb library (not served here): holds the choice of how links to other apps are opened.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { DISALLOW }
}
