package com.lordalin.greedyspiders.free;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/** Test helper: touches a game's view as a finger would. */
final class Screens {

    /** A touch down on the entity's top-left area, through the activity's content view. */
    static void touch(BaseGameActivity pActivity, Entity pEntity) {
        View view = ((ViewGroup) pActivity.findViewById(android.R.id.content)).getChildAt(0);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pEntity.getX() + 1, pEntity.getY() + 1, 0));
    }
}
