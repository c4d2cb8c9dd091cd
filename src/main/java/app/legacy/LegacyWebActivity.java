/*
 * A subclass of BaseWebActivity that adds no members of its own.
 */
package app.legacy;

import web.BaseWebActivity;

public class LegacyWebActivity extends BaseWebActivity {
}
