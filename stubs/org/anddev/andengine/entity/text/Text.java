package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

/** Stand-in for the engine's Text: a line of text in a font, at a position. Nothing is drawn. */
public class Text extends Entity {
    private final String mText;

    public Text(final float pX, final float pY, final Font pFont, final String pText) {
        super(pX, pY);
        this.mText = pText;
    }

    public String getText() {
        return this.mText;
    }
}
