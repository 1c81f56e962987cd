package org.anddev.andengine.util.modifier.ease;

/** Stand-in for the engine's EaseExponentialIn: a plain record of the curve asked for. */
public class EaseExponentialIn implements IEaseFunction {
    private static final EaseExponentialIn INSTANCE = new EaseExponentialIn();

    public static EaseExponentialIn getInstance() {
        return INSTANCE;
    }
}
