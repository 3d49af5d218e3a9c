/*
 * Holds player input: a volatile bit-flag word, two alternative key codes for each of eight
 * actions, a touch-controls switch, per-pointer position arrays and a list of active PointerEvent
 * objects. The constructor fills the bindings from the defaults. loadState and saveState read and
 * write the same layout, a boolean followed by eight pairs of ints, so a saved stream loads back
 * unchanged. The two query methods test different masks of state, and the second also counts
 * active pointers.
 */
package com.aldeto;

import android.annotation.SuppressLint;
import android.view.KeyEvent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds player input: the input state bits, key bindings and active pointers.
 */
public final class InputState {
    /**
     * Sizes keyBindings and bounds every binding loop, so defaultKeyBindings must have at least
     * this many rows.
     */
    private static final int DEFAULT_KEYS_COUNT = 8;
    public volatile int state;
    /**
     * Row i holds two key codes for action i, in the same order as the default rows.
     */
    public final int[][] keyBindings = new int[DEFAULT_KEYS_COUNT][2];
    @SuppressLint("InlinedApi")
	private int[][] defaultKeyBindings = new int[][] {
            { KeyEvent.KEYCODE_NUMPAD_4, KeyEvent.KEYCODE_DPAD_LEFT }, { KeyEvent.KEYCODE_NUMPAD_6, KeyEvent.KEYCODE_DPAD_RIGHT },
            { KeyEvent.KEYCODE_NUMPAD_8, KeyEvent.KEYCODE_DPAD_UP }, { KeyEvent.KEYCODE_NUMPAD_2, KeyEvent.KEYCODE_DPAD_DOWN },
            { KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_BUTTON_A }, { KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_BUTTON_B },
            { KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_BUTTON_START }, { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BUTTON_SELECT }
        };
    public boolean touchControlsEnabled = true;
    public KeyEvent lastKeyEvent;
    int[] pointerX = new int[10];
    int[] pointerY = new int[10];
    float dragX, dragY;
    boolean[] pointerDown = new boolean[10];
    boolean[] pointerHeld = new boolean[10];
    public PointerListener listener = null;
    /**
     * Raw list whose elements are cast to PointerEvent by findPointer.
     */
    public final ArrayList pointers = new ArrayList();

    public InputState() {
        resetBindings();
    }

    /**
     * Copies values rather than rows, so later edits to keyBindings leave the defaults untouched.
     */
    private void resetBindings() {
        for (int i = 0; i < DEFAULT_KEYS_COUNT; i++) {
            int[] src = defaultKeyBindings[i];
            int[] dst = keyBindings[i];
            dst[0] = src[0]; dst[1] = src[1];
        }
    }

    /**
     * Linear scan by pointer id; returns null when no active pointer has that id.
     */
    final PointerEvent findPointer(int id) {
        int count = pointers.size();
        for (int i = 0; i < count; ++i) {
        	PointerEvent evt = (PointerEvent)pointers.get(i);
            if (evt.pointerId == id) return evt;
        }
        return null;
    }

    /**
     * Overwrites bindings in place; a stream that ends early throws partway through and leaves the
     * earlier pairs already replaced.
     */
    public final void loadState(DataInputStream input) throws IOException {
        touchControlsEnabled = input.readBoolean();
        for (int i = 0; i < DEFAULT_KEYS_COUNT; i++) {
            int[] dst = keyBindings[i];
            dst[0] = input.readInt(); dst[1] = input.readInt();
        }
    }

    public final void saveState(DataOutputStream output) throws IOException {
        output.writeBoolean(touchControlsEnabled);
        for (int i = 0; i < DEFAULT_KEYS_COUNT; i++) {
            int[] keys = keyBindings[i];
            output.writeInt(keys[0]); output.writeInt(keys[1]);
        }
    }

    public final boolean hasPlayerInput() {
        // 0x3F covers bits 0 to 5; for example, state 0x10 gives true.
        return (state & 0x3F) != 0;
    }

    public final boolean hasButtonOrTouch() {
        // 0xF0 covers bits 4 to 7, so bits 4 and 5 count for both this test and hasPlayerInput.
        return (state & 0xF0) != 0 || pointers.size() > 0;
    }
}
