/*
 * Callbacks for pointer down, move and up.
 */
package com.aldeto;

public interface PointerListener {
    public void onPointerDown(PointerEvent pointer);
    public void onPointerMove(PointerEvent pointer);
    public void onPointerUp(PointerEvent pointer);
}
