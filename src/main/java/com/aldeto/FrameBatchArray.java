package com.aldeto;

/**
 * 帧批次阵列
 */
public final class FrameBatchArray extends BatchArray {

	final GlFactory glFactory;

	/**
	 * @param owner
	 * @param texture 纹理
	 * @param batchCount 批次数量
	 * @param capacity 每个批次的四边形容量
	 */
	public FrameBatchArray(GlFactory owner, Texture texture, int batchCount, int capacity) {
		super(owner, texture, batchCount, capacity);
		this.glFactory = owner;
	}

	/**
	 * 添加帧（只加入批次，不绘制）
	 * 
	 * @param batchIndex 批次序号
	 * @param x x坐标
	 * @param y y坐标
	 * @param region 纹理范围
	 */
	public final void addFrame(int batchIndex, int x, int y, PaddedTextureRegion region) {
		// Moves the quad by the region's offset (cellOffsetX × 8). batchIndex picks the batch, and
		// the size comes from the region's draw size.
		x += region.offsetX;
		y += region.offsetY;
		this.batches[batchIndex].addRegionQuad(x, y, region);
	}

}
