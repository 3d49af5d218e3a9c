package com.aldeto;

import android.graphics.Rect;

/**
 * Accept or cancel button. Its own font keeps the highlighted label hidden until pressed.
 */
final class ConfirmButton extends TouchWidget {
  final TextInputScreen keyboard;
  TextLayout font;

  /**
   * True on the cancel button; activate passes !enabled, so false accepts.
   */
  final boolean enabled;

  public ConfirmButton(final TextInputScreen io, final int x, final int y, final int width,
                       final String text, final boolean enabled) {
    super(io, x, y, width, io.glyphFrames[/* edge */ 1].height, text.length() + 3);
    keyboard = io;
    font = io.newLabelFont();

    this.enabled = enabled;
    /* Highlighted button face */
    final TextureRegion edge = io.glyphFrames[/* edge */ 1];
    final TextureRegion body = io.glyphFrames[/* bg */ 0];
    final float ww = bounds.width();
    label.addRegionQuad(bounds.left, bounds.top, edge);
    label.addQuad(bounds.left + 1f, bounds.top,
            ww - 2f, body.height, body);
    label.addRegionQuad(bounds.right-1f, bounds.top, edge);

    final Rect labelRect = new Rect();
    ResourceUtil.setRect(labelRect, x, y+/* center char within cell */ 4, width, font.lineHeight);
    font.layoutUnlimited(-1, text, labelRect,
            1, -16733696);
  }

  @Override
  public final void activate() {
    keyboard.setResult(!enabled);
  }

  /** Also draws the highlighted label while pressed. */
  @Override
  public final void draw() {
    super.draw();
    if (pressed) font.draw();
  }
}
