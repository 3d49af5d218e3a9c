package com.aldeto;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * 文本布局
 */
public final class TextLayout {

	/** 批次列表 */
	final ArrayList cells;

	/** 行高 */
	public final int lineHeight;
	/** 字符宽度 */
	private final byte[] widths;
	/** 首字符 */
	private final char firstChar;
	/** 纹理范围 */
	private final TextureRegion[] regions;
	/** 纹理 */
	private final Texture texture;

	final GlFactory owner;

	/**
	 * @param owner
	 * @param texture 纹理
	 * @param glyphs 文字纹理集合
	 * @param widths 字符宽度
	 * @param height 行高
	 * @param first 首字符
	 */
	public TextLayout(GlFactory owner, Texture texture, TextureRegion[] glyphs, byte[] widths, int height, char first) {
		this.owner = owner;
		// Each laid-out text adds a main batch to cells, plus a shadow batch when the shadow is
		// used. draw follows list order.
		this.cells = new ArrayList();
		this.texture = texture;
		this.regions = glyphs;
		this.widths = widths;
		this.lineHeight = height;
		this.firstChar = first;
	}

	/**
	 * 布局文本
	 * 
	 * @param index 序号（小于0时新增）
	 * @param string 字符串
	 * @param lines 跳过的行数（为0时不跳过）
	 * @param bounds 边框区域
	 * @param align 对齐方式
	 * @param color 颜色
	 * @return 批次序号，文本为空时返回-1
	 */
	public final int layoutText(int index, String string, int lines, Rect bounds, int align, int color) {
		int start;
		int len = string.length();

		if (len > 0) {
			start = 0;

			// A CR+LF or LF+CR pair counts as one break. With too few lines, start reaches len:
			// nothing is drawn, but a batch is still stored.
			if (lines > 0) {
				// 跳过前 lines 行；行数不足时不显示任何字符
				char last = 0;
				int line = 0;

				skip:
				for (start = 0; start < len; start++) {
					char c = string.charAt(start);

					switch (c) {
						case '\n':
						case '\r':
							char expected = (c == '\n' ? '\r' : '\n');

							// The second char of a pair does not count again. Once the count is
							// reached, the pair's second char is skipped too.
							if (last != expected && ++line == lines) {
								start++;
								if (start < len && string.charAt(start) == expected) {
									start++;
								}
								break skip;
							}
							last = c;
							break;
						default:
							last = 0;
							break;
					}
				}
			}

			int startX = bounds.left;
			int maxWidth = bounds.width();

			if (align != 0) {
				// Alignment measures only the first shown line.
				startX = GlFactory.alignX(align, bounds.left, maxWidth,
						GlFactory.measureText(string, start, this.widths, this.firstChar));
			}

			int currentX = startX;
			int currentY = bounds.top;
			int widthCount = this.regions.length;
			char last = '\000';

			// One quad at most per char, so len - start is enough capacity. The shadow gets the
			// same.
			TextBatch batch = new TextBatch(this, this.texture, len - start);
			batch.setColor(color);

			TextBatch shadow = new TextBatch(this, this.texture, len - start);
			shadow.setColor(-11184726);

			TextBatch current = batch;

			layout:
			for (int pos = start; pos < len; pos++) {
				char ch = string.charAt(pos);

				switch (ch) {
					case '\t':
						last = 0;

						// 跳到下一个制表位
						currentX++;
						// - binds before &, so the tab stop is measured from the line start.
						// Offset 0 goes to 32, offset 31 to 64, offset 40 to 64.
						currentX = currentX - startX & -32;
						currentX += startX;
						currentX += 32;
						break;
					case '\n':
					case '\r':
						char expected = (ch == '\n' ? '\r' : '\n');

						// A paired CR/LF advances only once. Layout stops when the next line's top
						// reaches bounds.bottom.
						if (last != expected) {
							if (align != 0) {
								int lineStart;

								if (ch == '\n' || ch == '\r') {
									lineStart = pos + 1;
								} else {
									lineStart = pos;
								}

								int lineWidth = GlFactory.measureText(string, lineStart, this.widths, this.firstChar);
								currentX = GlFactory.alignX(align, bounds.left, maxWidth, lineWidth);
							} else {
								currentX = bounds.left;
							}
							currentY += this.lineHeight;

							if (currentY >= bounds.bottom) {
								break layout;
							}
							// Later tab stops count from this line's aligned start.
							startX = currentX;
						}
						last = ch;
						break;
					// The arrow characters switch batch. They take no width and are not drawn.
					case '\u2190':
						// 切换为主批次
						current = batch;
						break;
					case '\u2192':
						// 切换至阴影批次
						current = shadow;
						break;
					default:
						// 放置一个字形
						int glyphIndex = ch - this.firstChar;

						// Characters past the table draw the last glyph. Characters below
						// firstChar are skipped.
						if (glyphIndex >= widthCount) {
							last = 0;
							current.addRegionQuad(currentX, currentY, this.regions[widthCount - 1]);
							currentX += this.widths[widthCount - 1];
						} else if (glyphIndex >= 0) {
							last = 0;
							current.addRegionQuad(currentX, currentY, this.regions[glyphIndex]);
							currentX += this.widths[glyphIndex];
						} else {
							last = 0;
						}
				}
			}

			// A negative index appends. Otherwise the cell is replaced, and the new shadow takes the
			// old shadow's slot, so that later cells keep their indices; else it goes to the end.
			if (index < 0) {
				index = this.cells.size();
				this.cells.add(batch);
			} else {
				TextBatch origin = (TextBatch) this.cells.get(index);
				int slot = this.cells.indexOf(origin.linked);
				if (slot >= 0) {
					batch.linked = shadow;
					this.cells.set(slot, shadow);
				}
				origin.linked = null;
				this.cells.set(index, batch);
			}

			if (shadow.quadCount > 0 && batch.linked == null) {
				batch.linked = shadow;
				this.cells.add(shadow);
			}

		} else if (index >= 0) {
			// Empty text removes the cell, so later cells move down one and their stored indices
			// shift.
			TextBatch origin = (TextBatch) this.cells.get(index);
			this.cells.remove(index);
			this.cells.remove(origin.linked);
			origin.linked = null;
			index = -1;
		} else {
			index = -1;
		}
		return index;
	}

	/**
	 * 布局完整文本（不跳过行）
	 * 
	 * @param index 序号
	 * @param string 字符串
	 * @param bounds 边框区域
	 * @param align 对齐方式
	 * @param color 颜色
	 * @return 批次序号，文本为空时返回-1
	 */
	public final int layoutUnlimited(int index, String string, Rect bounds, int align, int color) {
		return layoutText(index, string, 0, bounds, align, color);
	}

	/**
	 * 测量宽度
	 * 
	 * @param string 字符串
	 * @return 返回数值
	 */
	public final int measureWidth(String string) {
		// Returns the widest line. Any control char other than tab ends a line. Tab stops here
		// count from 0.
		int widthCount = this.widths.length;
		int len = string.length();
		int maxWidth = 0;

		int lineWidth = 0;
		for (int i = 0; i < len; i++) {
			char ch = string.charAt(i);

			if (ch == '\t') {
				lineWidth++;
				lineWidth &= -32;
				lineWidth += 32;
			} else if (ch < ' ') {
				if (lineWidth > maxWidth) {
					maxWidth = lineWidth;
				}
				lineWidth = 0;
			} else if ((ch == '\u2192') || (ch == '\u2190')) {
				continue;
			} else {
				int index = ch - this.firstChar;

				if (index >= widthCount) {
					lineWidth += this.widths[widthCount - 1];
				} else if (index >= 0) {
					lineWidth += this.widths[index];
				}

			}

		}

		return lineWidth > maxWidth ? lineWidth : maxWidth;
	}

	/**
	 * 截取到所需宽度
	 * 
	 * @param string 字符串
	 * @param maxWidth 最大宽度
	 * @return 返回字符串
	 */
	public final String truncateToWidth(String string, int maxWidth) {
		// null is returned as is. measureHeight returns a height, so more than lineHeight means
		// more than one line. With lineHeight 0 the text is never truncated.
		if (string != null) {
			int height = measureHeight(string);

			if (height > 0) {
				int len = string.length();

				if (height > this.lineHeight) {
					// 多行时只保留第一行
					for (int i = 0; i < len; i++) {
						switch (string.charAt(i)) {
							case '\r':
							case '\n':
								string = string.substring(0, i);
								i = len;
							default:
								break;
						}

					}

				}

				len = string.length();

				int widthCount = this.widths.length;
				int width = 0;

				// Cuts before the char that passes maxWidth: with widths of 6 and max 20, the
				// fourth char reaches 24, so three are kept. Unlike measureText, no 1 is dropped.
				for (int i = 0; i < len; i++) {
					char ch = string.charAt(i);

					if (ch == '\t') {
						width++;
						width &= -32;
						width += 32;
					} else if (ch == '\u2192' || ch == '\u2190') {
						// 颜色切换符不占宽度
					} else {
						int index = ch - this.firstChar;

						if (index >= widthCount) {
							width += this.widths[widthCount - 1];
						} else if (index >= 0) {
							width += this.widths[index];
						}
					}

					if (width > maxWidth) {
						string = string.substring(0, i);
						i = len;
					}
				}
			}
		}

		return string;
	}

	/**
	 * 绘制
	 */
	public final void draw() {
		int count = this.cells.size();

		for (int i = 0; i < count; i++) {
			((TextBatch) this.cells.get(i)).draw();
		}
	}

	/**
	 * 计算文本高度
	 * 
	 * @param string 字符串
	 * @return 行数乘以行高
	 */
	public final int measureHeight(String string) {
		// A CR+LF pair counts once, and there is always at least one line. "A\r\nB" gives 2 ×
		// lineHeight, and empty text gives lineHeight.
		int lines = 0;
		int len = string.length();
		char last = '\000';

		for (int i = 0; i < len; i++) {
			char ch = string.charAt(i);

			switch (ch) {
				case '\r':
				case '\n':
					char expected = (ch == '\n' ? '\r' : '\n');

					if (last != expected) {
						lines++;
					}
					last = ch;
					break;
				default:
					last = 0;
					break;
			}
		}

		// 最后一行计数
		lines++;
		return lines * this.lineHeight;
	}
}
