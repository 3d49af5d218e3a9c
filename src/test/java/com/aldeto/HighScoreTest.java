/*
 * Follows a run from losing lives to the saved high-score table, and checks the on-screen keyboard
 * and the score rules beneath it. tap finds a key in TextInputScreen's private buttons list and
 * taps its centre, scaled by pixelScale. startLevel sets PlayScreen's fields directly while the
 * host is paused, then waits for the fade-in to end. The table and bonus-life tests skip the host
 * and call KGame's insertHighScore and addScore on an activity whose surface was created with a GL
 * stub.
 */
package com.aldeto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import java.io.File;
import java.util.Arrays;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Death, retry, game over, name entry on the keyboard and the high-score table. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class HighScoreTest {
    @Rule
    public TemporaryFolder tempFolder = new TemporaryFolder();

    /** Taps the keyboard's key of that class (a CharKey by its character, an EditButton by action). */
    private static void tap(Host host, TextInputScreen keyboard, Class<?> kind, int which) {
        host.waitMs(100);
        try {
            Field field = TextInputScreen.class.getDeclaredField("buttons");
            field.setAccessible(true);
            for (Object key : ((List<?>) field.get(keyboard)).toArray()) {
                // A CharKey must match by character and an EditButton by action; any other class,
                // such as ShiftKey, matches its first instance, which is why shift is passed 0.
                if (kind.isInstance(key) && (key instanceof CharKey ? ((CharKey) key).character == which
                        : !(key instanceof EditButton) || ((EditButton) key).action == which)) {
                    RectF bounds = ((TouchWidget) key).bounds;
                    // The tap lands on the key's centre after the bounds are multiplied by
                    // pixelScale.
                    host.tap(bounds.centerX() * keyboard.pixelScale, bounds.centerY() * keyboard.pixelScale);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no such key: " + which);
    }

    /** Starts level id as the menu's new game does, once the game has loaded. */
    private static PlayScreen startLevel(Host host, int id) {
        KGame game = host.game;
        Play.until(host, () -> game.scene != null, 5000);
        // Paused, so all the field changes below are in place before any frame runs.
        host.pause();
        game.resetGame(2);
        PlayScreen world = game.world;
        // sceneState 2 with pendingLevel set, full fadeAlpha and startFadeIn load the level. The
        // wait ends once currentLevel is set, sceneState is back to 0 and fadeMode is 0.
        world.sceneState = 2;
        world.pendingLevel = id;
        game.scene = world;
        world.fadeAlpha = 1.0F;
        world.startFadeIn(null);
        host.resume();
        Play.until(host, () -> world.currentLevel != null && world.sceneState == 0 && world.fadeMode == 0, 8000);
        return world;
    }

    @Test
    public void deathRetryGameOverNameEntryAndTable() {
        File folder = tempFolder.getRoot();
        Host host = new Host(folder);
        KGame game = host.game;
        PlayScreen world = startLevel(host, 4);
        // 18800 is at least the 10000 the table requires, so this score later lands in row 0; one
        // life allows one retry and then game over.
        game.addScore(18800);
        game.lives = 1;

        // The level's enemy kills: a life goes and the retry box shows; retry reloads the level.
        host.key("DPAD_RIGHT", true);
        // sceneState 4 is the retry box shown after the death that leaves lives at 0; the next
        // death gives state 5, game over, with lives at -1.
        Play.until(host, () -> world.sceneState == 4, 15000);
        host.key("DPAD_RIGHT", false).waitMs(300);
        assertEquals(0, game.lives);
        host.press("ENTER", 100);
        // Retry puts the player back at column 6 on the same level 4.
        Play.until(host, () -> world.sceneState == 0 && world.focusEntity.posX == 6 * 256, 6000);
        assertEquals(4, world.currentLevel.id);

        // It takes the last life: game over, and the next press opens the keyboard.
        host.key("DPAD_RIGHT", true);
        Play.until(host, () -> world.sceneState == 5, 15000);
        host.key("DPAD_RIGHT", false).waitMs(300);
        assertEquals(-1, game.lives);
        host.press("SPACE", 100);
        Play.until(host, () -> game.scene instanceof TextInputScreen && game.scene.fadeMode == 0, 3000);
        TextInputScreen keyboard = (TextInputScreen) game.scene;

        // "Jo" by touch (shift, j, shift, o), " annx" by hardware keys, backspace, then Enter.
        tap(host, keyboard, ShiftKey.class, 0);
        tap(host, keyboard, CharKey.class, 'J');
        tap(host, keyboard, ShiftKey.class, 0);
        tap(host, keyboard, CharKey.class, 'o');
        for (String key : new String[] {"SPACE", "A", "N", "N", "X", "DEL"}) {
            host.press(key, 100);
        }
        assertEquals("Jo ann", keyboard.text.toString());
        host.press("ENTER", 100);
        Play.until(host, () -> game.scene instanceof HighScoreScreen, 3000);
        assertEquals(0, ((HighScoreScreen) game.scene).selected);
        assertEquals("Jo ann", game.highScoreNames[0]);
        assertEquals(18800, game.highScores[0]);
        // The table is saved under the host's folder as AldeTo/ plus the name held in string 97,
        // and a second Host on the same folder must read it back.
        assertTrue(new File(folder, "AldeTo/" + game.strings.strings[97]).isFile());
        host.finish();

        // The next start reads the table back.
        Host again = new Host(folder);
        Play.until(again, () -> again.game.scene != null, 5000);
        assertEquals("Jo ann", again.game.highScoreNames[0]);
        assertEquals(18800, again.game.highScores[0]);
        again.finish();
    }

    @Test
    public void keyboardEditsAtTheCursorWithinTheBox() {
        Host host = new Host(tempFolder.getRoot());
        KGame game = host.game;
        Play.until(host, () -> game.scene != null, 5000);
        String[] result = new String[1];
        host.pause();
        // Each factory records which path ran and the text at that moment, and returns a
        // HighScoreScreen so the scene can change.
        TextInputScreen keyboard = new TextInputScreen(game, "Name", "ab", new AbstractScreenFactory() {
            public GameScreen create(TextInputScreen screen) {
                result[0] = "accept " + screen.text;
                return new HighScoreScreen(game, -1, null);
            }
        }, new AbstractScreenFactory() {
            public GameScreen create(TextInputScreen screen) {
                result[0] = "cancel " + screen.text;
                return new HighScoreScreen(game, -1, null);
            }
        });
        game.scene = keyboard;
        host.resume();

        // Hardware keys: printable, left/right, backspace and delete act at the cursor.
        String[][] steps = {{"C", "abc"}, {"DPAD_LEFT", "abc"}, {"DPAD_LEFT", "abc"}, {"DEL", "bc"},
            {"DEL", "bc"}, {"FORWARD_DEL", "c"}, {"DPAD_RIGHT", "c"}, {"DPAD_RIGHT", "c"}, {"SPACE", "c "},
            {"DPAD_LEFT", "c "}, {"Z", "cz "}};
        for (String[] step : steps) {
            host.press(step[0], 100);
            assertEquals(step[0], step[1], keyboard.text.toString());
        }
        // The same by touch: shift, a letter, the space bar, left, backspace, delete.
        tap(host, keyboard, ShiftKey.class, 0);
        tap(host, keyboard, CharKey.class, 'Q');
        tap(host, keyboard, ShiftKey.class, 0);
        tap(host, keyboard, CharKey.class, ' ');
        assertEquals("czQ  ", keyboard.text.toString());
        tap(host, keyboard, EditButton.class, EditButton.CURSOR_LEFT);
        tap(host, keyboard, EditButton.class, EditButton.BACKSPACE);
        tap(host, keyboard, EditButton.class, EditButton.FORWARD_DELETE);
        tap(host, keyboard, EditButton.class, EditButton.CURSOR_RIGHT);
        tap(host, keyboard, CharKey.class, 'w');
        assertEquals("cz w", keyboard.text.toString());

        // A full box takes no more letters, at the end nor in the middle; one out, one in.
        int length;
        // Types M until the length stops growing, which finds the box's capacity without a fixed
        // number. An insert in the middle must then be refused, and one delete frees exactly one
        // slot.
        do {
            length = keyboard.text.length();
            host.press("M", 100);
        } while (keyboard.text.length() > length);
        host.press("DPAD_LEFT", 100).press("DPAD_LEFT", 100).press("M", 100);
        assertEquals(length, keyboard.text.length());
        host.press("DEL", 100).press("M", 100);
        assertEquals(length, keyboard.text.length());

        // Escape cancels with the text as it is.
        String text = keyboard.text.toString();
        // Escape takes the cancel factory, which is passed the text as it stands.
        host.press("ESCAPE", 100);
        Play.until(host, () -> result[0] != null, 2000);
        assertEquals("cancel " + text, result[0]);
        host.finish();
    }

    @Test
    public void tableRanksByScoreThenLevelsDoneThenDifficultyFromTenThousand() {
        KGame game = Robolectric.buildActivity(KGame.class).setup().get();
        game.onSurfaceCreated(new GlStub().gl, null);
        // No preferences file: every row is empty (levels done -1) and counts as 10000.
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, game.highLevelsCompleted);
        game.difficulty = 1;
        game.score = 9999;
        // 9999 does not place. 10000 ties the empty rows on score, and its levels done of 0 beats
        // their -1, so it takes row 0.
        assertEquals(-1, game.insertHighScore());
        game.score = 10000;
        assertEquals(0, game.insertHighScore());
        game.highScoreNames[0] = "first";

        game.score = 50000;
        game.difficulty = 2;
        // Levels done is the number of set bits in completedLevels. 0b1011 and 0b111 both give 3,
        // so the difficulty-3 entry goes ahead of the difficulty-2 one, and 0b1 gives 1, so it
        // goes after both, at row 2.
        game.completedLevels = 0b1011;
        assertEquals(0, game.insertHighScore());
        game.difficulty = 3;
        game.completedLevels = 0b111;
        assertEquals(0, game.insertHighScore());
        game.completedLevels = 0b1;
        assertEquals(2, game.insertHighScore());
        assertArrayEquals(new int[] {50000, 50000, 50000, 10000}, Arrays.copyOf(game.highScores, 4));
        assertArrayEquals(new int[] {3, 3, 1, 0}, Arrays.copyOf(game.highLevelsCompleted, 4));
        assertArrayEquals(new int[] {3, 2, 3, 1}, Arrays.copyOf(game.highDifficulties, 4));
        assertEquals("first", game.highScoreNames[3]);

        game.score = 2000000;
        // Scores above 999999 are capped before insertion, both in game.score and in the table.
        assertEquals(0, game.insertHighScore());
        assertEquals(999999, game.score);
        assertEquals(999999, game.highScores[0]);
        // Equal entries keep their order: each new one goes after them.
        for (int i = 0; i < 6; i++) {
            game.score = 20000;
            assertEquals(4 + i, game.insertHighScore());
        }
        // Ten rows now: the 10000 row fell off the end, and 10000 no longer places.
        assertEquals(20000, game.highScores[9]);
        game.score = 10000;
        // Even with every level bit set, 10000 cannot beat a full table of higher scores.
        game.completedLevels = 0xffff;
        assertEquals(-1, game.insertHighScore());
    }

    @Test
    public void scoreGivesALifeAtEachDoubledThreshold() {
        KGame game = Robolectric.buildActivity(KGame.class).setup().get();
        game.onSurfaceCreated(new GlStub().gl, null);
        // After resetGame(1) the game has 3 lives, and the thresholds double: 20000, 40000, 80000,
        // 160000, 320000; 19999 stays one short of the first.
        game.resetGame(1);
        game.addScore(19999);
        assertEquals(3, game.lives);
        game.addScore(1);
        assertEquals(4, game.lives);
        assertEquals(40000, game.nextBonusScore);
        // One large bonus passes each threshold on its way: 40000 only (80000 is not reached).
        game.addScore(50000);
        assertEquals(70000, game.score);
        assertEquals(5, game.lives);
        assertEquals(80000, game.nextBonusScore);
        // 70000 + 100000 passes both 80000 and 160000, so two lives are added and the next
        // threshold becomes 320000.
        game.addScore(100000);
        assertEquals(170000, game.score);
        assertEquals(7, game.lives);
        assertEquals(320000, game.nextBonusScore);
        // Zero and negative amounts leave the score unchanged.
        game.addScore(0);
        game.addScore(-500);
        assertEquals(170000, game.score);
    }
}
