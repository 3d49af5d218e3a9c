package com.aldeto;

import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Loads the game texts from a Huffman encoded string file whose header values are xor-ed with a key.
 */
public final class StringTable {
	
	public StringTable(KGame game) throws IOException {

        byte[] l = game.assetDecoder.decode(game.getAssets(), "text/strings.kdr");

        final ByteBuffer data = ByteBuffer.wrap(l);
        data.order(ByteOrder.LITTLE_ENDIAN);

        final int N1 = 18497;

        // marker expected in front of the huffman table
        int i = N1;

        // read file type
        short typeId = data.getShort();
        // If the type id does not match, strings stays null.
        if (typeId == N1) {

            // read the xor key
            short head = data.getShort();
            // The key is the second word xor 0xefbe. Every later header word is xor-ed with it.
            int key = (int)head & 65535 ^ 0xefbe;

            // read flags, the high byte holds the block count
            head = data.getShort();
            // head is sign-extended here, but only bits 0 to 15 of flags are ever used.
            int flags = head ^ key;

            int blockCount = (flags >> 8) & 255;

            int[] blockIds = new int[blockCount];

            // big endian file
            if ((flags & 8) != 0) {

                // Bit 3 switches the rest of the file to big endian. The key bytes are recombined,
                // and the expected tree marker becomes 16712, which is 18497 with its bytes
                // swapped.
                data.order(ByteOrder.BIG_ENDIAN);

                key = ResourceUtil.combine16(key >> 8, key & 255);
                i = 16712;
            }

            // stretch 16 bit key to 32 bit
            final int key32 = key | key << 16;

            // read string count
            head = data.getShort();
            int entryCount = (int)head & 65535 ^ key;
            // The count is read unsigned, so up to 65535 strings.
            strings = new String[entryCount];

            // skip an unused int
            if ((flags & 4) != 0) {
                data.getInt();
            }

            for (int i2 = 0; i2 < blockCount; i2++) {

                // The 16 bit key is repeated in both halves, so for example 0x1234 becomes
                // 0x12341234.
                int entry4 = data.getInt();

                // decrypt and store
                blockIds[i2] = entry4 ^ key32;
            }

            // read bit positions and lengths of all strings
            int[][] tableEntries = readIndexTable(data, key, entryCount, flags);

            // validate huffman header
            head = data.getShort();
            // On a marker mismatch, every entry stays null.
            if (((int)head & 65535 ^ key) == i) {

                head = data.getShort();
                // Child links are single bytes, so only nodes 0 to 255 can be reached.
                int nodeCount = (int)head & 65535 ^ key;

                int[] dims = new int[]{2, nodeCount};

                data.getInt();

                // huffman tree: left and right child of every node
                byte[][] nodes = (byte[][])Array.newInstance(byte.class, dims);

                for (int i2 = 0; i2 < nodeCount; i2++) {

                    nodes[0][i2] = data.get();
                    nodes[1][i2] = data.get();
                }

                // One bit per node, rounded up, so 10 nodes need 2 bytes.
                int sliceCount = nodeCount + 7 >> 3;

                // bit sets telling whether the left or right child is a leaf
                final byte[] leafLeft = new byte[sliceCount];
                final byte[] leafRight = new byte[sliceCount];

                data.get(leafLeft);
                data.get(leafRight);

                // remember encoded data start to recalculate file position
                int start = data.position();

                for (int i2 = 0; i2 < entryCount; i2++) {

                    // get encoded bit start and length
                    int e1 = tableEntries[0][i2];
                    // e1 is a bit offset from start and e2 a count of decoded bytes. For example,
                    // e1 = 19 starts at byte 2 after skipping 3 bits.
                    int e2 = tableEntries[1][i2];

                    ((Buffer) data).position((e1 >> 3) + start);

                    int shift = e1 & 7;

                    final byte[] alStringData = new byte[e2];

                    // Bits are consumed least significant first. The sign extension of get() only
                    // fills high bits that bitsLeft never reaches.
                    int bits = data.get() >> shift;
                    int bitsLeft = 8 - shift;

                    int j = 0;

                    // for each char in encoded String alStringData
                    while (j < e2) {

                        // Every character walks down from node 0.
                        int k = 0;

                        while(true) {

                            // read next encoded byte
                            if (bitsLeft == 0) {
                                bits = data.get();
                                bitsLeft = 8;
                            }

                            // check next left/right bit
                            boolean leaf;
                            // A 0 bit takes the left child and a 1 bit the right.
                            if ((bits & 1) == 0) {

                                leaf = (leafLeft[k >> 3] & 1 << (k & 7)) != 0;
                                k = (int) nodes[0][k] & 255;

                            } else {

                                leaf = (leafRight[k >> 3] & 1 << (k & 7)) != 0;
                                k = (int) nodes[1][k] & 255;
                            }

                            bits >>= 1;
                            bitsLeft--;

                            if (leaf) {
                                break;
                            }
                        }
                        // At a leaf, the child value is the decoded byte itself.
                        alStringData[j] = (byte)(k);
                        j++;
                    }

                    // The bytes become text in the platform default charset.
                    strings[i2] = new String(alStringData);
                }
            }
        }
    }

    /**
	 * Read string bit positions and lengths into a two-dimensional array,
	 * depending on the table layout.
	 * 
	 * @param data Encoded data.
	 * @param key Encryption key.
	 * @param c Number of entries in table.
	 * @param filemod Flags whose two low bits select the layout.
	 * @return Int array with String positions and lengths.
	 */
	private static int[][] readIndexTable(ByteBuffer data, final int key, final int c, final int filemod) {

		final int N16 = key;
		final int N32 = key | key << 16;
		int[] dims = new int[]{2, c};
		int[][] alt = (int[][])Array.newInstance(int.class, dims);
		
		// one of 4 table layouts
		switch (filemod & 3) {
		
		// two xor-ed ints per entry
		case 0:
			for (int j = 0; j < c; j++) {
				alt[0][j] = data.getInt() ^ N32;
				alt[1][j] = data.getInt() ^ N32;
			}
			break;
			
		// two xor-ed words per entry
		case 1:
			for (int j = 0; j < c; j++) {
				alt[0][j] = (int)data.getShort() & 65535 ^ N16;
				alt[1][j] = (int)data.getShort() & 65535 ^ N16;
			}
			break;
			
		// one xor-ed int per entry: 24 bit position, 8 bit length
		case 2:
			for (int j = 0; j < c; j++) {
				int n = data.getInt() ^ N32;
				// For example, n = 0x00012305 gives position 0x123 = 291 and length 5.
				alt[0][j] = n >> 8 & 16777215;
				alt[1][j] = n & 255;
			}
			break;
			
		// all positions as xor-ed ints, then all lengths as xor-ed words
		case 3: {
			int[] v = alt[0];
			for (int j = 0; j < c; j++) {
				v[j] = data.getInt() ^ N32;
			}
			v = alt[1];
			for (int j = 0; j < c; j++) {
				// Lengths in this layout are unsigned 16 bit.
				v[j] = (int)data.getShort() & 65535 ^ N16;
			}
		}
		break;
			
		default:
			break;
		}
		
		return alt;
	}

	/**
	 * Decoded strings.
	 */
	public String[] strings;
}
