/*
 * Drawable that paints its bitmap inside the ellipse filling its current bounds. The shader is
 * made once in the constructor, and the oval is recomputed from getBounds on each draw. The shader
 * is not scaled, so the bitmap is painted at its own pixel size from the canvas origin; the
 * intrinsic size reports the bitmap's size so that views can size the bounds to match.
 */
package third.eye.infolabs;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap clipped to the oval of its bounds.
 */
public class OvalImage extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint();
    private final RectF oval = new RectF();

    public OvalImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds can change between draws, so the oval is read from them each time.
        oval.set(getBounds());
        canvas.drawOval(oval, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the oval are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
