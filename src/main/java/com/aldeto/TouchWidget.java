package com.aldeto;

import android.graphics.RectF;

/** Touchable key or button whose highlight is drawn only while pressed. */
abstract class TouchWidget {
  /**
   * Hit area in view pixels.
   */
  public RectF bounds;

  /** Highlight drawn while pressed */
  protected SpriteBatch highlight;

  /** Pointer currently holding this widget */
  public PointerEvent pointer;

  public boolean pressed;

  final TextInputScreen screen;

  /**
   * quadCapacity is the quad capacity of the highlight batch.
   */
  public TouchWidget(final TextInputScreen io,
                     final int x, final int y, final int width, final int height,
                     final int quadCapacity) {
    screen = io;
    bounds = new RectF();
    highlight = io.glFactory.newSpriteBatch(io.resources.texture, quadCapacity);
    highlight.setColor(-16733696);
    ResourceUtil.setRectF(bounds, x, y, width, height);
  }

  public abstract void activate();

  /**
   * Fires only when the pointer enters the bounds. A held pointer never repeats, but sliding off
   * and back fires again.
   */
  public final void checkTouch() {
    final boolean wasPressed = pressed;
    pressed = bounds.contains(pointer.x, pointer.y);
    if (pressed && !wasPressed) {  /* fire once when the pointer enters */
      screen.sound.playSound(17);
      activate();
    }
  }

  /** Draws the highlight while pressed. */
  public void draw() {
    if (pressed) highlight.draw();
  }
}
