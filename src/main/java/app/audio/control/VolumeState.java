/*
 * Holds a volume level for one speaker channel; the fields have getters only, so subclasses or
 * package code fill them.
 */
package app.audio.control;

import app.media.SpeakerPosition;

public class VolumeState {

    protected SpeakerPosition channel;
    protected Integer volume;

    public SpeakerPosition getChannel() {
        return channel;
    }

    public Integer getVolume() {
        return volume;
    }

    @Override
    public String toString() {
        return "Volume: " + getVolume() + " (" + getChannel() + ")";
    }

}
