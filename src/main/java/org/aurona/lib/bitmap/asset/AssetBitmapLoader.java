/*
 * Thin wrappers over BitmapUtil.loadAssetBitmap, taking resources from a given context or from
 * PhotoFeelingApplication.getContext(); both return null when the asset can't be opened or
 * decoded.
 */
package org.aurona.lib.bitmap.asset;

import android.content.Context;
import android.graphics.Bitmap;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;

import org.aurona.lib.bitmap.BitmapUtil;

public class AssetBitmapLoader {

    public static Bitmap load(Context context, String path) {
        return BitmapUtil.loadAssetBitmap(context.getResources(), path);
    }

    public static Bitmap load(String path) {
        return load(PhotoFeelingApplication.getContext(), path);
    }

}
