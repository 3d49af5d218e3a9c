/*
 * Decodes an asset into a byte array by transforming it in 8-byte blocks and checking a trailer.
 * decode reads each block from the asset stream and hands it to mix, which writes the decoded
 * block into one shared little-endian buffer at the same offset and adds two of its bytes to a
 * running checksum. Both stages of mix use the 256-byte key table that buildKeys derives for each
 * instance, and the byte stage also uses sbox. The final block carries the payload length and the
 * expected checksum; on a match that many leading bytes are returned, otherwise null.
 */
package com.aldeto;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AssetDecoder {
    /**
     * mix reads eight entries at keyOffset up to 248, so this table must stay 256 bytes long.
     */
    private final byte[] keys = buildKeys();
    /**
     * Indexed by a value masked to 0..255 in mix, so it must hold exactly 256 entries.
     */
    private final byte[] sbox = {
        120, 121, 122, 123, 124, 125, 126, 127,
        -128, -127, -126, -125, -124, -123, -122, -121,
        -120, -119, -118, -117, -116, -115, -114, -113,
        -112, -111, -110, -109, -108, -107, -106, -105,
        -104, -103, -102, -101, -100, -99, -98, -97,
        -96, -95, -94, -93, -92, -91, -90, -89,
        -88, -87, -86, -85, -84, -83, -82, -81,
        -80, -79, -78, -77, -76, -75, -74, -73,
        -72, -71, -70, -69, -68, -67, -66, -65,
        -64, -63, -62, -61, -60, -59, -58, -57,
        -56, -55, -54, -53, -52, -51, -50, -49,
        -48, -47, -46, -45, -44, -43, -42, -41,
        -40, -39, -38, -37, -36, -35, -34, -33,
        -32, -31, -30, -29, -28, -27, -26, -25,
        -24, -23, -22, -21, -20, -19, -18, -17,
        -16, -15, -14, -13, -12, -11, -10, -9,
        -8, -7, -6, -5, -4, -3, -2, -1,
        0, 1, 2, 3, 4, 5, 6, 7,
        8, 9, 10, 11, 12, 13, 14, 15,
        16, 17, 18, 19, 20, 21, 22, 23,
        24, 25, 26, 27, 28, 29, 30, 31,
        32, 33, 34, 35, 36, 37, 38, 39,
        40, 41, 42, 43, 44, 45, 46, 47,
        48, 49, 50, 51, 52, 53, 54, 55,
        56, 57, 58, 59, 60, 61, 62, 63,
        64, 65, 66, 67, 68, 69, 70, 71,
        72, 73, 74, 75, 76, 77, 78, 79,
        80, 81, 82, 83, 84, 85, 86, 87,
        88, 89, 90, 91, 92, 93, 94, 95,
        96, 97, 98, 99, 100, 101, 102, 103,
        104, 105, 106, 107, 108, 109, 110, 111,
        112, 113, 114, 115, 116, 117, 118, 119};

    /**
     * Decodes one block into payload at position and returns accumulator plus the decoded bytes at
     * position and position + 4. Requires position to be a multiple of 8 with eight bytes of room,
     * and payload to be little-endian, since the second stage reads and writes the block as a
     * long.
     */
    private static int mix(ByteBuffer payload, int position, int accumulator, byte[] block, byte[] keys, byte[] sbox) {
        // Picks one of 32 key blocks, repeating every 256 bytes of position: position 264 gives
        // keyOffset 8.
        int keyOffset = position & 248;
        // Seeds the chain from the block number, so identical blocks at different offsets decode
        // differently.
        int chain = ((position >> 3) ^ 69) & 0xff;
        int outputOffset = position;
        for (int byteIndex = 0; byteIndex < 8; byteIndex++) {
            int plainByte = block[byteIndex] & 0xff;
            // The first byte is xored with the seed and later bytes with the previous raw input
            // byte, then run through eight sbox lookups, each minus a key byte; masking mixed
            // keeps a negative result a valid index.
            int mixed = chain ^ plainByte;
            for (int round = 0; round < 8; round++) {
                mixed = (sbox[mixed & 0xff] & 0xff) - (keys[keyOffset + round] & 0xff);
            }
            payload.put(outputOffset, (byte) mixed);
            outputOffset++;
            // Chains on the raw input byte, not on the decoded output.
            chain = plainByte;
        }
        long blockValue = position;
        long key = 0;
        int shift = 0;
        // Packs the same eight key bytes into a little-endian long, matching the buffer's byte
        // order.
        for (int keyLimit = keyOffset + 8; keyOffset < keyLimit; keyOffset++) {
            key |= (keys[keyOffset] & 0xffL) << shift;
            shift += 8;
        }
        // Spreads the block offset across the long: position 8 gives 8 | 8192 | 8388608 |
        // 8589934592.
        long blockMask = blockValue
                | (blockValue << 10)
                | (blockValue << 20)
                | (blockValue << 30);
        // Reads back the bytes the byte stage just wrote, so that stage must run first.
        long decoded = payload.getLong(position);
        long unmasked = (decoded - key) ^ (blockMask + 2707759943L);
        long plain = unmasked ^ key;
        // The mask drops sign bits carried in by >>, and the put swaps the two 32-bit halves.
        long high = (plain >> 32) & 4294967295L;
        payload.putLong(position, (plain << 32) | high);
        // After the swap these are the low bytes of each 32-bit half of the decoded block.
        return accumulator
                + (payload.get(position) & 0xff)
                + (payload.get(position + 4) & 0xff);
    }

    /**
     * Builds the static decode key table from a fixed seed.
     */
    private static byte[] buildKeys() {
        // 32 blocks of 8 key bytes.
        ByteBuffer key = ByteBuffer.allocate(256);
        key.order(ByteOrder.LITTLE_ENDIAN);
        // The relative put leaves the write position at 8, where the block loop below starts
        // appending.
        key.putLong(72623844531656038L);
        // Byte 0 is overwritten, then each of bytes 1 to 7 is recomputed from its own old value
        // and the already updated byte before it, so the loop must run in ascending order.
        key.put(0, (byte) -85);
        for (int i = 1; i < 8; i++) {
            byte current = key.get(i);
            byte prior = key.get(i - 1);
            byte seed = (byte) ((byte) (((((current + prior) + 212) ^ (prior << 2)) ^ 69)));
            key.put(i, seed);
        }
        // Each block is derived from the previous one and appended at the buffer's write position
        int offset = 0;
        // Each new block is the previous little-endian long times five (value plus value shifted
        // by 2), wrapping modulo 2^64; 31 blocks fill bytes 8 to 255 exactly.
        for (int block = 0; block < 31; block++) {
            long value = key.getLong(offset);
            value += value << 2;
            key.putLong(value);
            offset += 8;
        }
        // Returns the buffer's own backing array.
        return key.array();
    }

    public final byte[] decode(AssetManager assets, String filename) throws IOException {
        AssetFileDescriptor fd = assets.openFd(filename);
        try {
            long length = fd.getLength();
            // The cap keeps the int cast in range; the buffer holds at most 524288 bytes.
            int chunkSize = (int) Math.min(length, 524288L);
            ByteBuffer buffer = ByteBuffer.allocate(chunkSize);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            DataInputStream in = new DataInputStream(new BufferedInputStream(fd.createInputStream()));
            try {
                int checksum = 0;
                // The last 8 bytes of the buffer form the trailer.
                int trailerOffset = chunkSize - 8;
                byte[] block = new byte[8];

                int offset = 0;
                // For a 24-byte asset, trailerOffset is 16, so blocks at 0 and 8 feed the checksum
                // and the trailer sits at 16.
                while (offset < trailerOffset) {
                    in.read(block);
                    checksum = mix(buffer, offset, checksum, block, keys, sbox);
                    offset += 8;
                }
                in.read(block);
                // The trailer is decoded but its return value is dropped, so the checksum covers
                // only the blocks before it.
                mix(buffer, offset, checksum, block, keys, sbox);

                // Zero only when the trailer's second int equals the accumulated sum.
                checksum ^= buffer.getInt(offset + 4);
                if (checksum == 0) {
                    // The trailer's first int is the payload length.
                    int payloadLen = buffer.getInt(offset);
                    byte[] data = new byte[payloadLen];
                    // The relative get starts at position 0, because mix only ever used absolute
                    // puts.
                    buffer.get(data, 0, payloadLen);
                    return data;
                }
            } finally {
                in.close();
            }
        } finally {
            fd.close();
        }
        // Reached on a checksum mismatch, after both finally blocks have closed the stream and
        // descriptor.
        return null;
    }
}
