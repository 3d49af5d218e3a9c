/*
 * Plays through new-game start, walking the world map, entering levels and finishing one, on the
 * real shipped maps, with Host and GlStub in place of the device. Each test keeps its Host in a
 * field so the @After hook can stop the GL thread even when an assertion fails. Tests that skip
 * the menus call resetGame and then load a map directly with Play.load. Positions are in map units
 * of 256 per tile, so tile (x,y) starts at (x*256, y*256).
 */
package com.aldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** New game, the world map and finishing a level, on the shipped maps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class WorldMapTest {
    // Map 0: the avatar starts at tile (20,20); level 1's entrance is tiles 90/130 at (7,6)/(8,6)
    // and level 15's at (23,18). Standing on an entrance puts the avatar at (x*256, y*256-128).
    private static final int AT_LEVEL1_X = 7 * 256, AT_LEVEL1_Y = 6 * 256 - 128;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Host host;

    @After
    public void stop() {
        // Null when a test failed before Play.start returned.
        if (host != null) {
            host.stop();
        }
    }

    /**
     * Used as the settled condition before each key press: the scene's fadeMode must be 0.
     */
    private static boolean playing(Host host) {
        return host.game.scene.fadeMode == 0;
    }

    @Test
    public void newGameShowsTheLoadingBarThenTheWorldMap() throws Exception {
        host = Play.start(folder.getRoot());
        KGame game = host.game;
        PlayScreen world = game.world;
        Play.until(host, () -> game.scene instanceof SlideShowScreen && playing(host), 10000);
        host.press("ENTER", 100);
        Play.until(host, () -> game.scene instanceof MainMenuScreen && playing(host), 5000);
        // Page 0 opens with the cursor on the middle difficulty; the right one is 3.
        host.press("DPAD_RIGHT", 100).press("ENTER", 100);

        // Confirming the difficulty shows the loading bar as a MenuButton in world.activePanel.
        Play.until(host, () -> world.activePanel instanceof MenuButton, 5000);
        assertEquals(3, game.difficulty);
        assertEquals(3, game.lives);
        // The bar is labelled with the map's name, one glyph per character.
        MenuButton bar = (MenuButton) world.activePanel;
        // One quad per character, so a map name of 8 characters gives a quadCount of 8.
        assertEquals(world.levelData.levelNames[0].length(), ((SpriteBatch) bar.label.cells.get(0)).quadCount);

        // The world map is level id 0; sceneState 0 with a current level is taken as loaded and
        // running.
        Play.until(host, () -> world.currentLevel != null && world.sceneState == 0, 5000);
        assertEquals(0, world.currentLevel.id);
        assertTrue(world.focusEntity instanceof WorldMapPlayer);
        // Tile (20,20) gives 20*256 = 5120 on both axes.
        assertEquals(20 * 256, world.focusEntity.posX);
        assertEquals(20 * 256, world.focusEntity.posY);
    }

    @Test
    public void anEntranceUnderTheAvatarLoadsItsLevel() throws Exception {
        host = Play.start(folder.getRoot());
        // resetGame(1) and then loading map 0 directly skips the splash and the menus.
        host.game.resetGame(1);
        PlayScreen world = Play.load(host, 0);
        Actor avatar = world.focusEntity;

        // Up-left moves diagonally, then up alone.
        host.key("DPAD_UP", true);
        // With up held, holding left moves diagonally until x reaches 7*256 = 1792.
        Play.hold(host, "DPAD_LEFT", () -> avatar.posX <= AT_LEVEL1_X, 8000);
        // y dropping by more than 2000 from 5120 shows the move was diagonal and not left alone.
        assertTrue(avatar.posY < 20 * 256 - 2000);
        // Up alone then continues until y is at most 6*256-128 = 1408, the entrance position.
        Play.until(host, () -> avatar.posY <= AT_LEVEL1_Y, 3000);
        host.key("DPAD_UP", false).waitMs(50);
        host.press("SPACE", 100);

        // Play.played(host, 5) must hold once the entrance is used; the shut-entrance test expects
        // it false.
        assertTrue(Play.played(host, 5));
        assertEquals(1, world.pendingLevel);
        // spawnX keeps the avatar's x so that leaving the level can put it back on the entrance.
        assertEquals(avatar.posX, world.spawnX);
        Play.until(host, () -> world.currentLevel.id == 1 && world.sceneState == 0 && world.fadeMode == 0, 5000);
        assertTrue(world.focusEntity instanceof Player);
        // In level 1 the Player starts at 5*256 = 1280.
        assertEquals(5 * 256, world.focusEntity.posX);
        assertTrue(world.entities.contains(world.hudController));
        assertTrue(world.entities.contains(world.startLabel));
        assertTrue(world.startLabel instanceof FloatingLabel);
    }

    @Test
    public void completedLevelsStayShutAndLevel15WantsTwelveShots() throws Exception {
        host = Play.start(folder.getRoot());
        KGame game = host.game;
        // completedLevels = 1 is the value the walk-off test reaches after finishing level 1.
        game.resetGame(2);
        game.completedLevels = 1;
        PlayScreen world = game.world;
        // Spawn values set before Play.load place the avatar on level 1's entrance.
        world.spawnX = AT_LEVEL1_X;
        world.spawnY = AT_LEVEL1_Y;
        Play.load(host, 0);
        TileMap map = world.currentLevel;
        // Map 0 is 40 tiles wide, so tile (x,y) is index y*40+x. A done level shows 133 at (7,6)
        // and 131/132 above it, and (8,6) is cleared to 0.
        assertEquals(133, map.tileIndices[6 * 40 + 7]);
        assertEquals(131, map.tileIndices[5 * 40 + 6]);
        assertEquals(132, map.tileIndices[5 * 40 + 7]);
        assertEquals(0, map.tileIndices[6 * 40 + 8]);
        // SPACE on a done entrance does nothing: the check sound is not played and sceneState
        // stays 0.
        host.press("SPACE", 100).waitMs(100);
        assertFalse(Play.played(host, 5));
        assertEquals(0, world.sceneState);

        // Level 15's entrance at (23,18) is (5888, 4480-128).
        world.spawnX = 23 * 256;
        world.spawnY = 18 * 256 - 128;
        Play.load(host, 0);
        // Reloading map 0 applies the new spawn, and no label is shown yet.
        assertNull(world.label);
        host.press("SPACE", 100).waitMs(100);
        // Without enough shots, SPACE shows a label instead of entering.
        assertNotNull(world.label); // labels[2]
        assertEquals(0, world.sceneState);
        assertFalse(Play.played(host, 5));
        host.press("ENTER", 100);
        // ENTER dismisses the label.
        Play.until(host, () -> world.label == null, 2000);

        // With 12 shots the same press enters, and pendingLevel becomes 15.
        game.shots = 12;
        host.press("SPACE", 100);
        assertTrue(Play.played(host, 5));
        assertEquals(15, world.pendingLevel);
    }

    @Test
    public void walkingOffTheEdgeMarksTheLevelDoneAndReturnsToTheEntrance() throws Exception {
        host = Play.start(folder.getRoot());
        KGame game = host.game;
        game.resetGame(2);
        PlayScreen world = game.world;
        // What WorldMapPlayer keeps when it enters level 1.
        world.spawnX = AT_LEVEL1_X;
        world.spawnY = AT_LEVEL1_Y;
        world.spawnDir = 7;
        // Loads level 1 directly, as if entered from the map with the spawn values set above.
        Play.load(host, 1);

        // Holding left walks off the level's left edge until sceneState becomes 2.
        Play.hold(host, "DPAD_LEFT", () -> world.sceneState == 2, 3000);
        assertTrue(Play.played(host, 18));
        // Finishing level 1 sets completedLevels to 1, and pendingLevel 0 sends play back to the
        // world map.
        assertEquals(1, game.completedLevels);
        assertEquals(0, world.pendingLevel);
        Play.until(host, () -> world.currentLevel.id == 0 && world.sceneState == 0, 5000);
        assertTrue(world.focusEntity instanceof WorldMapPlayer);
        // The avatar returns to the stored entrance position, and the entrance now shows the done
        // tile 133.
        assertEquals(AT_LEVEL1_X, world.focusEntity.posX);
        assertEquals(AT_LEVEL1_Y, world.focusEntity.posY);
        assertEquals(133, world.currentLevel.tileIndices[6 * 40 + 7]);
    }
}
