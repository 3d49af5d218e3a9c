/*
 * Builds the game's sprite lookup once, at construction. It loads two bitmaps through the game's
 * GL factory. It cuts six fixed control regions out of the first bitmap and fills a 395-slot array
 * with padded regions cut from the second. Every tile goes through makeSprite, which turns
 * grid-cell coordinates into pixels in one shared Rect and wraps the result with the pads and
 * offsets given. The overlay bitmap must be loaded before the first makeSprite call, because
 * makeSprite reads overlaySheet.bitmap. After that, each frames line stands on its own.
 */
package com.aldeto;

import android.graphics.Rect;

/**
 * All fields are public and all but frames and bounds are non-final. The frames reference itself
 * is fixed, but any holder of a SpriteSet can still overwrite its slots.
 */
public final class SpriteSet {
   /**
    * Indexed by tile number 0 to 394. The constructor writes slots out of numeric order: 367 to
    * 371 first, then 68 upward, then 0 to 67 near the end. A line's position therefore says
    * nothing about its index. A slot the constructor never wrote would stay null, so a new index
    * used by a caller needs its own makeSprite line below.
    */
   public final PaddedTextureRegion[] frames = new PaddedTextureRegion[395];
   /**
    * Built from the bitmap named by string-table entry 106. All six control regions read their
    * pixels from its bitmap field.
    */
   public com.aldeto.Texture atlas;
   public TextureRegion buttonBase;
   public TextureRegion joystickBase;
   public TextureRegion joystickKnob;
   public TextureRegion shootButtonIcon;
   public TextureRegion jumpButtonIcon;
   public TextureRegion interactButtonIcon;
   /**
    * Built from the bitmap named by string-table entry 105. makeSprite reads its bitmap field, so
    * this field has to be assigned before the first frames entry is built.
    */
   public com.aldeto.Texture overlaySheet;
   /**
    * Scratch rectangle reused by every makeSprite call. When the constructor finishes, it holds
    * the pixel bounds of the last tile built, tile 394: cells (107, 19, 5, 3), which is 856, 152,
    * 40 and 24 px.
    */
   private final Rect bounds = new Rect();

   /**
    * Uses the game for three things: its glFactory to wrap bitmaps as textures, its string table
    * for the two bitmap names, and itself as the first argument to ResourceUtil.loadBitmap.
    * Nothing is built lazily, so one construction costs two bitmap loads and 395 makeSprite calls.
    */
   public SpriteSet(KGame game) {
      // Held in a local so that both newTexture calls, the atlas here and overlaySheet further
      // down, go to the same factory.
      com.aldeto.GlFactory factory = game.glFactory;
      // The bitmap comes from ResourceUtil.loadBitmap, with a fresh options object from
      // createUnscaledOptions for this load alone. The TextureRegion calls below read the result
      // back through atlas.bitmap, so this line has to run before them.
      this.atlas = factory.newTexture(ResourceUtil.loadBitmap(game, game.strings.strings[106], ResourceUtil.createUnscaledOptions()));
      // Atlas regions are given in plain pixels of the atlas bitmap, not in 8-pixel cells like the
      // tiles. buttonBase and joystickBase have the same last two arguments and differ only in the
      // second one, 144 versus 0.
      this.buttonBase = new TextureRegion(this.atlas.bitmap, 0, 144, 96, 96);
      this.joystickBase = new TextureRegion(this.atlas.bitmap, 0, 0, 96, 96);
      this.joystickKnob = new TextureRegion(this.atlas.bitmap, 104, 0, 24, 24);
      // The three icon regions use sizes that are not multiples of 8 (72 by 20, 62 by 52 and 44 by
      // 58 as the last two arguments). makeSprite could not produce these sizes, since its shifts
      // yield only multiples of 8.
      this.shootButtonIcon = new TextureRegion(this.atlas.bitmap, 132, 0, 72, 20);
      this.jumpButtonIcon = new TextureRegion(this.atlas.bitmap, 100, 28, 62, 52);
      this.interactButtonIcon = new TextureRegion(this.atlas.bitmap, 164, 24, 44, 58);
      // Must stay ahead of the first makeSprite call below. If it ran later, makeSprite would
      // dereference overlaySheet while the field still holds its default null.
      this.overlaySheet = factory.newTexture(ResourceUtil.loadBitmap(game, game.strings.strings[105], ResourceUtil.createUnscaledOptions()));
      // Tiles 367 to 370 are 3 by 3 cells each, at cells (34,44), (34,47), (37,44) and (37,47).
      // Together they cover a 6 by 6 cell square, which is 48 by 48 px at pixel (272,352), with no
      // pads or offsets.
      this.frames[367] = this.makeSprite(34, 44, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[368] = this.makeSprite(34, 47, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[369] = this.makeSprite(37, 44, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[370] = this.makeSprite(37, 47, 3, 3, 0, 0, 0, 0, 0, 0);
      // At 8 by 8 cells, tile 371 becomes a 64 by 64 px region at pixel (304,176).
      this.frames[371] = this.makeSprite(38, 22, 8, 8, 0, 0, 0, 0, 0, 0);
      // Position and size are in cells, but the four pads after them are in pixels; the two
      // offsets are in cells again. For example, tile 68 takes the 24x32 px area at (16,232) and
      // gets padLeft 4, padTop 0, padRight 4 and padBottom 0 exactly as written.
      this.frames[68] = this.makeSprite(2, 29, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[69] = this.makeSprite(6, 29, 3, 4, 4, 0, 4, 0, 0, 0);
      // Tiles 70, 72, 78 and 80 differ from their row neighbours only in padTop 3 instead of 0.
      // Position, size and side pads match.
      this.frames[70] = this.makeSprite(10, 29, 3, 4, 4, 3, 4, 0, 0, 0);
      this.frames[71] = this.makeSprite(14, 29, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[72] = this.makeSprite(18, 29, 3, 4, 4, 3, 4, 0, 0, 0);
      this.frames[73] = this.makeSprite(22, 29, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[74] = this.makeSprite(26, 29, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[75] = this.makeSprite(30, 29, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[76] = this.makeSprite(2, 33, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[77] = this.makeSprite(6, 33, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[78] = this.makeSprite(10, 33, 3, 4, 4, 3, 4, 0, 0, 0);
      this.frames[79] = this.makeSprite(14, 33, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[80] = this.makeSprite(18, 33, 3, 4, 4, 3, 4, 0, 0, 0);
      this.frames[81] = this.makeSprite(22, 33, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[82] = this.makeSprite(26, 33, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[83] = this.makeSprite(30, 33, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[84] = this.makeSprite(2, 37, 3, 4, 4, 2, 4, 0, 0, 0);
      this.frames[85] = this.makeSprite(6, 37, 3, 4, 4, 2, 4, 0, 0, 0);
      this.frames[86] = this.makeSprite(10, 37, 3, 4, 4, 2, 4, 0, 0, 0);
      this.frames[87] = this.makeSprite(18, 37, 3, 4, 4, 2, 4, 0, 0, 0);
      this.frames[88] = this.makeSprite(22, 37, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[89] = this.makeSprite(26, 37, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[90] = this.makeSprite(30, 37, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[91] = this.makeSprite(2, 41, 3, 4, 4, 2, 4, 0, 0, 0);
      this.frames[92] = this.makeSprite(6, 41, 3, 4, 4, 2, 4, 0, 0, 0);
      this.frames[93] = this.makeSprite(10, 41, 3, 4, 4, 2, 4, 0, 0, 0);
      this.frames[94] = this.makeSprite(18, 41, 3, 4, 4, 2, 4, 0, 0, 0);
      this.frames[95] = this.makeSprite(22, 41, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[96] = this.makeSprite(26, 41, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[97] = this.makeSprite(30, 41, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[98] = this.makeSprite(2, 45, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[99] = this.makeSprite(6, 45, 3, 4, 4, 0, 4, 0, 0, 0);
      // Tile 100 is one cell wider than the 3-wide tiles around it and starts at column 9, right
      // after tile 99 ends at column 8. Its bounds work out to 72, 360, 32, 32 px, with side pads
      // of 8 rather than 4.
      this.frames[100] = this.makeSprite(9, 45, 4, 4, 8, 0, 8, 0, -1, 0);
      this.frames[101] = this.makeSprite(14, 45, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[102] = this.makeSprite(18, 45, 3, 4, 4, 13, 4, 0, 0, 0);
      this.frames[103] = this.makeSprite(22, 45, 3, 4, 4, 13, 4, 0, 0, 0);
      this.frames[104] = this.makeSprite(2, 50, 3, 4, 4, 2, 4, 0, 0, 0);
      this.frames[105] = this.makeSprite(6, 50, 3, 4, 4, 2, 4, 0, 0, 0);
      // Tile 106 works out to a 32 by 32 px region at (80,400), with padLeft 12, padTop 3 and
      // padRight 4. Its right pad is a third of its left pad.
      this.frames[106] = this.makeSprite(10, 50, 4, 4, 12, 3, 4, 0, -1, 0);
      this.frames[107] = this.makeSprite(15, 50, 3, 4, 4, 5, 4, 0, 0, 0);
      // Every call in this constructor with a nonzero offsetY pairs it with a height so that
      // height plus offsetY is 4. Here that is 5 and -1, as also on tiles 245, 246, 253 and 254.
      // Tiles 111, 112 and 133 use 2 and 2. Tiles 132, 152, 157, 247 and 255 use 3 and 1.
      this.frames[108] = this.makeSprite(19, 50, 3, 5, 4, 6, 4, 0, 0, -1);
      this.frames[109] = this.makeSprite(23, 50, 3, 4, 4, 6, 4, 0, 0, 0);
      this.frames[110] = this.makeSprite(27, 50, 4, 4, 4, 13, 4, 0, -1, 0);
      // Tiles 111 and 112 stack directly at column 32, on rows 50 to 51 and 52 to 53. Each becomes
      // 32 by 16 px, at (256,400) and (256,416).
      this.frames[111] = this.makeSprite(32, 50, 4, 2, 4, 4, 4, 0, -1, 2);
      this.frames[112] = this.makeSprite(32, 52, 4, 2, 4, 4, 4, 0, -1, 2);
      this.frames[113] = this.makeSprite(2, 54, 3, 4, 4, 2, 4, 0, 0, 0);
      this.frames[114] = this.makeSprite(6, 54, 3, 4, 4, 2, 4, 0, 0, 0);
      this.frames[115] = this.makeSprite(10, 54, 4, 4, 4, 3, 12, 0, 0, 0);
      this.frames[116] = this.makeSprite(26, 54, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[117] = this.makeSprite(30, 54, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[118] = this.makeSprite(34, 54, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[119] = this.makeSprite(2, 58, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[120] = this.makeSprite(6, 58, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[121] = this.makeSprite(10, 58, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[122] = this.makeSprite(14, 58, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[123] = this.makeSprite(18, 58, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[124] = this.makeSprite(22, 58, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[125] = this.makeSprite(2, 62, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[126] = this.makeSprite(6, 62, 4, 4, 4, 0, 12, 0, 0, 0);
      this.frames[127] = this.makeSprite(10, 62, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[128] = this.makeSprite(14, 62, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[129] = this.makeSprite(18, 62, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[130] = this.makeSprite(22, 62, 3, 4, 4, 0, 4, 0, 0, 0);
      // Tiles 131 to 133 share row 67 and shrink in height from 4 to 3 to 2 cells. Only 131
      // carries a bottom pad.
      this.frames[131] = this.makeSprite(2, 67, 4, 4, 4, 1, 4, 4, 0, 0);
      this.frames[132] = this.makeSprite(7, 67, 4, 3, 4, 0, 4, 0, 0, 1);
      this.frames[133] = this.makeSprite(12, 67, 4, 2, 4, 2, 4, 0, 0, 2);
      this.frames[134] = this.makeSprite(7, 73, 3, 4, 4, 4, 4, 0, 0, 0);
      this.frames[135] = this.makeSprite(11, 73, 3, 4, 4, 4, 4, 4, 0, 0);
      this.frames[136] = this.makeSprite(15, 73, 3, 4, 4, 4, 4, 0, 0, 0);
      this.frames[137] = this.makeSprite(19, 73, 3, 4, 4, 0, 4, 4, 0, 0);
      this.frames[138] = this.makeSprite(23, 73, 3, 4, 4, 0, 4, 4, 0, 0);
      this.frames[139] = this.makeSprite(27, 73, 3, 4, 4, 0, 4, 4, 1, 0);
      this.frames[140] = this.makeSprite(31, 73, 3, 4, 4, 0, 4, 4, 0, 0);
      this.frames[141] = this.makeSprite(7, 77, 3, 4, 4, 4, 4, 0, 1, 0);
      this.frames[142] = this.makeSprite(11, 77, 3, 4, 4, 4, 4, 4, 1, 0);
      this.frames[143] = this.makeSprite(15, 77, 3, 4, 4, 4, 4, 0, 1, 0);
      this.frames[144] = this.makeSprite(19, 77, 3, 4, 4, 0, 4, 0, 1, 0);
      this.frames[145] = this.makeSprite(23, 77, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[146] = this.makeSprite(26, 77, 4, 4, 4, 0, 4, 0, -1, 0);
      this.frames[147] = this.makeSprite(31, 77, 4, 4, 4, 0, 12, 0, 1, 0);
      this.frames[148] = this.makeSprite(2, 81, 3, 4, 4, 2, 4, 0, 1, 0);
      this.frames[149] = this.makeSprite(7, 81, 3, 4, 4, 0, 4, 0, 1, 0);
      this.frames[150] = this.makeSprite(11, 81, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[151] = this.makeSprite(15, 81, 3, 4, 4, 2, 4, 0, 0, 0);
      this.frames[152] = this.makeSprite(31, 81, 3, 3, 4, 0, 4, 0, 0, 1);
      this.frames[153] = this.makeSprite(2, 85, 3, 4, 4, 2, 4, 0, 0, 0);
      this.frames[154] = this.makeSprite(7, 85, 3, 4, 4, 0, 4, 0, 0, 0);
      this.frames[155] = this.makeSprite(11, 85, 3, 4, 4, 0, 4, 0, 1, 0);
      this.frames[156] = this.makeSprite(15, 85, 3, 4, 4, 2, 4, 0, 1, 0);
      this.frames[157] = this.makeSprite(19, 90, 3, 3, 4, 0, 4, 0, 0, 1);
      // These are the smallest tile size, one cell each: 8 by 8 px at (192,680) and (208,680). The
      // only pad is padTop 1.
      this.frames[158] = this.makeSprite(24, 85, 1, 1, 0, 1, 0, 0, 0, 0);
      this.frames[159] = this.makeSprite(26, 85, 1, 1, 0, 1, 0, 0, 0, 0);
      // Tiles 160 to 163 are four 3 by 4 cell tiles, four cells apart along row 114. That puts
      // them at x = 320, 352, 384 and 416 px, y = 912, with 6 px pads on both sides. Tiles 164 to
      // 167 sit directly below them on row 119.
      this.frames[160] = this.makeSprite(40, 114, 3, 4, 6, 0, 6, 0, 0, 0);
      this.frames[161] = this.makeSprite(44, 114, 3, 4, 6, 0, 6, 0, 0, 0);
      this.frames[162] = this.makeSprite(48, 114, 3, 4, 6, 0, 6, 0, 0, 0);
      this.frames[163] = this.makeSprite(52, 114, 3, 4, 6, 0, 6, 0, 0, 0);
      this.frames[164] = this.makeSprite(40, 119, 3, 5, 0, 0, 0, 0, 0, 0);
      this.frames[165] = this.makeSprite(44, 119, 3, 4, 0, 0, 0, 0, 0, 0);
      this.frames[166] = this.makeSprite(48, 119, 3, 2, 0, 0, 0, 0, 0, 0);
      this.frames[167] = this.makeSprite(52, 119, 3, 2, 0, 0, 0, 0, 0, 0);
      this.frames[168] = this.makeSprite(41, 49, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[169] = this.makeSprite(41, 51, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[170] = this.makeSprite(44, 49, 2, 2, 0, 0, 1, 0, 0, 0);
      this.frames[171] = this.makeSprite(44, 51, 2, 2, 0, 0, 1, 0, 0, 0);
      this.frames[172] = this.makeSprite(47, 49, 2, 2, 3, 0, 3, 0, 0, 0);
      this.frames[173] = this.makeSprite(47, 51, 2, 2, 3, 0, 3, 0, 0, 0);
      this.frames[174] = this.makeSprite(50, 49, 2, 2, 0, 0, 3, 0, 0, 0);
      this.frames[175] = this.makeSprite(50, 51, 2, 2, 0, 0, 3, 0, 0, 0);
      this.frames[176] = this.makeSprite(53, 49, 2, 3, 0, 1, 1, 0, 0, 0);
      this.frames[177] = this.makeSprite(53, 52, 2, 3, 0, 1, 1, 0, 0, 0);
      this.frames[178] = this.makeSprite(56, 49, 2, 2, 3, 0, 0, 0, 0, 0);
      this.frames[179] = this.makeSprite(56, 51, 2, 2, 3, 0, 0, 0, 0, 0);
      this.frames[180] = this.makeSprite(59, 49, 1, 2, 0, 1, 0, 0, 0, 0);
      this.frames[181] = this.makeSprite(59, 51, 1, 2, 0, 1, 0, 0, 0, 0);
      this.frames[182] = this.makeSprite(61, 49, 3, 2, 0, 0, 0, 0, 0, 0);
      this.frames[183] = this.makeSprite(61, 51, 3, 2, 0, 0, 0, 0, 0, 0);
      this.frames[184] = this.makeSprite(61, 53, 3, 2, 0, 0, 0, 0, 0, 0);
      this.frames[185] = this.makeSprite(61, 55, 3, 2, 0, 0, 0, 0, 0, 0);
      this.frames[186] = this.makeSprite(65, 49, 2, 3, 2, 0, 2, 0, 0, 0);
      this.frames[187] = this.makeSprite(65, 52, 2, 3, 2, 0, 2, 0, 0, 0);
      this.frames[188] = this.makeSprite(68, 49, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[189] = this.makeSprite(71, 49, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[190] = this.makeSprite(74, 49, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[191] = this.makeSprite(68, 52, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[192] = this.makeSprite(72, 52, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[193] = this.makeSprite(41, 54, 2, 1, 0, 0, 0, 0, 0, 0);
      this.frames[194] = this.makeSprite(44, 54, 2, 1, 0, 0, 0, 0, 0, 0);
      this.frames[195] = this.makeSprite(41, 56, 2, 1, 0, 0, 0, 0, 0, 0);
      this.frames[196] = this.makeSprite(41, 57, 2, 1, 0, 0, 0, 0, 0, 0);
      this.frames[197] = this.makeSprite(41, 58, 2, 1, 0, 0, 0, 0, 0, 0);
      this.frames[198] = this.makeSprite(41, 59, 3, 1, 0, 0, 0, 0, 0, 0);
      this.frames[199] = this.makeSprite(41, 60, 3, 1, 0, 0, 0, 0, 0, 0);
      this.frames[200] = this.makeSprite(41, 61, 3, 1, 0, 0, 0, 0, 0, 0);
      this.frames[201] = this.makeSprite(41, 62, 3, 2, 0, 0, 0, 0, 0, 0);
      // At 7 by 2 cells, tile 202 is a 56 by 16 px strip at (328,512).
      this.frames[202] = this.makeSprite(41, 64, 7, 2, 0, 0, 0, 0, 0, 0);
      this.frames[203] = this.makeSprite(41, 66, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[204] = this.makeSprite(41, 68, 4, 2, 0, 0, 0, 0, 0, 0);
      this.frames[205] = this.makeSprite(41, 70, 4, 2, 0, 0, 0, 0, 0, 0);
      this.frames[206] = this.makeSprite(45, 70, 1, 2, 0, 0, 0, 0, 0, 0);
      // Tile 207 is the tall exception in this block: 2 by 8 cells, 16 by 64 px.
      this.frames[207] = this.makeSprite(49, 54, 2, 8, 0, 0, 0, 0, 0, 0);
      // The index jumps from 207 to 211 here. Slots 208, 209 and 210 are filled near the end of
      // the constructor.
      this.frames[211] = this.makeSprite(18, 67, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[212] = this.makeSprite(21, 67, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[213] = this.makeSprite(24, 67, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[214] = this.makeSprite(27, 67, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[215] = this.makeSprite(30, 67, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[216] = this.makeSprite(33, 67, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[217] = this.makeSprite(12, 70, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[218] = this.makeSprite(15, 70, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[219] = this.makeSprite(18, 70, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[220] = this.makeSprite(21, 70, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[221] = this.makeSprite(24, 70, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[222] = this.makeSprite(27, 70, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[223] = this.makeSprite(30, 70, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[224] = this.makeSprite(33, 70, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[225] = this.makeSprite(36, 70, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[226] = this.makeSprite(26, 64, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[227] = this.makeSprite(29, 64, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[228] = this.makeSprite(32, 64, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[229] = this.makeSprite(33, 58, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[230] = this.makeSprite(35, 58, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[231] = this.makeSprite(37, 58, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[232] = this.makeSprite(33, 61, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[233] = this.makeSprite(35, 61, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[234] = this.makeSprite(37, 61, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[235] = this.makeSprite(35, 64, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[236] = this.makeSprite(37, 64, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[237] = this.makeSprite(35, 67, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[238] = this.makeSprite(37, 67, 2, 2, 0, 0, 0, 0, 0, 0);
      this.frames[239] = this.makeSprite(52, 58, 4, 4, 0, 0, 0, 0, 0, 0);
      this.frames[240] = this.makeSprite(2, 95, 3, 4, 0, 0, 0, 0, 0, 0);
      this.frames[241] = this.makeSprite(6, 95, 3, 4, 1, 1, 2, 0, 0, 0);
      this.frames[242] = this.makeSprite(10, 95, 3, 4, 0, 0, 1, 0, 0, 0);
      this.frames[243] = this.makeSprite(14, 95, 3, 4, 2, 1, 2, 0, 0, 0);
      // Tiles 244 to 247 and 252 to 255 line up column for column on the sheet and trade left and
      // right pads. For example, 244 has padLeft 4 and padRight 0, while 252 has 0 and 4. The
      // offsets do not follow the same swap.
      this.frames[244] = this.makeSprite(18, 95, 4, 4, 4, 9, 0, 0, 0, 0);
      this.frames[245] = this.makeSprite(23, 95, 4, 5, 5, 4, 2, 0, 0, -1);
      this.frames[246] = this.makeSprite(28, 95, 4, 5, 0, 4, 2, 0, -1, -1);
      this.frames[247] = this.makeSprite(33, 95, 6, 3, 0, 2, 3, 0, -3, 1);
      this.frames[248] = this.makeSprite(2, 100, 3, 4, 0, 0, 0, 0, 0, 0);
      this.frames[249] = this.makeSprite(6, 100, 3, 4, 2, 1, 1, 0, 0, 0);
      this.frames[250] = this.makeSprite(10, 100, 3, 4, 1, 0, 0, 0, 0, 0);
      this.frames[251] = this.makeSprite(14, 100, 3, 4, 2, 1, 2, 0, 0, 0);
      this.frames[252] = this.makeSprite(18, 100, 4, 4, 0, 9, 4, 0, 0, 0);
      this.frames[253] = this.makeSprite(23, 101, 4, 5, 2, 4, 5, 0, 0, -1);
      this.frames[254] = this.makeSprite(28, 101, 4, 5, 2, 4, 0, 0, 1, -1);
      this.frames[255] = this.makeSprite(33, 99, 6, 3, 3, 2, 0, 0, 1, 1);
      this.frames[256] = this.makeSprite(2, 105, 3, 3, 1, 0, 0, 2, 0, 0);
      this.frames[257] = this.makeSprite(6, 105, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[258] = this.makeSprite(10, 105, 3, 3, 0, 0, 1, 2, 0, 0);
      this.frames[259] = this.makeSprite(14, 105, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[260] = this.makeSprite(2, 108, 4, 4, 0, 0, 0, 0, 0, 0);
      this.frames[261] = this.makeSprite(7, 108, 4, 4, 0, 1, 0, 0, 0, 0);
      this.frames[262] = this.makeSprite(12, 108, 4, 4, 0, 0, 0, 0, 0, 0);
      this.frames[263] = this.makeSprite(17, 108, 4, 4, 0, 1, 0, 0, 0, 0);
      this.frames[264] = this.makeSprite(22, 108, 4, 4, 0, 2, 2, 1, 0, 0);
      this.frames[265] = this.makeSprite(2, 113, 4, 4, 0, 0, 0, 0, 0, 0);
      this.frames[266] = this.makeSprite(7, 113, 4, 4, 0, 1, 0, 0, 0, 0);
      this.frames[267] = this.makeSprite(12, 113, 4, 4, 0, 0, 0, 0, 0, 0);
      this.frames[268] = this.makeSprite(17, 113, 4, 4, 0, 1, 0, 0, 0, 0);
      this.frames[269] = this.makeSprite(22, 113, 4, 4, 2, 1, 0, 1, 0, 0);
      // Rows 2 and 5 mirror each other on columns 39, 45, 51 and 57. Tiles 270 to 273 carry
      // padRight 1, 7, 2, 7. Tiles 274 to 277 carry the same numbers as padLeft.
      this.frames[270] = this.makeSprite(39, 2, 5, 2, 0, 0, 1, 0, 0, 0);
      this.frames[271] = this.makeSprite(45, 2, 5, 2, 0, 0, 7, 0, 0, 0);
      this.frames[272] = this.makeSprite(51, 2, 5, 2, 0, 0, 2, 0, 0, 0);
      this.frames[273] = this.makeSprite(57, 2, 5, 2, 0, 0, 7, 0, 0, 0);
      this.frames[274] = this.makeSprite(39, 5, 5, 2, 1, 0, 0, 0, 0, 0);
      this.frames[275] = this.makeSprite(45, 5, 5, 2, 7, 0, 0, 0, 0, 0);
      this.frames[276] = this.makeSprite(51, 5, 5, 2, 2, 0, 0, 0, 0, 0);
      this.frames[277] = this.makeSprite(57, 5, 5, 2, 7, 0, 0, 0, 0, 0);
      this.frames[278] = this.makeSprite(63, 2, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[279] = this.makeSprite(67, 2, 3, 3, 0, 0, 0, 0, 0, 0);
      // Tiles 280 to 285 on row 8 and 286 to 291 on row 13 swap left and right pads the same way.
      // 280 has 1, 1, 4 as left, top, right, and 286 has 4, 1, 1. 284 has 0, 1, 8 and 290 has 8,
      // 1, 0. The offsets follow only partly: 285 has offsetX 0 and 291 has -2.
      this.frames[280] = this.makeSprite(39, 8, 4, 4, 1, 1, 4, 0, 0, 0);
      this.frames[281] = this.makeSprite(44, 8, 4, 4, 1, 0, 4, 0, 0, 0);
      this.frames[282] = this.makeSprite(49, 8, 4, 4, 2, 1, 4, 0, 0, 0);
      this.frames[283] = this.makeSprite(54, 8, 4, 4, 1, 0, 4, 0, 0, 0);
      this.frames[284] = this.makeSprite(59, 8, 5, 4, 0, 1, 8, 0, 0, 0);
      this.frames[285] = this.makeSprite(66, 8, 6, 4, 0, 2, 2, 0, 0, 0);
      this.frames[286] = this.makeSprite(39, 13, 4, 4, 4, 1, 1, 0, 0, 0);
      this.frames[287] = this.makeSprite(44, 13, 4, 4, 4, 0, 1, 0, 0, 0);
      this.frames[288] = this.makeSprite(49, 13, 4, 4, 4, 1, 2, 0, 0, 0);
      this.frames[289] = this.makeSprite(54, 13, 4, 4, 4, 0, 1, 0, 0, 0);
      this.frames[290] = this.makeSprite(59, 13, 5, 4, 8, 1, 0, 0, 0, 0);
      this.frames[291] = this.makeSprite(66, 13, 6, 4, 2, 2, 0, 0, -2, 0);
      // Tiles 292 and 293 are the only 6 by 3 tiles padded equally on top and bottom, 5 px each,
      // with no side pads.
      this.frames[292] = this.makeSprite(39, 18, 6, 3, 0, 5, 0, 5, 0, 0);
      this.frames[293] = this.makeSprite(46, 18, 6, 3, 0, 5, 0, 5, 0, 0);
      this.frames[294] = this.makeSprite(38, 72, 3, 4, 0, 1, 2, 0, 0, 0);
      this.frames[295] = this.makeSprite(42, 72, 3, 4, 2, 0, 3, 0, 0, 0);
      this.frames[296] = this.makeSprite(46, 72, 3, 4, 1, 1, 0, 0, 0, 0);
      this.frames[297] = this.makeSprite(50, 72, 3, 4, 1, 0, 4, 0, 0, 0);
      this.frames[298] = this.makeSprite(54, 72, 3, 4, 0, 0, 0, 0, 0, 0);
      this.frames[299] = this.makeSprite(58, 72, 4, 4, 1, 1, 3, 0, 0, 0);
      this.frames[300] = this.makeSprite(38, 77, 3, 4, 2, 1, 0, 0, 0, 0);
      this.frames[301] = this.makeSprite(42, 77, 3, 4, 3, 0, 2, 0, 0, 0);
      this.frames[302] = this.makeSprite(46, 77, 3, 4, 0, 1, 1, 0, 0, 0);
      this.frames[303] = this.makeSprite(50, 77, 3, 4, 4, 0, 1, 0, 0, 0);
      this.frames[304] = this.makeSprite(54, 77, 3, 4, 0, 0, 0, 0, 0, 0);
      this.frames[305] = this.makeSprite(58, 77, 4, 4, 0, 0, 1, 0, -1, 0);
      this.frames[306] = this.makeSprite(47, 84, 1, 1, 2, 0, 0, 1, 0, 0);
      this.frames[307] = this.makeSprite(49, 84, 1, 1, 1, 0, 1, 1, 0, 0);
      this.frames[308] = this.makeSprite(63, 72, 4, 2, 0, 0, 0, 0, 0, 0);
      this.frames[309] = this.makeSprite(63, 74, 4, 2, 0, 0, 1, 0, 0, 0);
      this.frames[310] = this.makeSprite(63, 76, 4, 2, 0, 0, 0, 0, 0, 0);
      this.frames[311] = this.makeSprite(63, 78, 4, 2, 1, 0, 0, 0, 0, 0);
      this.frames[312] = this.makeSprite(68, 74, 3, 4, 3, 4, 4, 0, 0, 0);
      this.frames[313] = this.makeSprite(68, 78, 3, 4, 3, 4, 4, 0, 0, 0);
      // Tiles 314 to 317 are single cells arranged 2 by 2 at columns 68 and 70, rows 72 and 73,
      // all with padTop 2. Tile 314 sits right above tile 312, which starts at row 74.
      this.frames[314] = this.makeSprite(68, 72, 1, 1, 0, 2, 0, 0, 0, 0);
      this.frames[315] = this.makeSprite(70, 72, 1, 1, 0, 2, 0, 0, 0, 0);
      this.frames[316] = this.makeSprite(68, 73, 1, 1, 0, 2, 0, 0, 0, 0);
      this.frames[317] = this.makeSprite(70, 73, 1, 1, 0, 2, 0, 0, 0, 0);
      this.frames[318] = this.makeSprite(66, 81, 1, 1, 1, 0, 1, 0, 0, 0);
      this.frames[319] = this.makeSprite(66, 83, 1, 1, 1, 0, 1, 0, 0, 0);
      this.frames[320] = this.makeSprite(50, 85, 3, 4, 0, 2, 0, 0, 0, 0);
      this.frames[321] = this.makeSprite(53, 85, 3, 4, 0, 2, 0, 0, 0, 0);
      this.frames[322] = this.makeSprite(56, 85, 4, 4, 0, 2, 0, 0, -1, 0);
      this.frames[323] = this.makeSprite(60, 85, 3, 4, 1, 2, 0, 0, 0, 0);
      this.frames[324] = this.makeSprite(64, 85, 3, 4, 0, 2, 0, 0, 0, 0);
      this.frames[325] = this.makeSprite(67, 85, 3, 4, 0, 2, 0, 0, 0, 0);
      this.frames[326] = this.makeSprite(70, 85, 4, 4, 0, 2, 1, 0, -1, 0);
      this.frames[327] = this.makeSprite(71, 90, 3, 4, 0, 2, 1, 0, 0, 0);
      this.frames[328] = this.makeSprite(26, 119, 3, 4, 0, 3, 0, 0, 0, 0);
      this.frames[329] = this.makeSprite(30, 119, 3, 4, 0, 3, 0, 0, 0, 0);
      this.frames[330] = this.makeSprite(34, 119, 3, 4, 0, 3, 0, 0, 0, 0);
      this.frames[331] = this.makeSprite(26, 124, 3, 4, 0, 3, 0, 0, 0, 0);
      this.frames[332] = this.makeSprite(30, 124, 3, 4, 0, 3, 0, 0, 0, 0);
      this.frames[333] = this.makeSprite(34, 124, 3, 4, 0, 3, 0, 0, 0, 0);
      // Tiles 334 to 339 all take padTop 4 and padBottom 4 on row 105. Their sizes alternate
      // between 4 and 3 cells.
      this.frames[334] = this.makeSprite(40, 105, 4, 4, 0, 4, 2, 4, -1, 0);
      this.frames[335] = this.makeSprite(44, 105, 4, 4, 0, 4, 2, 4, -1, 0);
      this.frames[336] = this.makeSprite(48, 105, 3, 3, 1, 4, 2, 4, -1, 0);
      this.frames[337] = this.makeSprite(52, 105, 3, 3, 0, 4, 0, 4, 0, 0);
      this.frames[338] = this.makeSprite(56, 105, 4, 3, 2, 4, 0, 4, -1, 0);
      this.frames[339] = this.makeSprite(60, 105, 3, 3, 0, 4, 0, 4, -1, 0);
      this.frames[340] = this.makeSprite(40, 109, 3, 4, 0, 0, 0, 0, 0, 0);
      this.frames[341] = this.makeSprite(44, 109, 3, 4, 0, 0, 0, 0, 0, 0);
      this.frames[342] = this.makeSprite(48, 109, 3, 4, 0, 0, 0, 0, 0, 0);
      this.frames[343] = this.makeSprite(52, 109, 3, 4, 0, 0, 0, 0, 0, 0);
      this.frames[344] = this.makeSprite(56, 109, 3, 4, 2, 0, 4, 0, 0, 0);
      this.frames[345] = this.makeSprite(60, 109, 3, 4, 0, 0, 0, 0, 0, 0);
      this.frames[346] = this.makeSprite(64, 109, 3, 4, 0, 0, 0, 0, 0, 0);
      this.frames[347] = this.makeSprite(68, 109, 3, 4, 0, 0, 0, 0, 0, 0);
      this.frames[348] = this.makeSprite(72, 109, 3, 4, 0, 0, 0, 0, 0, 0);
      this.frames[349] = this.makeSprite(72, 114, 3, 4, 4, 0, 2, 0, 0, 0);
      // Tiles 350 to 357 are eight 2 by 2 tiles, three cells apart along row 121, with identical
      // pads 1, 1, 1, 0.
      this.frames[350] = this.makeSprite(48, 121, 2, 2, 1, 1, 1, 0, 0, 0);
      this.frames[351] = this.makeSprite(51, 121, 2, 2, 1, 1, 1, 0, 0, 0);
      this.frames[352] = this.makeSprite(54, 121, 2, 2, 1, 1, 1, 0, 0, 0);
      this.frames[353] = this.makeSprite(57, 121, 2, 2, 1, 1, 1, 0, 0, 0);
      this.frames[354] = this.makeSprite(60, 121, 2, 2, 1, 1, 1, 0, 0, 0);
      this.frames[355] = this.makeSprite(63, 121, 2, 2, 1, 1, 1, 0, 0, 0);
      this.frames[356] = this.makeSprite(66, 121, 2, 2, 1, 1, 1, 0, 0, 0);
      this.frames[357] = this.makeSprite(69, 121, 2, 2, 1, 1, 1, 0, 0, 0);
      // Tiles 358 to 365 are built evens first, on row 16, then odds, on row 2. Each even/odd pair
      // shares size and pads. Width 8 takes padRight 16, width 7 takes padRight 8, and all eight
      // use padLeft 16 and padTop 8. Tile 358 works out to 64 by 104 px at (16,128).
      this.frames[358] = this.makeSprite(2, 16, 8, 13, 16, 8, 16, 0, 0, 0);
      this.frames[360] = this.makeSprite(11, 16, 7, 13, 16, 8, 8, 0, 0, 0);
      this.frames[362] = this.makeSprite(19, 16, 8, 13, 16, 8, 16, 0, 0, 0);
      this.frames[364] = this.makeSprite(28, 16, 7, 13, 16, 8, 8, 0, 0, 0);
      this.frames[359] = this.makeSprite(4, 2, 8, 13, 16, 8, 16, 0, 0, 0);
      this.frames[361] = this.makeSprite(13, 2, 7, 13, 16, 8, 8, 0, 0, 0);
      this.frames[363] = this.makeSprite(20, 2, 8, 13, 16, 8, 16, 0, 0, 0);
      this.frames[365] = this.makeSprite(29, 2, 7, 13, 16, 8, 8, 0, 0, 0);
      // Tile 366 is the widest of the tall tiles: 12 by 13 cells, 96 by 104 px at (272,240). It
      // has padLeft 24, padTop 8, padRight 40 and offsetX -1.
      this.frames[366] = this.makeSprite(34, 30, 12, 13, 24, 8, 40, 0, -1, 0);
      // Tiles 0 to 67 all have zero pads and offsets. Indices and sheet rows do not run in the
      // same order. Tiles 0, 1 and 2 step up from row 46 to 38, then tile 3 jumps to row 26. A
      // tile's position can only be read from its own line.
      this.frames[0] = this.makeSprite(90, 46, 5, 4, 0, 0, 0, 0, 0, 0);
      this.frames[1] = this.makeSprite(90, 42, 5, 4, 0, 0, 0, 0, 0, 0);
      this.frames[2] = this.makeSprite(90, 38, 5, 4, 0, 0, 0, 0, 0, 0);
      this.frames[3] = this.makeSprite(90, 26, 5, 4, 0, 0, 0, 0, 0, 0);
      this.frames[4] = this.makeSprite(90, 34, 5, 4, 0, 0, 0, 0, 0, 0);
      this.frames[5] = this.makeSprite(90, 30, 5, 4, 0, 0, 0, 0, 0, 0);
      this.frames[6] = this.makeSprite(95, 46, 5, 4, 0, 0, 0, 0, 0, 0);
      this.frames[7] = this.makeSprite(95, 42, 5, 4, 0, 0, 0, 0, 0, 0);
      this.frames[8] = this.makeSprite(95, 38, 5, 4, 0, 0, 0, 0, 0, 0);
      this.frames[9] = this.makeSprite(95, 26, 5, 4, 0, 0, 0, 0, 0, 0);
      this.frames[10] = this.makeSprite(95, 34, 5, 4, 0, 0, 0, 0, 0, 0);
      this.frames[11] = this.makeSprite(95, 30, 5, 4, 0, 0, 0, 0, 0, 0);
      // Columns 101, 105, 109 and 113 hold 4 by 3 cell tiles at 3-row steps. Tiles 21 and 22, at
      // column 105, sit left of 19 and 20, at column 109, despite their higher indices.
      this.frames[12] = this.makeSprite(101, 27, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[13] = this.makeSprite(101, 30, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[14] = this.makeSprite(101, 33, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[15] = this.makeSprite(101, 36, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[16] = this.makeSprite(101, 42, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[17] = this.makeSprite(101, 39, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[18] = this.makeSprite(101, 45, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[19] = this.makeSprite(109, 27, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[20] = this.makeSprite(109, 30, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[21] = this.makeSprite(105, 27, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[22] = this.makeSprite(105, 30, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[23] = this.makeSprite(105, 33, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[24] = this.makeSprite(105, 36, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[25] = this.makeSprite(105, 42, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[26] = this.makeSprite(105, 39, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[27] = this.makeSprite(105, 45, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[28] = this.makeSprite(113, 27, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[29] = this.makeSprite(113, 30, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[30] = this.makeSprite(109, 36, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[31] = this.makeSprite(109, 39, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[32] = this.makeSprite(109, 42, 6, 3, 0, 0, 0, 0, 0, 0);
      this.frames[33] = this.makeSprite(109, 46, 6, 3, 0, 0, 0, 0, 0, 0);
      // Tile 34 is 7 by 4 cells, which becomes a 56 by 32 px region at (936,336).
      this.frames[34] = this.makeSprite(117, 42, 7, 4, 0, 0, 0, 0, 0, 0);
      this.frames[35] = this.makeSprite(117, 33, 4, 2, 0, 0, 0, 0, 0, 0);
      this.frames[36] = this.makeSprite(121, 33, 4, 2, 0, 0, 0, 0, 0, 0);
      this.frames[37] = this.makeSprite(117, 30, 4, 2, 0, 0, 0, 0, 0, 0);
      this.frames[38] = this.makeSprite(121, 30, 4, 2, 0, 0, 0, 0, 0, 0);
      this.frames[39] = this.makeSprite(90, 52, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[40] = this.makeSprite(94, 52, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[41] = this.makeSprite(98, 52, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[42] = this.makeSprite(102, 52, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[43] = this.makeSprite(106, 52, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[44] = this.makeSprite(110, 52, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[45] = this.makeSprite(114, 55, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[46] = this.makeSprite(118, 55, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[47] = this.makeSprite(114, 52, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[48] = this.makeSprite(118, 52, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[49] = this.makeSprite(106, 58, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[50] = this.makeSprite(110, 58, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[51] = this.makeSprite(114, 61, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[52] = this.makeSprite(118, 61, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[53] = this.makeSprite(90, 55, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[54] = this.makeSprite(94, 55, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[55] = this.makeSprite(98, 55, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[56] = this.makeSprite(102, 55, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[57] = this.makeSprite(106, 55, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[58] = this.makeSprite(110, 55, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[59] = this.makeSprite(90, 58, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[60] = this.makeSprite(94, 58, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[61] = this.makeSprite(98, 58, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[62] = this.makeSprite(102, 58, 4, 3, 0, 0, 0, 0, 0, 0);
      this.frames[63] = this.makeSprite(90, 63, 5, 3, 0, 0, 0, 0, 0, 0);
      this.frames[64] = this.makeSprite(95, 63, 5, 3, 0, 0, 0, 0, 0, 0);
      this.frames[65] = this.makeSprite(118, 27, 4, 3, 0, 0, 0, 0, 0, 0);
      // Tile 66 gives the furthest right edge in the table: column 122 plus width 4 is cell 126,
      // or 1008 px. The lowest edge is row 128, from tiles 331 to 333 (124 plus 4), or 1024 px.
      // The overlay bitmap needs at least 1008 by 1024 px for every region to lie inside it.
      this.frames[66] = this.makeSprite(122, 27, 4, 2, 0, 0, 0, 0, 0, 0);
      this.frames[67] = this.makeSprite(94, 2, 3, 3, 0, 0, 0, 0, 0, 0);
      // Slots 208 to 210 and 372 to 373 are filled here, interleaved. Tile 208 is 22 by 8 cells,
      // 176 by 64 px at (720,528).
      this.frames[208] = this.makeSprite(90, 66, 22, 8, 0, 0, 0, 0, 0, 0);
      // Tile 373 is a single cell on row 74, just below tile 208, which covers rows 66 to 73.
      this.frames[373] = this.makeSprite(90, 74, 1, 1, 0, 0, 0, 0, 0, 0);
      this.frames[209] = this.makeSprite(90, 80, 9, 4, 0, 0, 0, 0, 0, 0);
      // Tile 372 has the same 9 by 4 cell size as tile 209 and the same column, 90, but sits lower
      // on row 95.
      this.frames[372] = this.makeSprite(90, 95, 9, 4, 0, 0, 0, 0, 0, 0);
      // Tile 210 is 24 by 9 cells, 192 by 72 px at (720,672). That makes it the largest region in
      // the table by area.
      this.frames[210] = this.makeSprite(90, 84, 24, 9, 0, 0, 0, 0, 0, 0);
      this.frames[374] = this.makeSprite(101, 62, 1, 2, 0, 0, 0, 0, 0, 0);
      this.frames[375] = this.makeSprite(102, 62, 1, 2, 0, 0, 0, 0, 0, 0);
      // Tiles 376 to 381 are six 1 by 2 cell tiles side by side at columns 47 to 52 on row 30,
      // each 8 by 16 px. Tile 382 sits just below them at row 32.
      this.frames[376] = this.makeSprite(47, 30, 1, 2, 0, 0, 0, 0, 0, 0);
      this.frames[377] = this.makeSprite(48, 30, 1, 2, 0, 0, 0, 0, 0, 0);
      this.frames[378] = this.makeSprite(49, 30, 1, 2, 0, 0, 0, 0, 0, 0);
      this.frames[379] = this.makeSprite(50, 30, 1, 2, 0, 0, 0, 0, 0, 0);
      this.frames[380] = this.makeSprite(51, 30, 1, 2, 0, 0, 0, 0, 0, 0);
      this.frames[381] = this.makeSprite(52, 30, 1, 2, 0, 0, 0, 0, 0, 0);
      this.frames[382] = this.makeSprite(47, 32, 2, 3, 0, 0, 0, 0, 0, 0);
      // Tiles 383 to 390 alternate rows 16 and 19 while stepping three columns at a time from 90
      // to 99. Each even/odd index pair shares a column.
      this.frames[383] = this.makeSprite(90, 16, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[384] = this.makeSprite(90, 19, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[385] = this.makeSprite(93, 16, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[386] = this.makeSprite(93, 19, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[387] = this.makeSprite(96, 16, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[388] = this.makeSprite(96, 19, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[389] = this.makeSprite(99, 16, 3, 3, 0, 0, 0, 0, 0, 0);
      this.frames[390] = this.makeSprite(99, 19, 3, 3, 0, 0, 0, 0, 0, 0);
      // Tiles 391 to 394 repeat that layout with 5 by 3 cell tiles at columns 102 and 107.
      this.frames[391] = this.makeSprite(102, 16, 5, 3, 0, 0, 0, 0, 0, 0);
      this.frames[392] = this.makeSprite(102, 19, 5, 3, 0, 0, 0, 0, 0, 0);
      this.frames[393] = this.makeSprite(107, 16, 5, 3, 0, 0, 0, 0, 0, 0);
      this.frames[394] = this.makeSprite(107, 19, 5, 3, 0, 0, 0, 0, 0, 0);
   }

   // Position and size are given in 8-pixel grid cells of the overlay sheet.
   private PaddedTextureRegion makeSprite(int x, int y, int width, int height, int padLeft, int padTop, int padRight, int padBottom, int offsetX, int offsetY) {
      // Shifting left by 3 multiplies by 8. Tile 366's cells 34, 30, 12 and 13 become 272, 240, 96
      // and 104 px. Every cell value passed here is at most 128, so the shifts stay far from int
      // overflow.
      ResourceUtil.setRect(this.bounds, x << 3, y << 3, width << 3, height << 3);
      // Only position and size are scaled here, so pads and offsets reach PaddedTextureRegion
      // unchanged; it takes the pads as pixel amounts and multiplies the offsets by 8. Offsets may
      // be negative, as with -1 on tile 100, -3 on tile 247 and -2 on tile 291. Every pad passed
      // in this class is zero or positive. The Rect handed over is the shared scratch field, not a
      // fresh one per tile.
      return new PaddedTextureRegion(this.overlaySheet.bitmap, this.bounds, padLeft, padTop, padRight, padBottom, offsetX, offsetY);
   }
}
