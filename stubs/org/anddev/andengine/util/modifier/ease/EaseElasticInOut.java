package org.anddev.andengine.util.modifier.ease;

/** Stand-in for the engine's EaseElasticInOut: a plain record of the curve asked for. */
public class EaseElasticInOut implements IEaseFunction {
    private static final EaseElasticInOut INSTANCE = new EaseElasticInOut();

    public static EaseElasticInOut getInstance() {
        return INSTANCE;
    }
}
