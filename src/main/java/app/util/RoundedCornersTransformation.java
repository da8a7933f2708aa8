/*
 * A Glide bitmap transformation that center-crops the source to the requested aspect ratio and
 * draws it with rounded corners into a pooled bitmap. The crop size is chosen first and the radius
 * is scaled to it. A BitmapShader offset to the crop's center then paints a round rect. Corners
 * whose flag is false are painted over with square patches. Because the flags default to false, a
 * corner stays rounded only if its flag is set true.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornersTransformation implements Transformation<Bitmap> {
    public boolean topLeftRounded;
    public boolean topRightRounded;
    public boolean bottomLeftRounded;
    public boolean bottomRightRounded;
    public BitmapPool bitmapPool;
    public float radius;

    public RoundedCornersTransformation(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> textureCache, int outWidth, int outHeight) {
        Bitmap source = textureCache.get();
        int width;
        int height;
        //1、大小裁剪：居中裁剪，按宽高比例较小的一边裁剪
        if (outWidth > outHeight) {
            width = source.getWidth();
            // Wide output keeps the full source width. With source 1000x800 and output 400x200,
            // height is 1000 * 0.5 = 500. If that exceeded the source height, height would be
            // capped and width derived from it instead.
            height = (int) (source.getWidth() * ((float) outHeight / outWidth));
            if (height > source.getHeight()) {
                height = source.getHeight();
                width = (int) (source.getHeight() * ((float) outWidth / outHeight));
            }
        } else if (outWidth < outHeight) {
            // Tall output mirrors this: it keeps the full height and derives the width.
            height = source.getHeight();
            width = (int) (source.getHeight() * ((float) outWidth / outHeight));
            if (width > source.getWidth()) {
                width = source.getWidth();
                height = (int) (source.getWidth() * ((float) outHeight / outWidth));
            }
        } else {
            // Square output uses the shorter source side for both sides.
            width = Math.min(source.getWidth(), source.getHeight());
            height = width;
        }
        //2、换算圆角的半径
        float radius = (((float) height / (float) outHeight) * this.radius);
        //3、从缓存池里取出对象复用，如果没有则重新生成一个对象

        Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        //4、创建canvas,开始画圆角矩形
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // dx and dy center the crop. For the 1000x800 example, dy is 150, so the shader shifts up
        // 150 pixels and the middle band is drawn.
        int dx = (source.getWidth() - width) / 2;
        int dy = (source.getHeight() - height) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Each square uses the same shader, so it fills the corner with image pixels rather than a
        // flat color.
        if (!topLeftRounded) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!topRightRounded) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!bottomLeftRounded) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!bottomRightRounded) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
