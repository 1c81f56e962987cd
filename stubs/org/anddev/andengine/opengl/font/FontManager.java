package org.anddev.andengine.opengl.font;

/** Stand-in for the engine's FontManager: fonts go to the GPU there; nothing is uploaded here. */
public class FontManager {

    public void loadFont(final Font pFont) {
    }

    public void clear() {
    }
}
