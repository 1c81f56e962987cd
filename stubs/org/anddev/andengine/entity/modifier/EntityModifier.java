package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/** Stand-in for the engine's timed entity modifiers: a plain record of what was asked; nothing animates. */
public abstract class EntityModifier implements IEntityModifier {
    public final float mDuration;
    public final IEaseFunction mEaseFunction;
    /** The from and to values (and pivot, where one is given), in the caller's order. */
    public final float[] mValues;

    protected EntityModifier(final float pDuration, final IEaseFunction pEaseFunction, final float... pValues) {
        this.mDuration = pDuration;
        this.mEaseFunction = pEaseFunction;
        this.mValues = pValues;
    }
}
