/*
 * Turns the plain sources into the binary assets the game reads. The strings are read first,
 * because entries 99 to 103 name the object modules and the output files. levels.txt becomes the
 * level header chunk and the map file. The header chunk and the coding dictionary are each wrapped
 * as an object module; every output except .wav files then goes through the scrambling container.
 * All Huffman coding here maps each byte to exactly one coded byte, so lengths and offsets worked
 * out on plain data stay valid after coding. The run ends by checking that strings 101 to 138 each
 * name an asset that was written.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Build tool, not part of the game: writes the game's assets from the plain sources in
 * src/main/assets-src into the folder aapt packs. It only writes formats; the game's own readers
 * (AssetDecoder, StringTable, ResourceUtil, LevelData, TileMap) read them.
 *
 * Run: java tools/AssetPacker.java src/main/assets-src target/assets
 *
 * strings.txt -> text/strings.kdr (StringTable format); levels.txt -> the map file and the two
 * object files named by strings[101..103]; *.wav -> copied as they are (SoundPool reads them);
 * every other file -> the same path with extension .kdr, wrapped in AssetDecoder's container.
 */
public final class AssetPacker {
    static final int TAG = 0xFEDC; // run-length tag of the map planes (no tile or info value equals it)

    public static void main(String[] args) throws IOException {
        Path src = Path.of(args[0]), out = Path.of(args[1]);
        // Strings come first because s[99] to s[103] decide the names used below.
        String[] s = readStrings(src.resolve("strings.txt"));
        write(out, "text/strings.kdr", container(stringTable(s)));
        Levels levels = new Levels(Files.readAllLines(src.resolve("levels.txt"), StandardCharsets.UTF_8));
        // s[101] receives the map file. s[102] receives an object module named s[99] holding the
        // Huffman dictionary. s[103] receives a module named s[100] holding the level header
        // chunk.
        write(out, s[101], container(levels.maps));
        write(out, s[102], container(objectFile(s[99], dictionary())));
        write(out, s[103], container(objectFile(s[100], levels.raw)));
        List<Path> files;
        try (Stream<Path> walk = Files.walk(src)) {
            // Only files inside subfolders are taken: strings.txt and levels.txt sit at the top
            // and were handled above. Sorting keeps the output order the same from run to run.
            files = walk.filter(Files::isRegularFile).filter(p -> p.getParent() != null && !p.getParent().equals(src)).sorted().toList();
        }
        for (Path p : files) {
            // Separators become '/' so output names are the same on every platform.
            String name = src.relativize(p).toString().replace('\\', '/');
            byte[] data = Files.readAllBytes(p);
            // Sounds are copied unchanged; anything else keeps its path with the extension
            // swapped, so a/b.png becomes a/b.kdr.
            if (name.endsWith(".wav")) write(out, name, data);
            else write(out, name.substring(0, name.lastIndexOf('.')) + ".kdr", container(data));
        }
        // A string in this range naming a file that was not written stops the build with an
        // IOException.
        for (int i = 101; i <= 138; i++) {
            if (!Files.isRegularFile(out.resolve(s[i]))) throw new IOException("strings[" + i + "] names a missing asset: " + s[i]);
        }
    }

    static void write(Path out, String name, byte[] data) throws IOException {
        // Parent folders are created as needed, and an existing file is overwritten.
        Path p = out.resolve(name);
        Files.createDirectories(p.getParent());
        Files.write(p, data);
    }

    /** "index text" lines; ';' starts a comment line; escapes \n, \t, \\. */
    static String[] readStrings(Path file) throws IOException {
        // 149 entries, all "" until set, so an index never listed packs as an empty string. A
        // later line with the same index replaces the earlier one.
        String[] s = new String[149];
        java.util.Arrays.fill(s, "");
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith(";")) continue;
            int sp = line.indexOf(' ');
            // A line holding only an index sets that entry to "".
            int index = Integer.parseInt(sp < 0 ? line : line.substring(0, sp));
            String text = sp < 0 ? "" : line.substring(sp + 1);
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // A backslash at the very end is kept as is. Any other escaped character stands
                // for itself, so "\\" gives "\".
                if (c == '\\' && i + 1 < text.length()) {
                    char e = text.charAt(++i);
                    b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
                } else b.append(c);
            }
            s[index] = b.toString();
        }
        return s;
    }

    static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    // ---- Huffman: a complete 8-level tree in heap order (node h has children 2h+1 and 2h+2; the
    // children of nodes 127..254 are the leaves, byte values 2(h-127) and 2(h-127)+1). The path to
    // byte b is its bits from the most significant, and streams are read least significant bit
    // first, so every byte codes in one stream byte: its bits reversed.

    static int child(int h, int bit) {
        // Inner nodes link to heap children, so the root 0 goes to 1 and 2. Nodes 127 to 254
        // return leaf byte values, so node 254 with bit 1 gives 255.
        return h < 127 ? 2 * h + 1 + bit : 2 * (h - 127) + bit;
    }

    static byte[] huffman(byte[] plain) {
        byte[] coded = new byte[plain.length];
        // The sign is masked off and the 8 bits are reversed into the low byte, so 0x01 becomes
        // 0x80. The first bit read, least significant first, is then the byte's top bit, which is
        // the first branch from the root.
        for (int i = 0; i < plain.length; i++) coded[i] = (byte) (Integer.reverse(plain[i] & 255) >>> 24);
        return coded;
    }

    /** ResourceUtil.decompress's dictionary: node n at byte 4n, u16 child for bit 0 and bit 1;
     *  a child above 255 links node (child & 255); the root is node 254, so heap node h is 254-h. */
    static byte[] dictionary() {
        // 255 nodes of 4 bytes each gives 1020 bytes.
        ByteBuffer d = le(255 * 4);
        for (int h = 0; h < 255; h++) {
            for (int bit = 0; bit < 2; bit++) {
                int c = child(h, bit);
                // An inner child is stored flagged with 0x100 and renumbered as 254-c, so heap
                // node 0's bit-0 child 1 is stored at offset 1016 as 0x1FD. A leaf child is the
                // byte value itself, with no flag.
                d.putShort(4 * (254 - h) + 2 * bit, (short) (h < 127 ? 0x100 | (254 - c) : c));
            }
        }
        return d.array();
    }

    // ---- StringTable: little endian, key-xored header, index layout 0 (int bit position, int
    // byte length), the tree (node 0 is the root) with its leaf bitsets, then the bit stream.
    static byte[] stringTable(String[] s) {
        // key32 repeats the 16-bit key in both halves, so the int fields are xored with the same
        // pattern as the short ones.
        int key = 0x2B5D, key32 = key | key << 16;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int[] pos = new int[s.length], len = new int[s.length];
        for (int i = 0; i < s.length; i++) {
            byte[] b = s[i].getBytes(StandardCharsets.UTF_8);
            // Every coded character is one whole byte, so a string's bit position is its byte
            // offset times 8.
            pos[i] = b.length == 0 ? 0 : stream.size() * 8; // an empty entry still reads one byte
            len[i] = b.length;
            stream.writeBytes(huffman(b));
        }
        byte[] bits = stream.toByteArray();
        // The buffer holds an 8-byte header, 8 bytes per entry, an 8-byte tree header, 255 nodes
        // of 2 child bytes, two 32-byte bitsets, then the coded bits.
        ByteBuffer b = le(8 + 8 * s.length + 8 + 510 + 64 + bits.length);
        b.putShort((short) 0x4841).putShort((short) (key ^ 0xEFBE)).putShort((short) key).putShort((short) (s.length ^ key));
        for (int i = 0; i < s.length; i++) b.putInt(pos[i] ^ key32).putInt(len[i] ^ key32);
        b.putShort((short) (0x4841 ^ key)).putShort((short) (255 ^ key)).putInt(0);
        // Each node's two children are stored as single bytes; whether they are nodes or leaf
        // values is told by the bitsets that follow.
        for (int h = 0; h < 255; h++) b.put((byte) child(h, 0)).put((byte) child(h, 1));
        byte[] leaves = new byte[32];
        // Sets bits 127 to 254 of a 256-bit set. Both copies are the same, since nodes 127 to 254
        // have two leaf children and every other node has none.
        for (int h = 127; h < 255; h++) leaves[h >> 3] |= (byte) (1 << (h & 7));
        b.put(leaves).put(leaves).put(bits);
        return b.array();
    }

    // ---- Object module read by ResourceUtil.findChunk: THEADR, SEGDEF (size 7, data length),
    // PUBDEF ("_" + name), LEDATA records of 1024 bytes each but the last, MODEND.
    static byte[] objectFile(String name, byte[] data) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(n.length);
        r.writeBytes(n);
        // THEADR: the module name, preceded by its length byte.
        record(o, 0x80, r.toByteArray());
        // SEGDEF: the data length as a u16, low byte first.
        record(o, 0x98, new byte[] {0x60, (byte) data.length, (byte) (data.length >> 8), 1, 1, 1});
        r.reset();
        // PUBDEF: group 0, segment 1, then the name with '_' in front, which makes its length n+1.
        r.writeBytes(new byte[] {0, 1, (byte) (n.length + 1), '_'});
        r.writeBytes(n);
        r.writeBytes(new byte[] {0, 0, 0}); // public offset 0, type 0
        record(o, 0x90, r.toByteArray());
        for (int off = 0; off < data.length; off += 1024) {
            r.reset();
            // LEDATA: segment 1 and a u16 offset. 2500 bytes give records at 0, 1024 and 2048,
            // holding 1024, 1024 and 452 bytes.
            r.writeBytes(new byte[] {1, (byte) off, (byte) (off >> 8)});
            r.write(data, off, Math.min(1024, data.length - off));
            record(o, 0xA0, r.toByteArray());
        }
        // MODEND, with a body of one zero byte.
        record(o, 0x8A, new byte[] {0});
        return o.toByteArray();
    }

    static void record(ByteArrayOutputStream o, int type, byte[] body) {
        // size counts the body plus the checksum byte. The final byte is -sum, so all bytes of a
        // record add to 0 mod 256. For MODEND: 0x8A+2+0+0 = 140, so the checksum is 116.
        int size = body.length + 1, sum = type + size + (size >> 8);
        o.write(type);
        o.write(size);
        o.write(size >> 8);
        o.writeBytes(body);
        for (byte x : body) sum += x;
        o.write(-sum);
    }

    // ---- AssetDecoder container: the payload padded to 8 bytes, then a trailer block (int length,
    // int check = sum of the bytes at p and p+4 of every payload block), every block scrambled by
    // the inverse of AssetDecoder.mix.
    static byte[] container(byte[] payload) throws IOException {
        // n is the payload rounded up to 8, so 13 bytes become 16. An empty payload leaves only
        // the 8-byte trailer.
        int n = (payload.length + 7) & ~7;
        byte[] plain = java.util.Arrays.copyOf(payload, n + 8);
        // The limit includes the padding and the trailer.
        if (plain.length > 524288) throw new IOException("asset over 512 KiB");
        int check = 0;
        // Only bytes 0 and 4 of each payload block are summed, and the trailer is left out. A
        // 16-byte payload sums bytes 0, 4, 8 and 12.
        for (int p = 0; p < n; p += 8) check += (plain[p] & 255) + (plain[p + 4] & 255);
        // The trailer keeps the unpadded length, such as 13, so a reader can drop the padding.
        ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN).putInt(n, payload.length).putInt(n + 4, check);
        byte[] keys = keys(), out = new byte[plain.length];
        ByteBuffer pb = ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN), ob = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
        for (int p = 0; p < plain.length; p += 8) {
            // ko steps through the key table in 8-byte blocks and wraps every 256 bytes, so blocks
            // 256 bytes apart share a key.
            int ko = p & 248, keySum = 0;
            long key = ByteBuffer.wrap(keys, ko, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            for (int r = 0; r < 8; r++) keySum += keys[ko + r] & 255;
            // The mask depends only on the block offset p, repeated at four shifts.
            long v = pb.getLong(p), mask = (long) p | (long) p << 10 | (long) p << 20 | (long) p << 30;
            long halves = v << 32 | v >>> 32;                          // undo the half swap
            ob.putLong(p, ((halves ^ key) ^ (mask + 2707759943L)) + key); // undo the key and mask
            // The chain starts from the block number and then takes each output byte in turn, so
            // every block is scrambled from its own bytes and p alone.
            int chain = ((p >> 3) ^ 69) & 255;
            for (int i = p; i < p + 8; i++) {
                // mix's 8 rounds add 120 (its table) and subtract a key byte each; then undo the chain
                int x = ((out[i] & 255) - 8 * 120 + keySum) & 255;
                out[i] = (byte) (x ^ chain);
                chain = out[i] & 255;
            }
        }
        return out;
    }

    /** AssetDecoder's key table. */
    static byte[] keys() {
        // A 256-byte table: the first 8 bytes are seeded and reworked, then each following 8-byte
        // block is built from the one before.
        ByteBuffer key = le(256);
        key.putLong(72623844531656038L);
        // Byte 0 is overwritten after the seed is written.
        key.put(0, (byte) -85);
        for (int i = 1; i < 8; i++) {
            byte current = key.get(i), prior = key.get(i - 1);
            // Each byte is mixed with byte i-1 after that byte has already been updated, so the
            // order 1 to 7 matters.
            key.put(i, (byte) (((current + prior) + 212) ^ (prior << 2) ^ 69));
        }
        for (int block = 0, offset = 0; block < 31; block++, offset += 8) {
            long value = key.getLong(offset);
            // The relative putLong continues from position 8, so each block is 5 times the one
            // before (value + value<<2) and lands 8 bytes further on. 31 rounds fill offsets 8 to
            // 255.
            key.putLong(value + (value << 2));
        }
        return key.array();
    }

    // ---- Levels: header chunk (LevelData.raw) and map file (TileMap).
    static final class Levels {
        /**
         * 10618 + 1206 = 11824 bytes. The last 1206-entry table starts at 10618.
         */
        final byte[] raw = new byte[10618 + 1206]; // the header chunk
        final byte[] maps; // the map file
        final List<String> names = new ArrayList<>();
        final List<short[][]> planes = new ArrayList<>();
        final List<int[]> sizes = new ArrayList<>();

        Levels(List<String> lines) {
            // keys starts as global. Inside a map block it is a copy, so keys a map defines stay
            // local to that map.
            Map<Character, int[]> global = new HashMap<>(), keys = global;
            List<String> rows = null;
            for (String line : lines) {
                String t = line.strip();
                if (t.isEmpty() || t.startsWith(";")) continue;
                String[] w = t.split("\\s+");
                // Inside a map block, a line with no space that is not "end" is a tile row. A line
                // with spaces falls through to the commands, so a key line there applies to that
                // map only.
                if (rows != null && !t.contains(" ") && !t.equals("end")) {
                    rows.add(t);
                } else if (w[0].equals("tile")) {
                    int tile = num(w[1], 1206);
                    int[] at = {3382, 4588, 5794, 7000, 9412};
                    // A tile line puts its five values, cast to bytes, at the tile's index in five
                    // tables. Each table starts at one of the listed offsets.
                    for (int i = 0; i < 5; i++) raw[at[i] + tile] = (byte) Integer.parseInt(w[2 + i]);
                } else if (w[0].equals("anim")) {
                    boolean bg = w[1].equals("bg");
                    int tile = num(w[2], bg ? 1440 : 1206), step = Integer.parseInt(w[3]);
                    // step stays within 1..127 so both step and -step fit a signed byte, and
                    // tile+step must stay inside the table.
                    if (step < 1 || step > 127 || tile + step >= (bg ? 1440 : 1206)) throw new IllegalArgumentException(line);
                    // Tile 10 with step 3 stores 3 at index 10 and -3 at index 13 in each of the
                    // two tables. Background tables hold 1440 entries and foreground tables 1206.
                    for (int table : bg ? new int[] {502, 1942} : new int[] {8206, 10618}) {
                        raw[table + tile] = (byte) step;
                        raw[table + tile + step] = (byte) -step;
                    }
                } else if (w[0].equals("key")) {
                    // A key maps one character to three plane values, limited to below 1440, 1206
                    // and 100.
                    keys.put(w[1].charAt(0), new int[] {num(w[2], 1440), num(w[3], 1206), num(w[4], 100)});
                } else if (w[0].equals("map")) {
                    names.add(w[1]);
                    keys = new HashMap<>(global);
                    rows = new ArrayList<>();
                } else if (w[0].equals("end") && rows != null) {
                    addMap(rows, keys);
                    rows = null;
                    keys = global;
                } else {
                    throw new IllegalArgumentException("levels.txt: " + line);
                }
            }
            // Offsets sit at 2+4m and present flags at 402+m, so 100 maps fill bytes 2 to 401 and
            // 402 to 501 exactly.
            if (planes.isEmpty() || planes.size() > 100) throw new IllegalArgumentException("1..100 maps");
            // TAG goes into the first two bytes of the header chunk.
            ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN).putShort(0, (short) TAG);
            maps = mapFile();
        }

        static int num(String s, int limit) {
            int v = Integer.parseInt(s);
            if (v < 0 || v >= limit) throw new IllegalArgumentException(s + " out of range");
            return v;
        }

        void addMap(List<String> rows, Map<Character, int[]> keys) {
            // The width comes from the first row, and every other row must match it.
            int w = rows.get(0).length(), h = rows.size();
            // w*h*2 is a plane's byte count and must fit the u16 that runs writes. A 40 by 40 map
            // is 3200 bytes.
            if (w * h * 2 > 65535) throw new IllegalArgumentException("map too big");
            short[][] p = new short[3][w * h];
            for (int y = 0; y < h; y++) {
                if (rows.get(y).length() != w) throw new IllegalArgumentException("ragged map row " + y);
                for (int x = 0; x < w; x++) {
                    int[] k = keys.get(rows.get(y).charAt(x));
                    if (k == null) throw new IllegalArgumentException("no key for '" + rows.get(y).charAt(x) + "'");
                    for (int i = 0; i < 3; i++) p[i][y * w + x] = (short) k[i];
                }
            }
            planes.add(p);
            sizes.add(new int[] {w, h});
        }

        /** Per map: 38 coded header bytes, then three planes (u16 decoded length, coded data); the
         *  header chunk gets each map's offset and present flag. */
        byte[] mapFile() {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ByteBuffer head = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
            for (int m = 0; m < planes.size(); m++) {
                int start = o.size();
                // Map m's start in the map file goes into the header chunk at 2+4m, and its
                // present flag is set.
                head.putInt(2 + 4 * m, start);
                raw[402 + m] = 1;
                byte[][] data = new byte[3][];
                for (int i = 0; i < 3; i++) data[i] = runs(planes.get(m)[i]);
                ByteBuffer h = le(38);
                // The header holds each plane's absolute offset. Each plane takes a 2-byte length
                // plus its data, so at advances by 2+length.
                for (int i = 0, at = start + 38; i < 3; at += 2 + data[i].length, i++) h.putInt(at);
                for (int i = 0; i < 3; i++) h.putShort((short) data[i].length);
                h.putShort((short) sizes.get(m)[0]).putShort((short) sizes.get(m)[1]);
                byte[] name = names.get(m).getBytes(StandardCharsets.US_ASCII);
                // Names are cut to 16 bytes; shorter names leave zero bytes. 12+6+4+16 = 38.
                h.put(name, 0, Math.min(16, name.length));
                // The header is coded too. Coding keeps lengths, so the offsets computed from
                // plain lengths still hold.
                o.writeBytes(huffman(h.array()));
                for (byte[] d : data) {
                    // The length before each plane stays plain; only the plane data is coded.
                    o.write(d.length);
                    o.write(d.length >> 8);
                    o.writeBytes(huffman(d));
                }
            }
            return o.toByteArray();
        }

        /** u16 byte count, then words; a run of 4 or more is TAG, count, word. */
        static byte[] runs(short[] words) {
            // Worst case is every word escaped as 6 bytes, plus the 2-byte count.
            ByteBuffer b = le(2 + 6 * words.length);
            b.putShort((short) (words.length * 2));
            for (int i = 0; i < words.length; ) {
                int j = i;
                while (j < words.length && words[j] == words[i] && j - i < 65535) j++;
                // Runs of 4 or more become three words, so 5,5,5,5,7 becomes TAG,4,5,7. A single
                // word equal to TAG is also written as a run, so a reader never takes data for a
                // tag. Runs stop at 65535 words, so the count fits its u16.
                if (j - i >= 4 || (words[i] & 0xFFFF) == TAG) {
                    b.putShort((short) TAG).putShort((short) (j - i)).putShort(words[i]);
                    i = j;
                } else {
                    b.putShort(words[i++]);
                }
            }
            // The result is trimmed to the bytes actually written.
            return java.util.Arrays.copyOf(b.array(), b.position());
        }
    }
}
