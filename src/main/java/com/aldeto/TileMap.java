/*
 * Rebuilds one map from packed data. A 38-byte header, decompressed first, gives three 32-bit
 * layer offsets, three 16-bit lengths, width, height and a 16-byte name. Each layer of length 2 or
 * more is decompressed from its offset and run-decoded. setTileData must run before any edge or
 * collision query, because it copies layer 1 into tileIndices and stores tileData. Collision bytes
 * are read from the level data's raw array at collisionOffset plus the tile index.
 */
package com.aldeto;

/**
 * A level's tile map with three layers; layer 1 holds the tile indices.
 */
public final class TileMap {
    final LevelData tileTable;
    public final int id;
    public final int width;
    public final int height;
    public final String name;
    public final short[][] layers;
    public short[] tileIndices;
    public byte[] tileData;

    public TileMap(LevelData tileTable, int index, byte[] decodeTree, byte[] packedData, int offset, short tagStart) {
        this.tileTable = tileTable;
        this.id = index;
        // 38 bytes: 12 for the offsets, 6 for the lengths, 4 for width and height, and 16 for the
        // name.
        byte[] lumpData = ResourceUtil.decompress(decodeTree, packedData, offset, 38);
        int[] lumpOffsets = {
            ResourceUtil.combine32(lumpData[0],  lumpData[1],  lumpData[2],  lumpData[3]),
            ResourceUtil.combine32(lumpData[4],  lumpData[5],  lumpData[6],  lumpData[7]),
            ResourceUtil.combine32(lumpData[8],  lumpData[9],  lumpData[10], lumpData[11])
        };
        int[] lumpLengths = {
            ResourceUtil.combine16(lumpData[12], lumpData[13]),
            ResourceUtil.combine16(lumpData[14], lumpData[15]),
            ResourceUtil.combine16(lumpData[16], lumpData[17])
        };
        this.width = ResourceUtil.combine16(lumpData[18], lumpData[19]);
        this.height = ResourceUtil.combine16(lumpData[20], lumpData[21]);
        // Decoded in the platform default charset; any padding bytes stay in the string.
        this.name = new String(lumpData, 22, 16); // 16 bytes
        this.layers = new short[3][];
        for (int i = 0; i < 3; ++i) {
            // Layers shorter than 2 remain null.
            if (lumpLengths[i] < 2) continue;
            int pos = lumpOffsets[i];
            // Each layer starts with a 16-bit decompressed length; the flag bits follow at pos +
            // 2.
            int len = ResourceUtil.combine16(packedData[pos], packedData[pos + 1]);
            layers[i] = ResourceUtil.decodeRuns(ResourceUtil.decompress(decodeTree, packedData, pos + 2, len), tagStart);
        }
    }

    public final byte getEdgeUp(int x, int y) {
            if (y < 0 || y >= height) return 0;
            // Only y is range-checked. tileData holds 4 bytes per tile, so tile 5 reads its up
            // edge at tileData[20].
            return tileData[tileIndices[width * y + x] << 2];
    }

    public final byte getEdgeDown(int x, int y) {
            if (y < 0 || y >= height) return 0;
            return tileData[(tileIndices[width * y + x] << 2) + 1];
    }

    public final byte getTileCollision(int x, int y) {
            if (y < 0 || y >= height) return 0;
            // Reads the current tile's collision byte from the level data; an out-of-range y gives
            // 0.
            return tileTable.raw[tileTable.collisionOffset + tileIndices[width * y + x]];
    }

    /**
     * Returns two copies of tileIndices. The first keeps tiles whose collision byte is zero or
     * positive, the second keeps those with a negative byte, and every other cell is set to 0.
     */
    public final short[][] splitBehindAndFront() {
        short[] passable = tileIndices.clone();
        short[] solid = tileIndices.clone();
        int count = height * width;
        for (int i = 0; i < count; i++) {
            byte collision = tileTable.raw[tileTable.collisionOffset + passable[i]];
            if (collision < 0) {
                passable[i] = 0;
            } else {
                solid[i] = 0;
            }
        }

        return new short[][] { passable, solid };
    }

    public final void setTileData(byte[] newTileData) {
        // The clone lets later edits to tileIndices leave layers[1] unchanged.
        tileIndices = layers[1].clone();
        tileData = newTileData;
    }
}
