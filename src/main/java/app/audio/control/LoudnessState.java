/*
 * Holds a loudness flag for one speaker channel; the fields have getters only, so subclasses or
 * package code fill them.
 */
package app.audio.control;

import app.media.SpeakerPosition;

public class LoudnessState {

    protected SpeakerPosition channel;

    protected Boolean loudness;

    public SpeakerPosition getChannel() {
        return channel;
    }

    public Boolean getLoudness() {
        return loudness;
    }

    @Override
    public String toString() {
        return "Loudness: " + getLoudness() + " (" + getChannel() + ")";
    }
}
