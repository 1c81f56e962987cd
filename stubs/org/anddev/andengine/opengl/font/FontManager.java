package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

/** Stand-in for the engine's FontManager: keeps the fonts that are loaded. */
public class FontManager {
    private final ArrayList<Font> mFontsLoaded = new ArrayList<Font>();

    public void loadFont(final Font pFont) {
        this.mFontsLoaded.add(pFont);
    }

    public void clear() {
        this.mFontsLoaded.clear();
    }
}
