package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for the engine's Scene: the root entity the engine shows. Touches go to the touch
 * areas that hold them, newest first, then to the scene's touch listener; posted runnables run
 * on the engine's next update.
 */
public class Scene extends Entity {
    private IOnSceneTouchListener mOnSceneTouchListener;
    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();

    public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
        this.mOnSceneTouchListener = pOnSceneTouchListener;
    }

    public void registerTouchArea(final ITouchArea pTouchArea) {
        this.mTouchAreas.add(pTouchArea);
    }

    public void postRunnable(final Runnable pRunnable) {
        synchronized (this.mRunnables) {
            this.mRunnables.add(pRunnable);
        }
    }

    /** Called by the engine on each update: runs what was posted since the last one. */
    public void onUpdate(final float pSecondsElapsed) {
        final ArrayList<Runnable> runnables;
        synchronized (this.mRunnables) {
            runnables = new ArrayList<Runnable>(this.mRunnables);
            this.mRunnables.clear();
        }
        for (final Runnable runnable : runnables) {
            runnable.run();
        }
    }

    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final float x = pSceneTouchEvent.getX();
        final float y = pSceneTouchEvent.getY();
        for (int i = this.mTouchAreas.size() - 1; i >= 0; i--) {
            final ITouchArea area = this.mTouchAreas.get(i);
            if (area.contains(x, y) && area.onAreaTouched(pSceneTouchEvent, x - area.getX(), y - area.getY())) {
                return true;
            }
        }
        return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    public interface ITouchArea {
        public float getX();

        public float getY();

        public boolean contains(float pX, float pY);

        public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }

    public interface IOnSceneTouchListener {
        public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
    }
}
