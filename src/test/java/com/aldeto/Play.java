/*
 * start waits for the first scene and then reloads every sound slot so plays can be told apart;
 * load, place and hold wrap a pause and resume or a key press around a wait. until polls a
 * condition every 5 ms and fails with Host.line() once its time is up. Game state is changed only
 * between host.pause and host.resume, so the GL thread never sees it half done. played and times
 * retry when that thread plays a sound while they read.
 */
package com.aldeto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ConcurrentModificationException;
import java.util.function.BooleanSupplier;

/**
 * Steps the world-map and player tests share: KGame started through Host, a level loaded the way
 * the menu and the map do it, and the sounds SoundManager plays. Under Robolectric every sound
 * loads as id 0, so the slots get ids the SoundPool shadow names "sound0".."sound27".
 */
final class Play {
    private Play() {
    }

    static Host start(File dir) throws Exception {
        Host host = new Host(dir);
        // scene is set last, after resetGame(2): the load has finished.
        until(host, () -> host.game.scene != null, 10000);
        // soundIds is private; each slot is overwritten with the id from loading "sound" + i, so
        // plays of slot i are recorded under that path.
        SoundManager sound = host.game.sound;
        Field field = SoundManager.class.getDeclaredField("soundIds");
        field.setAccessible(true);
        int[] ids = (int[]) field.get(sound);
        for (int i = 0; i < ids.length; i++) {
            ids[i] = sound.soundPool.load("sound" + i, 1);
        }
        return host;
    }

    /**
     * Loads a map as SlotSelectHandler (level 0) or WorldMapPlayer (a level) asks for it, with
     * PlayScreen made the screen as MainMenuScreen does; the activity is paused meanwhile so the
     * GL thread takes the new screen through resize. Returns once the map runs.
     */
    static PlayScreen load(Host host, int level) {
        host.pause();
        PlayScreen world = host.game.world;
        // Level and state are set before the scene switch, so the world's first frame already has
        // the level to load.
        world.pendingLevel = level;
        world.sceneState = 2;
        host.game.scene = world;
        host.resume();
        // Done when the level id matches, sceneState is back at 0, the loading bar is gone and the
        // fade is over.
        until(host, () -> world.currentLevel != null && world.currentLevel.id == level
                && world.sceneState == 0 && world.loadingBar == null && world.fadeMode == 0, 10000);
        // A few frames of play: the player's jump and shoot latches open only once a step has
        // seen those keys up.
        host.waitMs(100);
        return world;
    }

    static void until(Host host, BooleanSupplier done, long ms) {
        // Wall-clock deadline; the condition is tested before each sleep, so one already true
        // returns without waiting.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + host.line(), System.currentTimeMillis() < end);
            host.waitMs(5);
        }
    }

    /** The last actor of that class on the map, or null. */
    static <T> T find(PlayScreen world, Class<T> kind) {
        T found = null;
        // found is overwritten on each match, so the last in list order wins.
        for (Object o : world.entities.toArray()) {
            if (kind.isInstance(o)) {
                found = kind.cast(o);
            }
        }
        return found;
    }

    /** Puts an actor at (x, y) in map units while the GL thread is held. */
    static void place(Host host, Actor actor, int x, int y) {
        host.pause();
        actor.posX = x;
        actor.posY = y;
        actor.resetToPath(actor.path);
        host.resume();
    }

    /** Holds a key until the condition holds. */
    static void hold(Host host, String key, BooleanSupplier done, long ms) {
        host.key(key, true);
        until(host, done, ms);
        // The 50 ms after release lets a step see the key up before the next action.
        host.key(key, false).waitMs(50);
    }

    static boolean played(Host host, int sound) {
        return times(host, sound) > 0;
    }

    static int times(Host host, int sound) {
        while (true) {
            try {
                // Plays are looked up by the path start gave each slot, so start must have run
                // first.
                return shadowOf(host.game.sound.soundPool).getPathPlaybacks("sound" + sound).size();
            } catch (ConcurrentModificationException e) {
                // the GL thread played a sound meanwhile: read again
            }
        }
    }

    static void clearSounds(Host host) {
        // Forgets all recorded plays, so played and times count only from here.
        shadowOf(host.game.sound.soundPool).clearPlayed();
    }
}
