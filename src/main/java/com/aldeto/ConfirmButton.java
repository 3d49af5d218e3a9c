package com.aldeto;

import android.graphics.Rect;

/**
 * Accept or cancel button. Its own font keeps the highlighted label hidden until pressed.
 */
final class ConfirmButton extends TouchWidget {
  final TextInputScreen keyboard;
  TextLayout font;

  /**
   * True on the cancel button; activate passes !isCancel, so false accepts.
   */
  final boolean isCancel;

  public ConfirmButton(final TextInputScreen io, final int x, final int y, final int width,
                       final String text, final boolean isCancel) {
    super(io, x, y, width, io.keyFrames[/* edge */ 1].height, text.length() + 3);
    keyboard = io;
    font = io.newLabelFont();

    this.isCancel = isCancel;
    /* Highlighted button face */
    final TextureRegion edge = io.keyFrames[/* edge */ 1];
    final TextureRegion body = io.keyFrames[/* bg */ 0];
    final float buttonWidth = bounds.width();
    highlight.addRegionQuad(bounds.left, bounds.top, edge);
    highlight.addQuad(bounds.left + 1f, bounds.top,
            buttonWidth - 2f, body.height, body);
    highlight.addRegionQuad(bounds.right-1f, bounds.top, edge);

    final Rect labelRect = new Rect();
    ResourceUtil.setRect(labelRect, x, y+/* center char within cell */ 4, width, font.lineHeight);
    font.layoutUnlimited(-1, text, labelRect,
            1, -16733696);
  }

  @Override
  public final void activate() {
    keyboard.setResult(!isCancel);
  }

  /** Also draws the highlighted label while pressed. */
  @Override
  public final void draw() {
    super.draw();
    if (pressed) font.draw();
  }
}
