package org.anddev.andengine.opengl.texture;

/** Stand-in for the engine's TextureManager: textures go to the GPU there; nothing is uploaded here. */
public class TextureManager {

    public void loadTexture(final Texture pTexture) {
    }

    public void loadTextures(final Texture... pTextures) {
    }

    public void unloadTextures(final Texture... pTextures) {
    }
}
