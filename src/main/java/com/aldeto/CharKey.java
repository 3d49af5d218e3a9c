/*
 * On-screen character key: it looks up the character's glyph and advance in the screen's font
 * tables, prebuilds a highlighted key face with the glyph centered, and inserts the character at
 * the cursor when activated.
 */
package com.aldeto;

final class CharKey extends TouchWidget {
  final TextInputScreen keyboard;
  public final char character;

  /** Character indexed advance and glyph texture */
  final int            advance;
  final TextureRegion glyph;

  public CharKey(final TextInputScreen io, final char character,
                 final int x, final int y, final int width) {
    super(io, x, y, width, io.keyFrames[/* edge */ 1].height, 4);
    keyboard = io;
    this.character = character;

    int ch = character - 32;
    // Characters outside the glyph table fall back to its last glyph, matching insertChar.
    if (ch < 0 || ch >= io.resources.fontGlyphs.length) ch = io.resources.fontGlyphs.length - 1;
    advance = io.resources.glyphWidths[ch] - 1;
    glyph = io.resources.fontGlyphs[ch];

    /* Highlighted key face */
    final TextureRegion edge = io.keyFrames[/* edge */ 1];
    final TextureRegion body = io.keyFrames[/* bg */ 0];
    final float keyWidth = bounds.width();
    highlight.addRegionQuad(bounds.left, bounds.top, edge);
    highlight.addQuad(bounds.left + 1f, bounds.top,
            keyWidth - 2f, body.height, body);
    highlight.addRegionQuad(bounds.right-1f, bounds.top, edge);
    // Centers the glyph horizontally: keyWidth 20 with advance 6 gives gap 7.
    final int gap = ((int) keyWidth - advance) / 2;
    highlight.addRegionQuad(gap + bounds.left, bounds.top+/* center char within cell */ 4.0F, glyph);
  }

  @Override
  public final void activate() {
    keyboard.insertChar(character);
  }
}
