/*
 * Builds little-endian integers from bytes, loads bitmaps through the game's asset decoder, fits
 * and sets rectangles, and decodes packed data. findChunk scans a record stream for a named entry.
 * decompress walks a binary tree under control of flag bits to produce bytes. decodeRuns expands
 * 16-bit words with run-length tags. TileMap chains decompress and decodeRuns to rebuild its
 * layers.
 */
package com.aldeto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceUtil {
	/**
	 * Masking each argument to 8 bits stops sign-extended bytes from leaking upward. For example,
	 * (byte)0x34 and (byte)0xF2 give 0xF234, so the result is always from 0 to 65535.
	 */
	public static final int combine16(int low, int high) {
        return  (low & 0xFF) | ((high & 0xFF) << 8);
    }
    /**
     * The result is negative when b3 has its top bit set.
     */
    public static final int combine32(int b0, int b1, int b2, int b3) {
        return  (b0 & 0xFF) |
                ((b1 & 0xFF) << 8) |
                ((b2 & 0xFF) << 16) |
                ((b3 & 0xFF) << 24);
    }

	/**
	 * Any failure, including a null result from decode (which fails on data.length), is rethrown
	 * unchecked with the original as its cause.
	 */
	public static Bitmap loadBitmap(KGame game, String path, BitmapFactory.Options options) {
        try {
            byte[] data = game.assetDecoder.decode(game.getAssets(), path);
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Throwable exc) {
            throw new RuntimeException(exc.getMessage(), exc);
        }
    }

    public static BitmapFactory.Options createUnscaledOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled false, BitmapFactory does not rescale for screen density, so pixel sizes
        // match the asset.
        options.inScaled = false;
        return options;
    }

    /**
     * Scales source uniformly by the smaller axis ratio and centers it, overwriting dest. Offsets
     * are relative to zero, so dest's old left and top are dropped. For example, source 320x240
     * into 1280x800 gives scale 3.33, size 1066x800, and dest becomes (107,0,1173,800).
     */
    public static Rect fitRect(Rect source, Rect dest) {
        float sourceWidth = source.width();
        float sourceHeight = source.height();
        float destWidth = dest.width();
        float destHeight = dest.height();
        float scaleX = destWidth / sourceWidth;
        float scaleY = destHeight / sourceHeight;
        float scale = scaleX < scaleY ? scaleX : scaleY;
        int scaledWidth = (int) (scale * sourceWidth);
        int scaledHeight = (int) (scale * sourceHeight);
        setRect(dest, (dest.width() - scaledWidth) / 2, (dest.height() - scaledHeight) / 2, scaledWidth, scaledHeight);
        return dest;
    }

    /**
     * Width and height become right and bottom by adding them to x and y.
     */
    public static void setRect(Rect rect, int x, int y, int width, int height) {
        rect.set(x, y, x + width, y + height);
    }

    public static void setRectF(RectF rect, float x, float y, float width, float height) {
        rect.set(x, y, x + width, y + height);
    }

    public static byte[] loadResourceChunk(KGame game, String assetPath, String chunkType) {
        try {
            // The whole asset is decoded into memory before scanning; the finally block closes the
            // stream even when findChunk throws.
            ByteArrayInputStream data = new ByteArrayInputStream(game.assetDecoder.decode(game.getAssets(), assetPath));
            try {
                return findChunk(data, chunkType);
            } finally {
                data.close();
            }
        } catch (Throwable exc) {
            throw new RuntimeException(exc.getMessage(), exc);
        }
    }

    // Scans the records for the entry with the given name and returns the data of its block.
    private static byte[] findChunk(InputStream data, String chunkType) throws IOException {
        // chunkStage rises on a matching name in a 144 record and on each 152 record of size 7.
        // Data is returned only from a 160 record met at stage 2.
        int chunkStage = 0;
        byte[] chunk = null;
        int chunkLength = 0;
        int nameLength = 0;
        for(;;) {
                // Each record starts with a type byte and a little-endian 16-bit size; at the end
                // of the data the type reads as -1.
                int chunkTypeId = data.read();
                int chunkSize = data.read() | data.read() << 8;
                switch(chunkTypeId) {
                case 152:
                case 144:
                        // Once both header records have been seen, any further header record ends
                        // the search without data.
                        if (chunkStage == 2) {
                                return null;
                        }

                        if (chunkTypeId == 144) {
                                // Layout: 2 skipped bytes, a byte holding the name length plus
                                // one, 1 skipped byte, the name, then a byte that must be 0 before
                                // the name is compared.
                                data.skip(2);
                                nameLength = data.read() - 1;
                                data.skip(1);
                                byte[] nameBytes = new byte[nameLength];
                                data.read(nameBytes);
                                if (data.read() == 0) {
                                        if (chunkType.compareTo(new String(nameBytes)) == 0) {
                                                chunkStage++;
                                        }
                                }
                                // Skips the rest of the record; 5 counts the four bytes before the
                                // name plus the byte after it.
                                data.skip(chunkSize - 5 - nameLength);
                        } else {
                                // Only a record of length 7 carries the data length.
                                if (chunkSize == 7) {
                                        data.skip(1);
                                        // The data length comes from bytes 2 and 3 of the 7-byte
                                        // payload, little-endian; the skips make up the rest (1 +
                                        // 2 + 4).
                                        chunkLength = data.read() | data.read() << 8;
                                        data.skip(4);
                                        chunkStage++;
                                } else {
                                        return null;
                                }
                        }
                        break;
                case 160:
                        // A data record is accepted only after both header records and with a
                        // positive length.
                        if (chunkStage != 2) return null;
                        if (chunkLength <= 0) return null;
                        chunk = new byte[chunkLength];
                        data.skip(3);
                        int chunkOffset = 0;
                        // Data comes in pieces of up to 1024 bytes, with 7 bytes skipped after
                        // each piece. For example, 2500 bytes are read as 1024, 1024 and 452.
                        while (chunkOffset < chunkLength) {
                                int sectorLength = chunkLength - chunkOffset;
                                if (sectorLength > 1024) sectorLength = 1024;
                                data.read(chunk, chunkOffset, sectorLength);
                                chunkOffset += sectorLength;
                                data.skip(7);
                        }
                        return chunk;
                case 138:
                        // This record type ends the search without data.
                        return null;
                case 136:
                case 154:
                case 150:
                // These types are skipped by their size before the match; at stage 2 they end the
                // search.
                case 128:
                        // Skip over.
                	if (chunkStage == 2) {
                		return null;
                        }
                        data.skip(chunkSize);
                        break;
                default:
                        // An unknown record or the end of the data (-1): the entry is not found.
                        return null;
                }
        }
    }

    // Walks the decoding tree; each flag bit from flagBits picks one of a node's two words.
    public static byte[] decompress(byte[] tree, byte[] flagBits, int offset, int desiredLength) {
        // desiredLength fixes the output size exactly; flag bytes are read from flagBits starting
        // at offset.
        byte[] buffer = new byte[desiredLength];
        // Every output byte restarts the walk at byte 1016 of tree.
        int rootOffset = 1024 - 8;

        int outPos = 0;
        int word;
        int source = rootOffset;

        int flags = 0;
        while(outPos < desiredLength) {
                // OR-ing in 0xFF00 acts as a sentinel. After eight shifts flags falls to 0xFF,
                // which loads the next flag byte.
                if (flags <= 255) {
                        flags = flagBits[offset] & 0xFF;
                        offset++;
                        flags |= 0xFF00;
                }
                // Flag bit 0 reads the node's word from bytes 0 and 1, and flag bit 1 from bytes 2
                // and 3. Flags are consumed from the lowest bit up.
                if ((flags & 1) == 0) {
                        int low = tree[source];
                        ++source;
                        int high = tree[source];
                        word = combine16(low, high);
                } else {
                        int low = tree[source + 2];
                        source += 3;
                        int high = tree[source];
                        word = combine16(low, high);
                }
                flags >>= 1;

                // A word of 255 or less is an output byte and sends the walk back to the root.
                if (word <= 255) {
                        buffer[outPos++] = (byte) word;
                        source = rootOffset;
                } else {
                        // Only the low byte of a larger word is used, times 4, as the next node's
                        // offset. For example, word 0x0105 leads to the node at 20.
                        source = (word & 0xFF) << 2;
                }
        }

        return buffer;
    }

    // Expands runs: a word equal to tagStart is followed by a count and the word to repeat.
    public static short[] decodeRuns(byte[] input, short tagStart) {
        // The first word is the output length in bytes, so it is halved to a word count; for
        // example, header bytes 0x0A, 0x00 give 5 words.
        int count = combine16(input[0], input[1]) / 2;
        short[] output = new short[count];
        int source = 2;
        int dest = 0;

        while (dest < count) {
                int low = input[source];
                ++source;
                int high = input[source];
                short word = (short)combine16(low, high);
                ++source;

                // A tagged run occupies three words: the tag, the count, and the value. For
                // example, tag, 3, 7 writes 7 three times, and a count of 0 writes nothing.
                if (word == tagStart) {
                        low = input[source];
                        ++source;
                        high = input[source];
                        int runLength = combine16(low, high);
                        ++source;
                        low = input[source];
                        ++source;
                        high = input[source];
                        int repeatedWord = combine16(low, high);
                        ++source;
                        for (int i = runLength; i > 0; --i) {
                                output[dest] = (short)repeatedWord;
                                dest++;
                        }
                } else {
                        output[dest] = word;
                        dest++;
                }
        }

        return output;
    }
}
