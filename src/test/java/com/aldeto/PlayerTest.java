/*
 * Tests the player on level 1 through keys and touch: enterLevel1 starts a Host with Play.start,
 * resets the game, loads level 1 and keeps the focus entity as the player, and stop ends the Host
 * after each test. standing compares the player's path with the level's stand state, and the tests
 * wait on it between moves. They cover walking and the status panel, jump height by how long SPACE
 * is held, climbing and sliding on the pole at column 38, and coin throws. The touch joystick and
 * buttons are checked through input.state bits, with positions in map units of 256 per tile.
 */
package com.aldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The player on level 1: start (5,19) on the ground (rows 20-23), a pole at column 38. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class PlayerTest {
    /**
     * Column 5 in map units: 5 * 256 = 1280.
     */
    private static final int START_X = 5 * 256;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Host host;
    private KGame game;
    private PlayScreen world;
    private Player player;

    @Before
    public void enterLevel1() throws Exception {
        host = Play.start(folder.getRoot());
        game = host.game;
        game.resetGame(2);
        world = Play.load(host, 1);
        player = (Player) world.focusEntity;
    }

    @After
    public void stop() {
        host.stop();
    }

    private boolean standing() {
        return player.path == player.level.standState;
    }

    @Test
    public void walkingMovesTheCameraAndEnterOrTheHudOpensTheStatusPanel() {
        assertNotNull(world.hudController);
        int scrollX = world.scrollX;
        Play.hold(host, "DPAD_RIGHT", () -> player.posX > START_X + 10 * 256, 5000);
        // Walking ten tiles right must scroll the camera right.
        assertTrue(world.scrollX > scrollX);
        assertTrue(game.score > 0); // the bonus items at (8-13,18)

        host.press("ENTER", 100);
        // ENTER during play opens StatsPanel.
        assertTrue(world.activePanel instanceof StatsPanel);
        int x = player.posX, y = player.posY;
        host.press("DPAD_RIGHT", 200); // play stands still meanwhile
        assertEquals(x, player.posX);
        assertTrue(world.activePanel instanceof StatsPanel);
        host.press("SPACE", 100).waitMs(200); // closes it, and does not jump
        assertNull(world.activePanel);
        assertEquals(y, player.posY);

        // (18, 18) is over the HUD; tapping elsewhere, at (100, 100), closes the panel.
        host.tap(18, 18); // the HUD
        assertTrue(world.activePanel instanceof StatsPanel);
        host.tap(100, 100);
        assertNull(world.activePanel);

        host.tap(240, 160); // the centre: the pause message
        assertNotNull(world.label);
        // ENTER clears the pause label.
        host.press("ENTER", 100);
        assertNull(world.label);
    }

    @Test
    public void aJumpRisesLandsAndRisesHigherWhileHeld() {
        // rise[0] is the height of a short tap, rise[1] of a 400 ms hold.
        int[] rise = new int[2];
        for (int i = 0; i < 2; i++) {
            int y = player.posY;
            // top is an array so the lambda can keep the smallest y seen; y falls as the player
            // rises.
            int[] top = {y};
            Play.clearSounds(host);
            if (i == 0) {
                Play.hold(host, "SPACE", () -> player.posY < y, 1000); // let go at once
            } else {
                host.press("SPACE", 400);
            }
            Play.until(host, () -> {
                top[0] = Math.min(top[0], player.posY);
                // Done only once the player stands back at the start height after having risen.
                return standing() && player.posY == y && top[0] < y;
            }, 3000);
            rise[i] = y - top[0];
            // Sound 14 was played during the jump.
            assertTrue(Play.played(host, 14));
            Play.until(host, () -> Play.played(host, 17), 200); // played on the GL thread just after landing
            // A pause so the next jump starts from rest with SPACE seen up.
            host.waitMs(100);
        }
        assertTrue(rise[0] > 0);
        // Over two tiles, and over a tile more than the tap: a tap rising 300 needs a held rise
        // above 556.
        assertTrue(rise[1] > 2 * 256);
        assertTrue(rise[1] > rise[0] + 256);
    }

    @Test
    public void upAtThePoleClimbsItAndSidewaysStepsOffOntoTheLedge() {
        host.key("DPAD_UP", true);
        // UP held while walking right grabs the pole on reaching it, and usesPhysics turns false.
        Play.hold(host, "DPAD_RIGHT", () -> !player.usesPhysics, 10000);
        // Half a tile left of column 38: 38 * 256 - 128 = 9600.
        assertEquals(38 * 256 - 128, player.posX);
        int y = player.posY;
        // poleHoldState holds the pole: the climb stopped at its top
        Play.until(host, () -> player.path == player.level.poleHoldState && player.posY < y - 256, 6000);
        host.key("DPAD_UP", false);
        assertEquals(38 * 256 - 128, player.posX);
        // Over six tiles (1536 units) above the grab height.
        assertTrue(player.posY < y - 6 * 256);

        Play.clearSounds(host);
        // RIGHT at the top steps off; past column 40 physics is back on.
        Play.hold(host, "DPAD_RIGHT", () -> player.posX > 40 * 256, 3000);
        assertTrue(player.usesPhysics);
        Play.until(host, this::standing, 2000);
        assertEquals(11, player.tileBottom); // on the ledge, row 12
        // One fall (sound 21), not a fall restarted on its first tick.
        assertEquals(1, Play.times(host, 21));
    }

    @Test
    public void downSlidesToThePolesFootWhereThePlayerStandsOnTheGroundAndWalksOn() {
        int ground = player.posY;
        host.key("DPAD_UP", true);
        // The same grab as above, then 500 ms of climbing.
        Play.hold(host, "DPAD_RIGHT", () -> !player.usesPhysics, 10000);
        host.waitMs(500);
        host.key("DPAD_UP", false);
        // At least half a tile above the ground.
        assertTrue(player.posY < ground - 128);
        host.press("DPAD_DOWN", 1000); // held on at the foot: no grab there into the ground
        assertTrue(standing());
        assertEquals(ground, player.posY);
        int x = player.posX;
        host.press("DPAD_RIGHT", 300);
        // Over a tile in 300 ms, at ground height throughout.
        assertTrue(player.posX > x + 256);
        assertEquals(ground, player.posY);
    }

    @Test
    public void aThrowSpendsACoinAndTheCoinFlies() {
        // One coin: the first throw spends it and the second finds none.
        game.coins = 1;
        host.press("X", 100);
        Play.until(host, () -> game.coins == 0, 1000); // after the wind-up
        assertTrue(Play.played(host, 23));
        ThrownCoin coin = Play.find(world, ThrownCoin.class);
        assertNotNull(coin);
        int x = coin.posX;
        host.waitMs(200);
        assertTrue(coin.posX > x + 256); // thrown the way the player faces (right)

        host.waitMs(400);
        // Sound 19 has not played: the first throw had a coin.
        assertFalse(Play.played(host, 19));
        int coins = coinsFlying();
        host.press("X", 100);
        // With no coins the throw gives sound 19 and coins stay at 0.
        Play.until(host, () -> Play.played(host, 19), 1000);
        assertEquals(0, game.coins);
        assertTrue(coinsFlying() <= coins);
    }

    private int coinsFlying() {
        // Counts ThrownCoin actors on the map with a non-zero type; the throw without a coin must
        // not raise that count.
        int n = 0;
        for (Object o : world.entities.toArray()) {
            if (o instanceof ThrownCoin && ((Actor) o).type != 0) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void touchControlsHoldTheirBitsOnlyWhileTouched() {
        // Screen pixels: the joystick's centre is at (65,257), the jump button at (406,263) and
        // the fire button at (424,203).
        host.touch(MotionEvent.ACTION_DOWN, 65, 257).waitMs(50);
        host.touch(MotionEvent.ACTION_MOVE, 105, 257).waitMs(300);
        // state & 0xf keeps the four direction bits: dragging 40 px right of the joystick centre
        // gives 2, 40 px above it gives 4.
        assertEquals(2, game.input.state & 0xf);
        assertTrue(player.posX > START_X);
        host.touch(MotionEvent.ACTION_MOVE, 65, 217).waitMs(50);
        assertEquals(4, game.input.state & 0xf);
        host.touch(MotionEvent.ACTION_UP, 65, 217).waitMs(100);
        // On release every bit is clear, not only the direction bits.
        assertEquals(0, game.input.state);

        int y = player.posY;
        host.touch(MotionEvent.ACTION_DOWN, 406, 263).waitMs(100);
        // The jump button alone sets 0x10, and the player rises within 100 ms.
        assertEquals(0x10, game.input.state);
        assertTrue(player.posY < y);
        host.touch(MotionEvent.ACTION_UP, 406, 263).waitMs(50);
        assertEquals(0, game.input.state);
        Play.until(host, this::standing, 3000);

        host.touch(MotionEvent.ACTION_DOWN, 424, 203).waitMs(100);
        // The fire button sets 0x20; with no coins it plays sound 19 like the key throw.
        assertEquals(0x20, game.input.state);
        Play.until(host, () -> Play.played(host, 19), 1000); // no coins
        host.touch(MotionEvent.ACTION_UP, 424, 203).waitMs(50);
        assertEquals(0, game.input.state);
    }
}
