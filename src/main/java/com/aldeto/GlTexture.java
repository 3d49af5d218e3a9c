package com.aldeto;

import android.graphics.Bitmap;

/**
 * Pairs a bitmap with its filter settings. Both filters start at 9728 until setFilter changes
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
      this.minFilter = 9728;
      this.magFilter = 9728;
      this.uploaded = false;
      this.bitmap = bitmap;
      this.textureId = new int[1];
      this.minFilter = 9728;
      this.magFilter = 9728;
   }

   public final void setFilter(int minFilter, int magFilter) {
      this.minFilter = minFilter;
      this.magFilter = magFilter;
   }
}
