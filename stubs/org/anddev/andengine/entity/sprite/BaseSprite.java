package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** Stand-in for the engine's BaseSprite: a shape as large as its texture region (or one tile of it). */
public abstract class BaseSprite extends RectangularShape {
    protected final TextureRegion mTextureRegion;

    public BaseSprite(final float pX, final float pY, final float pWidth, final float pHeight,
            final TextureRegion pTextureRegion) {
        super(pX, pY, pWidth, pHeight);
        this.mTextureRegion = pTextureRegion;
    }
}
