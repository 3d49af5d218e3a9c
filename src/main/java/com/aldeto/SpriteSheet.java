package com.aldeto;

import android.graphics.Bitmap;

/**
 * Slices the sprite sheet into box skin, font glyph, digit and tile regions and holds the font
 * metrics.
 */
public final class SpriteSheet {

	/**
	 * Bitmap with all game sprites
	 */
	public Texture texture;

	public TextureRegion[] boxSkins;
    public TextureRegion[] fontGlyphs;
    public TextureRegion[] digitSprites;
    public Tile[] backgroundTiles;
    public Tile[] foregroundTiles;

	private final KGame game;

    /*
     * font info
     */
	public final byte[] glyphWidths = new byte[] {
			5, 3, 6, 8, 7, 8, 8, 4, 5, 5,
			9, 7, 4, 7, 3, 8, 8, 5, 7, 7,
			8, 7, 7, 7, 7, 7, 3, 4, 6, 7,
			6, 7, 8, 7, 7, 7, 7, 7, 7, 7,
			7, 5, 7, 8, 7, 8, 8, 7, 7, 7,
			7, 7, 7, 7, 7, 8, 8, 7, 8, 5,
			8, 5, 7, 9, 4, 7, 7, 7, 7, 7, 7, 7, 7, 3,
			6, 7, 3, 11, 7, 7, 7, 7, 7, 7, 7,
			7, 7, 11, 8, 7, 7, 7, 3, 7, 8, 11
	};

	public final byte[] digitWidths = new byte[] {
			8, 8, 8, 8, 8, 8, 8, 8, 8, 8
	};

    public SpriteSheet(KGame game) {
        this.game = game;
        loadSprites();
    }
	
	/*
	 * Slices a grid of 16x16 tiles from the sprite sheet into the list, starting at the given index.
	 * Returns the number of tile slots used.
	 */
	private int fillTiles(Tile[] tileList, int from, int left, int top, int gridHeight, int targetSize, boolean halfSized) {
		Bitmap bitmap = this.texture.bitmap;

		// Tiles are always 16x16. Full-size grids use a 24 pixel pitch, so 8 pixels between tiles
		// are skipped.
		final int pitchX = halfSized ? 16 : 24;
		final int pitchY = halfSized ? 16 : 24;
        // Each row has 18 slots. Half-sized with gridHeight 192 gives 12 rows of 216 slots.
        // Full-size with gridHeight 200 gives (200-8)/24 = 8 rows of 144 slots.
        final int rowCount = halfSized ? gridHeight >> 4 : ((gridHeight-8) / 24);
        final int slotCount = rowCount * 18;
		final int tileCount = targetSize > 0 ? targetSize : slotCount;

		int startX = (halfSized ? 24 : 16) + left;
		int y = (halfSized ? 0 : 16) + top;

		final int tileLimitX = startX + (24*12);
		final int lastSlotX = startX + (pitchX*17);
		final int maxY = (pitchY * rowCount) + y;

		int index = from;
		int remaining = tileCount;

		while (y <= maxY) {
			for (int x = startX; x <= lastSlotX; x+=pitchX, index++) {
				// Full-size rows step 24 across 18 slots, but only x below startX+288 gets a tile.
				// That gives 12 tiles per row and leaves 6 slots null.
				if (x < tileLimitX) {
					tileList[index] = new Tile(bitmap, x, y);
				}
				// A positive targetSize ends the fill early, mid-row if needed.
				if (--remaining == 0) {
					return tileCount;
				}
			}

			y += pitchY;
		}
		return tileCount;
	}

	private void loadSprites() {
        GlFactory factory = game.glFactory;

        boxSkins = new TextureRegion[12];
        // 144 + 6 * 216 = 1440 slots, matching the fills below.
        backgroundTiles = new Tile[1440];
        // 72 + 216 + 216 + 216 skipped + 216 + 198 = 1206, counted from slot 72.
        foregroundTiles = new Tile[1206];
        fontGlyphs = new TextureRegion[96];
        digitSprites = new TextureRegion[10];

		texture = factory.newTexture(ResourceUtil.loadBitmap(game,
			game.strings.strings[104],
			ResourceUtil.createUnscaledOptions()));

		Bitmap bitmap = texture.bitmap;

		// The box skins are 4 rows by 3 columns of 8x8, giving 12 skins.
		int offset = 0;

		// vertical offset for sprite rectangle
		for (int y = 880; y < 912; y+=8) {
			// horizontal offset for sprite rectangle
			for (int x = 0; x < 24; x+=8) {
				boxSkins[offset] = new TextureRegion(bitmap, x, y, 8, 8);
				offset++;
			}
		}

		offset = 0;

		// 6 rows by 16 columns gives 96 glyphs, each 12x10 on a 16 pixel grid.
		for (int y = 768; y < 864; y+=16) {
			for (int x = 16; x < 272; x+=16) {
				fontGlyphs[offset] = new TextureRegion(bitmap, x, y, 12, 10);
				offset++;
			}
		}

		offset = 0;

		// 10 digits, 8 pixels apart in one row.
		for (int x = 16; x < 96; x+=8) {
			digitSprites[offset] = new TextureRegion(bitmap, x, 760, 8, 8);
			offset++;
		}

		offset = 0;

		offset += this.fillTiles(backgroundTiles, offset, 0, 560, 200, 0, false);
		offset += this.fillTiles(backgroundTiles, offset, 0, 0, 192, 0, true);
		offset += this.fillTiles(backgroundTiles, offset, 0, 192, 192, 0, true);
		offset += this.fillTiles(backgroundTiles, offset, 0, 384, 192, 0, true);
		offset += this.fillTiles(backgroundTiles, offset, 320, 0, 192, 0, true);
		offset += this.fillTiles(backgroundTiles, offset, 320, 192, 192, 0, true);
		offset += this.fillTiles(backgroundTiles, offset, 320, 384, 192, 0, true);

		// Slots 0 to 71 of foregroundTiles are never filled.
		offset = 72;

		offset += this.fillTiles(foregroundTiles, offset, 640, 72, 184, 72, false);
		offset += this.fillTiles(foregroundTiles, offset, 640, 256, 192, 0, true);
		// The 216 slots after this fill stay empty, so the later fills keep their indices.
		offset += 216+this.fillTiles(foregroundTiles, offset, 640, 448, 192, 0, true);
		offset += this.fillTiles(foregroundTiles, offset, 640, 640, 192, 0, true);
		// Only 33 * 6 = 198 tiles are taken from the last grid.
		offset += this.fillTiles(foregroundTiles, offset, 640, 832, 192, 33*6, true);
	}
	
}
