/*
 * The three outcomes a video match can end with: accepted, rejected or undecided.
 */
package video.match;

public enum MatchResult {
    CORRECT,INCORRECT,UNKNOWN
}
