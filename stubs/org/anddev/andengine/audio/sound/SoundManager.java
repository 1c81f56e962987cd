package org.anddev.andengine.audio.sound;

/** Stand-in for the engine's SoundManager: the owner of the engine's sound effects. */
public class SoundManager {
}
