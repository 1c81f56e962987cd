package org.anddev.andengine.entity.modifier;

/** Stand-in for the engine's FadeInModifier: a plain record of what was asked. */
public class FadeInModifier extends AlphaModifier {

    public FadeInModifier(final float pDuration) {
        super(pDuration, 0f, 1f);
    }
}
