/*
 * Holds a decibel volume level for one speaker channel; the fields have getters only, so
 * subclasses or package code fill them.
 */
package app.audio.control;

import app.media.SpeakerPosition;

public class VolumeDbState {

    protected SpeakerPosition channel;

    protected Integer volumeDb;

    public SpeakerPosition getChannel() {
        return channel;
    }

    public Integer getVolumeDb() {
        return volumeDb;
    }

    @Override
    public String toString() {
        return "VolumeDB: " + getVolumeDb() + " (" + getChannel() + ")";
    }
}
