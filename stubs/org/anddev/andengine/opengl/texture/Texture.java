package org.anddev.andengine.opengl.texture;

/** Stand-in for the engine's Texture: an area of the given size that regions are placed on. */
public class Texture {
    private final int mWidth;
    private final int mHeight;

    public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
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
