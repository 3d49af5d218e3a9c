/*
 * Tests saved games: state builds a sorted text of KGame's counters, the level id and each saved
 * actor, so two runs compare as strings. The first test starts level 1 from the menu, walks, backs
 * out and saves to slot 1 under a typed name. A second Host on the same folder then loads that
 * slot and must give the same state. The second writes a slot file cut off after its name and
 * checks the load fails with a message and stays in the menu. The third saves a LevelFile with
 * three actors and a tile link and reads every field back.
 */
package com.aldeto;

import static com.aldeto.MainMenuTest.menu;
import static com.aldeto.MainMenuTest.openMenu;
import static com.aldeto.MainMenuTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Saving a game in a slot and loading it back; LevelFile's own round trip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class SaveSlotsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** What a saved game keeps: KGame's counters, the level and every saved actor. */
    private static String state(KGame game) {
        PlayScreen world = game.world;
        List<String> actors = new ArrayList<>();
        for (Object o : world.entities) {
            Actor a = (Actor) o;
            // Only actors with a non-zero type that the engine can index are listed, the saved
            // ones.
            if (a.type != 0 && game.engine.indexOf(a) >= 0) {
                actors.add(a.getClass().getSimpleName() + "@" + a.posX + "," + a.posY + "/" + a.type);
            }
        }
        // Sorted so the order on the map does not matter, only class, position and type.
        Collections.sort(actors);
        return "level " + game.difficulty + " score " + game.score + " lives " + game.lives + " coins " + game.coins
                + " shots " + game.shots + " done " + game.completedLevels + " map " + world.currentLevel.id + " " + actors;
    }

    @Test
    public void aGameSavedInALevelLoadsBackInANewStart() {
        Host host = new Host(folder.getRoot());
        MainMenuScreen menu = openMenu(host);
        // A new game straight into level 1, set up as SlotSelectHandler starts one (on the map).
        host.game.resetGame(2);
        PlayScreen world = host.game.world;
        world.pendingLevel = 1;
        world.sceneState = 2;
        // menu.setState(1) hands over to the world; the wait accepts it only once level 1 is
        // loaded and faded in.
        menu.setState(1);
        Play.until(host, () -> host.game.scene == world && world.currentLevel != null
                && world.currentLevel.id == 1 && world.sceneState == 0 && world.fadeMode == 0, 15000);
        // Walking moves the player so the saved position differs from the start.
        host.press("DPAD_RIGHT", 300);
        // BACK from play returns to the menu, and state is read there with play stopped.
        host.press("BACK", 100);
        menu = menu(host);
        String saved = state(host.game);
        String[] s = menu.strings;

        MenuItem slots = menu.pages[2].children[0];
        tap(host, slots.children[7 + 1]); // save to slot 1
        Play.until(host, () -> host.game.scene instanceof TextInputScreen, 15000);
        // A, B, then ENTER types "ab" and accepts it as the slot name.
        host.press("A", 100).press("B", 100).press("ENTER", 100);
        MainMenuScreen back = menu;
        // back is a final copy so the lambda can read it; menu is reassigned.
        Play.until(host, () -> host.game.scene == back && back.state == 0 && back.fadeMode == 0, 15000);
        assertEquals(String.format(s[68], "ab"), menu.lastMessage);
        // The slot file is named by string 98 formatted with the slot number.
        assertTrue(new File(folder.getRoot(), "AldeTo/" + String.format(s[98], 1)).exists());
        // Slot 1's load entry now carries the name.
        assertEquals(String.format(s[64], "ab"), slots.children[1].label);
        host.stop();

        Host next = new Host(folder.getRoot());
        MainMenuScreen start = openMenu(next);
        tap(next, start.pages[2]);
        // children[1] is slot 1's load entry, as its label shows.
        MenuItem load = start.pages[2].children[0].children[1];
        assertEquals(String.format(s[64], "ab"), load.label);
        tap(next, load);
        PlayScreen restored = next.game.world;
        Play.until(next, () -> next.game.scene == restored && restored.currentLevel != null
                && restored.sceneState == 0 && restored.label != null, 15000); // labels[35] shown
        // Everything state lists must match what was saved.
        assertEquals(saved, state(next.game));
        next.stop();
    }

    @Test
    public void aSlotThatFailsToLoadSaysSo() throws Exception {
        File slot = new File(folder.getRoot(), "AldeTo/save2.dat"); // format(strings[98], 2)
        slot.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(slot))) {
            // writeUTF writes a length and the name; nothing follows, so reading stops early.
            out.writeUTF("cut short"); // a name, then nothing
        }
        Host host = new Host(folder.getRoot());
        MainMenuScreen menu = openMenu(host);
        tap(host, menu.pages[2]);
        MenuItem load = menu.pages[2].children[0].children[2];
        // The entry is enabled even though the file is cut short.
        assertTrue(load.enabled);
        tap(host, load);
        host.waitMs(300);
        assertEquals(menu.strings[70], menu.lastMessage);
        assertSame(menu, host.game.scene);
        // pendingFile stays null, so the world holds no half-read file.
        assertNull(host.game.world.pendingFile);
        host.stop();
    }

    @Test
    public void levelFileKeepsItsFieldsActorsAndTileLinks() {
        Host host = new Host(folder.getRoot());
        Play.until(host, () -> host.game.scene != null, 15000);
        KGame game = host.game;
        GameEngine engine = game.engine;
        // providers 21, 19 and 16 give a BonusItem, an Enemy and a Bullet, as the casts require.
        BonusItem bonus = (BonusItem) engine.providers[21].create();
        bonus.posX = 2560;
        bonus.posY = 1280;
        bonus.itemKind = 9;
        Enemy enemy = (Enemy) engine.providers[19].create();
        enemy.posX = 777;
        enemy.sparksLeft = 2;
        // The enemy's path is one of its owner scene's children, so loading must restore that same
        // object.
        enemy.path = (Body) enemy.ownerScene.children.get(1);
        Bullet cannon = (Bullet) engine.providers[16].create();
        cannon.kind = 2;
        TileLink link = new TileLink();
        link.tile = game.spriteSheet.backgroundTiles[5];
        link.index = 7;
        link.length = 2;

        LevelFile file = new LevelFile(game);
        file.name = "three actors";
        file.levelId = 4;
        file.score = 123456;
        file.sceneState = 6;
        file.spawnDir = 3;
        file.spawnY = 99;
        file.objects = new Actor[] {bonus, enemy, cannon};
        file.bgTileLinks = new TileLink[] {link};
        file.fgTileLinks = new TileLink[0];
        // The argument to save and load is the slot number, 5 here.
        assertTrue(file.save(5));

        LevelFile read = new LevelFile(game);
        assertTrue(read.load(5));
        // readName takes only the name from slot 5.
        assertEquals("three actors", read.readName(5));
        assertEquals("three actors 4 123456 6 3 99", read.name + " " + read.levelId + " " + read.score + " "
                + read.sceneState + " " + read.spawnDir + " " + read.spawnY);
        assertEquals(3, read.objects.length);
        BonusItem bonus2 = (BonusItem) read.objects[0];
        assertEquals("2560,1280 9", bonus2.posX + "," + bonus2.posY + " " + bonus2.itemKind);
        Enemy enemy2 = (Enemy) read.objects[1];
        assertEquals(777, enemy2.posX);
        assertEquals(2, enemy2.sparksLeft);
        // assertSame: the path comes back as the same shared object, not an equal one.
        assertSame(enemy.path, enemy2.path);
        assertEquals(2, ((Bullet) read.objects[2]).kind);
        // The link points at the sprite sheet's tile by identity, with index and length kept.
        assertSame(link.tile, read.bgTileLinks[0].tile);
        assertEquals(7, read.bgTileLinks[0].index);
        assertEquals(2, read.bgTileLinks[0].length);
        assertEquals(0, read.fgTileLinks.length);
        assertTrue(read.save(6)); // a loaded file saves again
        host.stop();
    }
}
