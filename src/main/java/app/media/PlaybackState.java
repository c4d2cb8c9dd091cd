/*
 * Lists playback and recording states; each constant's label starts as its name().
 */
package app.media;

public enum PlaybackState {

    STOPPED,
    PLAYING,
    TRANSITIONING,
    PAUSED_PLAYBACK,
    PAUSED_RECORDING,
    RECORDING,
    NO_MEDIA_PRESENT,
    CUSTOM;

    String label;

    private PlaybackState() {
        this.label = name();
    }
}
