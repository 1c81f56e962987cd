package org.anddev.andengine.opengl.texture;

/** Stand-in for the engine's BuildableTexture: a texture whose regions a builder places; this one places nothing. */
public class BuildableTexture extends Texture {

    public BuildableTexture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
        super(pWidth, pHeight, pTextureOptions);
    }

    public void build(final ITextureBuilder pTextureBuilder) {
    }

    public interface ITextureBuilder {
    }
}
