/*
 * Draws the view's drawable itself instead of letting ImageView draw it. onDraw gets a bitmap from
 * getBitmap and wraps it in a BitmapShader. It scales and centres the bitmap through the shader's
 * matrix, then paints one circle with that shader. getBitmap turns any non-bitmap drawable into a
 * bitmap once. The bitmap, the drawable it came from and the shader are cached together: whenever
 * the bitmap changes, shader is set to null so onDraw builds a new one.
 */
package com.nornenix.calendar.widget.circleimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image scaled to fill the view (centre crop) and clipped to the
 * largest circle that fits inside the padding.
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	/** The drawable the bitmap below was made from; a non-bitmap drawable is drawn into it. */
	private Drawable bitmapSource;
	private Bitmap bitmap;
	private BitmapShader shader;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int width = getWidth() - left - getPaddingRight();
		int height = getHeight() - top - getPaddingBottom();
		Bitmap source = getBitmap(width, height);
		if (source == null || width <= 0 || height <= 0) {
			return;
		}
		// The shader is kept across draws and rebuilt only after getBitmap has nulled it because
		// the bitmap changed.
		if (shader == null) {
			shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		}
		// Centre crop: the larger of the two ratios makes the bitmap cover the whole content area.
		// For content 100x80 and a 200x100 bitmap, scale = max(0.5, 0.8) = 0.8, giving 160x80. The
		// x shift is left + (100 - 160) / 2 = left - 30, and the circle radius is min(100, 80) / 2
		// = 40.
		float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(left + (width - source.getWidth() * scale) / 2f,
				top + (height - source.getHeight() * scale) / 2f);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f, bitmapPaint);
	}

	/** The current drawable as a bitmap, or null when there is none to show. */
	private Bitmap getBitmap(int width, int height) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			bitmapSource = null;
			bitmap = null;
			shader = null;
			return null;
		}
		// A BitmapDrawable's own bitmap is used directly. The shader is dropped only when that
		// bitmap object differs from the cached one.
		if (drawable instanceof BitmapDrawable) {
			Bitmap current = ((BitmapDrawable) drawable).getBitmap();
			if (current != bitmap) {
				bitmap = current;
				shader = null;
			}
			bitmapSource = drawable;
			return bitmap;
		}
		// Any other drawable is rendered once into an ARGB_8888 bitmap of its intrinsic size. The
		// content size is used when the drawable has no intrinsic size. It is rendered again only
		// when getDrawable returns a different object or no bitmap is held.
		if (drawable != bitmapSource || bitmap == null) {
			int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
			int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
			if (w <= 0 || h <= 0) {
				return null;
			}
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
			bitmapSource = drawable;
			shader = null;
		}
		return bitmap;
	}
}
