package com.lordalin.greedyspiders.free.andengine;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.util.Callback;

/**
 * A cell of a D-pad selection matrix: a sprite, and what centre does when it is selected.
 */
public class DPadSprite {
    public final BaseSprite mSprite;
    public final Callback<BaseSprite> mCallback;

    public DPadSprite(final BaseSprite pSprite, final Callback<BaseSprite> pCallback) {
        this.mSprite = pSprite;
        this.mCallback = pCallback;
    }
}
