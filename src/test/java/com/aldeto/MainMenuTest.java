/*
 * Tests the main menu reached from start-up: openMenu waits for the slide show to settle and
 * presses ENTER, menu waits until MainMenuScreen has built its pages and stopped fading, and tap
 * hits the centre of a MenuItem's frame. The tests read lastMessage after key and touch moves and
 * quit through the confirm button. They open the documents and page 3, and check that TextLayout
 * keeps later cells in place. The sound settings are saved in a preferences file and read back by
 * a second Host on the same folder; one test writes that file by hand with an out-of-range volume.
 */
package com.aldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import android.graphics.Rect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/** The main menu by keys and touch, the documents, the sound settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class MainMenuTest {
    /**
     * A fresh folder per test, so no saved settings or slots carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Start-up to the picture slides, then any key opens the main menu. */
    static MainMenuScreen openMenu(Host host) {
        // Up to 15 s: the slide show must be the scene and finished fading before ENTER is sent.
        Play.until(host, () -> host.game.scene instanceof SlideShowScreen && host.game.scene.fadeMode == 0, 15000);
        host.press("ENTER", 100);
        return menu(host);
    }

    static MainMenuScreen menu(Host host) {
        // pages must be non-null as well, because tap and the tests read menu.pages right after
        // this returns.
        Play.until(host, () -> host.game.scene instanceof MainMenuScreen
                && ((MainMenuScreen) host.game.scene).pages != null && host.game.scene.fadeMode == 0, 15000);
        return (MainMenuScreen) host.game.scene;
    }

    static void tap(Host host, MenuItem item) {
        // The frame's centre in screen pixels: an item at x 100 with width 80 is tapped at x 140.
        host.tap(item.x + item.frame.width / 2, item.y + item.frame.height / 2);
    }

    @Test
    public void keysAndTouchMoveThroughTheMenuAndQuitFinishes() {
        Host host = new Host(folder.getRoot());
        MainMenuScreen menu = openMenu(host);
        String[] s = menu.strings;
        // No level loaded: page 0, the cursor on the middle difficulty.
        assertEquals(s[60], menu.lastMessage);
        // Each arrow press lasts 100 ms, and lastMessage is checked afterwards to name the item
        // the cursor reached.
        host.press("DPAD_LEFT", 100);
        assertEquals(s[59], menu.lastMessage);
        host.press("DPAD_UP", 100);
        assertEquals(s[73], menu.lastMessage);
        host.press("DPAD_RIGHT", 100);
        assertEquals(s[74], menu.lastMessage);
        host.press("SPACE", 100);
        assertEquals(s[36], menu.lastMessage); // Continue needs a level
        host.tap(100, 305);
        assertEquals(s[84], menu.lastMessage); // over empty space

        // With no level loaded, BACK leaves for the slides, so menu is taken again from what
        // openMenu returns.
        host.press("BACK", 100);
        menu = openMenu(host); // no level: Back returned to the slides

        tap(host, menu.pages[5]);
        assertEquals(s[42], menu.lastMessage);
        MenuItem confirm = menu.pages[5].children[0].children[0];
        assertEquals(s[72], confirm.label);
        // A selectable button fires only if the finger is still over it at release.
        host.drag(confirm.x + 4, confirm.y + 4, 100, 305, 300).waitMs(500);
        assertSame(menu, host.game.scene);
        assertFalse(host.game.isFinishing());
        tap(host, confirm);
        // A plain tap on the confirm button makes the activity finish.
        Play.until(host, () -> host.game.isFinishing(), 15000);
        host.stop();
    }

    @Test
    public void documentsAreShownAndScrolledAndPageThreeShowsItsText() throws Exception {
        Host host = new Host(folder.getRoot());
        MainMenuScreen menu = openMenu(host);
        String[] s = menu.strings;
        tap(host, menu.pages[1]);
        // Asset names for the document page's three children, in child order: strings 108, 107 and
        // 109.
        int[] assets = {108, 107, 109};
        for (int i = 0; i < 3; i++) {
            tap(host, menu.pages[1].children[i]);
            // Each document is decoded through assetDecoder; only its first line, up to the first
            // newline, is compared as a prefix of menu.text, and opening it leaves scrollOffset at
            // 0.
            String doc = new String(host.game.assetDecoder.decode(host.game.getAssets(), s[assets[i]]));
            assertTrue(menu.text.startsWith(doc.substring(0, doc.indexOf('\n'))));
            assertEquals(0, menu.scrollOffset);
        }
        tap(host, menu.pages[1].children[0]);
        // A 100-pixel upward drag scrolls by whole lines, the integer quotient: with a lineHeight
        // of 20 the offset would be 5.
        host.drag(250, 250, 250, 150, 300);
        assertEquals(100 / menu.mainFont.lineHeight, menu.scrollOffset);

        tap(host, menu.pages[3]);
        // Page 3's text is string 43 itself rather than an asset; again only its first line is
        // checked.
        assertTrue(menu.text.startsWith(s[43].substring(0, s[43].indexOf('\n'))));
        host.stop();
    }

    /** A text laid out again keeps the cells laid out after it where they were. */
    @Test
    public void aShadowedTextLaidOutAgainLeavesLaterIndicesInPlace() {
        Host host = new Host(folder.getRoot());
        Play.until(host, () -> host.game.scene != null, 15000);
        TextLayout layout = host.game.scene.newLabelFont();
        Rect bounds = new Rect(0, 0, 200, 100);
        // -1 asks for a new cell; the returned index is passed back below to lay that text out
        // again in its place.
        int title = layout.layoutUnlimited(-1, "\u2192Title\u2190 text", bounds, 0, -16777216);
        int other = layout.layoutUnlimited(-1, "Other", bounds, 0, -16777216);
        Object otherBatch = layout.cells.get(other);
        layout.layoutUnlimited(title, "\u2192Title\u2190 again", bounds, 0, -16777216);
        // Laying the title out again must not shift later cells: other's index still holds the
        // same batch object, and the total stays at 3.
        assertSame(otherBatch, layout.cells.get(other));
        assertEquals(3, layout.cells.size());
        host.stop();
    }

    private static int soundsPlayed(SoundManager sound) throws Exception {
        // ShadowSoundPool keeps played sounds in a private list; reflection reads its size to
        // count every play.
        Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
        played.setAccessible(true);
        return ((List<?>) played.get(shadowOf(sound.soundPool))).size();
    }

    @Test
    public void soundSettingsAreSavedAndReadBackByTheNextStart() throws Exception {
        Host host = new Host(folder.getRoot());
        MainMenuScreen menu = openMenu(host);
        SoundManager sound = host.game.sound;
        tap(host, menu.pages[4]);
        assertTrue(sound.enabled);
        assertEquals(15, sound.volumeLevel);
        int before = soundsPlayed(sound);
        // Each volume step is 8 pixels wide, so level n's centre is left + n * 8 + 4: the drag
        // runs from left + 124 (level 15) to left + 44 (level 5).
        int y = menu.volumeBarArea.centerY();
        host.drag(menu.volumeBarArea.left + 15 * 8 + 4, y, menu.volumeBarArea.left + 5 * 8 + 4, y, 500);
        assertEquals(5, sound.volumeLevel);
        int played = soundsPlayed(sound) - before; // sound 10 at each change
        // From 15 down to 5 is ten changes; at least one play is required, and at most ten.
        assertTrue(played + " sounds", played >= 1 && played <= 10);
        // The sound page's first child switches sound off.
        tap(host, menu.pages[4].children[0]);
        assertFalse(sound.enabled);
        host.stop();

        // A second Host on the same folder reads the saved flag and volume back.
        Host next = new Host(folder.getRoot());
        Play.until(next, () -> next.game.scene != null, 15000);
        assertFalse(next.game.sound.enabled);
        assertEquals(5, next.game.sound.volumeLevel);
        next.stop();
    }

    @Test
    public void aSavedVolumeOutOfRangeStartsAtOnePlaySoundAccepts() throws Exception {
        File prefs = new File(folder.getRoot(), "AldeTo/prefs.dat"); // strings[97]
        prefs.getParentFile().mkdirs();
        // Fields are written in the order the game reads them: a flag, ten groups of a string and
        // three ints, the volume, then the input state.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(prefs))) {
            out.writeBoolean(true);
            for (int i = 0; i < 10; i++) {
                out.writeUTF("");
                out.writeInt(0);
                out.writeInt(0);
                out.writeInt(0);
            }
            // A volume of 16 is out of range; the start-up reads it back as 15.
            out.writeInt(16);
            new InputState().saveState(out);
        }
        Host host = new Host(folder.getRoot());
        Play.until(host, () -> host.game.scene != null, 15000);
        assertEquals(15, host.game.sound.volumeLevel);
        // Playing a sound at the corrected level must go through without an exception.
        host.game.sound.playSound(10);
        host.stop();
    }
}
