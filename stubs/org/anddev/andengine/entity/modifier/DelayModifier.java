package org.anddev.andengine.entity.modifier;

/** Stand-in for the engine's DelayModifier: a plain record of what was asked. */
public class DelayModifier extends EntityModifier {

    public DelayModifier(final float pDuration) {
        super(pDuration, null);
    }
}
