/*
 * A subclass of BaseWebClient that adds no members or behaviour.
 */
package app.legacy;

import client.BaseWebClient;

public class LegacyWebClient extends BaseWebClient {
}
