package com.lordalin.greedyspiders.free.andengine;

import android.graphics.Color;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.Callback;

/**
 * Scene transitions through a full-screen solid colour.
 */
public class FadeTransition {

    /**
     * A rectangle of pColor fades in over pDuration seconds on top of the scene. Once it is opaque
     * the scene's children are replaced by pLayer (the rectangle stays on top), pCallback is
     * called when not null, and the rectangle fades out over pDuration and is removed.
     */
    public static void makeSolidTransition(final Engine pEngine, final float pDuration, final Scene pScene,
            final Entity pLayer, final int pColor, final Callback<Void> pCallback) {

        final Rectangle solidRect = new Rectangle(0, 0, pEngine.getSurfaceWidth(), pEngine.getSurfaceHeight());
        solidRect.setColor(Color.red(pColor) / 255f, Color.green(pColor) / 255f, Color.blue(pColor) / 255f);
        solidRect.setAlpha(0);
        solidRect.registerEntityModifier(new AlphaModifier(pDuration, 0, 1));
        pScene.attachChild(solidRect);

        pEngine.registerUpdateHandler(new TimerHandler(pDuration, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                solidRect.setAlpha(1);
                pScene.detachChildren();
                pScene.attachChild(pLayer);
                pScene.attachChild(solidRect);
                if (pCallback != null) {
                    pCallback.onCallback(null);
                }

                solidRect.registerEntityModifier(new AlphaModifier(pDuration, 1, 0));
                pEngine.registerUpdateHandler(new TimerHandler(pDuration, new ITimerCallback() {
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        pScene.detachChild(solidRect);
                    }
                }));
            }
        }));
    }
}
