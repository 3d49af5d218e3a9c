/*
 * Drives KGame under Robolectric through Host, with GlStub standing in for the GL driver, and
 * checks the start sequence, the two error dialogs, and pausing and resuming. Each test builds its
 * own Host on a fresh temporary folder and waits on Play.until conditions, each with a limit. Most
 * conditions also wait on a stub counter such as lastQuads or textures, so a screen has really
 * drawn before the test acts on it. Every path ends in finish, which also stops the GL thread.
 */
package com.aldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start, error dialogs, pause and resume: KGame hosted by Host as the README's start does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class StartTest {
    @Rule
    public TemporaryFolder tempFolder = new TemporaryFolder();

    @Test
    public void splashSlidesTableThenAKeyOpensTheMenu() {
        Host host = new Host(tempFolder.getRoot());
        KGame game = host.game;
        // Timing starts only after the splash reports played, so the next check measures how long
        // the splash is held and not how long it took to load.
        Play.until(host, () -> game.scene instanceof SplashScreen && ((SplashScreen) game.scene).played, 3000);
        long start = System.currentTimeMillis();
        Play.until(host, () -> game.scene instanceof SlideShowScreen, 6000);
        // The slideshow must not appear sooner than 3000 ms after the splash has played.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        // lastQuads > 0 shows the table has drawn a frame and is not merely set as the scene.
        Play.until(host, () -> game.scene instanceof HighScoreScreen && host.stub.lastQuads > 0, 9000);
        // The table ignores a key already down at its first step.
        host.waitMs(50).press("ENTER", 100);
        Play.until(host, () -> game.scene instanceof MainMenuScreen && host.stub.lastQuads > 0, 3000);
        host.finish();
    }

    /**
     * Shared ending for both error cases: waits for a shown dialog, checks its title and message
     * through the Robolectric shadow, then clicks the positive button.
     */
    private static void answerErrorDialog(Host host, String title, String message) {
        Play.until(host, () -> Host.dialog() != null, 2000);
        ShadowAlertDialog alert = shadowOf((AlertDialog) Host.dialog());
        assertEquals(title, alert.getTitle());
        assertEquals(message, alert.getMessage());
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitMs(100);
        // OK on an error dialog must finish the activity; finish then stops the GL thread.
        assertTrue(host.game.isFinishing());
        host.finish();
    }

    @Test
    public void drawFailureAndGlErrorShowTheirDialogsAndOkFinishes() {
        Host host = new Host(tempFolder.getRoot());
        String[] s = host.game.strings.strings;
        Play.until(host, () -> host.game.status == GameStatus.Running, 3000);
        // The next GL call throws. The game is expected to keep the text in lastError and drop its
        // scene.
        host.stub.fail = true;
        Play.until(host, () -> host.game.lastError != null && host.game.scene == null, 2000);
        assertTrue(host.game.lastError.contains("forced failure"));
        host.pause().resume(); // without a scene, onPause does not wait for the GL thread
        // A draw failure uses s[139] as the title and shows the error text itself as the message.
        answerErrorDialog(host, s[139], host.game.lastError);

        // A second Host on the same folder. The first one has already finished, so its GL thread
        // is gone.
        Host again = new Host(tempFolder.getRoot());
        Play.until(again, () -> again.game.status == GameStatus.Running, 3000);
        // The stub returns 1281 from the next glGetError only, then 0 again.
        again.stub.error = 1281;
        // The message is s[142] filled with 2048, the texture size limit the stub always reports.
        answerErrorDialog(again, s[147], String.format(s[142], 2048));
    }

    @Test
    public void pauseReleasesTexturesAndResumeGoesOn() {
        Host host = new Host(tempFolder.getRoot());
        KGame game = host.game;
        // Waiting for textures > 0 makes sure the splash has uploaded something that the pause can
        // release.
        Play.until(host, () -> game.scene instanceof SplashScreen && host.stub.textures > 0, 3000);
        GameScreen splash = game.scene;
        host.pause();
        // Host.pause has waited 50 ms, so every texture the stub handed out must be deleted by
        // now.
        assertEquals(0, host.stub.textures);
        assertEquals(GameStatus.Idle, game.status);
        host.resume();
        Play.until(host, () -> host.stub.textures > 0 && game.status == GameStatus.Running, 2000);
        // Resuming keeps the same splash object rather than starting the sequence over.
        assertSame(splash, game.scene);
        // The sequence must go on from the kept splash to the slideshow.
        Play.until(host, () -> game.scene instanceof SlideShowScreen && host.stub.lastQuads > 0, 6000);

        host.finish();
        assertTrue(game.isFinishing());
        // After finish the scene is cleared and the texture count is back to 0.
        assertNull(game.scene);
        assertEquals(0, host.stub.textures);
    }
}
