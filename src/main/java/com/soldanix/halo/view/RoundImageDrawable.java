/*
 * The constructor puts the bitmap in a clamped shader on an antialiased paint, onBoundsChange
 * keeps the bounds and fits the shader onto them, and draw fills one rounded rectangle with that
 * paint, so the bitmap shows only inside the rounded shape.
 */
package com.soldanix.halo.view;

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
 * Draws a bitmap stretched to the bounds with its corners rounded by radius pixels.
 */
public class RoundImageDrawable extends Drawable {
	private Paint paint;
	private Bitmap bitmap;
	private BitmapShader shader;
	private RectF rectF = new RectF();
	private float radius;

	public RoundImageDrawable(Bitmap bitmap, float radius) {
		this.bitmap = bitmap;
		this.radius = radius;
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		rectF.set(bounds);
		// Scale the bitmap to fill the bounds.
		Matrix matrix = new Matrix();
		// Width and height scale apart, so the aspect ratio is not kept: a 200x100 bitmap in
		// 100x100 bounds gets scale 0.5 across and 1.0 down.
		matrix.setScale(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
		// Post-translating after the scale moves the image by view pixels, so bounds that do not
		// start at 0,0 still line up.
		matrix.postTranslate(bounds.left, bounds.top);
		shader.setLocalMatrix(matrix);
	}

	@Override
	public void draw(Canvas canvas) {
		// rectF is empty until the bounds are first set, so nothing is drawn before then.
		canvas.drawRoundRect(rectF, radius, radius, paint);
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
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// The rounded corners leave pixels uncovered.
		return PixelFormat.TRANSLUCENT;
	}
}
