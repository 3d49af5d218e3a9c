/*
 * Icon key of the on-screen keyboard that moves the cursor or deletes a character, chosen by its
 * action code, by calling the matching screen method when activated.
 */
package com.aldeto;

final class EditButton extends TouchWidget {
  public static final int CURSOR_LEFT  = 0;
  public static final int CURSOR_RIGHT        = 1;
  public static final int BACKSPACE          = 2;
  public static final int FORWARD_DELETE     = 3;

  final TextInputScreen keyboard;
  final int             action;

  public EditButton(final TextInputScreen io, final int action,
                    final int x, final int y, final TextureRegion glyph) {
    // Sized to its glyph; the highlight batch holds just that one quad.
    super(io, x, y, glyph.width, glyph.height, 1);
    this.keyboard = io;
    this.action = action;
    highlight.addRegionQuad(x, y, glyph);
  }

  @Override
  public final void activate() {
    // Any other action value does nothing.
    switch (action) {
      case CURSOR_LEFT:   keyboard.moveCursorLeft();   break;
      case CURSOR_RIGHT:  keyboard.moveCursorRight();  break;
      case BACKSPACE:     keyboard.backspace();        break;
      case FORWARD_DELETE:   keyboard.deleteForward();   break;
    }
  }
}
