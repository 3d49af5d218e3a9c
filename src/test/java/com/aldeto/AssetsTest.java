/*
 * Checks that the packed assets load through KGame's real startup path. Building the activity runs
 * onCreate, which fills the string table; calling onSurfaceCreated with a GL stub then loads
 * textures, sprites, levels and sounds. The second test covers PaddedTextureRegion's fallback when
 * it gets no rectangle.
 */
package com.aldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shipped assets (packed by tools/AssetPacker.java) load through KGame's own load path. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    @Test
    public void shippedAssetsLoadThroughTheGame() throws Exception {
        // onCreate: AssetDecoder and the StringTable.
        KGame game = Robolectric.buildActivity(KGame.class).setup().get();
        String[] s = game.strings.strings;
        // The count and the fixed indexes pin the table's layout, and formatting checks the
        // placeholders, so a reordered or changed string fails here.
        assertEquals(149, s.length);
        assertEquals("Keys: a and b", String.format(s[56], "a", "b"));
        assertEquals("save3.dat", String.format(s[98], 3));

        // onSurfaceCreated: SpriteSheet, SpriteSet, LevelData, SoundManager, the preferences file.
        game.onSurfaceCreated(new GlStub().gl, null);
        assertNull(game.lastError);
        assertEquals(GameStatus.Resume, game.status);

        assertEquals(1024, game.spriteSheet.texture.bitmap.getWidth());
        assertEquals(1024, game.spriteSheet.texture.bitmap.getHeight());
        // Foreground tile slots can be empty: slot 71 is null while slot 72 is filled, so readers
        // of this array must allow for gaps.
        assertNotNull(game.spriteSheet.backgroundTiles[0]);
        assertNotNull(game.spriteSheet.foregroundTiles[72]);
        assertNull(game.spriteSheet.foregroundTiles[71]);
        assertEquals(1024, game.spriteSet.overlaySheet.bitmap.getWidth());
        assertEquals(1024, game.spriteSet.atlas.bitmap.getHeight());
        assertNotNull(game.spriteSet.frames[394]);

        LevelData levels = game.levelData;
        assertEquals(17, levels.maps.size());
        // Map ids must match their list positions, and every layer holds width*height tiles, for
        // example 32*22 = 704 shorts at the smallest allowed size.
        for (int id = 0; id < 17; id++) {
            TileMap map = (TileMap) levels.maps.get(id);
            assertEquals(id, map.id);
            assertTrue(map.width >= 32 && map.height >= 22);
            for (short[] plane : map.layers) {
                assertEquals(map.width * map.height, plane.length);
            }
        }
        assertEquals("WORLD", ((TileMap) levels.maps.get(0)).name.trim());
        // A level name is taken from string 31, which ties levelData to the same table that
        // onCreate loaded.
        assertEquals(s[31], levels.levelNames[15]);

        // Strings 107 to 109 are passed to assetDecoder.decode together with the AssetManager, and
        // each one must yield non-empty text.
        for (int i = 107; i <= 109; i++) {
            assertTrue(new String(game.assetDecoder.decode(game.getAssets(), s[i])).length() > 0);
        }
    }

    @Test
    public void aPaddedRegionWithNoRectangleTakesTheWholeBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        PaddedTextureRegion region = new PaddedTextureRegion(bitmap, null, 0, 0, 0, 0, 0, 0);
        assertEquals(new Rect(0, 0, 64, 32), region.bounds);
    }
}
