package org.anddev.andengine.entity.modifier;

/** Stand-in for the engine's entity modifier type: what an entity keeps when one is registered. */
public interface IEntityModifier {
}
