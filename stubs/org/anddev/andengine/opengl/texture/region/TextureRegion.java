package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/** Stand-in for the engine's TextureRegion: the part of a texture one image takes. */
public class TextureRegion {
    private final int mWidth;
    private final int mHeight;

    public TextureRegion(final Texture pTexture, final int pWidth, final int pHeight) {
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }
}
