package org.anddev.andengine.entity.modifier;

/** Stand-in for the engine's ParallelEntityModifier: keeps the modifiers it was given, in order. */
public class ParallelEntityModifier implements IEntityModifier {
    public final IEntityModifier[] mModifiers;

    public ParallelEntityModifier(final IEntityModifier... pModifiers) {
        this.mModifiers = pModifiers;
    }
}
