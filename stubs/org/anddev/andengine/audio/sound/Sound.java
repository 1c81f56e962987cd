package org.anddev.andengine.audio.sound;

/** Stand-in for the engine's Sound: counts how often the effect is played; no sound is made. */
public class Sound {
    private int mPlayCount;

    Sound() {
    }

    public void play() {
        this.mPlayCount++;
    }

    public int getPlayCount() {
        return this.mPlayCount;
    }
}
