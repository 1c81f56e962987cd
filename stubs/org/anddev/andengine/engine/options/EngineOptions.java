package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/** Stand-in for the engine's EngineOptions: what a game asks of its engine; only the camera is used here. */
public class EngineOptions {
    private final Camera mCamera;
    private final RenderOptions mRenderOptions = new RenderOptions();
    private final TouchOptions mTouchOptions = new TouchOptions();

    public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
            final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
        this.mCamera = pCamera;
    }

    public Camera getCamera() {
        return this.mCamera;
    }

    public EngineOptions setNeedsMusic(final boolean pNeedsMusic) {
        return this;
    }

    public EngineOptions setNeedsSound(final boolean pNeedsSound) {
        return this;
    }

    public RenderOptions getRenderOptions() {
        return this.mRenderOptions;
    }

    public TouchOptions getTouchOptions() {
        return this.mTouchOptions;
    }

    public enum ScreenOrientation {
        LANDSCAPE
    }

    public static class RenderOptions {
        public RenderOptions disableExtensionVertexBufferObjects() {
            return this;
        }
    }

    /** Touches always run on the update thread here: it is the main thread. */
    public static class TouchOptions {
        public TouchOptions enableRunOnUpdateThread() {
            return this;
        }
    }
}
