package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/** Stand-in for the engine's ScaleModifier: a plain record of what was asked. */
public class ScaleModifier extends EntityModifier {

    public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEaseFunction pEaseFunction) {
        super(pDuration, pEaseFunction, pFromScale, pToScale);
    }
}
