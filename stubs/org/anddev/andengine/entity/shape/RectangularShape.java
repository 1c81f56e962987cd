package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for the engine's rectangular shapes: an entity with a size that a scene can hand
 * touches to when they fall inside it. Nothing is drawn.
 */
public abstract class RectangularShape extends Entity implements Scene.ITouchArea {
    private final float mBaseWidth;
    private final float mBaseHeight;

    public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY);
        this.mBaseWidth = pWidth;
        this.mBaseHeight = pHeight;
    }

    public float getWidth() {
        return this.mBaseWidth;
    }

    public float getHeight() {
        return this.mBaseHeight;
    }

    public float getBaseWidth() {
        return this.mBaseWidth;
    }

    public float getBaseHeight() {
        return this.mBaseHeight;
    }

    public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
    }

    /** Called before the first draw; this stand-in never draws. */
    protected void onInitDraw(final GL10 pGL) {
    }

    public boolean contains(final float pX, final float pY) {
        return pX >= this.mX && pX < this.mX + this.mBaseWidth && pY >= this.mY && pY < this.mY + this.mBaseHeight;
    }

    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
            final float pTouchAreaLocalY) {
        return false;
    }
}
