/*
 * Checks enemy behaviour on a Robolectric Host by loading single levels through Play and watching
 * actors, sound counters and game state. The helper enemy picks the first entity that is neither
 * the player nor of type 0, 5 or 30, so each level's single enemy can be found without knowing its
 * class. Some tests pause the host and call the contact, collision and bounce handlers directly on
 * actors built by hand, so the game loop does not move those actors meanwhile. Positions are in
 * units of 1/256 of a tile, so column c is c*256.
 */
package com.aldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The enemies. Levels 2-16 each hold one enemy kind at (26,19) (the cannons of 14 and 16,
 * the crusher of 6 and the boss of 15 elsewhere); level 10's is the ladder chaser (type 21).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class EnemiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Host host;
    private KGame game;

    @Before
    public void start() throws Exception {
        host = Play.start(folder.getRoot());
        game = host.game;
        game.resetGame(2);
    }

    @After
    public void stop() {
        host.stop();
    }

    private static Actor enemy(PlayScreen world) {
        // Returns null when no actor other than the player and the excluded types remains.
        for (Object o : world.entities.toArray()) {
            Actor actor = (Actor) o;
            if (actor != world.focusEntity && actor.type != 30 && actor.type != 5 && actor.type != 0) {
                return actor;
            }
        }
        return null;
    }

    @Test
    public void aCoinStunsTheChaserUntilItComesBackAndItsTouchKills() {
        PlayScreen world = Play.load(host, 10);
        Player player = (Player) world.focusEntity;
        Actor chaser = enemy(world);
        assertTrue(chaser instanceof PlayerActor);
        Play.hold(host, "DPAD_RIGHT", () -> player.posX > 21 * 256, 5000);
        // Five coins to throw: the loop below presses X every half second until sound 7 signals
        // the stun.
        game.coins = 5;
        Play.until(host, () -> chaser.sleepState != 0, 2000); // awake once on screen
        Play.until(host, () -> {
            host.press("X", 100).waitMs(500);
            return Play.played(host, 7);
        }, 8000);
        assertNotSame(21, chaser.type);
        // back after costs[2] = 350 ticks
        Play.until(host, () -> Play.played(host, 26), 10000);
        assertEquals(21, chaser.type);
        assertTrue(world.entities.contains(chaser));

        // Walking into the restored chaser plays sound 27 and then costs exactly one life.
        int lives = game.lives;
        host.key("DPAD_RIGHT", true);
        Play.until(host, () -> Play.played(host, 27), 8000);
        host.key("DPAD_RIGHT", false);
        Play.until(host, () -> game.lives == lives - 1, 5000);
    }

    /** The jumper (level 9) leaps at a near player, and the walker (level 8) throws debris. */
    @Test
    public void theJumperLeapsAndTheWalkersDebrisFlies() {
        PlayScreen world = Play.load(host, 9);
        Actor jumper = enemy(world);
        int ground = jumper.posY;
        int[] top = {ground};
        host.key("DPAD_RIGHT", true);
        // posY shrinks going up, so the jump counts once the lowest posY seen is more than two
        // tiles (512) above the starting ground.
        Play.until(host, () -> (top[0] = Math.min(top[0], jumper.posY)) < ground - 2 * 256, 5000);
        host.key("DPAD_RIGHT", false);

        world = Play.load(host, 8);
        // world is reassigned above, so the lambda needs this separate effectively final copy.
        PlayScreen level8 = world;
        WalkerDebris[] debris = {null};
        host.key("DPAD_RIGHT", true);
        Play.until(host, () -> {
            for (Object o : level8.entities.toArray()) {
                if (o instanceof WalkerDebris && ((Actor) o).type == 25) {
                    debris[0] = (WalkerDebris) o;
                }
            }
            return debris[0] != null;
        }, 6000);
        host.key("DPAD_RIGHT", false);
        // Debris of type 25 must move more than one tile (256) within 150 ms, which shows it is
        // flying rather than resting.
        int x = debris[0].posX;
        host.waitMs(150);
        assertTrue(Math.abs(debris[0].posX - x) > 256);
    }

    /**
     * A player put by an enemy that wakes facing right: the jumper (level 9) turns to leap at a
     * player on its left, and the spiker (level 4) raises its spikes facing a player on its right.
     */
    @Test
    public void theJumperAndTheSpikerActOnAPlayerAheadWhicheverWayTheyFace() {
        PlayScreen world = Play.load(host, 9);
        Wall jumper = Play.find(world, Wall.class);
        // The player is put three tiles to the jumper's left; a negative swaySpeed shows the
        // jumper has turned to leap left.
        Play.place(host, world.focusEntity, jumper.posX - 3 * 256, world.focusEntity.posY);
        Play.until(host, () -> jumper.swaySpeed < 0, 3000);

        world = Play.load(host, 4);
        Debris spiker = Play.find(world, Debris.class);
        // 192 is three quarters of a tile, so the player stands on the spiker; isSolid becoming
        // true signals the raised spikes.
        Play.place(host, world.focusEntity, spiker.posX + 192, world.focusEntity.posY); // on it, a little to its right
        Play.until(host, spiker::isSolid, 3000);
        assertEquals(1, spiker.dirX); // still facing the player
    }

    /**
     * A thrown coin meeting a steep slope along its fall (flag 4 moving right, 7 moving left) goes
     * on down, as the bounce table's other cases below the horizontal do.
     */
    @Test
    public void aBounceAlongASteepSlopesFallGoesDown() {
        // Each pair is a floor flag and a sway of 64 in the matching direction. With fallSpeed 8
        // going in, bounceOff must zero the sway and set fallSpeed to 64*286/2/256, which is 35
        // after integer division.
        for (int[] hit : new int[][] {{4, 64}, {7, -64}}) {
            Actor coin = new Actor(game.engine.bonusItems, (byte) 3, 0, 0);
            coin.hitFloor = hit[0];
            coin.swaySpeed = hit[1];
            coin.fallSpeed = 8;
            game.engine.weaponScreen.bounceOff(coin);
            assertEquals(0, coin.swaySpeed);
            assertEquals(64 * 286 / 2 / 256, coin.fallSpeed);
        }
    }

    /** Level 2's moving platform turns back at both ends of its run, off the exit columns. */
    @Test
    public void theBouncerTurnsBackInsideTheMap() {
        Bouncer bouncer = Play.find(Play.load(host, 2), Bouncer.class);
        // turns[0] counts direction changes and turns[1] holds the last dirX. Two changes mean the
        // bouncer reversed at both ends, and every poll checks that its edges stay between 2*256
        // and below 46*256.
        int[] turns = {0, bouncer.dirX};
        Play.until(host, () -> {
            assertTrue(bouncer.left >= 2 * 256 && bouncer.right < 46 * 256);
            if (bouncer.dirX != turns[1]) {
                turns[1] = bouncer.dirX;
                turns[0]++;
            }
            return turns[0] == 2;
        }, 10000);
    }

    @Test
    public void eachEnemyValueSpawnsItsKind() {
        // Each row gives a level, the exact class of its enemy, and that enemy's type; levels 14
        // and 16 both give a Bullet of type 15.
        Object[][] kinds = {
            {2, Bouncer.class, 13}, {3, BouncingBall.class, 7}, {4, Debris.class, 6}, {5, SpriteBase.class, 10},
            {6, GameActor.class, 11}, {7, Barrier.class, 12}, {8, WalkerActor.class, 14}, {9, Wall.class, 20},
            {10, PlayerActor.class, 21}, {11, Spark.class, 23}, {12, Enemy.class, 22}, {13, Hopper.class, 8},
            {14, Bullet.class, 15}, {15, Egg.class, 24}, {16, Bullet.class, 15}};
        for (Object[] kind : kinds) {
            Actor enemy = enemy(Play.load(host, (Integer) kind[0]));
            assertSame("level " + kind[0], kind[1], enemy.getClass());
            assertEquals("level " + kind[0], (int) (Integer) kind[2], enemy.type);
        }
    }

    @Test
    public void touchKillsKnocksBackCollectsOrCarriesByType() {
        PlayScreen world = Play.load(host, 2);
        Player player = (Player) world.focusEntity;
        // Pausing keeps the game loop from acting on the hand-built actors while handleContact
        // runs directly.
        host.pause();
        for (int type = 6; type <= 27; type++) { // 4 and 5, the block and the items: ObjectsTest
            // A fresh Player for each type, so the outcome of one contact cannot affect the next.
            Player p = new Player(player.level, player.posX, player.posY, 1);
            p.usesPhysics = false; // as on a pole
            Actor other = new Actor(game.engine.bonusItems, (byte) type, player.posX, player.posY);
            other.setPath(game.engine.bonusItems.idleState);
            p.handleContact(other);
            // The deadly types are 6, 7, 9 to 12, and 16 to 26 except 22; only these must set path
            // to the level's dieState, so for example 22 and 27 must not.
            boolean deadly = type == 6 || type == 7 || (type >= 9 && type <= 12) || (type >= 16 && type <= 26 && type != 22);
            assertEquals("type " + type, deadly, p.path == player.level.dieState);
            if (type == 8) {
                assertSame(player.level.fallState, p.path); // knocked off the pole
            }
        }
        host.resume();
    }

    @Test
    public void aThrownCoinStunsOnlyTheKindsItsCodeLists() throws Exception {
        Play.load(host, 2);
        // handler is private on WeaponScreen, so it is read by reflection to call onCollide
        // directly.
        Field field = WeaponScreen.class.getDeclaredField("handler");
        field.setAccessible(true);
        WeaponListener hits = (WeaponListener) field.get(game.engine.weaponScreen);
        host.pause();
        for (int type = 2; type <= 27; type++) {
            // Sounds are cleared for each type, so played(host, 7) reflects only this collision.
            Play.clearSounds(host);
            Actor coin = new Actor(game.engine.bonusItems, (byte) 3, 0, 0);
            DebrisSprite enemy = new DebrisSprite(game.engine.chasers, (byte) type, 0, 0);
            hits.onCollide(coin, enemy);
            // The stunnable types are 6 to 10, 12, 14 and 20 to 23. A stun sets both the enemy's
            // and the coin's type to 0 and plays sound 7; any other type, such as 11, keeps its
            // type.
            boolean stunned = type == 14 || type == 6 || type == 7 || type == 8 || type == 9 || type == 10
                    || type == 12 || (type >= 20 && type <= 23);
            assertEquals("type " + type, stunned, enemy.type == 0 && coin.type == 0 && Play.played(host, 7));
            assertEquals("type " + type, stunned ? 0 : type, enemy.type);
        }
        host.resume();
    }
}
