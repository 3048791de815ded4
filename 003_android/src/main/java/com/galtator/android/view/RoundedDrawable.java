/*
 * Paints a bitmap inside a rounded rectangle by using the bitmap as a shader instead of drawing it
 * directly. The constructor binds the bitmap to a clamped BitmapShader. onBoundsChange fits the
 * shader to the rectangle inset by the margin, and draw fills a rounded rect with that paint. draw
 * depends on onBoundsChange having run, because until then rect is empty and nothing shows.
 */
package com.galtator.android.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners of the given radius, inset by the given margin.
 */
public class RoundedDrawable extends Drawable {

    private final float radius;
    private final int margin;
    /**
     * Anti-aliasing smooths the edges of the curved corners.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader shader;
    /**
     * Destination rectangle; it is recomputed on every bounds change and reused by each draw.
     */
    private final RectF rect = new RectF();
    /**
     * The bitmap's size, used both as the intrinsic size and as the source rectangle of the shader
     * matrix.
     */
    private final int width;
    private final int height;

    public RoundedDrawable(Bitmap bitmap, int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        // With CLAMP, the edge pixels repeat wherever the shape reaches past the mapped image.
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The rectangle is inset on every side. For example, bounds of 200×100 with a margin of 10
        // give (10,10)-(190,90).
        rect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
        Matrix m = new Matrix();
        // FILL stretches the whole bitmap into rect without keeping its aspect ratio, so shader
        // coordinates line up with the drawn shape. A 100×100 bitmap in that 180×80 rect is scaled
        // 1.8 across and 0.8 down.
        m.setRectToRect(new RectF(0, 0, width, height), rect, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(m);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the rounded corners and the margin leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
