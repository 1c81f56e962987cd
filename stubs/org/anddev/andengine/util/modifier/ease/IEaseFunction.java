package org.anddev.andengine.util.modifier.ease;

/** Stand-in for the engine's ease functions: a name for the curve a modifier asks for; nothing is eased. */
public interface IEaseFunction {
}
