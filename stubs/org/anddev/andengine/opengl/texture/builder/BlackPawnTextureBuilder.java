package org.anddev.andengine.opengl.texture.builder;

import org.anddev.andengine.opengl.texture.BuildableTexture;

/** Stand-in for the engine's BlackPawnTextureBuilder: the packing asked of a buildable texture. */
public class BlackPawnTextureBuilder implements BuildableTexture.ITextureBuilder {

    public BlackPawnTextureBuilder(final int pTextureAtlasSourceSpacing) {
    }
}
