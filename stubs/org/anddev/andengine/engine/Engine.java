/*
 * In this stub, engine time advances only as far as a test idles the main Looper, unlike the
 * engine, whose update thread runs on its own.
 */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Stand-in for the engine: no rendering and no thread of its own. While started it updates
 * about 60 times a second on the main Looper, elapsed time taken from SystemClock: the scene's
 * posted runnables run, then every registered update handler.
 */
public class Engine {
    private static final long UPDATE_INTERVAL_MILLIS = 1000 / 60;

    private final EngineOptions mEngineOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateRunnable = new Runnable() {
        public void run() {
            Engine.this.onUpdate();
        }
    };
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;

    public Engine(final EngineOptions pEngineOptions) {
        this.mEngineOptions = pEngineOptions;
    }

    public void start() {
        if (!this.mRunning) {
            this.mRunning = true;
            this.mLastTick = SystemClock.uptimeMillis();
            this.mHandler.postDelayed(this.mUpdateRunnable, UPDATE_INTERVAL_MILLIS);
        }
    }

    public void stop() {
        this.mRunning = false;
        this.mHandler.removeCallbacks(this.mUpdateRunnable);
    }

    private void onUpdate() {
        final long now = SystemClock.uptimeMillis();
        final float secondsElapsed = (now - this.mLastTick) / 1000f;
        this.mLastTick = now;
        if (this.mScene != null) {
            this.mScene.onUpdate(secondsElapsed);
        }
        for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
            updateHandler.onUpdate(secondsElapsed);
        }
        if (this.mRunning) {
            this.mHandler.postDelayed(this.mUpdateRunnable, UPDATE_INTERVAL_MILLIS);
        }
    }

    /** A touch on the game's view; the camera covers the view one to one, so its coordinates are the scene's. */
    public boolean onTouch(final MotionEvent pMotionEvent) {
        return this.mScene != null
                && this.mScene.onSceneTouchEvent(new TouchEvent(pMotionEvent.getAction(), pMotionEvent.getX(), pMotionEvent.getY()));
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.add(pUpdateHandler);
    }

    public Scene getScene() {
        return this.mScene;
    }

    public void setScene(final Scene pScene) {
        this.mScene = pScene;
    }

    /**
     * Reports the camera's size, unlike the engine, which reports the size of its drawing surface
     * as the view lays it out.
     */
    public int getSurfaceWidth() {
        return (int) this.mEngineOptions.getCamera().getWidth();
    }

    public int getSurfaceHeight() {
        return (int) this.mEngineOptions.getCamera().getHeight();
    }

    public TextureManager getTextureManager() {
        return this.mTextureManager;
    }

    public FontManager getFontManager() {
        return this.mFontManager;
    }

    public MusicManager getMusicManager() {
        return this.mMusicManager;
    }

    public SoundManager getSoundManager() {
        return this.mSoundManager;
    }
}
