/*
 * Loads the level resources and splits them into TileMap objects. The constructor reads two
 * resource chunks and one decoded asset, all named by entries of the string table. It fixes the
 * offsets of the per-tile tables inside raw, then builds one TileMap for each entry flagged
 * present among the first 100. packPlanes later regroups four of those tables into the edge data
 * PlayScreen gives each loaded map.
 */
package com.aldeto;

import java.io.IOException;
import java.util.ArrayList;

public final class LevelData {
   /**
    * Holds TileMap objects in ascending slot order. PlayScreen searches them by id.
    */
   ArrayList maps = new ArrayList();
   private final String[] strings;
   public final String[] levelNames;
   /**
    * The header chunk. Its first two bytes give tagStart, followed by the entry values, the
    * presence flags and the tile tables.
    */
   public byte[] raw;
   public int bgLinkTargetsOffset;
   public int bgLinkDelaysOffset;
   public int edgeUpOffset;
   public int edgeLeftOffset;
   public int edgeDownOffset;
   public int edgeRightOffset;
   public int fgLinkTargetsOffset;
   public int collisionOffset;
   public int fgLinkDelaysOffset;

   public LevelData(KGame game) throws IOException {
      this.strings = game.strings.strings;
      // Strings 15 to 29, then 31 before 30. This order sets each name's index.
      this.levelNames = new String[]{this.strings[15], this.strings[16], this.strings[17], this.strings[18], this.strings[19], this.strings[20], this.strings[21], this.strings[22], this.strings[23], this.strings[24], this.strings[25], this.strings[26], this.strings[27], this.strings[28], this.strings[29], this.strings[31], this.strings[30]};
      String chunkName = this.strings[102];
      String chunkType = this.strings[99];
      byte[] chunkData = ResourceUtil.loadResourceChunk(game, chunkName, chunkType);
      String headerName = this.strings[103];
      String headerType = this.strings[100];
      this.raw = ResourceUtil.loadResourceChunk(game, headerName, headerType);
      // Combined once from the first two bytes and passed unchanged to every TileMap.
      short tagStart = (short)ResourceUtil.combine16(this.raw[0], this.raw[1]);
      // Fixed layout of raw: 502 and 1942 are 1440 apart, and the seven per-tile tables from
      // edgeUpOffset follow in 1206-byte steps from 3382.
      this.bgLinkTargetsOffset = 502;
      this.bgLinkDelaysOffset = 1942;
      this.edgeUpOffset = 3382;
      this.edgeLeftOffset = 4588;
      this.edgeDownOffset = 5794;
      this.edgeRightOffset = 7000;
      this.fgLinkTargetsOffset = 8206;
      this.collisionOffset = 9412;
      this.fgLinkDelaysOffset = 10618;
      byte[] assetData = game.assetDecoder.decode(game.getAssets(), this.strings[101]);
      int index = 0;
      int mapIndex = 0;
      // Entry values take four bytes each from byte 2, filling 2..401. The 100 flags fill
      // 402..501, ending where bgLinkTargetsOffset starts.
      int offset = 2;

      // a non-zero flag at 402 + index marks a present entry; its 32-bit value starts at offset
      for(; index < 100; offset += 4) {
         if((this.raw[402 + index] & 255) > 0) {
            // Every map shares the same chunk and asset data, and also gets its own 32-bit value
            // from four consecutive bytes.
            TileMap map = new TileMap(this, mapIndex, chunkData, assetData, ResourceUtil.combine32(this.raw[offset], this.raw[offset + 1], this.raw[offset + 2], this.raw[offset + 3]), tagStart);
            this.maps.add(map);
            // Maps are numbered by present entries only, so skipped slots leave no gaps.
            ++mapIndex;
         }

         // index and offset always advance together, so entry n always has its value at 2 + 4n and
         // its flag at 402 + n. Entry 5, for example, uses bytes 22 to 25 and flag 407.
         ++index;
      }

   }

   /**
    * Interleaves four 1206-byte planes, four bytes per cell, in the order edgeUp, edgeDown,
    * edgeLeft, edgeRight. Cell 1 lands at 4..7, and raw must reach 8206 bytes.
    */
   public final byte[] packPlanes() {
      int out = 0;
      // 4824 bytes, which is four per cell for 1206 cells.
      byte[] packed = new byte[1206 * 4];

      for(int i = 0; i < 1206; ++i) {
         packed[out++] = this.raw[this.edgeUpOffset + i];
         // Down is packed second, ahead of left, although raw stores left first.
         // restoreTileAnimations and PlayScreen read the bytes back as up, down, left, right.
         packed[out++] = this.raw[this.edgeDownOffset + i];
         packed[out++] = this.raw[this.edgeLeftOffset + i];
         packed[out++] = this.raw[this.edgeRightOffset + i];
      }

      return packed;
   }
}
