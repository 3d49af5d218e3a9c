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

        byte[] fileBytes = game.assetDecoder.decode(game.getAssets(), "text/strings.kdr");

        final ByteBuffer data = ByteBuffer.wrap(fileBytes);
        data.order(ByteOrder.LITTLE_ENDIAN);

        final int magic = 18497;

        // marker expected in front of the huffman table
        int treeMarker = magic;

        // read file type
        short typeId = data.getShort();
        // If the type id does not match, strings stays null.
        if (typeId == magic) {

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
                treeMarker = 16712;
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

            for (int block = 0; block < blockCount; block++) {

                // The 16 bit key is repeated in both halves, so for example 0x1234 becomes
                // 0x12341234.
                int word = data.getInt();

                // decrypt and store
                blockIds[block] = word ^ key32;
            }

            // read bit positions and lengths of all strings
            int[][] tableEntries = readIndexTable(data, key, entryCount, flags);

            // validate huffman header
            head = data.getShort();
            // On a marker mismatch, every entry stays null.
            if (((int)head & 65535 ^ key) == treeMarker) {

                head = data.getShort();
                // Child links are single bytes, so only nodes 0 to 255 can be reached.
                int nodeCount = (int)head & 65535 ^ key;

                int[] dims = new int[]{2, nodeCount};

                data.getInt();

                // huffman tree: left and right child of every node
                byte[][] nodes = (byte[][])Array.newInstance(byte.class, dims);

                for (int node = 0; node < nodeCount; node++) {

                    nodes[0][node] = data.get();
                    nodes[1][node] = data.get();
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

                for (int entry = 0; entry < entryCount; entry++) {

                    // get encoded bit start and length
                    int bitOffset = tableEntries[0][entry];
                    // bitOffset is a bit offset from start and byteLength a count of decoded bytes.
                    // For example, bitOffset = 19 starts at byte 2 after skipping 3 bits.
                    int byteLength = tableEntries[1][entry];

                    ((Buffer) data).position((bitOffset >> 3) + start);

                    int shift = bitOffset & 7;

                    final byte[] decoded = new byte[byteLength];

                    // Bits are consumed least significant first. The sign extension of get() only
                    // fills high bits that bitsLeft never reaches.
                    int bits = data.get() >> shift;
                    int bitsLeft = 8 - shift;

                    int j = 0;

                    // decode each char of the string
                    while (j < byteLength) {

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
                        decoded[j] = (byte)(k);
                        j++;
                    }

                    // The bytes become text in the platform default charset.
                    strings[entry] = new String(decoded);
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
	 * @param count Number of entries in table.
	 * @param flags Flags whose two low bits select the layout.
	 * @return Int array with String positions and lengths.
	 */
	private static int[][] readIndexTable(ByteBuffer data, final int key, final int count, final int flags) {

		final int key32 = key | key << 16;
		int[] dims = new int[]{2, count};
		int[][] table = (int[][])Array.newInstance(int.class, dims);
		
		// one of 4 table layouts
		switch (flags & 3) {
		
		// two xor-ed ints per entry
		case 0:
			for (int j = 0; j < count; j++) {
				table[0][j] = data.getInt() ^ key32;
				table[1][j] = data.getInt() ^ key32;
			}
			break;
			
		// two xor-ed words per entry
		case 1:
			for (int j = 0; j < count; j++) {
				table[0][j] = (int)data.getShort() & 65535 ^ key;
				table[1][j] = (int)data.getShort() & 65535 ^ key;
			}
			break;
			
		// one xor-ed int per entry: 24 bit position, 8 bit length
		case 2:
			for (int j = 0; j < count; j++) {
				int packed = data.getInt() ^ key32;
				// For example, packed = 0x00012305 gives position 0x123 = 291 and length 5.
				table[0][j] = packed >> 8 & 16777215;
				table[1][j] = packed & 255;
			}
			break;
			
		// all positions as xor-ed ints, then all lengths as xor-ed words
		case 3: {
			int[] column = table[0];
			for (int j = 0; j < count; j++) {
				column[j] = data.getInt() ^ key32;
			}
			column = table[1];
			for (int j = 0; j < count; j++) {
				// Lengths in this layout are unsigned 16 bit.
				column[j] = (int)data.getShort() & 65535 ^ key;
			}
		}
		break;
			
		default:
			break;
		}
		
		return table;
	}

	/**
	 * Decoded strings.
	 */
	public String[] strings;
}
