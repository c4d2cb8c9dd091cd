package app.subscribe2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity whose back-key and permission-result handling both run as string-keyed state loops;
 * each step's outcome is chosen by which string is assigned to the state variable next.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set when back is pressed and cleared again by a timer after 2000 ms. The exit decision in
     * onKeyDown reads it to tell a first press from a second one.
     */
    private boolean backPressedOnce;

    // Back has to be pressed twice within two seconds to leave the activity.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starting state for the dispatch loop. Every case keys on this string's hashCode()
        // combined with the two constants, so changing a string or a constant changes which case
        // runs.
        String state = "\u06e1\u06e1\u06e5\u06d6\u06d7\u06e4\u06e6\u06dc\u06d8\u06d8\u06db\u06d9\u06df\u06e0\u06dc\u06d6\u06d8";

        loop: while (true) {
            // Labelled so nested loops can leave this switch with "break dispatch" and fall
            // through to the state reassignment at the bottom of the outer loop.
            dispatch: switch (state.hashCode() ^ 0x310 ^ 0x88b9995e) {
                case -1727409231:
                    // Returning true consumes the key event, so the system does not run its
                    // default back handling on this path.
                    return true;

                case -1345357735: {
                    state = "\u06e2\u06e8\u06e8\u06d8\u06ec\u06ec\u06dc\u06df\u06e0\u06da\u06e2\u06e1\u06d9\u06d8\u06e8\u06e6\u06d8\u06e4\u06e1\u06ec";
                    continue;
                }

                case -666064744:
                    break;

                case -559882371: {
                    Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();

                    state = "\u06eb\u06df\u06d6\u06e4\u06e1\u06d6\u06df\u06db\u06d6\u06d8\u06dc\u06d8\u06ec\u06e8\u06e2\u06e1\u06d8\u06e0\u06da\u06e8\u06d8\u06e7\u06e0\u06e8\u06d8";
                    continue;
                }

                case 386947877: {
                    state = "\u06e5\u06dc\u06e8\u06e0\u06db\u06eb\u06ec\u06e1\u06dc\u06da\u06df\u06e7\u06dc\u06e0\u06e8\u06db";
                    continue;
                }

                case 578144827: {
                    // The reset runs on the Timer's background thread after 2000 ms. Once it runs,
                    // the next back press counts as a first press again.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            backPressedOnce = false;
                        }
                    }, 2000);

                    state = "\u06e8\u06e8\u06eb\u06d9\u06e4\u06e0\u06ec\u06e8\u06dc\u06d8\u06d8\u06dc\u06d6\u06d8\u06e4\u06e0\u06e6\u06e8\u06d6\u06d8\u06e6\u06db\u06e5\u06d8\u06e8\u06e4\u06e8\u06d6\u06d9\u06e1\u06d8";
                    continue;
                }

                case 698083656: {
                    // Inner decision step. Its own state string and constant are separate from the
                    // outer ones. It ends either by setting the outer state and continuing the
                    // outer loop, or by breaking out of the dispatch switch.
                    String innerState = "\u06dc\u06e0\u06d8\u06d8\u06e4\u06e7\u06df\u06e2\u06d6\u06e8\u06d8\u06ec\u06da\u06eb\u06d8\u06e5\u06e7";

                    while (true) {
                        switch (innerState.hashCode() ^ 0xe1caad1d) {
                            case -245809180: {
                                // The branch taken depends only on whether the key is
                                // KEYCODE_BACK. Any other key code follows the other string.
                                innerState = keyCode == KeyEvent.KEYCODE_BACK
                                        ? "\u06dc\u06e2\u06d7\u06ec\u06e7\u06e6\u06d8\u06e1\u06e8\u06e1\u06d8\u06e6\u06da\u06e5\u06d8\u06ec\u06df\u06e2"
                                        : "\u06df\u06e5\u06e1\u06df\u06e4\u06e7\u06db\u06dc\u06d9\u06ec\u06db\u06e5\u06e2\u06e6\u06d8\u06eb\u06dc\u06e1\u06d8\u06e0\u06d6\u06dc\u06e1\u06e8\u06e1";

                                continue;
                            }

                            case 1456354582: {
                                // Leaves the outer switch without returning, so control reaches
                                // the state reassignment after the switch.
                                break dispatch;
                            }

                            case 1711992456: {
                                state = "\u06eb\u06dc\u06e4\u06df\u06e6\u06e6\u06d8\u06da\u06df\u06e5\u06d8\u06e8\u06df\u06d6\u06d8\u06da\u06e0\u06e7\u06df\u06e4\u06e2";
                                continue loop;
                            }

                            case 1969659185: {
                                innerState = "\u06e1\u06e7\u06e8\u06d8\u06ec\u06eb\u06d8\u06d8\u06e2\u06e1\u06d6\u06d7\u06d8\u06d7\u06e7\u06e2\u06d9\u06db\u06e8\u06dc\u06d8\u06e5\u06dc\u06e4\u06e6\u06e6\u06e2\u06e2\u06ec\u06e7";

                                continue;
                            }

                            default: {
                                continue;
                            }
                        }
                    }
                }

                case 726890121: {
                    // Hands the key to the default AppCompatActivity handling and returns its
                    // result.
                    return super.onKeyDown(keyCode, event);
                }

                case 905732536: {
                    // Marks the first back press. The toast and the 2000 ms reset timer belong to
                    // this same sequence, so a second press inside that window finds the flag
                    // still set.
                    backPressedOnce = true;
                    state = "\u06e6\u06df\u06db\u06d6\u06e8\u06e1\u06d8\u06d7\u06da\u06df\u06e5\u06d9\u06dc\u06d8\u06d6\u06df\u06d6\u06db\u06e6\u06e1\u06d8\u06d8\u06e6\u06eb\u06d7\u06ec\u06d7";
                    continue;
                }

                case 1174818103: {
                    String innerState = "\u06e6\u06df\u06d9\u06e7\u06eb\u06d7\u06d8\u06e7\u06e1\u06d8\u06e7\u06e1\u06d8\u06eb\u06d7\u06eb";

                    while (true) {
                        switch (innerState.hashCode() ^ 0x3aa5574e) {
                            case -763268920: {
                                state = "\u06eb\u06eb\u06e8\u06d8\u06e7\u06e4\u06df\u06dc\u06d6\u06e7\u06e1\u06e5\u06e7\u06e5\u06e2\u06d9\u06e2\u06e0\u06eb\u06d9";
                                continue loop;
                            }

                            case -20565469: {
                                innerState = "\u06e5\u06ec\u06e6\u06d8\u06df\u06e2\u06d6\u06d8\u06dc\u06e1\u06d6\u06e7\u06e8\u06db\u06e6\u06d8\u06d8\u06d7\u06d6\u06e4";
                                continue;
                            }

                            case 797693492: {
                                // The exit decision. Which path follows depends only on the flag's
                                // value at the moment of this press.
                                innerState = backPressedOnce
                                        ? "\u06e4\u06e0\u06eb\u06e6\u06da\u06e6\u06d8\u06e1\u06da\u06df\u06ec\u06ec\u06da\u06d8\u06eb\u06e5\u06e5\u06e6\u06d6\u06d8\u06eb\u06e6\u06e8\u06db\u06d9\u06eb\u06e1\u06eb\u06e1\u06d8"
                                        : "\u06ec\u06e5\u06e0\u06e6\u06e6\u06dc\u06d8\u06e2\u06e5\u06dc\u06e4\u06d9\u06d8\u06e0\u06d7\u06da\u06e1\u06e0\u06dc\u06e1\u06dc\u06d8\u06eb\u06e2\u06d8\u06dc\u06e7\u06d8";

                                continue;
                            }

                            case 1298356492: {
                                state = "\u06dc\u06e4\u06e5\u06d8\u06e0\u06e7\u06db\u06db\u06da\u06e1\u06d6\u06e0\u06da\u06db\u06df\u06da\u06e6\u06dc\u06e1\u06df\u06d8";
                                continue loop;
                            }

                            default: {
                                continue;
                            }
                        }
                    }
                }

                case 1275970030: {
                    // Closes the activity. The state assigned next decides what onKeyDown returns
                    // afterwards.
                    finish();

                    state = "\u06e4\u06df\u06db\u06dc\u06e5\u06d7\u06e7\u06e0\u06db\u06d8\u06e4\u06eb\u06d9\u06e6\u06e8\u06d8\u06e2\u06db\u06e4\u06e6\u06da\u06dc\u06e6\u06d7\u06e6\u06e5\u06eb\u06d8\u06d8";
                    continue;
                }

                case 2094430175: {
                    state = "\u06e1\u06e6\u06d8\u06d8\u06e0\u06e8\u06dc\u06ec\u06e8\u06e1\u06d9\u06e6\u06d9\u06e4\u06d6\u06df";
                    continue;
                }

                default:
                    continue;
            }
            // Reached only through a break out of the switch. It gives the loop a new state rather
            // than exiting the method.
            state = "\u06e5\u06ec\u06d6\u06d8\u06d6\u06e5\u06dc\u06d8\u06df\u06e4\u06d6\u06e5\u06df\u06e5\u06da\u06e0\u06e6\u06d8\u06d9\u06d6\u06db\u06df";
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Separate state machine for permission results. It uses its own starting string and
        // constants and is unrelated to the one in onKeyDown.
        String state = "\u06dc\u06d6\u06d9\u06e0\u06eb\u06ec\u06df\u06df\u06db\u06ec\u06e7\u06e7\u06d8\u06d6\u06d9";
        loop: while (true) {
            switch (state.hashCode() ^ 0x2d0 ^ 0x770ab8b3) {
                case -1754995065: {
                    state = "\u06e1\u06da\u06e8\u06d8\u06e5\u06da\u06dc\u06ec\u06e6\u06dc\u06d6\u06e1\u06e0\u06e7\u06e8\u06d8\u06eb\u06df\u06dc\u06d8\u06df\u06e7\u06dc\u06d6\u06e0\u06d8\u06e1\u06e5\u06db";
                    continue;
                }

                case -1404410517: {
                    state = "\u06d7\u06e8\u06e6\u06d8\u06e5\u06ec\u06df\u06e5\u06ec\u06e4\u06df\u06d7\u06e8\u06d8\u06d8\u06e7\u06d8\u06e8\u06e1\u06da";
                    continue;
                }

                case -1049656885: {
                    state = "\u06e6\u06e0\u06df\u06d9\u06eb\u06d7\u06e1\u06d8\u06e1\u06d8\u06ec\u06e1\u06dc\u06d9\u06e5\u06da\u06d9\u06ec\u06db\u06e0\u06e0\u06e6\u06e2\u06db\u06df";
                    continue;
                }

                case -1030738004: {
                    String innerState = "\u06e1\u06df\u06ec\u06e2\u06e2\u06db\u06d7\u06e1\u06d8\u06d8\u06e1\u06dc\u06e2\u06dc\u06d7\u06d8\u06d8\u06db\u06ec\u06d6\u06e0\u06d8\u06e0\u06eb\u06d6\u06d9";

                    while (true) {
                        switch (innerState.hashCode() ^ 0x53474c30) {
                            case -1638794350: {
                                innerState = "\u06e5\u06e8\u06e1\u06d6\u06e7\u06e5\u06d8\u06d8\u06e1\u06e0\u06e8\u06e2\u06dc\u06d8\u06e1\u06d8\u06e2\u06eb\u06d8\u06d8\u06e2\u06e2\u06e0\u06d7\u06e6\u06d8";

                                continue;
                            }

                            case 451290756: {
                                state = "\u06dc\u06e8\u06df\u06d8\u06df\u06d9\u06d9\u06df\u06db\u06d6\u06eb\u06e8\u06d8\u06e6\u06d7\u06dc\u06e8\u06e1\u06e1\u06e5\u06da\u06da\u06dc\u06e1\u06e6\u06e8\u06d8\u06e4";
                                continue loop;
                            }

                            case 784597306: {
                                state = "\u06d6\u06da\u06d8\u06d8\u06ec\u06ec\u06ec\u06e2\u06db\u06e8\u06d8\u06dc\u06d9\u06dc\u06e4\u06d7\u06dc\u06d8\u06e4\u06eb\u06dc\u06d8\u06d6\u06dc\u06e8\u06dc\u06d7\u06db\u06e7\u06e7\u06e1";
                                continue loop;
                            }

                            case 1465396688: {
                                // Only request code 1313 follows one branch. Every other request
                                // code follows the other string.
                                innerState = requestCode != 1313
                                        ? "\u06e8\u06dc\u06db\u06e2\u06da\u06e5\u06d8\u06d6\u06e7\u06d6\u06e2\u06d6\u06d8\u06d7\u06df\u06dc\u06d8\u06eb\u06dc\u06e1\u06d8\u06e6\u06e8\u06e1"
                                        : "\u06eb\u06d6\u06d8\u06df\u06e1\u06e6\u06d8\u06df\u06e1\u06dc\u06d8\u06e5\u06e8\u06e8\u06d9\u06e1\u06dc\u06d8";

                                continue;
                            }

                            default: {
                                continue;
                            }
                        }
                    }
                }

                case -390298304: {
                    // The scan starts only on a path reached after the checkPermissions() branch.
                    // It is not called directly from the request-code check.
                    startScan();
                    state = "\u06db\u06e5\u06db\u06e1\u06e2\u06e6\u06d8\u06d7\u06eb\u06e1\u06d8\u06e8\u06eb\u06e2\u06ec\u06e1\u06d7\u06dc\u06e7\u06dc\u06d8";
                    continue;
                }

                case -380052390:
                // Two different hash cases lead to the same next state, so both paths join before
                // the method returns.
                case 2058798371: {
                    state = "\u06d9\u06d7\u06d8\u06e4\u06e1\u06db\u06d6\u06df\u06e6\u06d7\u06e6\u06e0\u06df\u06e7\u06e6\u06d8";
                    continue;
                }

                case 103114033: {
                    // The only exit from this loop. Every path must eventually assign the state
                    // string that hashes to this case.
                    return;
                }

                case 575930576: {
                    state = "\u06da\u06d7\u06ec\u06eb\u06e0\u06e4\u06eb\u06d8\u06d7\u06e7\u06e0\u06e8\u06e2\u06dc\u06eb\u06ec\u06e6\u06d8\u06d8\u06d8\u06e5\u06db\u06e1\u06db\u06e6";
                    continue;
                }

                case 1497396804: {
                    // Passes the result on to the superclass so it can still dispatch the callback
                    // as it normally would.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                    state = "\u06e6\u06dc\u06e5\u06db\u06df\u06e2\u06dc\u06da\u06ec\u06d7\u06e6\u06d6\u06d8\u06d8\u06dc\u06e5\u06db\u06eb\u06eb\u06e5\u06e4\u06d8";
                    continue;
                }

                case 2060372992: {
                    String innerState = "\u06e4\u06e5\u06d7\u06e2\u06dc\u06dc\u06d8\u06e7\u06da\u06e1\u06d8\u06e1\u06e8\u06e1\u06e7\u06e4\u06dc\u06d8";

                    while (true) {
                        switch (innerState.hashCode() ^ 0x192793cc) {
                            case -1488656773: {
                                innerState = "\u06d7\u06df\u06e6\u06d8\u06d6\u06da\u06eb\u06dc\u06d8\u06e4\u06d7\u06d7\u06df\u06e0\u06d8\u06e1\u06d8\u06e0\u06dc\u06eb\u06e5\u06ec\u06e7";
                                continue;
                            }

                            case -1020157561: {
                                state = "\u06e2\u06e4\u06d8\u06e4\u06dc\u06d8\u06e7\u06eb\u06e2\u06e7\u06eb\u06d6\u06d8\u06e8\u06e2\u06e1\u06d8\u06e5\u06df";
                                continue loop;
                            }

                            case 660016264: {
                                state = "\u06ec\u06e4\u06e4\u06dc\u06e0\u06e1\u06d6\u06d7\u06e0\u06eb\u06dc\u06e8\u06df\u06d7\u06e4";
                                continue loop;
                            }

                            case 1252803537: {
                                // The branch depends on checkPermissions() at the time the
                                // callback arrives, not on the grantResults array.
                                innerState = checkPermissions()
                                        ? "\u06d8\u06ec\u06e8\u06e6\u06dc\u06d8\u06db\u06e8\u06d6\u06d8\u06e2\u06e2\u06d7\u06d9\u06e1\u06e7\u06dc\u06d8\u06d8"
                                        : "\u06d6\u06d6\u06d9\u06da\u06e8\u06e4\u06ec\u06eb\u06ec\u06e5\u06e5\u06e7\u06d8\u06da\u06dc\u06db\u06e2\u06e1\u06e2";

                                continue;
                            }

                            default: {
                                continue;
                            }
                        }
                    }
                }

                case 2086099430: {
                    // Shown when the permission check path finds that scanning cannot proceed. It
                    // then moves to the same state as the shared case above.
                    Toast.makeText(this, "扫码功能权限不足！", Toast.LENGTH_SHORT).show();
                    state = "\u06d9\u06d7\u06d8\u06e4\u06e1\u06db\u06d6\u06df\u06e6\u06d7\u06e6\u06e0\u06df\u06e7\u06e6\u06d8";
                    continue;
                }

                default:
                    continue;
            }
        }
    }
}
