/*
 * Holds interleaved vertex data and optional 16-bit indices in native-order direct buffers for
 * GL10 client-side arrays. Each vertex is two position floats, then four color floats if useColor,
 * then two texture floats if useTexCoords. Callers fill the buffers with setVertices and
 * setIndices, then call bindPointers, draw and unbindPointers in that order.
 */
package com.aldeto;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class VertexBuffer {
   final GlFactory owner;
   final boolean useColor;
   final boolean useTexCoords;
   final int stride;
   final IntBuffer vertexData;
   final ShortBuffer indexData;

   public VertexBuffer(GlFactory owner, int vertexCapacity, int indexCapacity, boolean useColor, boolean useTexCoords) {
      this.owner = owner;
      this.useColor = useColor;
      this.useTexCoords = useTexCoords;
      // Stride example: color without texture gives 4 + 2 = 6 floats, or 24 bytes, and color with
      // texture gives 8 floats, or 32 bytes.
      int floats = 0;
      if(useColor) {
         floats = 4;
      }

      floats += 2;
      if(useTexCoords) {
         floats += 2;
      }

      this.stride = floats * 4;
      ByteBuffer vertexBytes = ByteBuffer.allocateDirect(this.stride * vertexCapacity);
      // GL reads these bytes directly, so they must be in the platform's native byte order.
      vertexBytes.order(ByteOrder.nativeOrder());
      this.vertexData = vertexBytes.asIntBuffer();
      if(indexCapacity > 0) {
         // Two bytes per 16-bit index.
         ByteBuffer indexBytes = ByteBuffer.allocateDirect(indexCapacity * 16 / 8);
         indexBytes.order(ByteOrder.nativeOrder());
         this.indexData = indexBytes.asShortBuffer();
      } else {
         // With no index buffer, draw falls back to glDrawArrays, and setIndices would throw
         // NullPointerException.
         this.indexData = null;
      }

   }

   public final void bindPointers() {
      this.owner.gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      // Positions count ints, which are the same size as floats, so color starts at slot 2 and
      // texture coordinates start at slot 6 or 2.
      this.vertexData.position(0);
      this.owner.gl.glVertexPointer(2, GL10.GL_FLOAT, this.stride, this.vertexData);
      if(this.useColor) {
         this.owner.gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
         this.vertexData.position(2);
         this.owner.gl.glColorPointer(4, GL10.GL_FLOAT, this.stride, this.vertexData);
      }

      if(this.useTexCoords) {
         this.owner.gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
         int offset;
         if(this.useColor) {
            offset = 6;
         } else {
            offset = 2;
         }

         this.vertexData.position(offset);
         this.owner.gl.glTexCoordPointer(2, GL10.GL_FLOAT, this.stride, this.vertexData);
      }

   }

   public final void draw(int count) {
      if(this.indexData != null) {
         // count is a number of indices, not triangles. For example, two quads need 12.
         this.indexData.position(0);
         this.owner.gl.glDrawElements(GL10.GL_TRIANGLES, count, GL10.GL_UNSIGNED_SHORT, this.indexData);
      } else {
         this.owner.gl.glDrawArrays(GL10.GL_TRIANGLES, 0, count);
      }

   }

   public final void setVertices(int[] data, int length) {
      // clear then flip leaves the limit at length, so only the data just written is visible to
      // GL.
      this.vertexData.clear();
      this.vertexData.put(data, 0, length);
      this.vertexData.flip();
   }

   public final void setIndices(short[] data, int length) {
      this.indexData.clear();
      this.indexData.put(data, 0, length);
      this.indexData.flip();
   }

   /**
    * GL_VERTEX_ARRAY is left enabled, and only the optional arrays are turned off.
    */
   public final void unbindPointers() {
      if(this.useTexCoords) {
         this.owner.gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      }

      if(this.useColor) {
         this.owner.gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
      }

   }
}
