/*
 * Checks that a shell command whose output is larger than a pipe holds still exits with code 0 and
 * returns all of its output within 20 seconds.
 */
package app.textutil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShellUtilsTest {
    @Test(timeout = 20000)
    public void commandWithMoreOutputThanAPipeHoldsEnds() {
        ShellUtils.CommandResult result = ShellUtils.runCommand("seq 1 30000");
        assertEquals(0, result.exitCode);
        // 138894 is the digit count alone: 9 one-digit, 90 two-digit, 900 three-digit, 9000
        // four-digit and 20001 five-digit numbers give 9+180+2700+36000+100005. So the collected
        // output carries no line separators.
        assertEquals(138894, result.successMsg.length());
    }
}
