/*
 * Checks level objects on maps loaded through Play: enter starts a Host, resets the game and loads
 * a level, keeping the world and the player, its focus entity, in fields; stop ends the Host after
 * each test. The tests walk over the bonus items, apply every bonus kind directly, and push
 * against the locked block with and without the key. Others wait for the deadly floor's tile to
 * cycle and kill, and ride a moving platform. Positions are in map units of 256 per tile, so the
 * tile coordinates of the class comment are multiplied by 256.
 */
package com.aldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The level objects. Level 1: bonus kinds 0-5 at (8-13,18) and a shot at (15,18) on the
 * walk; an animated deadly floor at columns 62-63 (tiles 83/91) and 64-65; a key at (72,19) and
 * a locked block at (78,19). Level 2: a moving platform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class ObjectsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Host host;
    private KGame game;
    private PlayScreen world;
    private Player player;

    private void enter(int level) throws Exception {
        host = Play.start(folder.getRoot());
        game = host.game;
        // resetGame(2) before every load, so each test starts from the same counters.
        game.resetGame(2);
        world = Play.load(host, level);
        player = (Player) world.focusEntity;
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Puts the player at (x, y) in map units and waits until it stands. */
    private void place(int x, int y) {
        Play.place(host, player, x, y);
        // Waits for standState so the next key acts on a standing player, not one still falling to
        // the new position.
        Play.until(host, () -> player.path == player.level.standState, 3000);
    }

    @Test
    public void walkingCollectsBonusItemsThatPayAndFloatAway() throws Exception {
        enter(1);
        int shots = game.shots;
        // 15 * 256 + 128 = 3968, the middle of column 15, where the shot lies after the six
        // bonuses.
        Play.hold(host, "DPAD_RIGHT", () -> player.posX > 15 * 256 + 128, 5000);
        // Kinds 0-5 pay 8800 in all.
        assertEquals(100 + 200 + 500 + 1000 + 2000 + 5000, game.score);
        // Sound 10 plays once per bonus item, six times.
        assertEquals(6, Play.times(host, 10));
        assertEquals(shots + 1, game.shots);
        assertTrue(Play.played(host, 8));
        BonusItem taken = null;
        // The collected item is found by type 27; with several matches the last one is kept.
        for (Object o : world.entities.toArray()) {
            if (o instanceof BonusItem && ((Actor) o).type == 27) {
                taken = (BonusItem) o;
            }
        }
        int y = taken.posY;
        host.waitMs(200);
        // A smaller posY after 200 ms means the item rose.
        assertTrue(taken.posY < y);
    }

    @Test
    public void eachBonusKindPaysWhatItSays() throws Exception {
        enter(1);
        // kind: score, lives, coins, shots, keys, sound
        int[][] pays = {
            {100, 0, 0, 0, 0, 10}, {200, 0, 0, 0, 0, 10}, {500, 0, 0, 0, 0, 10}, {1000, 0, 0, 0, 0, 10},
            {2000, 0, 0, 0, 0, 10}, {5000, 0, 0, 0, 0, 10}, {0, 1, 0, 0, 0, 6}, {10000, 3, 8, 0, 0, 6},
            {0, 0, 1, 0, 0, 11}, {0, 0, 5, 0, 0, 11}, {0, 0, 0, 1, 0, 8}, {0, 0, 0, 0, 1, 9}};
        // Paused so no frame runs between reading the counters and applying the item; only the
        // item's own effect is measured.
        host.pause();
        for (int kind = 0; kind < pays.length; kind++) {
            int[] was = {game.score, game.lives, game.coins, game.shots, world.keyCount};
            Play.clearSounds(host);
            // The item is made at (30, 10) and applied directly rather than by the player touching
            // it.
            BonusItem item = game.engine.bonusItems.addBonus(30, 10, kind);
            item.apply();
            int[] now = {game.score, game.lives, game.coins, game.shots, world.keyCount};
            for (int i = 0; i < 5; i++) {
                assertEquals("kind " + kind + " value " + i, pays[kind][i], now[i] - was[i]);
            }
            assertTrue(Play.played(host, pays[kind][5]));
            // Every applied item ends with type 27, whatever its kind.
            assertEquals(27, item.type);
        }
        host.resume();
    }

    @Test
    public void aLockedBlockPushesBackWithoutAKeyAndOpensWithOne() throws Exception {
        enter(1);
        // Column 74 is past the key at 72, so the player reaches the block at 78 without one.
        place(74 * 256, player.posY); // past the key
        Play.clearSounds(host);
        host.key("DPAD_RIGHT", true).waitMs(1000);
        assertTrue(Play.played(host, 19));
        // Pushed back: after a second of walking the player is still left of column 78.
        assertTrue(player.posX < 78 * 256);
        host.key("DPAD_RIGHT", false);

        // From column 70 the walk passes the key at 72 before it reaches the block.
        place(70 * 256, player.posY);
        Play.hold(host, "DPAD_RIGHT", () -> player.posX > 80 * 256, 3000);
        assertTrue(Play.played(host, 9)); // the key
        assertTrue(Play.played(host, 20)); // the block opens, spending it
        assertEquals(0, world.keyCount);
    }

    @Test
    public void theDeadlyFloorAnimatesAndKills() throws Exception {
        enter(1);
        // fgTileLayer is private, so reflection reads its tiles array.
        Field field = PlayScreen.class.getDeclaredField("fgTileLayer");
        field.setAccessible(true);
        Tile[] tiles = ((TileLayer) field.get(world)).tiles;
        Tile first = tiles[83];
        // Tile slot 83 must change and then return to its first tile, each within 6000 ms, a full
        // animation cycle.
        Play.until(host, () -> tiles[83] != first, 6000);
        Play.until(host, () -> tiles[83] == first, 6000);

        // From column 59, walking right reaches the floor at column 62.
        place(59 * 256, player.posY);
        int lives = game.lives;
        host.key("DPAD_RIGHT", true);
        Play.until(host, () -> Play.played(host, 27), 3000);
        host.key("DPAD_RIGHT", false);
        // The life is counted down after sound 27, hence a separate wait of up to 5 s.
        Play.until(host, () -> game.lives == lives - 1, 5000);
    }

    @Test
    public void aMovingPlatformCarriesThePlayerStandingOnIt() throws Exception {
        enter(2);
        Bouncer under = Play.find(world, Bouncer.class);
        // Two tiles and 16 units above the platform's top (528 units), so the player drops onto
        // it.
        Play.place(host, player, under.posX, under.top - 2 * 256 - 16);
        Play.until(host, () -> player.hitFloor == 25, 3000); // riding
        int dx = player.posX - under.posX;
        int x = under.posX;
        host.waitMs(300);
        // The platform moved over a tile in 300 ms, while the player's offset from it changed by
        // under 64 units, a quarter tile.
        assertTrue(Math.abs(under.posX - x) > 256);
        assertEquals(25, player.hitFloor);
        assertTrue(Math.abs(player.posX - under.posX - dx) < 64);
    }
}
