package org.anddev.andengine.util.modifier.ease;

/** Stand-in for the engine's EaseElasticOut: a plain record of the curve asked for. */
public class EaseElasticOut implements IEaseFunction {
    private static final EaseElasticOut INSTANCE = new EaseElasticOut();

    public static EaseElasticOut getInstance() {
        return INSTANCE;
    }
}
