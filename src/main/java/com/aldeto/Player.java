/*
 * Player-controlled actor whose per-state callbacks read the level.inputState bits and switch path
 * to the matching level state (stand, walk, jump, pole, crouch, idle, sleep, shoot). Think methods
 * set velX, velY, swaySpeed, fallSpeed and thrustTicks, and touch methods then react to the
 * collision codes hitFloor, hitLeft, hitRight and hitCeiling left by the Actor physics.
 * jumpLatched and shootLatched make each press of bit 0x10 or 0x20 act once until releaseButtons
 * sees the bit clear. idleStage is both the step of the idle animation chain and, in the air, the
 * marker for the falling half of a jump. save and load use the same field order and keep the sleep
 * sprite as an entity index that is looked up later.
 */
package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Player extends Actor
{
    final GameLevel level;
    /**
     * Stream id of the last locked-block sound, kept so the next bump can stop it first.
     */
    int soundStreamId;
    /**
     * Sum of frameDelta spent in the current idle stage; zeroed on landing, on input and at each
     * stage change.
     */
    private int idleTime;
    /**
     * Idle chain step 0 to 6 in advanceStage; in the air, 0 means still rising and 1 means the
     * fall part of the path has begun.
     */
    private int idleStage;
    /**
     * Tile column of the pole being held, set by tryClimb and probed by poleSlideThink and
     * poleClimbThink.
     */
    private int poleTileX;
    /**
     * world.currentTime of the last jump off a pole; tryClimb refuses a new grab for 19 time units
     * after it.
     */
    private int cooldownStart;
    /**
     * Ticks of upward thrust left; also cleared by any fall, ceiling hit or release of the jump
     * button.
     */
    private int thrustTicks;
    /**
     * Live sprite shown over the sleeping player, or null; null after load, with sleepSpriteIndex
     * holding its place instead.
     */
    private Actor sleepSprite;
    /**
     * Source of projectiles: throwProjectile calls its createBounce.
     */
    private BounceSurface launcher;
    /**
     * True while the current jump press is used up; a held button cannot jump again until
     * releaseButtons clears it.
     */
    private boolean jumpLatched;
    private boolean shootLatched;
    /**
     * Entity index read from a save, or -1 when nothing is waiting to be looked up.
     */
    private int sleepSpriteIndex;


    @Override
    public final void load(DataInputStream stream) throws IOException
    {
        // Fields are read in exactly the order save writes them; any change must be made in both
        // methods.
        super.load(stream);
        idleTime = stream.readInt();
        idleStage = stream.readInt();
        poleTileX = stream.readInt();
        cooldownStart = stream.readInt();
        thrustTicks = stream.readInt();
        jumpLatched = stream.readBoolean();
        shootLatched = stream.readBoolean();
        sleepSpriteIndex = stream.readInt();
        // The entity may not be reachable by reference yet, so only the index is kept;
        // spawnSleepSprite and sleepThink look it up when needed.
        sleepSprite = null;
    }


    @Override
    public final void save(DataOutputStream stream) throws IOException
    {
        super.save(stream);
        stream.writeInt(idleTime);
        stream.writeInt(idleStage);
        stream.writeInt(poleTileX);
        stream.writeInt(cooldownStart);
        stream.writeInt(thrustTicks);
        stream.writeBoolean(jumpLatched);
        stream.writeBoolean(shootLatched);
        if (sleepSprite != null)
        {
            // Saved as a position in world.entities; indexOf gives -1 if the list lacks it, which
            // the index checks treat as no sprite.
            stream.writeInt(level.world.entities.indexOf(sleepSprite));
        }
        else
        {
            // No live sprite: the still-unresolved index (or -1) is written, so a pending sprite
            // survives a save made right after a load.
            stream.writeInt(sleepSpriteIndex);
        }
    }

    /**
     * No position or state is set here, and launcher stays null until setLauncher is called.
     */
    public Player(GameLevel level)
    {
        super(level);
        // Both buttons start latched, so a press already held when the player is created is
        // ignored until released.
        jumpLatched = true;
        shootLatched = true;
        sleepSpriteIndex = -1;
        this.level = level;
    }

    public Player(GameLevel level, int x, int y, int direction)
    {
        // Type 1 actor facing the given direction and starting on the standing path.
        super(level, (byte)1, x, y);
        jumpLatched = true;
        shootLatched = true;
        sleepSpriteIndex = -1;
        this.level = level;
        // Projectiles come from the engine's weaponScreen unless setLauncher replaces it.
        launcher = level.engine.weaponScreen;
        dirX = direction;
        dirY = 1;
        setPath(level.standState);
    }

    public final void standTouch()
    {
        // No floor under a standing player: start a fall drifting 8 in the facing direction, with
        // idleStage 1 marking the falling half.
        if (hitFloor == 0)
        {
            level.sound.playSound(21);
            swaySpeed = dirX * 8;
            resetToPath(level.fallState);
            idleStage = 1;
            thrustTicks = 0;
        }
        else
        if ((hitFloor & 0xfffffff8) == 8)
        {
            die();
        }
        updateFrame(1);
    }

    /**
     * Walking variant of standTouch. The fall starts with zero vertical speed, and a side contact
     * other than 2 switches straight back to standing without resetToPath.
     */
    public final void walkTouch()
    {
        if (hitFloor == 0)
        {
            swaySpeed = dirX * 8;
            fallSpeed = 0;
            resetToPath(level.fallState);
            idleStage = 1;
            thrustTicks = 0;
        }
        else
        if ((hitFloor & 0xfffffff8) == 8)
        {
            die();
            updateFrame(1);
            return;
        }
        // Both sides must differ from 2: a code 2 contact on either side keeps the walk going.
        if (hitLeft != 2 && hitRight != 2 && (hitLeft != 0 || hitRight != 0))
        {
            pathProgress = 0;
            path = level.standState;
            // The frame is set by hand because resetToPath is skipped; facing left or zero uses
            // leftFrame.
            frameIndex = dirX <= 0 ? path.leftFrame : path.rightFrame;
        }
        updateFrame(1);
    }

    /**
     * Runs while on a pole. Horizontal input sets facing, and a jump leaps off using
     * poleExitSpeeds. Its index horizontal + 1 assumes input of -1, 0 or 1.
     */
    private void checkPolePresses()
    {
        int bits = level.inputState.state;
        int horizontal = SceneBase.horizontalDir(bits);
        int vertical = SceneBase.verticalDir(bits);
        if (horizontal != 0)
        {
            dirX = horizontal;
        }
        if (jumpPressed())
        {
            level.sound.playSound(14);
            swaySpeed = GameLevel.poleExitSpeeds[horizontal + 1];
            fallSpeed = -20;
            usesPhysics = true;
            // A pole jump gets 10 thrust ticks at speed -20, against 16 at -40 for a ground jump.
            thrustTicks = 10;
            path = level.runJumpState;
            jumpLatched = true;
            // Starts the 19-unit cooldown that stops tryClimb from grabbing a pole straight after
            // leaving one.
            cooldownStart = level.world.currentTime;
        }
        else
        if (shootPressed())
        {
            // Vertical input picks the shot: up, down or level, each with its own pole path.
            shootLatched = true;
            if (vertical < 0)
            {
                path = level.poleShootUpState;
            }
            else
            if (vertical > 0)
            {
                path = level.poleShootDownState;
            }
            else
            {
                path = level.poleShootState;
            }
        }
    }

    /**
     * Lands only when there is a floor. Floor code 25 (riding a platform) does not end a jump
     * while thrustTicks still has thrust left.
     */
    private void tryLand()
    {
        if (hitFloor != 0 && (hitFloor != 25 || thrustTicks <= 0))
        {
            // Landing clears the idle counters, so advanceStage starts its chain again from stage
            // 0.
            idleStage = 0;
            idleTime = 0;
            resetToPath(level.standState);
            level.sound.playSound(17);
        }
        updateFrame(1);
    }

    /**
     * Only a player with tile collision off (as on a pole) is knocked into a straight drop; any
     * other keeps its motion.
     */
    private void knockBack(Actor target)
    {
        // collideWith runs on every knockback, before the check on tile physics.
        collideWith(target);
        if (!usesPhysics)
        {
            level.sound.playSound(21);
            usesPhysics = true;
            fallSpeed = 0;
            swaySpeed = 0;
            resetToPath(level.fallState);
            idleStage = 1;
            thrustTicks = 0;
        }
    }

    private boolean jumpPressed()
    {
        // True once per press of bit 0x10. Callers set jumpLatched to consume the press.
        return (level.inputState.state & 0x10) != 0 && !jumpLatched;
    }

    private boolean shootPressed()
    {
        // Same one-shot rule as jumpPressed, for bit 0x20, consumed by setting shootLatched.
        return (level.inputState.state & 0x20) != 0 && !shootLatched;
    }

    private boolean tryClimb()
    {
        // A clock earlier than cooldownStart clears the cooldown instead of blocking until the
        // clock catches up.
        if (level.world.currentTime < cooldownStart)
        {
            cooldownStart = 0;
        }
        else
        if (level.world.currentTime - cooldownStart < 19)
        {
            return false;
        }
        // Column under the horizontal middle at 256 units per tile: left 1000, right 1200 gives
        // (1000 + 100) >> 8 = 4.
        int tileX = left + (right - left >> 1) >> 8;
        boolean climbing = false;
        // Input bit 4 selects probing the tile at top + 96 to climb up; otherwise the row below
        // the feet is probed to slide down.
        boolean climbUp = (level.inputState.state & 4) != 0;
        int tile = !climbUp ? level.world.currentLevel.getTileCollision(tileX, tileBottom + 1) : level.world.currentLevel.getTileCollision(tileX, (top + 96) / 256);
        // Low 7 bits equal to 1 mark a pole tile; bit 7 is ignored.
        if ((tile & 0x7f) == 1)
        {
            climbing = true;
            // Moves 32 units per tick along the pole with tile physics off.
            velY = climbUp ? -32 : 32;
            // Moves the player so posX becomes tileX * 256 - 128; column 4 gives 896.
            velX = (tileX << 8) - 128 - posX;
            poleTileX = tileX;
            usesPhysics = false;
            path = level.poleHoldState;
        }
        return climbing;
    }

    public final void handleContact(Actor target)
    {
        // Dispatch on the touched actor's type; any type not listed kills only when solid.
        switch (target.type)
        {
        default:
            if (target.isSolid())
            {
                die();
            }
            break;

        case 20:
            if (target.isSolid())
            {
                die();
            } else {
                knockBack(target);
            }
            break;

        case 8:
            knockBack(target);
            break;

        case 5:
            ((BonusItem)target).apply();
            break;

        case 4:
            MapTile block = (MapTile)target;
            // collideWith runs whether or not the unlock succeeded.
            if (!block.tryUnlock())
            {
                // Stops the previous sound 19 so repeated bumps into a locked block do not stack.
                level.sound.soundPool.stop(soundStreamId);
                soundStreamId = level.sound.playSound(19);
            }
            collideWith(block);
            break;

        case 13:
            // pushed or carried by a moving platform
            int relativeMove = target.velX - velX;
            // The player's own velocity is dropped; only the push worked out below moves it this
            // tick.
            velY = 0;
            velX = 0;
            int overlapLeft = target.right - left;
            int overlapRight = right - target.left;
            // Platform entering from the left by no more than its relative motion: shift right by
            // the overlap, e.g. overlap 40 with relativeMove 64 moves 40.
            if (overlapLeft > 0 && overlapLeft <= relativeMove)
            {
                velX = overlapLeft;
                // applyPhysics may clear hitFloor; the old value is restored so being pushed does
                // not count as leaving the ground.
                int savedFloor = hitFloor;
                applyPhysics(path.snapOnLand);
                if (hitFloor == 0)
                {
                    hitFloor = savedFloor;
                }
                // Blocked on the right while pushed from the left means crushed.
                if (hitRight != 0)
                {
                    die();
                }
                // Records the platform as a left contact for the touch handlers that follow.
                hitLeft = 1;
            }
            else
            if (overlapRight > 0 && overlapRight <= -relativeMove)
            {
                velX = -overlapRight;
                int savedFloor = hitFloor;
                applyPhysics(path.snapOnLand);
                if (hitFloor == 0)
                {
                    hitFloor = savedFloor;
                }
                if (hitLeft != 0)
                {
                    die();
                }
                hitRight = 1;
            }
            else
            {
                // Neither side push fits, so the contact is resolved vertically.
                int overlapTop = target.bottom - top;
                int overlapBottom = bottom - target.top;
                if (overlapBottom > 0)
                {
                    // Lifts the player onto the platform leaving 16 units of overlap and carries
                    // it with the platform's velX: overlapBottom 50 gives velY -34.
                    velY = -overlapBottom + 16;
                    velX = target.velX;
                    applyPhysics(false);
                    // Code 25 marks riding a platform; tryLand and advanceStage test for it.
                    hitFloor = 25;
                }
                else
                if (overlapTop > 0)
                {
                    // Platform above the head pushes the player down by the overlap and sets
                    // ceiling code 25.
                    velY = overlapTop;
                    applyPhysics(path.snapOnLand);
                    hitCeiling = 25;
                }
            }
            break;
        }
    }

    public final void setLauncher(BounceSurface ref)
    {
        launcher = ref;
    }

    /**
     * Marks both buttons used, so held presses do nothing until releaseButtons sees them up.
     */
    public final void latchButtons()
    {
        jumpLatched = true;
        shootLatched = true;
    }

    public final void releaseButtons()
    {
        // Each button unlatches only once its bit is clear, so the next press counts as new.
        if ((level.inputState.state & 0x10) == 0)
        {
            jumpLatched = false;
        }
        if ((level.inputState.state & 0x20) == 0)
        {
            shootLatched = false;
        }
    }

    public final void standThink()
    {
        // Priority: horizontal input walks, else a new jump press, else shoot, else up or down,
        // else stand.
        int horizontal = SceneBase.horizontalDir(level.inputState.state);
        if (horizontal != 0)
        {
            dirX = horizontal;
            path = level.walkState;
            // velX = direction × stepX × frameDelta: stepX 8, frameDelta 2, moving left gives -16.
            velX = horizontal * path.stepX * level.world.frameDelta;
            // walkThink runs in the same tick so jump, shoot and slope checks take effect at once.
            walkThink();
        }
        else
        if (jumpPressed())
        {
            level.sound.playSound(14);
            swaySpeed = 0;
            fallSpeed = -40;
            velX = 0;
            velY = 0;
            // thrustTicks counts ticks of upward thrust, consumed in airThink. A standing
            // jump gets 16 ticks at speed -40.
            thrustTicks = 16;
            path = level.standJumpState;
            jumpLatched = true;
        }
        else
        {
            int vertical = SceneBase.verticalDir(level.inputState.state);
            if (shootPressed())
            {
                if (vertical < 0)
                {
                    path = level.shootUpState;
                } else {
                    path = level.shootState;
                }
                shootLatched = true;
            }
            else if (vertical < 0)
            {
                // Up or down first tries to grab a pole; only without one does the player look up
                // or crouch.
                if (!tryClimb())
                {
                    path = level.lookUpState;
                }
            } else if (vertical > 0)
            {
                if (!tryClimb())
                {
                    path = level.crouchState;
                }
            } else
            {
                path = level.standState;
            }
        }
    }

    public final void advanceStage()
    {
        // Any input ends idling at once and is handled as standing input in this tick.
        if (level.inputState.hasPlayerInput())
        {
            idleStage = 0;
            idleTime = 0;
            path = level.standState;
            standThink();
            return;
        }

        // idleTime does not grow while hitFloor is 24 to 31 (low 3 bits cleared equals 24), so the
        // chain pauses there.
        if ((hitFloor & 0xfffffff8) != 24)
        {
            idleTime += level.world.frameDelta;
        }

        // Each stage waits until idleTime passes its limit (200, 300, 700, 400, 700, 400), then
        // sets the next path and restarts the count; stage 5 does not reset idleTime and ends at
        // 6, which no case handles.
        switch (idleStage)
        {
        case 0:
            if (idleTime > 200)
            {
                idleStage++;
                path = level.idleLookUpState;
                idleTime = 0;
            }
            break;

        case 1:
            if (idleTime > 300)
            {
                idleStage++;
                path = level.idleYawnState;
                idleTime = 0;
            }
            break;

        case 2:
            if (idleTime > 700)
            {
                idleStage++;
                path = level.idleWaitState;
                idleTime = 0;
            }
            break;

        case 3:
            if (idleTime > 400)
            {
                idleStage++;
                path = level.idleLookUpState;
                idleTime = 0;
            }
            break;

        case 4:
            if (idleTime > 700)
            {
                idleStage++;
                path = level.idleWaitState;
                idleTime = 0;
            }
            break;

        case 5:
            if (idleTime > 400)
            {
                idleStage++;
                path = level.fallAsleepState;
            }
            break;
        }
    }

    /**
     * Resolves a loaded index before the null check, so a restored game reuses the existing sprite
     * instead of adding a second. A new sprite spawns 64 units above posY.
     */
    public final void spawnSleepSprite()
    {
        if (sleepSpriteIndex >= 0)
        {
            // The saved index is taken to still point at the sprite in world.entities.
            sleepSprite = (Actor)level.world.entities.get(sleepSpriteIndex);
            sleepSpriteIndex = -1;
        }
        if (sleepSprite == null)
        {
            // The sprite returned by addSprite is kept, so later calls find it and add no second
            // one.
            sleepSprite = level.addSprite(new OverheadSprite(level, posX, posY - 64));
        }
    }

    /**
     * Same index resolution as spawnSleepSprite, so a sprite restored from a save is also removed.
     */
    public final void sleepThink()
    {
        // Any input wakes the player: the overhead sprite goes, the idle counters reset and the
        // wake path starts.
        if (level.inputState.hasPlayerInput())
        {
            if (sleepSpriteIndex >= 0)
            {
                sleepSprite = (Actor)level.world.entities.get(sleepSpriteIndex);
                sleepSpriteIndex = -1;
            }
            if (sleepSprite != null)
            {
                level.world.removeEntity(sleepSprite);
                sleepSprite = null;
            }
            idleStage = 0;
            idleTime = 0;
            path = level.wakeUpState;
        }
    }

    public final void finishScene()
    {
        level.world.sceneState = 3;
    }

    public final void crouchThink()
    {
        // Holding down keeps the crouch; releasing it returns to standing and runs standThink in
        // the same tick.
        if (SceneBase.verticalDir(level.inputState.state) > 0)
        {
            int horizontal = SceneBase.horizontalDir(level.inputState.state);
            if (horizontal != 0)
            {
                dirX = horizontal;
            }
            if (jumpPressed())
            {
                jumpLatched = true;
                TileMap tileMap = level.world.currentLevel;
                // Layer 1 index of the tile under the middle column on the feet row; adding width
                // moves one row down.
                int index = (tileLeft + tileRight >> 1) + tileBottom * tileMap.width;
                int tile = tileMap.layers[1][index];
                // drop through the platform only if neither tile below has other walls
                if (level.tileTable.raw[level.tileTable.edgeLeftOffset + tile] == 0 && level.tileTable.raw[level.tileTable.edgeDownOffset + tile] == 0 && level.tileTable.raw[tile + level.tileTable.edgeRightOffset] == 0)
                {
                    // Then the tile one row lower must also have no left, down or right edge.
                    tile = tileMap.layers[1][index + tileMap.width];
                    if (level.tileTable.raw[level.tileTable.edgeLeftOffset + tile] == 0 && level.tileTable.raw[level.tileTable.edgeDownOffset + tile] == 0 && level.tileTable.raw[tile + level.tileTable.edgeRightOffset] == 0)
                    {
                        // Drops at least 4 × 16 = 64 units, more when frameDelta is larger:
                        // frameDelta 6 gives 96.
                        int steps = level.world.frameDelta >= 4 ? level.world.frameDelta : 4;
                        // bottom and posY move together so the collision box stays in step with
                        // the position.
                        bottom += steps * 16;
                        posY += steps * 16;
                        fallSpeed = 0;
                        swaySpeed = 0;
                        velY = 0;
                        velX = 0;
                        // Falls with no starting speed on the jump-fall path; idleStage 1 marks
                        // the falling half.
                        path = level.runJumpFallState;
                        idleStage = 1;
                        level.sound.playSound(21);
                    }
                }
            }
        }
        else
        {
            path = level.standState;
            standThink();
        }
    }

    public final void enablePhysics()
    {
        usesPhysics = true;
    }

    public final void walkThink()
    {
        int horizontal = SceneBase.horizontalDir(level.inputState.state);
        if (horizontal == 0)
        {
            standThink();
        }
        else
        {
            dirX = horizontal;
            // With vertical input tryClimb is tried first and a grab skips jump and shoot; with
            // none it is not called.
            if (SceneBase.verticalDir(level.inputState.state) == 0 || !tryClimb())
            {
                if (jumpPressed())
                {
                    level.sound.playSound(14);
                    // A running jump drifts 16 in the input direction, twice the drift of walking
                    // off an edge.
                    swaySpeed = horizontal * 16;
                    fallSpeed = -40;
                    velY = 0;
                    velX = 0;
                    jumpLatched = true;
                    thrustTicks = 16;
                    path = level.runJumpState;
                }
                // Shoot is checked even after a jump in the same tick, so the shoot path replaces
                // runJumpState when both are new.
                if (shootPressed())
                {
                    path = level.shootState;
                    shootLatched = true;
                }
                else
                {
                    // Slope adjustment indexed by the low 3 bits of hitFloor.
                    velX += level.world.frameDelta * GameLevel.slopeWalkOffsets[hitFloor & 7];
                }
            }
        }
    }

    /**
     * In-air update. While thrustTicks is above 0 the jump keeps fallSpeed with no gravity. The
     * last partial tick uses only the ticks left: 3 left with frameDelta 4 moves fallSpeed * 3.
     */
    public final void airThink()
    {
        if (thrustTicks != 0)
        {
            if (thrustTicks < level.world.frameDelta)
            {
                velY = fallSpeed * thrustTicks;
                thrustTicks = 0;
            }
            else
            {
                velY = fallSpeed * level.world.frameDelta;
                // With jumpCheat on, thrust never runs down, so the rise lasts while the button is
                // held.
                if (!level.game.jumpCheat)
                {
                    thrustTicks -= level.world.frameDelta;
                }
            }
            // Releasing the jump button ends thrust at once, giving a shorter jump.
            if ((level.inputState.state & 0x10) == 0)
            {
                thrustTicks = 0;
            }
            // Thrust over: step to the next path; idleStage 0 lets the gravity branch step once
            // more when fallSpeed turns positive.
            if (thrustTicks == 0)
            {
                idleStage = 0;
                path = path.next;
            }
        }
        else
        {
            applyGravity();
            // Once falling with idleStage 0, move to the next path a single time; idleStage 1
            // stops repeats.
            if (fallSpeed > 0 && idleStage == 0)
            {
                path = path.next;
                idleStage = 1;
            }
        }
        int horizontal = SceneBase.horizontalDir(level.inputState.state);
        if (horizontal != 0)
        {
            dirX = horizontal;
            // horizontal << 1 passes -2 or 2 to accelerate.
            accelerate(horizontal << 1, 24);
        }
        else
        {
            decelerate();
        }
        int vertical = SceneBase.verticalDir(level.inputState.state);
        if (shootPressed())
        {
            shootLatched = true;
            if (vertical < 0)
            {
                path = level.airShootUpState;
            }
            else
            if (vertical > 0)
            {
                path = level.airShootDownState;
            }
            else
            {
                path = level.airShootState;
            }
        }
        else
        {
            // Ceiling code 17 stops horizontal motion, matching airTouch.
            if (hitCeiling == 17)
            {
                velX = 0;
                swaySpeed = 0;
            }
            if (vertical < 0)
            {
                // Holding up in the air can grab a pole; tryClimb sets the path itself, so its
                // result is not needed.
                tryClimb();
            }
        }
    }

    public final void poleSlideThink()
    {
        // Pole at poleTileX no longer under the feet: drop off with drift from horizontal input
        // and no vertical speed.
        if ((level.world.currentLevel.getTileCollision(poleTileX, tileBottom) & 0x7f) != 1)
        {
            level.sound.playSound(21);
            path = level.fallState;
            thrustTicks = 0;
            idleStage = 1;
            swaySpeed = GameLevel.poleExitSpeeds[SceneBase.horizontalDir(level.inputState.state) + 1];
            fallSpeed = 0;
            usesPhysics = true;
            // The feet count one row up for the next collision pass, so that the floor snap takes
            // the ground that a slide has sunk into at the foot of a pole.
            tileBottom--;
            bottom -= 256;
        }
        else
        {
            int vertical = SceneBase.verticalDir(level.inputState.state);
            if (vertical < 0)
            {
                path = level.poleClimbState;
                dirY = -1;
            }
            else
            if (vertical == 0)
            {
                path = level.poleHoldState;
            }
            // Pole presses are checked here too, so a jump or shot can start during a slide.
            checkPolePresses();
        }
    }

    public final void poleThink()
    {
        int vertical = SceneBase.verticalDir(level.inputState.state);
        if (vertical < 0)
        {
            path = level.poleClimbState;
            dirY = -1;
        }
        else
        if (vertical > 0)
        {
            path = level.poleSlideState;
            dirY = 1;
            // poleSlideThink runs now so the end of the pole is caught in the same tick.
            poleSlideThink();
        }
        else
        if (SceneBase.horizontalDir(level.inputState.state) != 0 && level.world.currentLevel.getEdgeUp(tileMidX, tileBottom + 1) != 0)
        {
            swaySpeed = 0;
            fallSpeed = 0;
            usesPhysics = true;
            thrustTicks = 0;
            path = level.fallState;
            idleStage = 1;
            level.sound.playSound(21);
        }
        else
        {
            checkPolePresses();
        }
    }

    public final void poleClimbThink()
    {
        // Top of the pole reached at tileTop: stop and hold.
        if ((level.world.currentLevel.getTileCollision(poleTileX, tileTop) & 0x7f) != 1)
        {
            velY = 0;
            path = level.poleHoldState;
        }
        else
        {
            int vertical = SceneBase.verticalDir(level.inputState.state);
            if (vertical == 0)
            {
                path = level.poleHoldState;
                dirY = 0;
            }
            else
            if (vertical > 0)
            {
                path = level.poleSlideState;
                dirY = 1;
                poleSlideThink();
            }
            // Called even after the slide branch ran it; the latches stop one press acting twice.
            checkPolePresses();
        }
    }

    public final void throwProjectile()
    {
        Walker projectile = null;
        // Spawn point and the byte passed to createBounce depend on the current throw path (2
        // facing right, 6 facing left in the sideways throws); other paths throw nothing.
        if (path == level.shootThrowState)
        {
            if (dirX > 0)
            {
                projectile = launcher.createBounce(midX - 64, posY + 128, (byte)2);
            }
            else
            {
                projectile = launcher.createBounce(midX - 64, posY + 128, (byte)6);
            }
        }
        else
        if (path == level.poleShootThrowState)
        {
            if (dirX > 0)
            {
                projectile = launcher.createBounce(posX + 384, posY, (byte)2);
            }
            else
            {
                projectile = launcher.createBounce(posX - 128, posY, (byte)6);
            }
        }
        else
        if (path == level.shootUpThrowState)
        {
            projectile = launcher.createBounce(posX + 64, posY - 128, (byte)0);
        }
        else
        if (path == level.poleShootUpThrowState)
        {
            projectile = launcher.createBounce(posX + 128, posY - 128, (byte)0);
        }
        else
        if (path == level.poleShootDownThrowState)
        {
            projectile = launcher.createBounce(posX + 128, posY + 128, (byte)4);
        }
        else
        if (path == level.airShootThrowState)
        {
            if (dirX > 0)
            {
                projectile = launcher.createBounce(midX - 64, posY + 128, (byte)2);
            }
            else
            {
                projectile = launcher.createBounce(midX - 64, posY + 128, (byte)6);
            }
            // In the air half the player's drift and fall speed go to the projectile, truncated
            // toward zero: swaySpeed -7 adds -3; a null projectile is skipped.
            if (projectile != null)
            {
                projectile.swaySpeed += swaySpeed / 2;
                projectile.fallSpeed += fallSpeed / 2;
            }
        }
        else
        if (path == level.airShootUpThrowState)
        {
            if (dirX > 0)
            {
                projectile = launcher.createBounce(posX + 256, posY, (byte)0);
            }
            else
            {
                projectile = launcher.createBounce(posX + 64, posY, (byte)0);
            }
            if (projectile != null)
            {
                projectile.swaySpeed += swaySpeed / 2;
                projectile.fallSpeed += fallSpeed / 2;
            }
        }
        else
        if (path == level.airShootDownThrowState)
        {
            if (dirX > 0)
            {
                projectile = launcher.createBounce(posX + 48, posY + 256, (byte)4);
            }
            else
            {
                projectile = launcher.createBounce(posX + 192, posY + 256, (byte)4);
            }
            if (projectile != null)
            {
                projectile.swaySpeed += swaySpeed / 2;
                projectile.fallSpeed += fallSpeed / 2;
            }
        }
    }

    public final void die()
    {
        // With godMode on, every death call does nothing, crushes and floor codes 8 to 15
        // included.
        if (!level.game.godMode)
        {
            level.sound.playSound(27);
            usesPhysics = false;
            resetToPath(level.dieState);
        }
    }

    /**
     * Any tile in the player's tile box with ceiling code 17 snaps x to tileMidX * 256 - 32 and
     * skips the ceiling handling.
     */
    public final void airTouch()
    {
        // A side hit cancels horizontal drift.
        if (hitLeft != 0 || hitRight != 0)
        {
            swaySpeed = 0;
        }
        TileMap tileMap = level.world.currentLevel;
        for (int row = tileTop; row <= tileBottom;)
        {
            for (int column = tileLeft; column <= tileRight;)
            {
                if (tileMap.getEdgeDown(column, row) == 17)
                {
                    swaySpeed = 0;
                    posX = tileMidX * 256 - 32;
                    tryLand();
                    return;
                }
                column++;
            }

            row++;
        }

        if (hitCeiling != 0)
        {
            if (hitCeiling == 17)
            {
                // posY and top move up by 32 together so the box matches the position.
                posY -= 32;
                top -= 32;
                swaySpeed = 0;
                posX = tileMidX * 256 - 32;
            }
            else
            {
                level.sound.playSound(13);
                // Codes above 1 set fallSpeed to fallSpeed + 16 but not below 0: -40 gives 0, and
                // -10 gives 6.
                if (hitCeiling > 1)
                {
                    fallSpeed = 16 + fallSpeed;
                    if (fallSpeed < 0)
                    {
                        fallSpeed = 0;
                    }
                }
                else
                {
                    fallSpeed = 0;
                }
                // Any ceiling hit other than 17 ends jump thrust so gravity takes over.
                thrustTicks = 0;
            }
        }
        // Both exits from this handler end in tryLand.
        tryLand();
    }

}
