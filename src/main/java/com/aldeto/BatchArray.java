package com.aldeto;

/**
 * 纹理批次阵列
 */
public class BatchArray {

	/** 纹理批次阵列 */
	protected final SpriteBatch[] batches;
	
	/** 计数 */
	public final int count;

	final GlFactory owner;

	/**
	 * @param owner
	 * @param texture 纹理
	 * @param batchCount 批次数量
	 * @param capacity 每个批次的四边形容量
	 */
	public BatchArray(GlFactory owner, Texture texture, int batchCount, int capacity) {
		// count is the number of batches (batchCount); capacity is each batch's quad capacity.
		this.owner = owner;
		this.count = batchCount;
		this.batches = new SpriteBatch[batchCount];

		for (int i = 0; i < batchCount; i++) {
			this.batches[i] = new SpriteBatch(owner, texture, capacity);
		}

	}

	/**
	 * 重置所有
	 */
	public final void resetAll() {
		for (int i = 0; i < this.count; i++) {
			this.batches[i].reset();
		}
	}

	/**
	 * 从指定批次绘制到第2号批次（含）
	 * 
	 * @param start 起始位置
	 */
	public final void drawFrom(int start) {
		// Draws start through index 2 inclusive, so start must be 0..2.
		while (true) {
			this.batches[start].draw();
			if (start == 2) {
				return;
			}
			start++;
		}
	}

	/**
	 * 绘制所有
	 */
	public final void drawAll() {
		for (int i = 0; i < this.count; i++) {
			this.batches[i].draw();
		}
	}

	/**
	 * 绘制单个批次
	 * 
	 * @param index 批次序号
	 */
	public final void drawAt(int index) {
		this.batches[index].draw();
	}
}
