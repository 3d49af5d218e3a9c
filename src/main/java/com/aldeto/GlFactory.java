package com.aldeto;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 图形工厂
 */
public final class GlFactory {

	/** 纹理集合 */
	public final ArrayList textures = new ArrayList();

	/** OpenGL 接口 */
	GL10 gl;

	/** 游戏视图 */
	GLSurfaceView view;

	/** 最近一次 glGetError 的错误码（DialogRunnable 把它作为对话框编号显示） */
	int glErrorCode;

	/** 游戏实例 */
	KGame game;

	/**
	 * @param view
	 * @param game
	 */
	public GlFactory(GLSurfaceView view, KGame game) {
		this.view = view;
		this.game = game;
	}

	/**
	 * 按对齐方式计算行起始x坐标
	 * 
	 * @param align 对齐方式（1居中，2右对齐）
	 * @param left 左边界
	 * @param maxWidth 可用宽度
	 * @param textWidth 文本宽度
	 * @return 起始x坐标
	 */
	static int alignX(int align, int left, int maxWidth, int textWidth) {
		// 1 centres and 2 right-aligns; any other value keeps left. Centring uses integer
		// division: maxWidth 100 and text 45 give left + 27. Text wider than maxWidth gives a
		// negative offset.
		switch (align) {
			case 1:
				left += (maxWidth - textWidth) / 2;
				break;
			case 2:
				left += maxWidth - textWidth;
				break;
			default:
				break;
		}
		return left;
	}

	/**
	 * 测量文本
	 * 
	 * @param string 字符串
	 * @param start 起始位置
	 * @param widths 字符宽度
	 * @param first 第一个
	 * @return 返回数值
	 */
	public static int measureText(String string, int start, byte[] widths, char first) {
		// Measures only up to the first control character (below ' '), so only the current line
		// counts.
		int len = widths.length;
		int textLength = string.length();
		int width = 0;

		for (int i = start; i < textLength; i++) {
			char c = string.charAt(i);

			if (c < ' ') {
				return width;
			}
			// The colour markers take no width, as in layoutText.
			if (c == '\u2190' || c == '\u2192') {
				continue;
			}
			int glyphIndex = c - first;
			// Characters past the table use the last width. Characters below first add nothing.
			if (glyphIndex >= len) {
				width += widths[len - 1];
			} else if (glyphIndex >= 0) {
				width += widths[glyphIndex];
			}
		}

		// A positive total loses one: widths 5 and 6 give 10. An empty line gives 0.
		if (width > 0) {
			width--;
		} else {
			width = 0;
		}

		return width;
	}

	/**
	 * 新建 纹理批次渲染
	 * 
	 * @param texture 纹理
	 * @param size 大小
	 * @return SpriteBatch - 纹理批次渲染 的新实例
	 */
	public final SpriteBatch newSpriteBatch(Texture texture, int size) {
		return new SpriteBatch(this, texture, size);
	}

	/**
	 * 新建 文本布局
	 * 
	 * @param texture 纹理
	 * @param glyphs 文字纹理集合
	 * @param widths 字符宽度
	 * @param height 行高
	 * @param first 第一个
	 * @return TextLayout - 文本布局 的新实例
	 */
	public final TextLayout newTextLayout(Texture texture, TextureRegion[] glyphs, byte[] widths, int height, char first) {
		return new TextLayout(this, texture, glyphs, widths, height, first);
	}

	/**
	 * 新建 纹理
	 * 
	 * @param bitmap 位图
	 * @return Texture - 纹理 的新实例
	 */
	public final Texture newTexture(Bitmap bitmap) {
		return new Texture(this, bitmap);
	}

	/**
	 * 注册 最近邻过滤的纹理
	 * 
	 * @param texture 纹理
	 * @return
	 */
	public final Texture registerNearestTexture(Texture texture) {
		// The filter is set before the texture joins textures. The same texture is returned so
		// calls can be chained.
		texture.glTexture.setFilter(GL10.GL_NEAREST, GL10.GL_NEAREST);
		this.textures.add(texture);
		return texture;
	}

	/**
	 * 新建 帧批次阵列
	 * 
	 * @param texture 纹理
	 * @param batchCount 批次数量
	 * @param capacity 每个批次的四边形容量
	 * @return FrameBatchArray - 帧批次阵列 的新实例
	 */
	public final FrameBatchArray newBatchArray(Texture texture, int batchCount, int capacity) {
		return new FrameBatchArray(this, texture, batchCount, capacity);
	}

	/**
	 * 新建 色块规
	 * 
	 * @param rects 矩形
	 * @return ColorRectBatch - 色块规 的新实例
	 */
	public final ColorRectBatch newColorRectBatch(int rects) {
		return new ColorRectBatch(this, rects);
	}

	/**
	 * 新建 图块层
	 * 
	 * @param texture 纹理
	 * @param batchCount 批次数量
	 * @param columns 列数
	 * @param rows 行数
	 * @param tiles 图块
	 * @return TileLayer - 图块层 的新实例
	 */
	public final TileLayer newTileLayer(Texture texture, int batchCount, int columns, int rows, Tile[] tiles) {
		return new TileLayer(this, texture, batchCount, columns, rows, tiles);
	}

	/**
	 * 注册 线性纹理
	 * 
	 * @param texture 纹理
	 * @return
	 */
	public final Texture registerLinearTexture(Texture texture) {
		// Same as registerNearestTexture but with linear filtering.
		texture.glTexture.setFilter(GL10.GL_LINEAR, GL10.GL_LINEAR);
		this.textures.add(texture);
		return texture;
	}
}
