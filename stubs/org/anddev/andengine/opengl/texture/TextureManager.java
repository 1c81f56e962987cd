package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

/** Stand-in for the engine's TextureManager: keeps which textures are loaded. */
public class TextureManager {
    private final HashSet<Texture> mTexturesLoaded = new HashSet<Texture>();

    public void loadTexture(final Texture pTexture) {
        this.mTexturesLoaded.add(pTexture);
    }

    public void loadTextures(final Texture... pTextures) {
        for (final Texture texture : pTextures) {
            this.loadTexture(texture);
        }
    }

    public void unloadTextures(final Texture... pTextures) {
        for (final Texture texture : pTextures) {
            this.mTexturesLoaded.remove(texture);
        }
    }

    public boolean isTextureLoaded(final Texture pTexture) {
        return this.mTexturesLoaded.contains(pTexture);
    }
}
