package com.aldeto;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class PaddedTextureRegion extends TextureRegion {

	/** x偏移（lastX × 8） */
	public final int offsetX;
	/** y偏移（lastY × 8） */
	public final int offsetY;
	/** 绘制x标度 */
	public final int boxLeft;
	/** 绘制y标度 */
	public final int boxTop;
	/** 另一侧x标度 */
	public final int boxRight;
	/** 另一侧y标度 */
	public final int boxBottom;

	/**
	 * @param bitmap 位图
	 * @param rect 矩形
	 * @param offsetX x偏移
	 * @param offsetY y偏移
	 * @param h 水平值
	 * @param v 竖直值
	 * @param lastX x位移
	 * @param lastY y位移
	 */
	public PaddedTextureRegion(Bitmap bitmap, Rect rect, int offsetX, int offsetY, int h, int v, int lastX, int lastY) {
		super(bitmap, rect == null ? 0 : rect.left, rect == null ? 0 : rect.top, rect == null ? bitmap.getWidth() : rect.width(), rect == null ? bitmap.getHeight() : rect.height());
		// offsetX/offsetY are lastX/lastY × 8. + binds before <<, so the sums are × 16.
		this.offsetX = lastX << 3;
		this.offsetY = lastY << 3;
		// lastX 2 and offsetX 3 give 16, then (16 + 3) << 4 = 304.
		this.boxLeft = this.offsetX + offsetX << 4;
		this.boxTop = this.offsetY + offsetY << 4;
		// width 20, h 10 and lastX 2 give (19 - (10 - 16)) << 4 = 400.
		this.boxRight = this.width - 1 - (h - this.offsetX) << 4;
		this.boxBottom = this.height - 1 - (v - this.offsetY) << 4;
	}
}
