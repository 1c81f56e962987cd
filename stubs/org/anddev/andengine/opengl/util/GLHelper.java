package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

/** Stand-in for the engine's GLHelper: GL state switches; nothing renders here. */
public class GLHelper {

    public static void enableDither(final GL10 pGL) {
    }
}
