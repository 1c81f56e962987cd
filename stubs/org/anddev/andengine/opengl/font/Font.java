package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

/** Stand-in for the engine's Font: a typeface at a size and colour; its line height is measured. */
public class Font {
    private final Paint mPaint = new Paint();

    public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias,
            final int pColor) {
        this.mPaint.setTypeface(pTypeface);
        this.mPaint.setTextSize(pSize);
        this.mPaint.setAntiAlias(pAntiAlias);
        this.mPaint.setColor(pColor);
    }

    public int getLineHeight() {
        final Paint.FontMetricsInt metrics = this.mPaint.getFontMetricsInt();
        return metrics.descent - metrics.ascent;
    }
}
