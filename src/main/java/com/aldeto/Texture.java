package com.aldeto;

import android.graphics.Bitmap;

/**
 * 纹理
 */
public final class Texture {

	/** 位图 */
	public final Bitmap bitmap;

	/** OpenGL 纹理 */
	public final GlTexture glTexture;

	final GlFactory owner;

	/**
	 * @param owner
	 * @param bitmap 位图
	 */
	public Texture(GlFactory owner, Bitmap bitmap) {
		// The GL texture is built from the bitmap right away, and the bitmap reference is kept.
		this.owner = owner;
		this.bitmap = bitmap;
		this.glTexture = new GlTexture(owner, bitmap);
	}
}
