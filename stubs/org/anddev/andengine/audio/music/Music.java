package org.anddev.andengine.audio.music;

/** Stand-in for the engine's Music: a track's playing state and volume; no sound is made. */
public class Music {
    private boolean mPlaying;
    private float mVolume = 1f;

    Music(final MusicManager pMusicManager) {
        pMusicManager.mMusics.add(this);
    }

    public void play() {
        this.mPlaying = true;
    }

    public void pause() {
        this.mPlaying = false;
    }

    public void stop() {
        this.mPlaying = false;
    }

    public boolean isPlaying() {
        return this.mPlaying;
    }

    public void setVolume(final float pVolume) {
        this.mVolume = pVolume;
    }
}
