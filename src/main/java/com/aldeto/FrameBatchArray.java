package com.aldeto;

/**
 * 帧批次阵列
 */
public final class FrameBatchArray extends BatchArray {

	final GlFactory glFactory;

	/**
	 * @param owner
	 * @param texture 纹理
	 * @param count 计数
	 * @param count2 计数2
	 */
	public FrameBatchArray(GlFactory owner, Texture texture, int count, int count2) {
		super(owner, texture, count, count2);
		this.glFactory = owner;
	}

	/**
	 * 绘制帧
	 * 
	 * @param site 批次序号
	 * @param tileX 图块x
	 * @param tileY 图块y
	 * @param region 纹理范围
	 */
	public final void addFrame(int site, int tileX, int tileY, PaddedTextureRegion region) {
		// Moves the quad by the region's offset (lastX × 8). site picks the batch, and the size
		// comes from the region's draw size.
		tileX += region.offsetX;
		tileY += region.offsetY;
		this.batches[site].addRegionQuad(tileX, tileY, region);
	}

}
