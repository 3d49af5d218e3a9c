package com.aldeto;

public final class TileLayer extends BatchArray {
   final GlFactory glFactory;
   public final int columns;
   public final int rows;
   public final Tile[] tiles;

   public TileLayer(GlFactory owner, Texture texture, int batchCount, int columns, int rows, Tile[] tiles) {
      super(owner, texture, batchCount, columns * rows);
      this.glFactory = owner;
      this.columns = columns;
      this.rows = rows;
      this.tiles = tiles;
   }

   /**
    * Adds the quads of a columns-by-rows window of 16-pixel tiles from map, starting at offset. stride is the
    * map's row length, and null tiles are skipped.
    */
   public final void addTiles(int batch, int x, int y, short[] map, int offset, int stride) {
      // Jumps from the end of one window row to the start of the next. For example, stride 64 with
      // 20 columns skips 44.
      int skip = stride - this.columns;
      int endX = x + this.columns * 16;

      for(int endY = y + this.rows * 16; y < endY; offset += skip) {
         int tileX = x;

         while(tileX < endX) {
            Tile tile = this.tiles[map[offset]];
            if(tile != null) {
               this.batches[batch].addRegionQuad(tileX, y, tile);
            }

            tileX += 16;
            ++offset;
         }

         y += 16;
      }

   }
}
