package com.aldeto;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Pairs a bitmap with its filter settings. Both filters start at GL_NEAREST until setFilter changes
 * them, and textureId holds a single id.
 */
public final class GlTexture {
   final GlFactory owner;
   int minFilter;
   int magFilter;
   boolean uploaded;
   final Bitmap bitmap;
   public final int[] textureId;

   public GlTexture(GlFactory owner, Bitmap bitmap) {
      this.owner = owner;
      this.minFilter = GL10.GL_NEAREST;
      this.magFilter = GL10.GL_NEAREST;
      this.uploaded = false;
      this.bitmap = bitmap;
      this.textureId = new int[1];
      this.minFilter = GL10.GL_NEAREST;
      this.magFilter = GL10.GL_NEAREST;
   }

   public final void setFilter(int minFilter, int magFilter) {
      this.minFilter = minFilter;
      this.magFilter = magFilter;
   }
}
