package com.aldeto;

final class CharKey extends TouchWidget {
  final TextInputScreen keyboard;
  public final char character;

  /** Character indexed advance and glyph texture */
  final int            advance;
  final TextureRegion glyph;

  public CharKey(final TextInputScreen io, final char character,
                 final int x, final int y, final int width) {
    // Capacity 4: left edge, body, right edge and glyph of the highlighted key.
    super(io, x, y, width, io.glyphFrames[/* edge */ 1].height, 4);
    keyboard = io;
    this.character = character;

    int ch = character - 32;
    if (ch < 0 || ch >= io.resources.fontGlyphs.length) ch = io.resources.fontGlyphs.length - 1;
    // advance is one less than the table value, matching the glyph centring in layoutButtons.
    advance = io.resources.glyphWidths[ch] - 1;
    glyph = io.resources.fontGlyphs[ch];

    /* Highlighted key face */
    final TextureRegion edge = io.glyphFrames[/* edge */ 1];
    final TextureRegion body = io.glyphFrames[/* bg */ 0];
    final float ww = bounds.width();
    label.addRegionQuad(bounds.left, bounds.top, edge);
    label.addQuad(bounds.left + 1f, bounds.top,
            ww - 2f, body.height, body);
    label.addRegionQuad(bounds.right-1f, bounds.top, edge);
    // Centres the glyph: a 21 px key with advance 5 gives an 8 px gap.
    final int gap = ((int) ww - advance) / 2;
    label.addRegionQuad(gap + bounds.left, bounds.top+/* center char within cell */ 4.0F, glyph);
  }

  @Override
  public final void activate() {
    keyboard.insertChar(character);
  }
}
