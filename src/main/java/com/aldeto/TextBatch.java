/*
 * A SpriteBatch kept in a TextLayout's cell list. Its reset also removes every batch reachable
 * through linked from that list, while its own linked field stays set.
 */
package com.aldeto;

final class TextBatch extends SpriteBatch {

	/** 关联文本批次 */
	TextBatch linked;

	final TextLayout textLayout;

	/**
	 * @param owner
	 * @param texture 纹理
	 * @param count 计数
	 */
	public TextBatch(TextLayout owner, Texture texture, int count) {
		super(owner.owner, texture, count);
		this.textLayout = owner;
	}

	@Override
	public final void reset() {
		super.reset();

		TextBatch batch = this.linked;

		while (batch != null) {
			TextBatch next = batch.linked;
			this.textLayout.cells.remove(batch);
			batch = next;
		}

	}
}
