package org.anddev.andengine.entity.modifier;

/** Stand-in for the engine's FadeOutModifier: a plain record of what was asked. */
public class FadeOutModifier extends AlphaModifier {

    public FadeOutModifier(final float pDuration) {
        super(pDuration, 1f, 0f);
    }
}
