package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/**
 * Stand-in for the engine's BaseGameActivity. onCreate makes the engine and a plain view whose
 * touches go to it. The first onResume loads the resources and the scene, which the engine then
 * shows; every onResume starts the engine and every onPause stops it.
 */
public abstract class BaseGameActivity extends Activity {
    protected Engine mEngine;
    private boolean mGameLoaded;

    public abstract Engine onLoadEngine();

    public abstract void onLoadResources();

    public abstract Scene onLoadScene();

    public abstract void onLoadComplete();

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        this.mEngine = this.onLoadEngine();
        final View view = new View(this);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
                return BaseGameActivity.this.mEngine.onTouch(pMotionEvent);
            }
        });
        this.setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!this.mGameLoaded) {
            this.mGameLoaded = true;
            this.onLoadResources();
            this.mEngine.setScene(this.onLoadScene());
            this.onLoadComplete();
        }
        this.mEngine.start();
        this.onResumeGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.onPauseGame();
        this.mEngine.stop();
    }

    public void onResumeGame() {
    }

    public void onPauseGame() {
    }

    public Engine getEngine() {
        return this.mEngine;
    }
}
