/*
 * Captures the acting pointer of one MotionEvent: its index, its id, and its coordinates divided
 * by viewportScale.
 */
package com.aldeto;

import android.view.MotionEvent;

public final class PointerEvent {
    final InputState owner;
    int action;
    int pointerIndex;
    int pointerId;
    float x, y;

    public PointerEvent(InputState input, MotionEvent evt, float viewportScale) {
        owner = input;
        action = evt.getAction();
        pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        pointerId = evt.getPointerId(pointerIndex);
        x = evt.getX(pointerIndex) / viewportScale;
        y = evt.getY(pointerIndex) / viewportScale;
        // Masking happens last because the pointer index is taken from the upper bits of the
        // unmasked action.
        action = action & MotionEvent.ACTION_MASK;
    }
}
