package com.aldeto;

import java.io.IOException;
import java.util.ArrayList;

public final class LevelData2 {
   ArrayList sprites = new ArrayList();
   private final String[] strings;
   public final String[] labels;
   public byte[] raw;
   public int bankOffset;
   public int tileOffset;
   public int maskOffset;
   public int plane1Offset;
   public int plane2Offset;
   public int plane3Offset;
   public int plane4Offset;
   public int plane5Offset;
   public int plane6Offset;

   public LevelData2(KGame game) throws IOException {
      this.strings = game.strings.strings;
      // Strings 15 to 29, then 31 before 30. This order sets each label's position.
      String[] names = new String[]{this.strings[15], this.strings[16], this.strings[17], this.strings[18], this.strings[19], this.strings[20], this.strings[21], this.strings[22], this.strings[23], this.strings[24], this.strings[25], this.strings[26], this.strings[27], this.strings[28], this.strings[29], this.strings[31], this.strings[30]};
      this.labels = names;
      String chunkName = this.strings[102];
      String chunkType = this.strings[99];
      byte[] chunkData = ResourceUtil.loadResourceChunk(game, chunkName, chunkType);
      String headerName = this.strings[103];
      String headerType = this.strings[100];
      this.raw = ResourceUtil.loadResourceChunk(game, headerName, headerType);
      short header = (short)ResourceUtil.combine16(this.raw[0], this.raw[1]);
      // Fixed layout of raw: 502 and 1942 are 1440 apart, and the mask plus six planes follow in
      // 1206-byte steps from 3382.
      this.bankOffset = 502;
      this.tileOffset = 1942;
      this.maskOffset = 3382;
      this.plane1Offset = 4588;
      this.plane2Offset = 5794;
      this.plane3Offset = 7000;
      this.plane4Offset = 8206;
      this.plane5Offset = 9412;
      this.plane6Offset = 10618;
      byte[] assetData = game.assetDecoder.decode(game.getAssets(), this.strings[101]);
      int index = 0;
      int mapIndex = 0;
      // Entry values take four bytes each from byte 2, filling 2..401. The 100 flags fill
      // 402..501, ending where bankOffset starts.
      int offset = 2;

      // a non-zero flag at 402 + index marks a present entry; its 32-bit value starts at offset
      for(; index < 100; offset += 4) {
         if((this.raw[402 + index] & 255) > 0) {
            TileMap map = new TileMap(this, mapIndex, chunkData, assetData, ResourceUtil.combine32(this.raw[offset], this.raw[offset + 1], this.raw[offset + 2], this.raw[offset + 3]), header);
            this.sprites.add(map);
            // Maps are numbered by present entries only, so skipped slots leave no gaps.
            ++mapIndex;
         }

         ++index;
      }

   }

   /**
    * Interleaves four 1206-byte planes, four bytes per cell, in the order mask, plane 2, plane 1,
    * plane 3. Cell 1 lands at 4..7, and raw must reach 8206 bytes.
    */
   public final byte[] packPlanes() {
      int out = 0;
      byte[] packed = new byte[1206 * 4];

      for(int i = 0; i < 1206; ++i) {
         packed[out++] = this.raw[this.maskOffset + i];
         packed[out++] = this.raw[this.plane2Offset + i];
         packed[out++] = this.raw[this.plane1Offset + i];
         packed[out++] = this.raw[this.plane3Offset + i];
      }

      return packed;
   }
}
