package com.aldeto;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Plays Android's part for KGame under Robolectric (not a rebuilt host): builds the activity
 * with external storage mounted at a folder, plays GLSurfaceView's thread with a GL10 stand-in
 * (onSurfaceCreated, onSurfaceChanged, then onDrawFrame about every 16 ms), runs the main looper,
 * and sends keys and touches. Used by GameStart and by the tests.
 */
public final class Host {
    public final GlStub stub = new GlStub();
    public final File storage;
    public final ActivityController<KGame> controller;
    public final KGame game;
    private volatile boolean drawing = true, surfaceLost, stopped;
    private final Thread glThread;
    private long downTime;

    public Host(File storage) {
        this.storage = storage;
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(KGame.class).setup();
        game = controller.get();
        glThread = new Thread(this::glLoop, "GLThread");
        glThread.start();
    }

    private void glLoop() {
        try {
            while (!stopped) {
                if (drawing) {
                    game.onSurfaceCreated(stub.gl, null);
                    // GLSurfaceView passes the surface's real size; this stub always passes 480 by
                    // 320.
                    game.onSurfaceChanged(stub.gl, 480, 320);
                    surfaceLost = false;
                    while (!stopped && !surfaceLost) {
                        game.onDrawFrame(stub.gl);
                        stub.endFrame();
                        // GLSurfaceView's thread swaps buffers after each frame and has no sleep
                        // of its own; here nothing is swapped and frames are paced by a fixed 16
                        // ms sleep.
                        Thread.sleep(16);
                    }
                }
                Thread.sleep(16);
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    /** Runs the main looper for ms milliseconds of real time. */
    public Host waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Sends a key to the dialog shown, or else to the activity. */
    public Host key(String name, boolean down) {
        int code = KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
        KeyEvent event = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code, 0);
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(event);
        } else {
            game.dispatchKeyEvent(event);
        }
        return this;
    }

    /** Presses a key for ms milliseconds. */
    public Host press(String name, long ms) {
        return key(name, true).waitMs(ms).key(name, false).waitMs(50);
    }

    public Host touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        game.dispatchTouchEvent(event);
        event.recycle();
        return this;
    }

    public Host tap(float x, float y) {
        return touch(MotionEvent.ACTION_DOWN, x, y).waitMs(100).touch(MotionEvent.ACTION_UP, x, y).waitMs(50);
    }

    /** Drags from one point to another in steps over ms milliseconds. */
    public Host drag(float x1, float y1, float x2, float y2, long ms) {
        touch(MotionEvent.ACTION_DOWN, x1, y1).waitMs(50);
        int steps = (int) Math.max(1, ms / 50);
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps).waitMs(50);
        }
        return touch(MotionEvent.ACTION_UP, x2, y2).waitMs(50);
    }

    /** Pauses the activity; onPause waits for the GL thread, which then loses its surface. */
    public Host pause() {
        // GLSurfaceView.onPause blocks until its thread has let go of the surface. Here the flags
        // are only set after controller.pause returns, and nothing waits for the loop to leave the
        // frame it is drawing.
        controller.pause();
        surfaceLost = true;
        drawing = false;
        return waitMs(50);
    }

    /** Resumes the activity; the GL thread gets a new surface. */
    public Host resume() {
        controller.resume();
        drawing = true;
        return waitMs(100);
    }

    /** Finishes the activity and ends the GL thread. */
    public void finish() {
        game.finish();
        controller.pause().stop().destroy();
        stop();
    }

    public void stop() {
        stopped = true;
        try {
            glThread.join(2000);
        } catch (InterruptedException e) {
            // leave it
        }
    }

    /** The dialog shown, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** One line of what the screen holds. */
    public String line() {
        StringBuilder b = new StringBuilder();
        GameScreen screen = game.scene;
        b.append("screen=").append(screen == null ? "-" : screen.getClass().getSimpleName());
        if (screen instanceof TextInputScreen) {
            b.append(" text=\"").append(((TextInputScreen) screen).text).append('"');
        } else if (screen instanceof HighScoreScreen) {
            int row = ((HighScoreScreen) screen).selected;
            b.append(" row=").append(row).append(" top=").append(game.highScoreNames[0]).append('/')
                    .append(game.highScores[0]);
            if (row >= 0) {
                b.append(" new=").append(game.highScoreNames[row]).append('/').append(game.highScores[row]);
            }
        }
        Dialog dialog = dialog();
        if (dialog instanceof AlertDialog) {
            ShadowAlertDialog alert = shadowOf((AlertDialog) dialog);
            b.append(" dialog=[").append(alert.getTitle()).append(": ").append(alert.getMessage()).append(']');
        } else if (dialog != null) {
            TextView text = dialog.findViewById(R.id.text);
            b.append(" dialog=[").append(shadowOf(dialog).getTitle()).append(": ")
                    .append(text == null ? "" : text.getText()).append(']');
        }
        b.append(" level=").append(game.difficulty).append(" score=").append(game.score)
                .append(" lives=").append(game.lives).append(" coins=").append(game.coins)
                .append(" shots=").append(game.shots).append(" done=0x").append(Integer.toHexString(game.completedLevels));
        PlayScreen world = game.world;
        if (world != null) {
            b.append(" map=").append(world.currentLevel == null ? "-" : String.valueOf(world.currentLevel.id))
                    .append(" state=").append(world.sceneState).append(" keys=").append(world.keyCount);
            if (world.activePanel != null) {
                b.append(" task=").append(world.activePanel.getClass().getSimpleName());
            }
            if (world.label != null) {
                b.append(" msg");
            }
            Actor focus = world.focusEntity;
            if (focus != null) {
                b.append(" at=").append(focus.posX).append(',').append(focus.posY);
                // The nearest other actor on the map, leaving out the HUD, labels and floaters.
                Actor near = null;
                for (Object o : world.entities.toArray()) {
                    Actor a = (Actor) o;
                    if (a != focus && a.type != 0 && a.type != 27 && a.type != 30 && (near == null
                            || Math.abs(a.posX - focus.posX) < Math.abs(near.posX - focus.posX))) {
                        near = a;
                    }
                }
                if (near != null) {
                    b.append(" near=").append(near.getClass().getSimpleName()).append("/t").append(near.type)
                            .append('@').append(near.posX).append(',').append(near.posY);
                }
            }
        }
        if (screen instanceof MainMenuScreen) {
            MainMenuScreen menu = (MainMenuScreen) screen;
            b.append(" bar=[").append(menu.lastMessage).append(']');
            String doc = menu.text;
            if (doc != null) {
                b.append(" doc=[").append(doc.substring(0, Math.min(24, doc.length())).replace('\n', '|'))
                        .append("]@").append(menu.scrollOffset);
            }
        }
        if (game.sound != null) {
            b.append(" sound=").append(game.sound.enabled ? "on/" : "off/").append(game.sound.volumeLevel);
        }
        if (game.isFinishing()) {
            b.append(" finishing");
        }
        b.append(" quads=").append(stub.lastQuads).append(" tex=").append(stub.textures);
        String[] files = new File(storage, "AldeTo").list();
        if (files != null) {
            Arrays.sort(files);
        }
        b.append(" files=").append(files == null ? "[]" : Arrays.toString(files));
        return b.toString();
    }
}
