package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/** Stand-in for the engine's MoveYModifier: a plain record of what was asked. */
public class MoveYModifier extends EntityModifier {

    public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEaseFunction pEaseFunction) {
        super(pDuration, pEaseFunction, pFromY, pToY);
    }
}
