/*
 * Plays level 15 on a Host from the first throw through to name entry. The player walks within
 * reach of the Egg and throws all twelve shots. The test then follows the defeat through the
 * puffs, the statistics pages stepped with Enter, and the keyboard screen. The setup gives exactly
 * twelve shots before the level loads so the counts line up, and the host is stopped after each
 * test.
 */
package com.aldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Level 15: the player starts at (6,19), the boss Egg at (30,19) on the same floor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class BossTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Host host;
    private KGame game;
    private PlayScreen world;

    @Before
    public void enterLevel15() throws Exception {
        host = Play.start(folder.getRoot());
        game = host.game;
        game.resetGame(2);
        // Exactly twelve shots, so the last of the twelve hits also leaves game.shots at 0.
        game.shots = 12;
        world = Play.load(host, 15);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void twelveShotsBurstTheBossThenTheStatisticsPagesAndTheNameEntry() {
        Actor player = world.focusEntity;
        Egg egg = Play.find(world, Egg.class);
        assertNotNull(egg);
        // Within a throw's reach, facing the boss (right).
        Play.hold(host, "DPAD_RIGHT", () -> player.posX > 21 * 256, 5000);
        // Sound counters start from zero here, so Play.times counts only the throws and what
        // follows them.
        Play.clearSounds(host);
        for (int hit = 1; hit <= 12; hit++) {
            int n = hit;
            host.press("X", 100);
            Play.until(host, () -> Play.times(host, 0) == n, 2000); // the Egg is hit
            // Every press of X must add exactly one throw (sound 24) and one hit (sound 0) before
            // the next press.
            assertEquals(n, Play.times(host, 24)); // a shot thrown
            assertEquals(12 - n, game.shots);
        }
        assertEquals(100000, game.score);
        assertEquals(28, egg.type);

        // 30 puffs (sound 0 each), then the ending after the boss's wait.
        Play.until(host, () -> Play.played(host, 1), 10000);
        // Sound 0 totals 42 at this point: twelve hits plus thirty puffs, all played before sound
        // 1 signals the ending.
        assertEquals(12 + 30, Play.times(host, 0));
        Play.until(host, () -> world.sceneState == 9, 1000); // state 8 shows the first page
        assertNotNull(world.label);
        // Each Enter moves sceneState up by one, from 9 to 18, and the Enter after state 18 opens
        // TextInputScreen.
        for (int page = 10; page <= 18; page++) {
            int state = page;
            host.press("ENTER", 100);
            Play.until(host, () -> world.sceneState == state, 1000);
        }
        host.press("ENTER", 100);
        Play.until(host, () -> game.scene instanceof TextInputScreen, 3000);
    }
}
