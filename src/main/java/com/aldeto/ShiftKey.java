/*
 * Toggles the keyboard between unshifted and shifted key rows; setting dirty makes the next step
 * rebuild the key layout.
 */
package com.aldeto;

final class ShiftKey extends TouchWidget {
  final TextInputScreen screen;

  public ShiftKey(final TextInputScreen io,
                  final int x, final int y, final TextureRegion glyph) {
    super(io, x, y, glyph.width, glyph.height, 1);
    this.screen = io;
  }

  @Override
  public final void activate() {
    screen.shifted = !screen.shifted;
    screen.dirty = true;
  }
}
