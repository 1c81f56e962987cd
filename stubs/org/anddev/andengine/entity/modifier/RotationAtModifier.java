package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/** Stand-in for the engine's RotationAtModifier: a plain record of what was asked. */
public class RotationAtModifier extends EntityModifier {

    public RotationAtModifier(final float pDuration, final float pFromRotation, final float pToRotation,
            final float pRotationCenterX, final float pRotationCenterY, final IEaseFunction pEaseFunction) {
        super(pDuration, pEaseFunction, pFromRotation, pToRotation, pRotationCenterX, pRotationCenterY);
    }
}
