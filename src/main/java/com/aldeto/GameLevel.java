package com.aldeto;

/**
 * Scene that builds a fixed set of Body objects, links each one to a successor through next, and
 * acts as the collision and touch listener passed to many of them.
 */
public final class GameLevel
extends SceneBase
implements CollisionListener, TouchListener {

    /**
     * The behavior objects hold no state, so one instance serves every Body that names it. They
     * sit above the Body fields because Java runs field initializers in textual order; a behavior
     * declared below would still be null when a Body captured it.
     */
    private final PlayerStandThink ballBehavior = new PlayerStandThink((byte) 0);

    private final PlayerIdleThink tileBehavior = new PlayerIdleThink((byte) 0);

    private final SpriteTimer cannonBehavior = new SpriteTimer((byte) 0);

    private final PlayerReleaseThink bulletBehavior = new PlayerReleaseThink((byte) 0);

    private final SpritePhysics pickupBehavior = new SpritePhysics((byte) 0);

    private final SpriteShooter enemyBehavior = new SpriteShooter((byte) 0);

    private final SpriteMover crateBehavior = new SpriteMover((byte) 0);

    private final PlayerWalkThink coinBehavior = new PlayerWalkThink((byte) 0);

    private final SpriteUpdater platformBehavior = new SpriteUpdater((byte) 0);

    private final PlayerPoleThink exitBehavior = new PlayerPoleThink((byte) 0);

    private final SpriteTicker bonusBehavior = new SpriteTicker((byte) 0);

    private final SpriteAnimator spikeBehavior = new SpriteAnimator((byte) 0);

    private final PlayerShootThink springBehavior = new PlayerShootThink((byte) 0);

    /**
     * final fixes only the array reference. The elements can still be changed, and since the
     * arrays are static every instance sees the change.
     */
    static final int[] jumpOffsets = {0, 0, 4, 4, 8, -4, -4, -8};

    static final int[] slideOffsets = {-8, 0, 8};

    final Body blinkA = new Body(
            this, 116, 116, 30, 0, 0,
            null, null, input.stepOne, (byte) 0, false, false);
    private final Body blinkB = new Body(
            this, 117, 117, 30, 0, 0,
            null, null, input.stepOne, (byte) 0, false, false);
    private final Body blinkC = new Body(
            this, 118, 118, 30, 0, 0,
            null, null, input.stepOne, (byte) 0, false, false);

    final Body groundSprite = new Body(
            this, 76, 68, 4, 0, 16,
            tileBehavior, this, ballBehavior, (byte) 3, false, true);
    final Body groundShadow = new Body(
            this, 91, 84, 60, 0, 0,
            tileBehavior, this, ballBehavior, (byte) 3, false, true);

    final Body walkFrame1 = new Body(
            this, 98, 98, 40, 0, 0,
            tileBehavior, this, ballBehavior, (byte) 3, false, true);
    private final Body walkFrame2 = new Body(
            this, 99, 99, 40, 0, 0,
            tileBehavior, this, ballBehavior, (byte) 3, false, true);
    private final Body walkFrame3 = new Body(
            this, 100, 100, 40, 0, 0,
            tileBehavior, this, ballBehavior, (byte) 3, false, true);
    private final Body walkFrame4 = new Body(
            this, 101, 101, 40, 0, 0,
            tileBehavior, this, ballBehavior, (byte) 3, false, true);

    /**
     * A, C and E take identical arguments, as do B and D, but each is a separate object. Only the
     * next links set in the constructor put them in sequence.
     */
    final Body jumpFrameA = new Body(
            this, 93, 86, 90, 0, 0,
            tileBehavior, this, ballBehavior, (byte) 3, false, true);
    private final Body jumpFrameB = new Body(
            this, 92, 85, 10, 0, 0,
            tileBehavior, this, ballBehavior, (byte) 3, false, true);
    private final Body jumpFrameC = new Body(
            this, 93, 86, 90, 0, 0,
            tileBehavior, this, ballBehavior, (byte) 3, false, true);
    private final Body jumpFrameD = new Body(
            this, 92, 85, 10, 0, 0,
            tileBehavior, this, ballBehavior, (byte) 3, false, true);
    private final Body jumpFrameE = new Body(
            this, 93, 86, 90, 0, 0,
            tileBehavior, this, ballBehavior, (byte) 3, false, true);
    private final Body jumpFrameF = new Body(
            this, 94, 87, 70, 0, 0,
            tileBehavior, this, ballBehavior, (byte) 3, false, true);

    final Body hurtSprite = new Body(
            this, 109, 109, 20, 0, 0,
            tileBehavior, this, ballBehavior, (byte) 3, false, true);
    private final Body hurtFrameA = new Body(
            this, 110, 110, 20, 0, 0,
            cannonBehavior, this, ballBehavior, (byte) 0, false, true);
    private final Body deathSprite = new Body(
            this, 111, 111, 120, 0, 0,
            bulletBehavior, this, this, (byte) 3, false, true);
    private final Body deathFrameA = new Body(
            this, 112, 112, 120, 0, 0,
            bulletBehavior, this, this, (byte) 3, false, true);

    final Body ceilingSprite = new Body(
            this, 157, 152, 15, 0, 0,
            null, this, this, (byte) 0, false, true);

    final Body flashA = new Body(
            this, 131, 131, 20, 0, 0,
            null, null, this, (byte) 0, false, false);
    private final Body flashB = new Body(
            this, 132, 132, 20, 0, 0,
            null, null, this, (byte) 0, false, false);
    private final Body flashC = new Body(
            this, 133, 133, 120, 0, 0,
            pickupBehavior, null, this, (byte) 0, false, false);

    final Body lockSprite = new Body(
            this, 91, 84, 0, 0, 0,
            ballBehavior, this, ballBehavior, (byte) 2, false, true);
    final Body lockFrame = new Body(
            this, 103, 102, 0, 0, 0,
            enemyBehavior, this, ballBehavior, (byte) 2, false, true);

    private final Body trailSprite = new Body(
            this, 103, 102, 0, 0, 0,
            crateBehavior, this, this, (byte) 0, false, false);

    final Body exitSprite = new Body(
            this, 141, 134, 0, 0, 0,
            exitBehavior, this, this, (byte) 2, false, false);

    final Body spinFrameA = new Body(
            this, 141, 134, 8, 0, 8,
            bonusBehavior, this, this, (byte) 4, false, false);
    private final Body spinFrameB = new Body(
            this, 142, 135, 8, 0, 8,
            bonusBehavior, this, this, (byte) 4, false, false);
    private final Body spinFrameC = new Body(
            this, 143, 136, 8, 0, 8,
            bonusBehavior, this, this, (byte) 4, false, false);

    final Body starFrameA = new Body(
            this, 137, 137, 8, 0, 24,
            spikeBehavior, this, this, (byte) 1, false, false);
    private final Body starFrameB = new Body(
            this, 138, 138, 8, 0, 24,
            spikeBehavior, this, this, (byte) 1, false, false);
    private final Body starFrameC = new Body(
            this, 139, 139, 8, 0, 24,
            spikeBehavior, this, this, (byte) 1, false, false);
    private final Body starFrameD = new Body(
            this, 140, 140, 8, 0, 24,
            spikeBehavior, this, this, (byte) 1, false, false);

    final Body bulletSprite = new Body(
            this, 144, 146, 8, 0, 0,
            null, this, this, (byte) 0, false, false);
    final Body bulletFlash = new Body(
            this, 145, 147, 1, 0, 0,
            springBehavior, this, this, (byte) 0, true, false);
    private final Body bulletTrail = new Body(
            this, 145, 147, 10, 0, 0,
            null, this, this, (byte) 0, false, false);
    final Body bombSprite = new Body(
            this, 148, 153, 8, 0, 0,
            null, this, this, (byte) 0, false, false);
    final Body bombFlash = new Body(
            this, 149, 154, 1, 0, 0,
            springBehavior, this, this, (byte) 0, true, false);
    private final Body bombTrail = new Body(
            this, 149, 154, 10, 0, 0,
            null, this, this, (byte) 0, false, false);
    final Body mineSprite = new Body(
            this, 155, 150, 8, 0, 0,
            null, this, this, (byte) 0, false, false);
    final Body mineFlash = new Body(
            this, 156, 156, 1, 0, 0,
            springBehavior, this, this, (byte) 0, true, false);
    private final Body mineTrail = new Body(
            this, 156, 156, 10, 0, 0,
            null, this, this, (byte) 0, false, false);

    final Body bonusFrameA = new Body(
            this, 77, 69, 6, 24, 0,
            coinBehavior, this, coinBehavior, (byte) 4, true, true);
    private final Body bonusFrameB = new Body(
            this, 78, 70, 6, 24, 0,
            coinBehavior, this, coinBehavior, (byte) 4, true, true);
    private final Body bonusFrameC = new Body(
            this, 79, 71, 6, 24, 0,
            coinBehavior, this, coinBehavior, (byte) 4, true, true);
    private final Body bonusFrameD = new Body(
            this, 80, 72, 6, 24, 0,
            coinBehavior, this, coinBehavior, (byte) 4, true, true);

    final Body ropeSprite = new Body(
            this, 104, 113, 4, 0, 0,
            null, this, ballBehavior, (byte) 0, true, true);
    private final Body ropeFrameA = new Body(
            this, 105, 114, 4, 0, 0,
            null, this, ballBehavior, (byte) 0, false, true);
    final Body ropeFlash = new Body(
            this, 106, 115, 1, 0, 0,
            springBehavior, this, ballBehavior, (byte) 0, true, true);
    private final Body ropeTrail = new Body(
            this, 106, 115, 10, 0, 0,
            null, this, ballBehavior, (byte) 0, false, true);

    final Body ladderSprite = new Body(
            this, 107, 107, 8, 0, 0,
            null, this, ballBehavior, (byte) 0, false, true);
    final Body ladderFlash = new Body(
            this, 108, 108, 1, 0, 0,
            springBehavior, this, ballBehavior, (byte) 0, true, true);
    private final Body ladderTrail = new Body(
            this, 108, 108, 10, 0, 0,
            null, this, ballBehavior, (byte) 0, false, true);

    /**
     * doorSprite and doorFrameB have the same arguments and differ only in their next link:
     * doorSprite leads to doorFrameA, doorFrameB to groundSprite.
     */
    final Body doorSprite = new Body(
            this, 96, 89, 0, 0, 0,
            platformBehavior, this, platformBehavior, (byte) 2, false, false);
    private final Body doorFrameA = new Body(
            this, 97, 90, 0, 0, 0,
            platformBehavior, this, platformBehavior, (byte) 2, false, false);
    final Body doorFrameB = new Body(
            this, 96, 89, 0, 0, 0,
            platformBehavior, this, platformBehavior, (byte) 2, false, false);
    final Body keySprite = new Body(
            this, 81, 73, 0, 0, 0,
            platformBehavior, this, platformBehavior, (byte) 2, false, false);
    private final Body keyFrameA = new Body(
            this, 82, 74, 0, 0, 0,
            platformBehavior, this, platformBehavior, (byte) 2, false, false);
    final Body keyFrameB = new Body(
            this, 83, 75, 0, 0, 0,
            platformBehavior, this, platformBehavior, (byte) 2, false, false);
    final Body waterSprite = new Body(
            this, 119, 125, 8, 0, 0,
            input.bounceSurface, this, platformBehavior, (byte) 3, false, false);
    final Body waterFlash = new Body(
            this, 120, 126, 1, 0, 0,
            springBehavior, this, platformBehavior, (byte) 0, true, false);
    private final Body waterTrail = new Body(
            this, 120, 126, 10, 0, 0,
            input.bounceSurface, this, platformBehavior, (byte) 3, false, false);
    final Body lavaSprite = new Body(
            this, 121, 127, 8, 0, 0,
            input.bounceSurface, this, platformBehavior, (byte) 3, false, false);
    final Body lavaFlash = new Body(
            this, 122, 128, 1, 0, 0,
            springBehavior, this, platformBehavior, (byte) 0, true, false);
    private final Body lavaTrail = new Body(
            this, 122, 128, 10, 0, 0,
            input.bounceSurface, this, platformBehavior, (byte) 3, false, false);
    final Body iceSprite = new Body(
            this, 123, 129, 8, 0, 0,
            input.bounceSurface, this, platformBehavior, (byte) 3, false, false);
    final Body iceFlash = new Body(
            this, 124, 130, 1, 0, 0,
            springBehavior, this, platformBehavior, (byte) 0, true, false);
    private final Body iceTrail = new Body(
            this, 124, 130, 10, 0, 0,
            input.bounceSurface, this, platformBehavior, (byte) 3, false, false);

    public GameLevel(KGame game)
    {
        // super(game) finishes before any field initializer runs, so every Body below is built
        // after the base scene.
        super(game);

        // Links are set here rather than in the initializers because a Body cannot name one
        // declared after it, and cycles such as blinkC back to blinkA need both ends to exist. A
        // body linked to itself (groundSprite, flashC, lockSprite, lockFrame, exitSprite) stays
        // put. The blink, spin, star and bonus frames loop, and most other chains end at
        // groundSprite, doorFrameB or exitSprite.
        this.blinkA.next = this.blinkB;
        this.blinkB.next = this.blinkC;
        this.blinkC.next = this.blinkA;
        this.groundSprite.next = this.groundSprite;
        this.groundShadow.next = this.groundSprite;
        this.walkFrame1.next = this.walkFrame2;
        this.walkFrame2.next = this.walkFrame3;
        this.walkFrame3.next = this.walkFrame4;
        this.walkFrame4.next = this.groundSprite;
        this.jumpFrameA.next = this.jumpFrameB;
        this.jumpFrameB.next = this.jumpFrameC;
        this.jumpFrameC.next = this.jumpFrameD;
        this.jumpFrameD.next = this.jumpFrameE;
        this.jumpFrameE.next = this.jumpFrameF;
        this.jumpFrameF.next = this.groundSprite;
        // Past hurtFrameA the chain reaches deathSprite and deathFrameA, which alternate forever,
        // so this chain never leads back to groundSprite.
        this.hurtSprite.next = this.hurtFrameA;
        this.hurtFrameA.next = this.deathSprite;
        this.deathSprite.next = this.deathFrameA;
        this.deathFrameA.next = this.deathSprite;
        this.ceilingSprite.next = this.groundSprite;
        this.flashA.next = this.flashB;
        this.flashB.next = this.flashC;
        this.flashC.next = this.flashC;
        this.lockSprite.next = this.lockSprite;
        this.lockFrame.next = this.lockFrame;
        this.exitSprite.next = this.exitSprite;
        this.spinFrameA.next = this.spinFrameB;
        this.spinFrameB.next = this.spinFrameC;
        this.spinFrameC.next = this.spinFrameA;
        this.starFrameA.next = this.starFrameB;
        this.starFrameB.next = this.starFrameC;
        this.starFrameC.next = this.starFrameD;
        this.starFrameD.next = this.starFrameA;
        // The bullet, bomb and mine chains each run sprite, flash, trail and end at exitSprite,
        // which then repeats itself.
        this.bulletSprite.next = this.bulletFlash;
        this.bulletFlash.next = this.bulletTrail;
        this.bulletTrail.next = this.exitSprite;
        this.bombSprite.next = this.bombFlash;
        this.bombFlash.next = this.bombTrail;
        this.bombTrail.next = this.exitSprite;
        this.mineSprite.next = this.mineFlash;
        this.mineFlash.next = this.mineTrail;
        this.mineTrail.next = this.exitSprite;
        this.bonusFrameA.next = this.bonusFrameB;
        this.bonusFrameB.next = this.bonusFrameC;
        this.bonusFrameC.next = this.bonusFrameD;
        this.bonusFrameD.next = this.bonusFrameA;
        this.ropeSprite.next = this.ropeFrameA;
        this.ropeFrameA.next = this.ropeFlash;
        this.ropeFlash.next = this.ropeTrail;
        this.ropeTrail.next = this.groundSprite;
        this.ladderSprite.next = this.ladderFlash;
        this.ladderFlash.next = this.ladderTrail;
        this.ladderTrail.next = this.groundSprite;
        this.doorSprite.next = this.doorFrameA;
        this.doorFrameA.next = this.doorFrameB;
        this.doorFrameB.next = this.groundSprite;
        this.trailSprite.next = this.doorFrameB;
        this.keySprite.next = this.keyFrameA;
        this.keyFrameA.next = this.keyFrameB;
        this.keyFrameB.next = this.groundSprite;
        this.waterSprite.next = this.waterFlash;
        this.waterFlash.next = this.waterTrail;
        this.waterTrail.next = this.doorFrameB;
        this.lavaSprite.next = this.lavaFlash;
        this.lavaFlash.next = this.lavaTrail;
        this.lavaTrail.next = this.doorFrameB;
        this.iceSprite.next = this.iceFlash;
        this.iceFlash.next = this.iceTrail;
        this.iceTrail.next = this.doorFrameB;
    }

    /**
     * x << 8 is x * 256, and y is scaled the same way and then reduced by 256, one whole unit. For
     * example, x = 3 and y = 5 give 768 and 1024. Any x above 8388607 overflows int and wraps
     * negative.
     */
    public final Player spawnSprite(int x, int y, int id)
    {
        Player player = new Player(
                this,
                x << 8,
                (y << 8) - 256,
                id);

        // Index 0 places the new player ahead of every existing actor in list order and shifts the
        // others up by one.
        this.level.entities.add(0, player);
        return player;
    }

    /**
     * The first actor is always cast to Player, and any other type throws
     * ClassCastException. The second actor is passed on unchanged.
     */
    @Override
    public final void onCollide(Actor variant, Actor b)
    {
        ((Player) variant).handleEvent(b);
    }

    @Override
    public final void onTouch(Actor variant)
    {
        // Every touch passes the same fixed step of 1, whichever Body triggered it.
        variant.updateFrame(1);
    }
}
