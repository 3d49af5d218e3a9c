/*
 * Drives the game through Host under Robolectric to check two dialogs that MENU opens: the
 * key-binding dialog during play, whose set-key buttons take the next pressed key, and the text
 * dialog over a TextInputScreen. The first test binds two keys and confirms them through the input
 * state bits and the preferences file. It then starts a second Host on the same folder to see the
 * bindings read back. The second test swaps a TextInputScreen in while paused and checks that
 * Cancel keeps it and OK hands the field's text to the screen factory.
 */
package com.aldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MENU opens the key dialog (the text dialog over the on-screen keyboard); keys set there stay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class KeyDialogTest {
    /**
     * A fresh folder per test keeps saved preferences apart; the restart in the first test reuses
     * the same folder on purpose.
     */
    @Rule
    public TemporaryFolder tempFolder = new TemporaryFolder();

    /** Holds a key and answers the input state bits the game reads. */
    private static int held(Host host, String key) {
        // The state is read between press and release, so it shows the bits while the key is down;
        // releasing leaves the next check starting with no key held.
        host.key(key, true);
        int state = host.game.input.state;
        host.key(key, false);
        return state;
    }

    @Test
    public void keysSetInTheDialogDriveTheGameAfterARestart() {
        File folder = tempFolder.getRoot();
        Host host = new Host(folder);
        KGame game = host.game;
        String[] s = game.strings.strings;
        // Waits up to 5000 ms for the first scene, so the keys below reach a running game.
        Play.until(host, () -> game.scene != null, 5000);

        host.press("MENU", 100);
        Dialog dialog = Host.dialog();
        TextView text = dialog.findViewById(R.id.text);
        assertEquals(s[44], shadowOf(dialog).getTitle());
        // After set_key_1 the field shows string 55, and the next press, A, becomes that key.
        dialog.findViewById(R.id.set_key_1_btn).performClick();
        assertEquals(s[55], text.getText().toString());
        host.press("A", 100);
        dialog.findViewById(R.id.set_key_2_btn).performClick();
        host.press("Q", 100);
        // With both keys set, the field shows the same text keyBindingText builds from the
        // bindings.
        assertEquals(game.keyBindingText(), text.getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        host.waitMs(100);
        // OK closes the dialog; Host.dialog answers null once none is shown.
        assertEquals(null, Host.dialog());

        // Binding 0 (left, bit 1) now answers A and Q only.
        assertEquals(1, held(host, "A"));
        assertEquals(1, held(host, "Q"));
        assertEquals(0, held(host, "DPAD_LEFT"));
        // The bindings were written to the file named by string 97 under AldeTo, which the second
        // Host reads back.
        assertTrue(new File(folder, "AldeTo/" + s[97]).isFile());
        host.finish();

        // A second Host on the same folder, so the bindings can only come from the saved file.
        Host again = new Host(folder);
        Play.until(again, () -> again.game.scene != null, 5000);
        // The first key of binding 0 is A, the first one set.
        assertEquals(KeyEvent.KEYCODE_A, again.game.input.keyBindings[0][0]);
        assertEquals(1, held(again, "A"));
        assertEquals(1, held(again, "Q"));
        again.finish();
    }

    @Test
    public void menuOverTheKeyboardOpensTheTextDialogWhoseOkAcceptsItsText() {
        Host host = new Host(tempFolder.getRoot());
        KGame game = host.game;
        Play.until(host, () -> game.scene != null, 5000);
        // A one-element array so the anonymous factory can record the accepted text.
        String[] accepted = new String[1];
        // Paused while the scene is swapped, so the GL thread takes the new screen through resize.
        host.pause();
        TextInputScreen keyboard = new TextInputScreen(game, "Name", "ab", new AbstractScreenFactory() {
            public GameScreen create(TextInputScreen screen) {
                accepted[0] = screen.text.toString();
                // Returning a HighScoreScreen gives the test a scene change to wait for after OK.
                return new HighScoreScreen(game, -1, null);
            }
        }, null);
        game.scene = keyboard;
        host.resume();
        // Waits until the keyboard's fade reaches mode 0 before MENU is pressed.
        Play.until(host, () -> keyboard.fadeMode == 0, 2000);

        // Cancel goes back to the keyboard; OK accepts what the dialog's field holds.
        host.press("MENU", 100);
        AlertDialog dialog = (AlertDialog) Host.dialog();
        assertEquals("Name", shadowOf(dialog).getTitle());
        // The dialog field starts with the keyboard's text, "ab".
        assertEquals("ab", game.inputField.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.waitMs(200);
        assertSame(keyboard, game.scene);
        host.press("MENU", 100);
        // The text is set straight on the field, not typed, so OK must take the field's text
        // rather than the keyboard's own.
        game.inputField.setText("Typed name");
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Play.until(host, () -> game.scene instanceof HighScoreScreen, 2000);
        assertEquals("Typed name", accepted[0]);
        host.finish();
    }
}
