/*
 * Builds one scene whose fields form a fixed graph of Body objects. The field initializers create
 * each Body from numeric arguments and shared listener objects, and the constructor then sets
 * every Body's next link into chains, loops and self-links. Thirteen stateless behavior objects
 * are created first and shared among the bodies; each of the seven whose class is shown casts the
 * actor to Player and calls one Player method. The scene itself is passed as a listener to most
 * bodies: it forwards collisions to Player.handleContact and touches to updateFrame(1).
 * spawnSprite adds a new Player at scaled coordinates to the front of the world's entity list.
 */
package com.aldeto;

/**
 * Scene that builds a fixed set of Body objects, links each one to a successor through next, and
 * acts as the collision and touch listener passed to many of them.
 */
public final class GameLevel
extends SceneBase
implements CollisionListener, TouchListener {

    /**
     * Java runs instance initializers in textual order, so these behavior fields must stay above
     * every Body that names them. If one moved below, the Body built earlier would receive null in
     * its place. Each constructor's byte argument is ignored where the class is shown.
     */
    private final PlayerStandThink standBehavior = new PlayerStandThink((byte) 0);

    private final PlayerIdleThink idleBehavior = new PlayerIdleThink((byte) 0);

    /**
     * SpriteTimer's onAction calls Player.spawnSleepSprite. Only fallAsleepState2 uses it.
     */
    private final SpriteTimer sleepSpriteBehavior = new SpriteTimer((byte) 0);

    /**
     * Shared by sleepingState and sleepingState2, the two bodies that alternate without end once
     * the fall-asleep chain is entered.
     */
    private final PlayerReleaseThink sleepBehavior = new PlayerReleaseThink((byte) 0);

    /**
     * SpritePhysics' onAction calls Player.finishScene. Only dieState3 carries it, and that body
     * links to itself, so the die chain stops on it.
     */
    private final SpritePhysics finishSceneBehavior = new SpritePhysics((byte) 0);

    /**
     * SpriteShooter's onAction calls Player.crouchThink. Only crouchState uses it.
     */
    private final SpriteShooter crouchBehavior = new SpriteShooter((byte) 0);

    /**
     * SpriteMover's onAction calls Player.enablePhysics.
     */
    private final SpriteMover enablePhysicsBehavior = new SpriteMover((byte) 0);

    private final PlayerWalkThink walkBehavior = new PlayerWalkThink((byte) 0);

    /**
     * SpriteUpdater implements both ActionListener and TouchListener. The jump and fall bodies
     * pass it in two listener slots, so it supplies Player.airThink for actions and
     * Player.airTouch for touches.
     */
    private final SpriteUpdater airBehavior = new SpriteUpdater((byte) 0);

    private final PlayerPoleThink poleBehavior = new PlayerPoleThink((byte) 0);

    /**
     * Its onAction calls Player.poleClimbThink. The three pole climb bodies share it.
     */
    private final SpriteTicker poleClimbBehavior = new SpriteTicker((byte) 0);

    /**
     * Its onAction calls Player.poleSlideThink. The four pole slide bodies share it.
     */
    private final SpriteAnimator poleSlideBehavior = new SpriteAnimator((byte) 0);

    /**
     * Carried by each of the eight throw bodies (three pole, two ground, three air). Every one of
     * them also passes 1 as its fourth int and true as its first boolean.
     */
    private final PlayerShootThink throwBehavior = new PlayerShootThink((byte) 0);

    /**
     * static final fixes only the array reference, so any code with access can still change the
     * entries, and the change is seen by every GameLevel. The table has eight entries.
     */
    static final int[] slopeWalkOffsets = {0, 0, 4, 4, 8, -4, -4, -8};

    /**
     * Three entries, symmetric about zero.
     */
    static final int[] poleExitSpeeds = {-8, 0, 8};

    /**
     * engine is read while these initializers run. Java does that after super(game) returns, so
     * engine must already be set by then. The three sleep sprite bodies are the only ones given
     * null for both of their first two listener slots.
     */
    final Body sleepSpriteState = new Body(
            this, 116, 116, 30, 0, 0,
            null, null, engine.stepOne, (byte) 0, false, false);
    private final Body sleepSpriteState2 = new Body(
            this, 117, 117, 30, 0, 0,
            null, null, engine.stepOne, (byte) 0, false, false);
    private final Body sleepSpriteState3 = new Body(
            this, 118, 118, 30, 0, 0,
            null, null, engine.stepOne, (byte) 0, false, false);

    /**
     * standState is where most chains end. It passes 16 as its last int where most bodies in this
     * group pass 0.
     */
    final Body standState = new Body(
            this, 76, 68, 4, 0, 16,
            idleBehavior, this, standBehavior, (byte) 3, false, true);
    /**
     * idleLookUpState shares its first two ints with lookUpState. It differs in its third int (60
     * against 0) and in linking to standState rather than to itself.
     */
    final Body idleLookUpState = new Body(
            this, 91, 84, 60, 0, 0,
            idleBehavior, this, standBehavior, (byte) 3, false, true);

    /**
     * The four yawn bodies run in order and then hand over to standState.
     */
    final Body idleYawnState = new Body(
            this, 98, 98, 40, 0, 0,
            idleBehavior, this, standBehavior, (byte) 3, false, true);
    private final Body idleYawnState2 = new Body(
            this, 99, 99, 40, 0, 0,
            idleBehavior, this, standBehavior, (byte) 3, false, true);
    private final Body idleYawnState3 = new Body(
            this, 100, 100, 40, 0, 0,
            idleBehavior, this, standBehavior, (byte) 3, false, true);
    private final Body idleYawnState4 = new Body(
            this, 101, 101, 40, 0, 0,
            idleBehavior, this, standBehavior, (byte) 3, false, true);

    /**
     * idleWaitState, idleWaitState3 and idleWaitState5 take identical arguments, as do
     * idleWaitState2 and idleWaitState4, but each is a separate object. Only the next links set in
     * the constructor put them in sequence.
     */
    final Body idleWaitState = new Body(
            this, 93, 86, 90, 0, 0,
            idleBehavior, this, standBehavior, (byte) 3, false, true);
    private final Body idleWaitState2 = new Body(
            this, 92, 85, 10, 0, 0,
            idleBehavior, this, standBehavior, (byte) 3, false, true);
    private final Body idleWaitState3 = new Body(
            this, 93, 86, 90, 0, 0,
            idleBehavior, this, standBehavior, (byte) 3, false, true);
    private final Body idleWaitState4 = new Body(
            this, 92, 85, 10, 0, 0,
            idleBehavior, this, standBehavior, (byte) 3, false, true);
    private final Body idleWaitState5 = new Body(
            this, 93, 86, 90, 0, 0,
            idleBehavior, this, standBehavior, (byte) 3, false, true);
    private final Body idleWaitState6 = new Body(
            this, 94, 87, 70, 0, 0,
            idleBehavior, this, standBehavior, (byte) 3, false, true);

    /**
     * fallAsleepState still uses idleBehavior. The rest of its chain switches to
     * sleepSpriteBehavior and then to sleepBehavior.
     */
    final Body fallAsleepState = new Body(
            this, 109, 109, 20, 0, 0,
            idleBehavior, this, standBehavior, (byte) 3, false, true);
    /**
     * This is the only Body that passes sleepSpriteBehavior, and it also passes byte 0 where its
     * neighbours pass 3.
     */
    private final Body fallAsleepState2 = new Body(
            this, 110, 110, 20, 0, 0,
            sleepSpriteBehavior, this, standBehavior, (byte) 0, false, true);
    /**
     * The sleeping bodies pass the scene itself in the third listener slot, where the idle bodies
     * pass standBehavior.
     */
    private final Body sleepingState = new Body(
            this, 111, 111, 120, 0, 0,
            sleepBehavior, this, this, (byte) 3, false, true);
    private final Body sleepingState2 = new Body(
            this, 112, 112, 120, 0, 0,
            sleepBehavior, this, this, (byte) 3, false, true);

    /**
     * wakeUpState passes null in the first listener slot. No next link in this class points to it,
     * so it is entered only by assignment from outside these links.
     */
    final Body wakeUpState = new Body(
            this, 157, 152, 15, 0, 0,
            null, this, this, (byte) 0, false, true);

    /**
     * The die bodies pass null in the second listener slot, where the scene is passed elsewhere.
     */
    final Body dieState = new Body(
            this, 131, 131, 20, 0, 0,
            null, null, this, (byte) 0, false, false);
    private final Body dieState2 = new Body(
            this, 132, 132, 20, 0, 0,
            null, null, this, (byte) 0, false, false);
    private final Body dieState3 = new Body(
            this, 133, 133, 120, 0, 0,
            finishSceneBehavior, null, this, (byte) 0, false, false);

    /**
     * lookUpState passes standBehavior in both its first and third listener slots and links to
     * itself.
     */
    final Body lookUpState = new Body(
            this, 91, 84, 0, 0, 0,
            standBehavior, this, standBehavior, (byte) 2, false, true);
    final Body crouchState = new Body(
            this, 103, 102, 0, 0, 0,
            crouchBehavior, this, standBehavior, (byte) 2, false, true);

    private final Body crouchFallState = new Body(
            this, 103, 102, 0, 0, 0,
            enablePhysicsBehavior, this, this, (byte) 0, false, false);

    /**
     * Each of the three pole shot chains returns here, and this body then repeats itself.
     */
    final Body poleHoldState = new Body(
            this, 141, 134, 0, 0, 0,
            poleBehavior, this, this, (byte) 2, false, false);

    /**
     * The three climb bodies form a loop of three, and the four slide bodies below form a loop of
     * four. Neither loop leads out on its own.
     */
    final Body poleClimbState = new Body(
            this, 141, 134, 8, 0, 8,
            poleClimbBehavior, this, this, (byte) 4, false, false);
    private final Body poleClimbState2 = new Body(
            this, 142, 135, 8, 0, 8,
            poleClimbBehavior, this, this, (byte) 4, false, false);
    private final Body poleClimbState3 = new Body(
            this, 143, 136, 8, 0, 8,
            poleClimbBehavior, this, this, (byte) 4, false, false);

    final Body poleSlideState = new Body(
            this, 137, 137, 8, 0, 24,
            poleSlideBehavior, this, this, (byte) 1, false, false);
    private final Body poleSlideState2 = new Body(
            this, 138, 138, 8, 0, 24,
            poleSlideBehavior, this, this, (byte) 1, false, false);
    private final Body poleSlideState3 = new Body(
            this, 139, 139, 8, 0, 24,
            poleSlideBehavior, this, this, (byte) 1, false, false);
    private final Body poleSlideState4 = new Body(
            this, 140, 140, 8, 0, 24,
            poleSlideBehavior, this, this, (byte) 1, false, false);

    /**
     * Each pole shot direction uses three bodies: a first body passing 8, a throw body passing 1,
     * and an end body passing 10 as the fourth int.
     */
    final Body poleShootState = new Body(
            this, 144, 146, 8, 0, 0,
            null, this, this, (byte) 0, false, false);
    final Body poleShootThrowState = new Body(
            this, 145, 147, 1, 0, 0,
            throwBehavior, this, this, (byte) 0, true, false);
    private final Body poleShootEndState = new Body(
            this, 145, 147, 10, 0, 0,
            null, this, this, (byte) 0, false, false);
    final Body poleShootUpState = new Body(
            this, 148, 153, 8, 0, 0,
            null, this, this, (byte) 0, false, false);
    final Body poleShootUpThrowState = new Body(
            this, 149, 154, 1, 0, 0,
            throwBehavior, this, this, (byte) 0, true, false);
    private final Body poleShootUpEndState = new Body(
            this, 149, 154, 10, 0, 0,
            null, this, this, (byte) 0, false, false);
    final Body poleShootDownState = new Body(
            this, 155, 150, 8, 0, 0,
            null, this, this, (byte) 0, false, false);
    final Body poleShootDownThrowState = new Body(
            this, 156, 156, 1, 0, 0,
            throwBehavior, this, this, (byte) 0, true, false);
    private final Body poleShootDownEndState = new Body(
            this, 156, 156, 10, 0, 0,
            null, this, this, (byte) 0, false, false);

    /**
     * walkState passes walkBehavior in both its first and third listener slots. The four walk
     * bodies loop without end.
     */
    final Body walkState = new Body(
            this, 77, 69, 6, 24, 0,
            walkBehavior, this, walkBehavior, (byte) 4, true, true);
    private final Body walkState2 = new Body(
            this, 78, 70, 6, 24, 0,
            walkBehavior, this, walkBehavior, (byte) 4, true, true);
    private final Body walkState3 = new Body(
            this, 79, 71, 6, 24, 0,
            walkBehavior, this, walkBehavior, (byte) 4, true, true);
    private final Body walkState4 = new Body(
            this, 80, 72, 6, 24, 0,
            walkBehavior, this, walkBehavior, (byte) 4, true, true);

    /**
     * The sideways ground shot has two bodies before its throw body, and the up shot below has
     * one. That gives four and three bodies in chain before standState.
     */
    final Body shootState = new Body(
            this, 104, 113, 4, 0, 0,
            null, this, standBehavior, (byte) 0, true, true);
    private final Body shootState2 = new Body(
            this, 105, 114, 4, 0, 0,
            null, this, standBehavior, (byte) 0, false, true);
    final Body shootThrowState = new Body(
            this, 106, 115, 1, 0, 0,
            throwBehavior, this, standBehavior, (byte) 0, true, true);
    private final Body shootEndState = new Body(
            this, 106, 115, 10, 0, 0,
            null, this, standBehavior, (byte) 0, false, true);

    final Body shootUpState = new Body(
            this, 107, 107, 8, 0, 0,
            null, this, standBehavior, (byte) 0, false, true);
    final Body shootUpThrowState = new Body(
            this, 108, 108, 1, 0, 0,
            throwBehavior, this, standBehavior, (byte) 0, true, true);
    private final Body shootUpEndState = new Body(
            this, 108, 108, 10, 0, 0,
            null, this, standBehavior, (byte) 0, false, true);

    /**
     * standJumpState and fallState have the same arguments and differ only in their next link:
     * standJumpState leads to standJumpTopState, fallState to standState.
     */
    final Body standJumpState = new Body(
            this, 96, 89, 0, 0, 0,
            airBehavior, this, airBehavior, (byte) 2, false, false);
    /**
     * standJumpTopState sits between standJumpState and fallState, so a standing jump passes
     * through fallState before reaching standState.
     */
    private final Body standJumpTopState = new Body(
            this, 97, 90, 0, 0, 0,
            airBehavior, this, airBehavior, (byte) 2, false, false);
    final Body fallState = new Body(
            this, 96, 89, 0, 0, 0,
            airBehavior, this, airBehavior, (byte) 2, false, false);
    /**
     * The running jump chain has three bodies of its own and goes straight to standState without
     * passing through fallState.
     */
    final Body runJumpState = new Body(
            this, 81, 73, 0, 0, 0,
            airBehavior, this, airBehavior, (byte) 2, false, false);
    private final Body runJumpTopState = new Body(
            this, 82, 74, 0, 0, 0,
            airBehavior, this, airBehavior, (byte) 2, false, false);
    final Body runJumpFallState = new Body(
            this, 83, 75, 0, 0, 0,
            airBehavior, this, airBehavior, (byte) 2, false, false);
    /**
     * The air shot bodies read engine.bounceSurface during initialization, with the same timing
     * rule as engine.stepOne above. Their end bodies lead to fallState rather than standState.
     */
    final Body airShootState = new Body(
            this, 119, 125, 8, 0, 0,
            engine.bounceSurface, this, airBehavior, (byte) 3, false, false);
    final Body airShootThrowState = new Body(
            this, 120, 126, 1, 0, 0,
            throwBehavior, this, airBehavior, (byte) 0, true, false);
    private final Body airShootEndState = new Body(
            this, 120, 126, 10, 0, 0,
            engine.bounceSurface, this, airBehavior, (byte) 3, false, false);
    final Body airShootUpState = new Body(
            this, 121, 127, 8, 0, 0,
            engine.bounceSurface, this, airBehavior, (byte) 3, false, false);
    final Body airShootUpThrowState = new Body(
            this, 122, 128, 1, 0, 0,
            throwBehavior, this, airBehavior, (byte) 0, true, false);
    private final Body airShootUpEndState = new Body(
            this, 122, 128, 10, 0, 0,
            engine.bounceSurface, this, airBehavior, (byte) 3, false, false);
    final Body airShootDownState = new Body(
            this, 123, 129, 8, 0, 0,
            engine.bounceSurface, this, airBehavior, (byte) 3, false, false);
    final Body airShootDownThrowState = new Body(
            this, 124, 130, 1, 0, 0,
            throwBehavior, this, airBehavior, (byte) 0, true, false);
    private final Body airShootDownEndState = new Body(
            this, 124, 130, 10, 0, 0,
            engine.bounceSurface, this, airBehavior, (byte) 3, false, false);

    public GameLevel(KGame game)
    {
        // super(game) must complete before any field initializer runs, because those initializers
        // read engine and pass this to Body.
        super(game);

        // Links are set here rather than in the initializers because a Body cannot name one
        // declared after it, and cycles such as sleepSpriteState3 back to sleepSpriteState need
        // both ends to exist. A body linked to itself (standState, dieState3, lookUpState,
        // crouchState, poleHoldState) stays put. The sleep sprite, pole climb, pole slide and walk
        // frames loop, and most other chains end at standState, fallState or poleHoldState.
        this.sleepSpriteState.next = this.sleepSpriteState2;
        this.sleepSpriteState2.next = this.sleepSpriteState3;
        this.sleepSpriteState3.next = this.sleepSpriteState;
        this.standState.next = this.standState;
        this.idleLookUpState.next = this.standState;
        this.idleYawnState.next = this.idleYawnState2;
        this.idleYawnState2.next = this.idleYawnState3;
        this.idleYawnState3.next = this.idleYawnState4;
        this.idleYawnState4.next = this.standState;
        this.idleWaitState.next = this.idleWaitState2;
        this.idleWaitState2.next = this.idleWaitState3;
        this.idleWaitState3.next = this.idleWaitState4;
        this.idleWaitState4.next = this.idleWaitState5;
        this.idleWaitState5.next = this.idleWaitState6;
        this.idleWaitState6.next = this.standState;
        // Past fallAsleepState2 the chain reaches sleepingState and sleepingState2, which alternate
        // forever, so this chain never leads back to standState.
        this.fallAsleepState.next = this.fallAsleepState2;
        this.fallAsleepState2.next = this.sleepingState;
        this.sleepingState.next = this.sleepingState2;
        this.sleepingState2.next = this.sleepingState;
        this.wakeUpState.next = this.standState;
        this.dieState.next = this.dieState2;
        this.dieState2.next = this.dieState3;
        this.dieState3.next = this.dieState3;
        this.lookUpState.next = this.lookUpState;
        this.crouchState.next = this.crouchState;
        this.poleHoldState.next = this.poleHoldState;
        this.poleClimbState.next = this.poleClimbState2;
        this.poleClimbState2.next = this.poleClimbState3;
        this.poleClimbState3.next = this.poleClimbState;
        this.poleSlideState.next = this.poleSlideState2;
        this.poleSlideState2.next = this.poleSlideState3;
        this.poleSlideState3.next = this.poleSlideState4;
        this.poleSlideState4.next = this.poleSlideState;
        // The sideways, up and down pole shot chains each run shoot, throw, end and return to
        // poleHoldState, which then repeats itself.
        this.poleShootState.next = this.poleShootThrowState;
        this.poleShootThrowState.next = this.poleShootEndState;
        this.poleShootEndState.next = this.poleHoldState;
        this.poleShootUpState.next = this.poleShootUpThrowState;
        this.poleShootUpThrowState.next = this.poleShootUpEndState;
        this.poleShootUpEndState.next = this.poleHoldState;
        this.poleShootDownState.next = this.poleShootDownThrowState;
        this.poleShootDownThrowState.next = this.poleShootDownEndState;
        this.poleShootDownEndState.next = this.poleHoldState;
        this.walkState.next = this.walkState2;
        this.walkState2.next = this.walkState3;
        this.walkState3.next = this.walkState4;
        this.walkState4.next = this.walkState;
        this.shootState.next = this.shootState2;
        this.shootState2.next = this.shootThrowState;
        this.shootThrowState.next = this.shootEndState;
        this.shootEndState.next = this.standState;
        this.shootUpState.next = this.shootUpThrowState;
        this.shootUpThrowState.next = this.shootUpEndState;
        this.shootUpEndState.next = this.standState;
        this.standJumpState.next = this.standJumpTopState;
        this.standJumpTopState.next = this.fallState;
        // Once the constructor returns, every Body declared here has a non-null next.
        this.fallState.next = this.standState;
        this.crouchFallState.next = this.fallState;
        this.runJumpState.next = this.runJumpTopState;
        this.runJumpTopState.next = this.runJumpFallState;
        this.runJumpFallState.next = this.standState;
        this.airShootState.next = this.airShootThrowState;
        this.airShootThrowState.next = this.airShootEndState;
        this.airShootEndState.next = this.fallState;
        this.airShootUpState.next = this.airShootUpThrowState;
        this.airShootUpThrowState.next = this.airShootUpEndState;
        this.airShootUpEndState.next = this.fallState;
        this.airShootDownState.next = this.airShootDownThrowState;
        this.airShootDownThrowState.next = this.airShootDownEndState;
        this.airShootDownEndState.next = this.fallState;
    }

    /**
     * The Player is built on this scene and inserted into world.entities. It is returned so the
     * caller can keep hold of it.
     */
    public final Player spawnSprite(int x, int y, int id)
    {
        // Each coordinate is shifted left by 8, which multiplies it by 256, and y is then lowered
        // by 256, the same as shifting y minus 1. For x=10, y=20 this gives 2560 and 4864. Inputs
        // of magnitude 2^23 or more overflow int.
        Player player = new Player(
                this,
                x << 8,
                (y << 8) - 256,
                id);

        // Index 0 puts each new Player ahead of the entities already in the list, so the latest
        // spawn comes first.
        this.world.entities.add(0, player);
        return player;
    }

    /**
     * The first actor is always cast to Player, and any other type throws
     * ClassCastException. The second actor is passed on unchanged.
     */
    @Override
    public final void onCollide(Actor player, Actor other)
    {
        ((Player) player).handleContact(other);
    }

    /**
     * Unlike SpriteUpdater.onTouch, this touch handler does no cast. It accepts any Actor and
     * always passes 1 to updateFrame.
     */
    @Override
    public final void onTouch(Actor actor)
    {
        actor.updateFrame(1);
    }
}
