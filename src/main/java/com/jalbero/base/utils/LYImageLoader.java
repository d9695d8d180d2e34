/*
 * Collects one image source through chained load calls plus an optional corner radius, then into()
 * either hands that source to Picasso with a rounded-corner transformation or sets an animated GIF
 * drawable directly. Each call to with() starts a new loader with no source set. into() checks the
 * sources in a fixed order (a non-empty URL string, then a file, then a GIF resource, then a plain
 * resource), so when several are set only the first one is used.
 */
package com.jalbero.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalbero.base.picasso.Picasso;
import com.jalbero.base.picasso.Transformation;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 图片加载工具类
 */

public class LYImageLoader {
    private Context mContext;

    /**
     * -1 marks "no resource set"; into() tests against this value before loading.
     */
    private int iconRes = -1;
    private String url;
    private File file;
    private int gifIconRes = -1;
    /**
     * Corner radius in bitmap pixels; the default 0 leaves images unchanged because transform()
     * only rounds when the radius is positive.
     */
    private int roundedCorners;

    public LYImageLoader(Context context) {
        this.mContext = context;
    }

    public static LYImageLoader with(Context context) {
        return new LYImageLoader(context);
    }

    public LYImageLoader load(int drawable) {
        iconRes = drawable;
        return this;
    }

    public LYImageLoader loadGif(int drawable) {
        gifIconRes = drawable;
        return this;
    }

    public LYImageLoader load(String icon) {
        this.url = icon;
        return this;
    }

    public LYImageLoader load(File file) {
        this.file = file;
        return this;
    }

    public LYImageLoader setRoundedCorners(int roundedCorners) {
        this.roundedCorners = roundedCorners;
        return this;
    }

    /**
     * Only one branch runs, and with no source set the view is left untouched. The GIF branch
     * bypasses Picasso, so the corner radius does not apply to it, and a resource that fails to
     * open is only logged.
     */
    public void into(ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(mContext).load(Uri.parse(url)).transform(new RoundCornerTransform(roundedCorners)).into(imageView);
        } else if (file != null) {
            Picasso.with(mContext).load(file).transform(new RoundCornerTransform(roundedCorners)).into(imageView);
        } else if (gifIconRes != -1) {
            try {
                imageView.setImageDrawable(new GifDrawable(mContext.getResources(), gifIconRes));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (iconRes != -1) {
            Picasso.with(mContext).load(iconRes).transform(new RoundCornerTransform(roundedCorners)).into(imageView);
        }
    }

    public static class RoundCornerTransform implements Transformation {
        private int roundedCorners;

        public RoundCornerTransform(int roundedCorners) {
            this.roundedCorners = roundedCorners;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            if (roundedCorners > 0) {
                int w = source.getWidth();
                int h = source.getHeight();
                Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                Paint mPaint = new Paint();
                mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                RectF rectF = new RectF(new Rect(0, 0, w, h));
                // Paints an opaque rounded rectangle with the default paint over the full bitmap
                // as a mask; the corners outside the curve stay transparent.
                canvas.drawRoundRect(rectF, roundedCorners, roundedCorners, mPaint);
                Paint xferPaint = new Paint();
                // SRC_ATOP keeps source pixels only where the mask already has alpha, so the image
                // takes the mask's outline; e.g. radius 20 on a 200x100 bitmap leaves a 20-pixel
                // curve transparent at each corner.
                xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                canvas.drawBitmap(source, 0, 0, xferPaint);
                // The input is recycled once its pixels are copied into result, so it must not be
                // used afterwards; the unchanged path below returns it without recycling.
                source.recycle();
                return result;
            }
            return source;
        }

        @Override
        public String key() {
            // The radius is part of the key, so radius 8 gives "roundcorner8", which differs from
            // radius 12.
            return "roundcorner" + roundedCorners;
        }
    }
}
