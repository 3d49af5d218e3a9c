/*
 * Batches solid-colored rectangles into one indexed GL draw. addRect appends four vertices per
 * rectangle, and each vertex is x, y and RGBA stored as float bits. flush uploads what was written
 * and draws two triangles for each rectangle.
 */
package com.aldeto;

public final class ColorRectBatch {
   /**
    * writePos is the next free int slot in vertices, and rectCount sets how many indices flush
    * draws.
    */
   int writePos;
   int rectCount;
   final GlFactory owner;
   public final int[] vertices;
   final VertexBuffer buffer;

   public ColorRectBatch(GlFactory owner, int capacity) {
      this.owner = owner;
      // Six indices per rectangle. The indices are shorts that GL reads as unsigned, so vertex
      // numbers must stay below 65536, which means a capacity of at most 16384.
      int indexCount = capacity * 6;
      short[] indices = new short[indexCount];
      int i = 0;

      // two triangles per rectangle, sharing corners 0 and 2
      for(int vertex = 0; i < indexCount; vertex += 4) {
         indices[i + 0] = (short)(vertex + 0);
         indices[i + 1] = (short)(vertex + 1);
         indices[i + 2] = (short)(vertex + 2);
         indices[i + 3] = (short)(vertex + 2);
         indices[i + 4] = (short)(vertex + 3);
         indices[i + 5] = (short)(vertex + 0);
         i += 6;
      }

      // This is capacity * 24 ints, exactly four vertices of six values each for every rectangle.
      this.vertices = new int[indexCount * 4];
      // Color on and texture coordinates off gives a stride of 6 floats, which matches the six
      // ints written per vertex.
      this.buffer = new VertexBuffer(owner, indexCount, indexCount, true, false);
      this.buffer.setIndices(indices, indexCount);
   }

   public final void flush() {
      if(this.rectCount > 0) {
         this.buffer.setVertices(this.vertices, this.writePos);
         this.buffer.bindPointers();
         // Six indices per rectangle, so three rectangles draw 18 indices.
         this.buffer.draw(6 * this.rectCount);
         this.buffer.unbindPointers();
      }

   }

   public final void addRect(float x, float y, float width, float height, int color) {
      // Raw float bits go into the int array because the buffer is read by GL as GL_FLOAT.
      int left = Float.floatToRawIntBits(x);
      int right = Float.floatToRawIntBits(width + x);
      int top = Float.floatToRawIntBits(y);
      int bottom = Float.floatToRawIntBits(height + y);
      // color is ARGB. For example, 0x80FF0000 gives red 1.0, green 0, blue 0 and alpha 128/255,
      // about 0.502.
      int red = Float.floatToRawIntBits((color >> 16 & 255) / 255.0F);
      int green = Float.floatToRawIntBits((color >> 8 & 255) / 255.0F);
      int blue = Float.floatToRawIntBits((color & 255) / 255.0F);
      int alpha = Float.floatToRawIntBits((color >> 24 & 255) / 255.0F);
      // Corner order is top-left, top-right, bottom-right, bottom-left, matching the index pattern
      // 0,1,2 and 2,3,0.
      this.vertices[this.writePos++] = left;
      this.vertices[this.writePos++] = top;
      this.vertices[this.writePos++] = red;
      this.vertices[this.writePos++] = green;
      this.vertices[this.writePos++] = blue;
      this.vertices[this.writePos++] = alpha;
      this.vertices[this.writePos++] = right;
      this.vertices[this.writePos++] = top;
      this.vertices[this.writePos++] = red;
      this.vertices[this.writePos++] = green;
      this.vertices[this.writePos++] = blue;
      this.vertices[this.writePos++] = alpha;
      this.vertices[this.writePos++] = right;
      this.vertices[this.writePos++] = bottom;
      this.vertices[this.writePos++] = red;
      this.vertices[this.writePos++] = green;
      this.vertices[this.writePos++] = blue;
      this.vertices[this.writePos++] = alpha;
      this.vertices[this.writePos++] = left;
      this.vertices[this.writePos++] = bottom;
      this.vertices[this.writePos++] = red;
      this.vertices[this.writePos++] = green;
      this.vertices[this.writePos++] = blue;
      this.vertices[this.writePos++] = alpha;
      // Adding more than capacity rectangles runs past the end of vertices and throws
      // ArrayIndexOutOfBoundsException.
      ++this.rectCount;
   }
}
