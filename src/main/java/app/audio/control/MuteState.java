/*
 * Holds a mute flag for one speaker channel; the fields have getters only, so subclasses or
 * package code fill them.
 */
package app.audio.control;

import app.media.SpeakerPosition;

public class MuteState {

    protected SpeakerPosition channel;
    protected Boolean mute;

    public SpeakerPosition getChannel() {
        return channel;
    }

    public Boolean getMute() {
        return mute;
    }

    @Override
    public String toString() {
        return "Mute: " + getMute() + " (" + getChannel() + ")";
    }

}
