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
	 * @param counts 计数
	 * @param count 计数
	 */
	public BatchArray(GlFactory owner, Texture texture, int counts, int count) {
		// count is the number of batches (counts); the count parameter is each batch's quad
		// capacity.
		this.owner = owner;
		this.count = counts;
		this.batches = new SpriteBatch[counts];

		for (int i = 0; i < counts; i++) {
			this.batches[i] = new SpriteBatch(owner, texture, count);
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
	 * @param start 起始位置
	 */
	public final void drawAt(int start) {
		this.batches[start].draw();
	}
}
