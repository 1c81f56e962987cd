package org.anddev.andengine.entity.modifier;

/** Stand-in for the engine's MoveXModifier: a plain record of what was asked. */
public class MoveXModifier extends EntityModifier {

    public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
        super(pDuration, null, pFromX, pToX);
    }
}
