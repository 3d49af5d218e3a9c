package com.aldeto;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 纹理范围
 */
public class TextureRegion {
	
	/** 绘制宽度 */
	public float drawWidth;
	/** 绘制高度 */
	public float drawHeight;

	/** 边框位置范围 */
	public final Rect bounds;
	/** 位图宽度 */
	public final float bitmapWidth;
	/** 位图高度 */
	public final float bitmapHeight;
	/** 边框宽度 */
	public final int width;
	/** 边框高度 */
	public final int height;

	// 纹理坐标

	/** 左边u */
	public final float u0;
	/** 上边v */
	public final float v0;
	/** 右边u */
	public final float u1;
	/** 下边v */
	public final float v1;

	/** u0 的整型比特 */
	public final int u0Bits;
	/** v0 的整型比特 */
	public final int v0Bits;
	/** u1 的整型比特 */
	public final int u1Bits;
	/** v1 的整型比特 */
	public final int v1Bits;

	/**
	 * @param bitmap 位图
	 * @param x x坐标
	 * @param y y坐标
	 * @param width 宽度
	 * @param height 高度
	 */
	public TextureRegion(Bitmap bitmap, int x, int y, int width, int height) {
		this.bounds = new Rect(x, y, x + width, y + height);
		this.width = width;
		this.height = height;
		this.drawWidth = width;
		this.drawHeight = height;
		this.bitmapWidth = bitmap.getWidth();
		this.bitmapHeight = bitmap.getHeight();
		// UVs are fractions of the bitmap: width 256, x 64 and width 32 give u0 0.25 and u1 0.375.
		this.u0 = x / this.bitmapWidth;
		this.v0 = y / this.bitmapHeight;
		this.u1 = this.u0 + this.drawWidth / this.bitmapWidth;
		this.v1 = this.v0 + this.drawHeight / this.bitmapHeight;
		// The bits are computed once so SpriteBatch can copy them per quad without converting.
		this.u0Bits = Float.floatToRawIntBits(this.u0);
		this.v0Bits = Float.floatToRawIntBits(this.v0);
		this.u1Bits = Float.floatToRawIntBits(this.u1);
		this.v1Bits = Float.floatToRawIntBits(this.v1);
	}

	/**
	 * 缩放
	 * 
	 * @param ratio 缩放比（绘制尺寸 = 原尺寸 / ratio）
	 */
	final void scale(float ratio) {
		// Only the draw size changes; UVs stay. Ratio 2 halves the size, and ratio 0 gives
		// infinity.
		this.drawWidth = this.width / ratio;
		this.drawHeight = this.height / ratio;
	}
}
