package org.anddev.andengine.audio.music;

import java.util.ArrayList;

/** Stand-in for the engine's MusicManager: keeps every track made for the engine, in order. */
public class MusicManager {
    public final ArrayList<Music> mMusics = new ArrayList<Music>();
}
