/*
 * Accumulates textured quads as float bits in an int array and draws them all in one indexed call,
 * tinted with the batch colour. Callers reset, add quads with addQuad or addRegionQuad, then draw.
 * draw uploads only the first writePos ints and restores white afterwards, so a batch can be
 * refilled every frame without reallocating.
 */
package com.aldeto;

import javax.microedition.khronos.opengles.GL10;

/**
 * 纹理批次 渲染
 */
public class SpriteBatch {

	/** blue颜色 */
	private float blue;
	/** alpha通道 */
	private float alpha;
	/** 顶点缓存 */
	private final VertexBuffer buffer;
	/** 顶点 */
	private final int[] vertices;
	/** 顶点写入位置 */
	private int writePos;

	/** green颜色 */
	private float green;
	/** 四边形数量 */
	protected int quadCount;
	/** red颜色 */
	private float red;
	/** 纹理 */
	public final Texture texture;

	final GlFactory owner;

	/**
	 * @param owner
	 * @param texture 纹理
	 * @param capacity 四边形容量
	 */
	public SpriteBatch(GlFactory owner, Texture texture, int capacity) {
		this.owner = owner;
		this.red = 1;
		this.green = 1;
		this.blue = 1;
		this.alpha = 1;
		this.texture = texture;
		// Each quad takes six indices, forming triangles 0-1-2 and 2-3-0 over its own four
		// vertices; quad 1 gets 4, 5, 6, 6, 7, 4.
		short[] indices = new short[capacity * 6];
		int len = indices.length;
		int i = 0;
		
		for (short vertex = 0; i < len; vertex = (short) (vertex + 4)) {
			indices[i + 0] = (short) (vertex + 0);
			indices[i + 1] = (short) (vertex + 1);
			indices[i + 2] = (short) (vertex + 2);
			indices[i + 3] = (short) (vertex + 2);
			indices[i + 4] = (short) (vertex + 3);
			indices[i + 5] = (short) (vertex + 0);
			i += 6;
		}

		// Each quad has four vertices, and each vertex holds x, y, u and v, so capacity 10 needs
		// 160 ints.
		this.vertices = new int[capacity * 4 * 4];
		this.buffer = new VertexBuffer(owner, capacity * 4, len, false, true);
		// Capacity 0 leaves the buffer without indices, so there is nothing to set.
		if (len > 0) this.buffer.setIndices(indices, len);
	}

	/**
	 * 重置
	 */
	public void reset() {
		// Only the counters go back to zero. Old vertex data stays but draw ignores it, and the
		// colour is kept.
		this.quadCount = 0;
		this.writePos = 0;
	}

	/**
	 * 新建四边形
	 * 
	 * @param x x坐标
	 * @param y y坐标
	 * @param width 宽度
	 * @param height 高度
	 * @param region 纹理范围
	 */
	public final void addQuad(float x, float y, float width, float height, TextureRegion region) {
		// More than capacity quads since reset runs past the vertices array.
		int x1 = Float.floatToRawIntBits(x);
		int x2 = Float.floatToRawIntBits(x + width);
		int y1 = Float.floatToRawIntBits(y);
		int y2 = Float.floatToRawIntBits(y + height);

		// Corners go (x1,y1), (x2,y1), (x2,y2), (x1,y2), each followed by its u and v bits,
		// matching the index order built in the constructor.
		this.vertices[this.writePos++] = x1;
		this.vertices[this.writePos++] = y1;
		this.vertices[this.writePos++] = region.u0Bits;
		this.vertices[this.writePos++] = region.v0Bits;
		this.vertices[this.writePos++] = x2;
		this.vertices[this.writePos++] = y1;
		this.vertices[this.writePos++] = region.u1Bits;
		this.vertices[this.writePos++] = region.v0Bits;
		this.vertices[this.writePos++] = x2;
		this.vertices[this.writePos++] = y2;
		this.vertices[this.writePos++] = region.u1Bits;
		this.vertices[this.writePos++] = region.v1Bits;
		this.vertices[this.writePos++] = x1;
		this.vertices[this.writePos++] = y2;
		this.vertices[this.writePos++] = region.u0Bits;
		this.vertices[this.writePos++] = region.v1Bits;
		this.quadCount++;
	}

	/**
	 * 新建区域 四边形
	 * 
	 * @param x x坐标
	 * @param y y坐标
	 * @param region 纹理范围
	 */
	public final void addRegionQuad(float x, float y, TextureRegion region) {
		int x1 = Float.floatToRawIntBits(x);
		// Size comes from drawWidth and drawHeight, so a region scaled by ratio 2 draws at half
		// size with the same texture coordinates.
		int x2 = Float.floatToRawIntBits(region.drawWidth + x);
		int y1 = Float.floatToRawIntBits(y);
		int y2 = Float.floatToRawIntBits(region.drawHeight + y);

		this.vertices[this.writePos++] = x1;
		this.vertices[this.writePos++] = y1;
		this.vertices[this.writePos++] = region.u0Bits;
		this.vertices[this.writePos++] = region.v0Bits;
		this.vertices[this.writePos++] = x2;
		this.vertices[this.writePos++] = y1;
		this.vertices[this.writePos++] = region.u1Bits;
		this.vertices[this.writePos++] = region.v0Bits;
		this.vertices[this.writePos++] = x2;
		this.vertices[this.writePos++] = y2;
		this.vertices[this.writePos++] = region.u1Bits;
		this.vertices[this.writePos++] = region.v1Bits;
		this.vertices[this.writePos++] = x1;
		this.vertices[this.writePos++] = y2;
		this.vertices[this.writePos++] = region.u0Bits;
		this.vertices[this.writePos++] = region.v1Bits;
		this.quadCount++;
	}

	/**
	 * 设置颜色
	 * 
	 * @param value 架色值
	 */
	public final void setColor(int value) {
		// value is read as ARGB bytes; 0x80FF0000 gives red 1, green 0, blue 0 and alpha 128/255.
		this.red = ((value >> 16) & 255) / 255.0F;
		this.green = ((value >> 8) & 255) / 255.0F;
		this.blue = (value & 255) / 255.0F;
		this.alpha = ((value >> 24) & 255) / 255.0F;
	}

	/**
	 * 绘制
	 */
	public void draw() {
		// An empty batch makes no GL calls.
		if (this.quadCount > 0) {
			this.owner.gl.glColor4f(this.red, this.green, this.blue, this.alpha);
			GlTexture glTexture = this.texture.glTexture;
			glTexture.owner.gl.glBindTexture(GL10.GL_TEXTURE_2D, glTexture.textureId[0]);
			this.buffer.setVertices(this.vertices, this.writePos);
			this.buffer.bindPointers();
			this.buffer.draw(this.quadCount * 6);
			this.buffer.unbindPointers();
			// Resets the GL colour to white, so drawing after this batch is not tinted by it.
			this.owner.gl.glColor4f(1, 1, 1, 1);
		}
	}
}
