/*
 * Exercises ResourceUtil's decoders and InputState's key-binding persistence on byte arrays built
 * in place. record and module assemble a module of typed records for the private findChunk, which
 * is reached through reflection. decompress gets a hand-made tree and decodeRuns gets run-encoded
 * shorts, and each result is compared with a traced expectation.
 */
package com.aldeto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The readers of the game's data formats and of the saved key bindings, on inputs built here. */
@RunWith(RobolectricTestRunner.class)
public class DataFormatsTest {

    @Test
    public void keyBindingsSurviveSaveAndLoad() throws Exception {
        InputState saved = new InputState();
        saved.touchControlsEnabled = false;
        saved.keyBindings[4][1] = 99;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        saved.saveState(new DataOutputStream(bytes));
        // The saved form is a fixed 65 bytes, and loadState reads the same layout back, so the two
        // methods must change together.
        assertEquals(65, bytes.size());

        InputState loaded = new InputState();
        loaded.loadState(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(false, loaded.touchControlsEnabled);
        assertArrayEquals(saved.keyBindings, loaded.keyBindings);
    }

    private static byte[] findChunk(byte[] file, String name) throws Exception {
        // findChunk is private, so it is looked up by reflection; renaming it or changing its
        // parameters makes this lookup throw NoSuchMethodException.
        Method find = ResourceUtil.class.getDeclaredMethod("findChunk", InputStream.class, String.class);
        find.setAccessible(true);
        return (byte[]) find.invoke(null, new ByteArrayInputStream(file), name);
    }

    private static void record(ByteArrayOutputStream out, int type, int... body) {
        // A record is a type byte, a 16-bit little-endian length that counts the body plus the
        // checksum, the body, and a zero checksum. The high length byte is always 0 here, so a
        // body can be at most 254 bytes.
        out.write(type);
        out.write(body.length + 1);
        out.write(0);
        for (int b : body) {
            out.write(b);
        }
        out.write(0); // checksum
    }

    /** A module: a skipped record, a public name, a segment of length n, then the data records. */
    private static byte[] module(String name, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, 0x80, 'x');
        // The name body is two zero bytes, a length byte that counts the name plus '_', then '_',
        // the name and a final zero; for "map" that is 8 bytes with length 4.
        int[] pub = new int[4 + name.length() + 1];
        pub[2] = name.length() + 1;
        pub[3] = '_';
        for (int i = 0; i < name.length(); i++) {
            pub[4 + i] = name.charAt(i);
        }
        record(out, 0x90, pub);
        // The segment length goes low byte first, so 2500 is written as 0xC4, 0x09.
        record(out, 0x98, 0, length & 0xFF, length >> 8, 0, 0, 0);
        // Data goes into records of at most 1024 bytes, so 2500 becomes 1024, 1024 and 452. Each
        // length n + 4 counts the three header bytes and the checksum. Each byte's value is its
        // overall offset masked to 7 bits, so the order can be checked across slices.
        for (int done = 0; done < length; done += 1024) {
            int n = Math.min(1024, length - done);
            out.write(0xA0);
            out.write((n + 4) & 0xFF);
            out.write((n + 4) >> 8);
            out.write(new byte[3], 0, 3);
            for (int i = 0; i < n; i++) {
                out.write((done + i) & 0x7F);
            }
            out.write(0); // checksum
        }
        record(out, 0x8A);
        return out.toByteArray();
    }

    @Test
    public void findChunkReadsTheNamedDataAcrossSlices() throws Exception {
        byte[] data = findChunk(module("map", 2500), "map");
        assertEquals(2500, data.length);
        for (int i = 0; i < data.length; i++) {
            assertEquals((i & 0x7F), data[i]);
        }
        // An absent name and an empty stream both return null rather than throwing.
        assertNull(findChunk(module("map", 10), "dict"));
        assertNull(findChunk(new byte[0], "map"));
    }

    @Test
    public void decompressWalksTheTreeFromItsRoot() {
        // Root node 254 (byte 1016): bit 0 -> node 1, bit 1 -> byte 'B'; node 1: bit 0 -> 'A', bit 1 -> 'C'.
        byte[] tree = new byte[1024];
        // Each node takes four bytes at node*4 and holds two little-endian 16-bit children. A
        // child of 0x101 stands for node 1, and a child under 0x100 is an output byte.
        tree[1016] = 1;
        tree[1017] = 1; // 0x101: node 1
        tree[1018] = 'B';
        tree[4] = 'A';
        tree[6] = 'C';
        // A = 00, B = 1, C = 01, read from the least significant bit: A B C A -> 0,0,1,0,1,0,0 = 0b0010100.
        byte[] bits = {0b0010100};
        // The last argument asks for four output bytes, so decoding stops after "ABCA" and the
        // unused top bit is ignored.
        assertArrayEquals("ABCA".getBytes(), ResourceUtil.decompress(tree, bits, 0, 4));
    }

    @Test
    public void decodeRunsExpandsTaggedRuns() {
        // The leading 12 matches the twelve bytes that follow. The tag 0xABCD, followed by count 3
        // and value 9, expands to three 9s, while the other shorts, including the trailing 0, are
        // copied as they are.
        short tag = (short) 0xABCD;
        byte[] input = {12, 0, 7, 0, (byte) 0xCD, (byte) 0xAB, 3, 0, 9, 0, 8, 0, 0, 0};
        assertArrayEquals(new short[] {7, 9, 9, 9, 8, 0}, ResourceUtil.decodeRuns(input, tag));
    }
}
