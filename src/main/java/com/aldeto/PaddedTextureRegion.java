package com.aldeto;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class PaddedTextureRegion extends TextureRegion {

	/** x偏移（cellOffsetX × 8） */
	public final int offsetX;
	/** y偏移（cellOffsetY × 8） */
	public final int offsetY;
	/** 碰撞框左边（相对于角色位置，1/16 像素） */
	public final int boxLeft;
	/** 碰撞框上边（相对于角色位置，1/16 像素） */
	public final int boxTop;
	/** 碰撞框右边（相对于角色位置，1/16 像素） */
	public final int boxRight;
	/** 碰撞框下边（相对于角色位置，1/16 像素） */
	public final int boxBottom;

	/**
	 * @param bitmap 位图
	 * @param rect 矩形
	 * @param padLeft 左边距（像素）
	 * @param padTop 上边距（像素）
	 * @param padRight 右边距（像素）
	 * @param padBottom 下边距（像素）
	 * @param cellOffsetX x位移（8 像素格）
	 * @param cellOffsetY y位移（8 像素格）
	 */
	public PaddedTextureRegion(Bitmap bitmap, Rect rect, int padLeft, int padTop, int padRight, int padBottom, int cellOffsetX, int cellOffsetY) {
		super(bitmap, rect == null ? 0 : rect.left, rect == null ? 0 : rect.top, rect == null ? bitmap.getWidth() : rect.width(), rect == null ? bitmap.getHeight() : rect.height());
		// offsetX/offsetY are cellOffsetX/cellOffsetY × 8. + binds before <<, so the sums are × 16.
		this.offsetX = cellOffsetX << 3;
		this.offsetY = cellOffsetY << 3;
		// cellOffsetX 2 and padLeft 3 give 16, then (16 + 3) << 4 = 304.
		this.boxLeft = this.offsetX + padLeft << 4;
		this.boxTop = this.offsetY + padTop << 4;
		// width 20, padRight 10 and cellOffsetX 2 give (19 - (10 - 16)) << 4 = 400.
		this.boxRight = this.width - 1 - (padRight - this.offsetX) << 4;
		this.boxBottom = this.height - 1 - (padBottom - this.offsetY) << 4;
	}
}
