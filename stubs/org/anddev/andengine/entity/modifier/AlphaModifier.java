package org.anddev.andengine.entity.modifier;

/** Stand-in for the engine's AlphaModifier: a plain record of what was asked. */
public class AlphaModifier extends EntityModifier {

    public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
        super(pDuration, null, pFromAlpha, pToAlpha);
    }
}
