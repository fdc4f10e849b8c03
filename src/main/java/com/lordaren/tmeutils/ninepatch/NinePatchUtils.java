/*
 * Builds nine-patch drawables from a bitmap or a drawable resource, reusing the bitmap's own
 * nine-patch chunk and passing the padding rectangle explicitly. The resource overloads decode the
 * bitmap and delegate to the bitmap overloads, and setMaximumContent passes a zero padding so
 * content can fill the whole drawable.
 */
package com.lordaren.tmeutils.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class NinePatchUtils {
    private static NinePatchDrawable setCustomContentSize(Context ctx, Bitmap ninePatchedBitmap, Rect r) {
        byte[] chunk = ninePatchedBitmap.getNinePatchChunk();
        // The rect is passed as the drawable's padding; the last argument is the source name, left
        // null.
        return new NinePatchDrawable(ctx.getResources(), ninePatchedBitmap, chunk, r, null);
    }

    public static NinePatchDrawable setMaximumContent(Context ctx, Bitmap ninePatchedBitmap) {
        return setCustomContentSize(ctx, ninePatchedBitmap, new Rect(0, 0, 0, 0));
    }

    public static NinePatchDrawable setMaximumContent(Context ctx, int resId) {
        Bitmap ninePatchedBitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);

        return setMaximumContent(ctx, ninePatchedBitmap);
    }

    public static NinePatchDrawable setCustomContentSize(Context ctx, int resId, Rect r) {
        Bitmap ninePatchedBitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);

        return setCustomContentSize(ctx, ninePatchedBitmap, r);
    }
}
