package org.anddev.andengine.opengl.texture;

/** Stand-in for the engine's TextureOptions: the filtering a texture asks for. */
public class TextureOptions {
    public static final TextureOptions DEFAULT = new TextureOptions();
    public static final TextureOptions BILINEAR = new TextureOptions();
}
