package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for the engine's AnimatedSprite: one tile of a tiled region at a time. animate(...)
 * checks and records the frames asked for; no frame advances by itself.
 */
public class AnimatedSprite extends BaseSprite {
    private int mCurrentTileIndex;
    private boolean mAnimationRunning;

    public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
    }

    public void animate(final long pFrameDurationEach) {
        final int tileCount = ((TiledTextureRegion) this.mTextureRegion).getTileCount();
        final long[] frameDurations = new long[tileCount];
        final int[] frames = new int[tileCount];
        for (int i = 0; i < tileCount; i++) {
            frameDurations[i] = pFrameDurationEach;
            frames[i] = i;
        }
        this.animate(frameDurations, frames, -1);
    }

    /** The durations and frames must be as many, and every frame a tile of the region. */
    public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
        final int tileCount = ((TiledTextureRegion) this.mTextureRegion).getTileCount();
        if (pFrameDurations.length != pFrames.length) {
            throw new IllegalArgumentException("pFrameDurations and pFrames must have the same length.");
        }
        for (final int frame : pFrames) {
            if (frame < 0 || frame >= tileCount) {
                throw new IllegalArgumentException("Frame " + frame + " is not a tile of the region.");
            }
        }
        this.mAnimationRunning = true;
        this.mCurrentTileIndex = pFrames[0];
    }

    public void stopAnimation() {
        this.mAnimationRunning = false;
    }

    public boolean isAnimationRunning() {
        return this.mAnimationRunning;
    }

    public void setCurrentTileIndex(final int pTileIndex) {
        this.mCurrentTileIndex = pTileIndex;
    }
}
