package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player actor. State callbacks cast their actor to Player and call one of the public methods
 * here each tick.
 */
public class Player extends Actor
{
    final Game level;
    int soundStreamId;
    private int idleTime;
    private int idleStage;
    private int poleTileX;
    private int cooldownStart;
    private int attackTimer;
    private Actor extraSprite;
    private EffectRenderer renderer;
    /**
     * The latches make jump and shoot act once per press. A press acts once, then waits until
     * releaseButtons sees the bit clear.
     */
    private boolean upLatched;
    private boolean downLatched;
    private int extraSpriteIndex;


    @Override
    public final void load(DataInputStream stream) throws IOException
    {
        super.load(stream);
        idleTime = stream.readInt();
        idleStage = stream.readInt();
        poleTileX = stream.readInt();
        cooldownStart = stream.readInt();
        attackTimer = stream.readInt();
        upLatched = stream.readBoolean();
        downLatched = stream.readBoolean();
        extraSpriteIndex = stream.readInt();
        extraSprite = null;
    }


    @Override
    public final void save(DataOutputStream stream) throws IOException
    {
        super.save(stream);
        stream.writeInt(idleTime);
        stream.writeInt(idleStage);
        stream.writeInt(poleTileX);
        stream.writeInt(cooldownStart);
        stream.writeInt(attackTimer);
        stream.writeBoolean(upLatched);
        stream.writeBoolean(downLatched);
        // Stores the sprite's position in the scene entity list. If it was not resolved since
        // loading, the loaded index is written back so a load followed by a save keeps it.
        if (extraSprite != null)
        {
            stream.writeInt(level.scene.entities.indexOf(extraSprite));
        }
        else
        {
            stream.writeInt(extraSpriteIndex);
        }
    }

    /**
     * No position or state is set here, and renderer stays null until setRenderer is called.
     */
    public Player(Game level)
    {
        super(level);
        // Both start latched so a button already held when the player appears does nothing until
        // it is released.
        upLatched = true;
        downLatched = true;
        extraSpriteIndex = -1;
        this.level = level;
    }

    public Player(Game level, int x, int y, int direction)
    {
        super(level, (byte)1, x, y);
        upLatched = true;
        downLatched = true;
        extraSpriteIndex = -1;
        this.level = level;
        renderer = level.world.renderer;
        directionX = direction;
        directionY = 1;
        setState(level.standState);
    }

    /**
     * Touch callback for standing. With no floor (0) the player starts falling, drifting 8 units
     * per tick in the facing direction. Floor codes 8 to 15 kill.
     */
    public final void startDash()
    {
        if (floorContact == 0)
        {
            level.soundManager.playSound(21);
            speedX = directionX * 8;
            changeState(level.jumpStart);
            idleStage = 1;
            attackTimer = 0;
        }
        else
        if ((floorContact & 0xfffffff8) == 8)
        {
            die();
        }
        updateFrame(1);
    }

    /**
     * Walking variant of startDash. The fall starts with zero vertical speed, and a side contact
     * other than 2 switches straight back to standing without changeState.
     */
    public final void startSlide()
    {
        if (floorContact == 0)
        {
            speedX = directionX * 8;
            speedY = 0;
            changeState(level.jumpStart);
            idleStage = 1;
            attackTimer = 0;
        }
        else
        if ((floorContact & 0xfffffff8) == 8)
        {
            die();
            updateFrame(1);
            return;
        }
        if (leftContact != 2 && rightContact != 2 && (leftContact != 0 || rightContact != 0))
        {
            stateTime = 0;
            state = level.standState;
            sprite = directionX <= 0 ? state.leftSprite : state.rightSprite;
        }
        updateFrame(1);
    }

    /**
     * Runs while on a pole. Horizontal input sets facing, and a jump leaps off using jumpSpeedsX.
     * Its index horizontal + 1 assumes input of -1, 0 or 1.
     */
    private void chooseAnimation()
    {
        int bits = level.input.bits;
        int horizontal = Game.horizontalInput(bits);
        int vertical = Game.verticalInput(bits);
        if (horizontal != 0)
        {
            directionX = horizontal;
        }
        if (upHeld())
        {
            level.soundManager.playSound(14);
            speedX = Game.jumpSpeedsX[horizontal + 1];
            speedY = -20;
            affectedByGravity = true;
            attackTimer = 10;
            state = level.runJumpState;
            upLatched = true;
            // Starts the 19-tick regrab cooldown checked in tryClimb, so the leap does not catch a
            // pole again at once.
            cooldownStart = level.scene.currentTime;
        }
        else
        if (downHeld())
        {
            downLatched = true;
            if (vertical < 0)
            {
                state = level.poleShootUpState;
            }
            else
            if (vertical > 0)
            {
                state = level.poleShootDownState;
            }
            else
            {
                state = level.poleShootState;
            }
        }
    }

    /**
     * Lands only when there is a floor. Floor code 25 (riding a platform) does not end a jump
     * while attackTimer still has thrust left.
     */
    private void recover()
    {
        if (floorContact != 0 && (floorContact != 25 || attackTimer <= 0))
        {
            idleStage = 0;
            idleTime = 0;
            changeState(level.standState);
            level.soundManager.playSound(17);
        }
        updateFrame(1);
    }

    /**
     * Only a player not already under gravity is knocked into a straight drop; one already falling
     * keeps its motion.
     */
    private void enterHurt(Actor target)
    {
        collideWith(target);
        if (!affectedByGravity)
        {
            level.soundManager.playSound(21);
            affectedByGravity = true;
            speedY = 0;
            speedX = 0;
            changeState(level.jumpStart);
            idleStage = 1;
            attackTimer = 0;
        }
    }

    private boolean upHeld()
    {
        // True once per press of bit 0x10. Callers set upLatched to consume the press.
        return (level.input.bits & 0x10) != 0 && !upLatched;
    }

    private boolean downHeld()
    {
        return (level.input.bits & 0x20) != 0 && !downLatched;
    }

    /**
     * Grabs a pole under the player's horizontal center. Returns false for 19 ticks after leaping
     * off a pole. A clock that went backwards clears the cooldown.
     */
    private boolean tryClimb()
    {
        if (level.scene.currentTime < cooldownStart)
        {
            cooldownStart = 0;
        }
        else
        if (level.scene.currentTime - cooldownStart < 19)
        {
            return false;
        }
        // Center shifted by 8 gives the tile column (256 units per tile). Example: left 1000 and
        // right 1200 give center 1100, which is column 4.
        int tileX = left + (right - left >> 1) >> 8;
        boolean climbing = false;
        boolean climbUp = (level.input.bits & 4) != 0;
        // Climbing up tests the row at top + 96; otherwise the row under the feet is tested.
        int tile = !climbUp ? level.scene.currentLevel.getTileCollision(tileX, tileBottom) : level.scene.currentLevel.getTileCollision(tileX, (top + 96) / 256);
        if ((tile & 0x7f) == 1)
        {
            climbing = true;
            moveY = climbUp ? -32 : 32;
            // Moves the player so positionX becomes tileX * 256 - 128; column 4 gives 896.
            moveX = (tileX << 8) - 128 - positionX;
            poleTileX = tileX;
            affectedByGravity = false;
            state = level.poleState;
        }
        return climbing;
    }

    /**
     * Collision response chosen by the other actor's kind. Unlisted kinds kill only when solid.
     */
    public final void handleEvent(Actor target)
    {
        switch (target.kind)
        {
        default:
            if (target.isSolid())
            {
                die();
            }
            break;

        case 20: // '\024'
            if (target.isSolid())
            {
                die();
            } else {
                enterHurt(target);
            }
            break;

        case 8: // '\b'
            enterHurt(target);
            break;

        case 5: // '\005'
            ((Trigger)target).apply();
            break;

        case 4: // '\004'
            Pickup pickup = (Pickup)target;
            if (!pickup.isAtTarget())
            {
                // Stops the previous pickup sound so rapid pickups do not stack.
                level.soundManager.soundPool.stop(soundStreamId);
                soundStreamId = level.soundManager.playSound(19);
            }
            collideWith(pickup);
            break;

        case 13: // '\r'
            // pushed or carried by a moving platform
            int relativeMove = target.moveX - moveX;
            moveY = 0;
            moveX = 0;
            int overlapLeft = target.right - left;
            int overlapRight = right - target.left;
            // A side push applies only if the overlap is no more than the distance moved into the
            // player. A deeper overlap is handled as top or bottom contact.
            if (overlapLeft > 0 && overlapLeft <= relativeMove)
            {
                moveX = overlapLeft;
                int savedFloor = floorContact;
                applyPhysics(state.snapsToGround);
                if (floorContact == 0)
                {
                    // Keeps the previous floor if the sideways move lost ground contact.
                    floorContact = savedFloor;
                }
                // Being pushed into a wall on the far side means being crushed.
                if (rightContact != 0)
                {
                    die();
                }
                leftContact = 1;
            }
            else
            if (overlapRight > 0 && overlapRight <= -relativeMove)
            {
                moveX = -overlapRight;
                int savedFloor = floorContact;
                applyPhysics(state.snapsToGround);
                if (floorContact == 0)
                {
                    floorContact = savedFloor;
                }
                if (leftContact != 0)
                {
                    die();
                }
                rightContact = 1;
            }
            else
            {
                int overlapTop = target.bottom - top;
                int overlapBottom = bottom - target.top;
                if (overlapBottom > 0)
                {
                    // Lifts the player onto the top but leaves the feet 16 units inside it, and
                    // carries the player by the platform's x motion. Example: an overlap of 40
                    // lifts by 24.
                    moveY = -overlapBottom + 16;
                    moveX = target.moveX;
                    applyPhysics(false);
                    // Code 25 marks riding a platform; recover and advanceStage test for it.
                    floorContact = 25;
                }
                else
                if (overlapTop > 0)
                {
                    moveY = overlapTop;
                    applyPhysics(state.snapsToGround);
                    ceilingContact = 25;
                }
            }
            break;
        }
    }

    public final void setRenderer(EffectRenderer ref)
    {
        renderer = ref;
    }

    public final void latchButtons()
    {
        upLatched = true;
        downLatched = true;
    }

    /**
     * Unlatch only once the bit is seen clear, so a held button never repeats.
     */
    public final void releaseButtons()
    {
        if ((level.input.bits & 0x10) == 0)
        {
            upLatched = false;
        }
        if ((level.input.bits & 0x20) == 0)
        {
            downLatched = false;
        }
    }

    /**
     * Ground decision each tick. Walking wins over jumping, and jumping wins over shooting and
     * looking. Up or down first tries to grab a pole.
     */
    public final void standThink()
    {
        int horizontal = Game.horizontalInput(level.input.bits);
        if (horizontal != 0)
        {
            directionX = horizontal;
            state = level.walkState;
            // Applies this tick's step at once; walkThink may then add a slope offset.
            moveX = horizontal * state.speed * level.scene.frameDelta;
            walkThink();
        }
        else
        if (upHeld())
        {
            level.soundManager.playSound(14);
            speedX = 0;
            speedY = -40;
            moveX = 0;
            moveY = 0;
            // attackTimer counts ticks of upward thrust, consumed in updatePhysics. A standing
            // jump gets 16 ticks at speed -40.
            attackTimer = 16;
            state = level.standJumpState;
            upLatched = true;
        }
        else
        {
            int vertical = Game.verticalInput(level.input.bits);
            if (downHeld())
            {
                if (vertical < 0)
                {
                    state = level.shootUpState;
                } else {
                    state = level.shootState;
                }
                downLatched = true;
            }
            else if (vertical < 0)
            {
                if (!tryClimb())
                {
                    state = level.lookUpState;
                }
            } else if (vertical > 0)
            {
                if (!tryClimb())
                {
                    state = level.lookDownState;
                }
            } else
            {
                state = level.standState;
            }
        }
    }

    /**
     * Idle animation ladder with thresholds of 200, 300, 700, 400, 700 and 400 ticks. After the
     * sleep state idleStage is 6, which no case handles, so the player stays asleep.
     */
    public final void advanceStage()
    {
        if (level.input.isFinished())
        {
            idleStage = 0;
            idleTime = 0;
            state = level.standState;
            standThink();
            return;
        }

        // Idle time does not accrue on floor codes 24 to 31, which include 25 for a moving
        // platform.
        if ((floorContact & 0xfffffff8) != 24)
        {
            idleTime += level.scene.frameDelta;
        }

        switch (idleStage)
        {
        case 0: // '\0'
            if (idleTime > 200)
            {
                idleStage++;
                state = level.idleLookState;
                idleTime = 0;
            }
            break;

        case 1: // '\001'
            if (idleTime > 300)
            {
                idleStage++;
                state = level.idleYawnState;
                idleTime = 0;
            }
            break;

        case 2: // '\002'
            if (idleTime > 700)
            {
                idleStage++;
                state = level.idleWaitState;
                idleTime = 0;
            }
            break;

        case 3: // '\003'
            if (idleTime > 400)
            {
                idleStage++;
                state = level.idleLookState;
                idleTime = 0;
            }
            break;

        case 4: // '\004'
            if (idleTime > 700)
            {
                idleStage++;
                state = level.idleWaitState;
                idleTime = 0;
            }
            break;

        case 5: // '\005'
            if (idleTime > 400)
            {
                // idleTime is not reset here, since stage 6 has no case.
                idleStage++;
                state = level.idleSleepState;
            }
            break;
        }
    }

    /**
     * Resolves a loaded index before the null check, so a restored game reuses the existing sprite
     * instead of adding a second. A new sprite spawns 64 units above positionY.
     */
    public final void spawnExtraSprite()
    {
        if (extraSpriteIndex >= 0)
        {
            extraSprite = (Actor)level.scene.entities.get(extraSpriteIndex);
            extraSpriteIndex = -1;
        }
        if (extraSprite == null)
        {
            extraSprite = level.addObject(new OverheadSprite(level, positionX, positionY - 64));
        }
    }

    /**
     * Same index resolution as spawnExtraSprite, so a sprite restored from a save is also removed.
     */
    public final void release()
    {
        if (level.input.isFinished())
        {
            if (extraSpriteIndex >= 0)
            {
                extraSprite = (Actor)level.scene.entities.get(extraSpriteIndex);
                extraSpriteIndex = -1;
            }
            if (extraSprite != null)
            {
                Scene.removeObject(extraSprite);
                extraSprite = null;
            }
            idleStage = 0;
            idleTime = 0;
            state = level.idleEndState;
        }
    }

    public final void finishScene()
    {
        level.scene.mode = 3;
    }

    /**
     * Drops through a platform when down is held and jump is pressed. Any other vertical input
     * returns to standing.
     */
    public final void tryAttack()
    {
        if (Game.verticalInput(level.input.bits) > 0)
        {
            int horizontal = Game.horizontalInput(level.input.bits);
            if (horizontal != 0)
            {
                directionX = horizontal;
            }
            if (upHeld())
            {
                upLatched = true;
                TileMap tileMap = level.scene.currentLevel;
                // Tile index of the middle column at the feet row, in row-major layer 1.
                int index = (tileLeft + tileRight >> 1) + tileBottom * tileMap.width;
                int tile = tileMap.layers[1][index];
                // drop through the platform only if neither tile below has other walls
                if (level.collision.tileFlags[level.collision.eastWallOffset + tile] == 0 && level.collision.tileFlags[level.collision.southWallOffset + tile] == 0 && level.collision.tileFlags[tile + level.collision.westWallOffset] == 0)
                {
                    tile = tileMap.layers[1][index + tileMap.width];
                    if (level.collision.tileFlags[level.collision.eastWallOffset + tile] == 0 && level.collision.tileFlags[level.collision.southWallOffset + tile] == 0 && level.collision.tileFlags[tile + level.collision.westWallOffset] == 0)
                    {
                        // Shifts down 16 units per tick, for at least 4 ticks: a frameDelta of 2
                        // moves 64, and 6 moves 96.
                        int steps = level.scene.frameDelta >= 4 ? level.scene.frameDelta : 4;
                        bottom += steps * 16;
                        positionY += steps * 16;
                        speedY = 0;
                        speedX = 0;
                        moveY = 0;
                        moveX = 0;
                        state = level.dropThroughState;
                        idleStage = 1;
                        level.soundManager.playSound(21);
                    }
                }
            }
        }
        else
        {
            state = level.standState;
            standThink();
        }
    }

    public final void enableGravity()
    {
        affectedByGravity = true;
    }

    /**
     * Walking each tick. No horizontal input hands off to standThink, and vertical input first
     * tries a pole.
     */
    public final void walkThink()
    {
        int horizontal = Game.horizontalInput(level.input.bits);
        if (horizontal == 0)
        {
            standThink();
        }
        else
        {
            directionX = horizontal;
            if (Game.verticalInput(level.input.bits) == 0 || !tryClimb())
            {
                if (upHeld())
                {
                    level.soundManager.playSound(14);
                    speedX = horizontal * 16;
                    speedY = -40;
                    moveY = 0;
                    moveX = 0;
                    upLatched = true;
                    attackTimer = 16;
                    state = level.runJumpState;
                }
                // Checked after the jump, so a shoot press in the same tick replaces the jump
                // state.
                if (downHeld())
                {
                    state = level.shootState;
                    downLatched = true;
                }
                else
                {
                    // Slope adjustment indexed by the low 3 bits of floorContact.
                    moveX += level.scene.frameDelta * Game.slopeWalkOffsets[floorContact & 7];
                }
            }
        }
    }

    /**
     * In-air update. While attackTimer is above 0 the jump keeps speedY with no gravity. The last
     * partial tick uses only the ticks left: 3 left with frameDelta 4 moves speedY * 3.
     */
    public final void updatePhysics()
    {
        if (attackTimer != 0)
        {
            if (attackTimer < level.scene.frameDelta)
            {
                moveY = speedY * attackTimer;
                attackTimer = 0;
            }
            else
            {
                moveY = speedY * level.scene.frameDelta;
                if (!level.options.jumpCheat)
                {
                    attackTimer -= level.scene.frameDelta;
                }
            }
            // Releasing bit 0x10 cuts the thrust short, giving a lower jump.
            if ((level.input.bits & 0x10) == 0)
            {
                attackTimer = 0;
            }
            // Thrust is over, so advance to the next state. idleStage 0 here flags that the
            // falling state has not been entered yet.
            if (attackTimer == 0)
            {
                idleStage = 0;
                state = state.next;
            }
        }
        else
        {
            applyGravity();
            // The first tick with downward speed advances the state once more; idleStage 1 keeps
            // this from repeating.
            if (speedY > 0 && idleStage == 0)
            {
                state = state.next;
                idleStage = 1;
            }
        }
        int horizontal = Game.horizontalInput(level.input.bits);
        if (horizontal != 0)
        {
            directionX = horizontal;
            applyBounce(horizontal << 1, 24);
        }
        else
        {
            decelerate();
        }
        int vertical = Game.verticalInput(level.input.bits);
        if (downHeld())
        {
            downLatched = true;
            if (vertical < 0)
            {
                state = level.airShootUpState;
            }
            else
            if (vertical > 0)
            {
                state = level.airShootDownState;
            }
            else
            {
                state = level.airShootState;
            }
        }
        else
        {
            // Ceiling code 17 stops horizontal motion, matching checkHazards.
            if (ceilingContact == 17)
            {
                moveX = 0;
                speedX = 0;
            }
            if (vertical < 0)
            {
                tryClimb();
            }
        }
    }

    /**
     * Sliding down a pole. The player leaves it when the pole tile does not continue at the feet
     * row.
     */
    public final void handleFall()
    {
        if ((level.scene.currentLevel.getTileCollision(poleTileX, tileBottom) & 0x7f) != 1)
        {
            level.soundManager.playSound(21);
            state = level.jumpStart;
            attackTimer = 0;
            idleStage = 1;
            speedX = Game.jumpSpeedsX[Game.horizontalInput(level.input.bits) + 1];
            speedY = 0;
            affectedByGravity = true;
            tileBottom--;
        }
        else
        {
            int vertical = Game.verticalInput(level.input.bits);
            if (vertical < 0)
            {
                state = level.poleClimbState;
                directionY = -1;
            }
            else
            if (vertical == 0)
            {
                state = level.poleState;
            }
            chooseAnimation();
        }
    }

    /**
     * Holding a pole. Horizontal input with a nonzero tile below the feet drops the player off
     * onto it.
     */
    public final void handleInput()
    {
        int vertical = Game.verticalInput(level.input.bits);
        if (vertical < 0)
        {
            state = level.poleClimbState;
            directionY = -1;
        }
        else
        if (vertical > 0)
        {
            state = level.poleSlideState;
            directionY = 1;
            handleFall();
        }
        else
        if (Game.horizontalInput(level.input.bits) != 0 && level.scene.currentLevel.getTileFirstByte(tileMidX, tileBottom + 1) != 0)
        {
            speedX = 0;
            speedY = 0;
            affectedByGravity = true;
            attackTimer = 0;
            state = level.jumpStart;
            level.soundManager.playSound(21);
        }
        else
        {
            chooseAnimation();
        }
    }

    /**
     * Climbing up. When the head row has no pole, climbing stops and the player holds.
     */
    public final void handleLedge()
    {
        if ((level.scene.currentLevel.getTileCollision(poleTileX, tileTop) & 0x7f) != 1)
        {
            moveY = 0;
            state = level.poleState;
        }
        else
        {
            int vertical = Game.verticalInput(level.input.bits);
            if (vertical == 0)
            {
                state = level.poleState;
                directionY = 0;
            }
            else
            if (vertical > 0)
            {
                state = level.poleSlideState;
                directionY = 1;
                handleFall();
            }
            chooseAnimation();
        }
    }

    /**
     * Spawns the projectile for each throw state, at offsets in world units from the player. Air
     * throws add half the player's speed to the projectile.
     */
    public final void drawEffects()
    {
        Walker bounce = null;
        if (state == level.shootThrowState)
        {
            if (directionX > 0)
            {
                bounce = renderer.createBounce(anchorX - 64, positionY + 128, (byte)2);
            }
            else
            {
                bounce = renderer.createBounce(anchorX - 64, positionY + 128, (byte)6);
            }
        }
        else
        if (state == level.poleShootThrowState)
        {
            if (directionX > 0)
            {
                bounce = renderer.createBounce(positionX + 384, positionY, (byte)2);
            }
            else
            {
                bounce = renderer.createBounce(positionX - 128, positionY, (byte)6);
            }
        }
        else
        if (state == level.shootUpThrowState)
        {
            bounce = renderer.createBounce(positionX + 64, positionY - 128, (byte)0);
        }
        else
        if (state == level.poleShootUpThrowState)
        {
            bounce = renderer.createBounce(positionX + 128, positionY - 128, (byte)0);
        }
        else
        if (state == level.poleShootDownThrowState)
        {
            bounce = renderer.createBounce(positionX + 128, positionY + 128, (byte)4);
        }
        else
        if (state == level.airShootThrowState)
        {
            if (directionX > 0)
            {
                bounce = renderer.createBounce(anchorX - 64, positionY + 128, (byte)2);
            }
            else
            {
                bounce = renderer.createBounce(anchorX - 64, positionY + 128, (byte)6);
            }
            if (bounce != null)
            {
                bounce.speedX += speedX / 2;
                bounce.speedY += speedY / 2;
            }
        }
        else
        if (state == level.airShootUpThrowState)
        {
            if (directionX > 0)
            {
                bounce = renderer.createBounce(positionX + 256, positionY, (byte)0);
            }
            else
            {
                bounce = renderer.createBounce(positionX + 64, positionY, (byte)0);
            }
            if (bounce != null)
            {
                bounce.speedX += speedX / 2;
                bounce.speedY += speedY / 2;
            }
        }
        else
        if (state == level.airShootDownThrowState)
        {
            if (directionX > 0)
            {
                bounce = renderer.createBounce(positionX + 48, positionY + 256, (byte)4);
            }
            else
            {
                bounce = renderer.createBounce(positionX + 192, positionY + 256, (byte)4);
            }
            if (bounce != null)
            {
                bounce.speedX += speedX / 2;
                bounce.speedY += speedY / 2;
            }
        }
    }

    /**
     * With godMode on, every death path does nothing.
     */
    public final void die()
    {
        if (!level.options.godMode)
        {
            level.soundManager.playSound(27);
            affectedByGravity = false;
            changeState(level.dieState);
        }
    }

    /**
     * Any tile in the player's tile box with second byte 17 snaps x to tileMidX * 256 - 32 and
     * skips the ceiling handling.
     */
    public final void checkHazards()
    {
        if (leftContact != 0 || rightContact != 0)
        {
            speedX = 0;
        }
        TileMap tileMap = level.scene.currentLevel;
        for (int row = tileTop; row <= tileBottom;)
        {
            for (int column = tileLeft; column <= tileRight;)
            {
                if (tileMap.getTileSecondByte(column, row) == 17)
                {
                    speedX = 0;
                    positionX = tileMidX * 256 - 32;
                    recover();
                    return;
                }
                column++;
            }

            row++;
        }

        if (ceilingContact != 0)
        {
            // Ceiling code 17 lifts the player 32 units and recenters, with no bump.
            if (ceilingContact == 17)
            {
                positionY -= 32;
                top -= 32;
                speedX = 0;
                positionX = tileMidX * 256 - 32;
            }
            else
            {
                level.soundManager.playSound(13);
                // Codes above 1 set speedY to speedY + 16 but not below 0: -40 gives 0, and -10
                // gives 6.
                if (ceilingContact > 1)
                {
                    speedY = 16 + speedY;
                    if (speedY < 0)
                    {
                        speedY = 0;
                    }
                }
                else
                {
                    speedY = 0;
                }
                // Any ceiling bump ends the jump thrust.
                attackTimer = 0;
            }
        }
        recover();
    }

}
