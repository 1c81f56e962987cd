package org.anddev.andengine.entity.modifier;

/** Stand-in for the engine's SequenceEntityModifier: keeps the modifiers it was given, in order. */
public class SequenceEntityModifier implements IEntityModifier {
    public final IEntityModifier[] mModifiers;

    public SequenceEntityModifier(final IEntityModifier... pModifiers) {
        this.mModifiers = pModifiers;
    }
}
