package org.anddev.andengine.opengl.texture;

/** Stand-in for the engine's Texture: the area regions are placed on; it holds no pixels here. */
public class Texture {

    public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
    }
}
