/*
 * The texture position given to createFromResource is ignored and nothing is added to any texture,
 * unlike the engine, which places the drawable's image at that position.
 */
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.Texture;

/**
 * Stand-in for the engine's TextureRegionFactory: a region takes the drawable's real size (its
 * bounds are decoded, not its pixels), so a missing drawable fails as on a device.
 */
public class TextureRegionFactory {

    /**
     * Empty in this stub; in the engine it sets a flag for regions made afterwards.
     */
    public static void setCreateTextureRegionBuffersManaged(final boolean pCreateTextureRegionBuffersManaged) {
    }

    public static TextureRegion createFromResource(final Texture pTexture, final Context pContext,
            final int pDrawableResourceID, final int pTexturePositionX, final int pTexturePositionY) {
        final BitmapFactory.Options bounds = decodeBounds(pContext, pDrawableResourceID);
        return new TextureRegion(pTexture, bounds.outWidth, bounds.outHeight);
    }

    public static TextureRegion createFromResource(final BuildableTexture pBuildableTexture, final Context pContext,
            final int pDrawableResourceID) {
        return createFromResource(pBuildableTexture, pContext, pDrawableResourceID, 0, 0);
    }

    public static TiledTextureRegion createTiledFromResource(final BuildableTexture pBuildableTexture,
            final Context pContext, final int pDrawableResourceID, final int pTileColumns, final int pTileRows) {
        final BitmapFactory.Options bounds = decodeBounds(pContext, pDrawableResourceID);
        return new TiledTextureRegion(pBuildableTexture, bounds.outWidth, bounds.outHeight, pTileColumns, pTileRows);
    }

    private static BitmapFactory.Options decodeBounds(final Context pContext, final int pDrawableResourceID) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        BitmapFactory.decodeResource(pContext.getResources(), pDrawableResourceID, options);
        return options;
    }
}
