/*
 * Lists speaker channel positions, from Master through T.
 */
package app.media;

public enum SpeakerPosition {

    Master,
    LF,
    RF,
    CF,
    LFE,
    LS,
    RS,
    LFC,
    RFC,
    SD,
    SL,
    SR,
    T
}
