package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <p>
 * Base class for movable game entities.
 * </p>
 *
 */
public class Actor {
    /**
     * Edge and midpoint coordinates use 256 units per tile, and the tile fields are these values
     * shifted right by 8. For example, 1300 lies in tile 5.
     */
    public int midX;
    public int tileLeft;
    public int tileTop;
    public int tileRight;
    public int tileBottom;
    public int tileMidX;
    /**
     * The hit fields hold the collision tile value found by the last applyPhysics call, or 0 when
     * nothing was hit. Each call clears them first.
     */
    public int hitFloor;
    public int hitCeiling;
    public int hitLeft;
    public int hitRight;
    /**
     * The current frame this Actor is drawing
     */
    public PaddedTextureRegion frame;
    /**
     * The draw layer of the current frame
     */
    public int drawLayer;
    /**
     * X position for drawing the current frame
     */
    public int drawX;
    /**
     * Y position for drawing the current frame
     */
    public int drawY;
    /**
     * Set once the position has been updated
     */
    public boolean dirty;
    /**
     * Number of path listener calls to skip
     */
    public int pauseTicks;
    /**
     * Specifies the horizontal direction this Sprite is facing. (0 = none, 1 =
     * right, -1 = left)
     */
    public int dirX;
    /**
     * Specifies the vertical direction this Sprite is facing. (0 = none, 1 =
     * down, -1 = up)
     */
    public int dirY;
    /**
     * Horizontal velocity for the current movement vector
     */
    public int velX;
    /**
     * Vertical velocity for the current movement vector
     */
    public int velY;
    /**
     * Horizontal speed added to velX every tick
     */
    public int swaySpeed;
    /**
     * Vertical speed added to velY every tick
     */
    public int fallSpeed;
    /**
     * The ticks spent moving along the current path
     */
    public int pathProgress;
    public int pathOffset;
    /**
     * The current movement path
     */
    public Body path;
    /**
     * The index of the currently active image frame
     */
    public int frameIndex;
    /**
     * The x position of the left edge of the current frame
     */
    public int left;
    /**
     * The y position of the top edge of the current frame
     */
    public int top;
    /**
     * The x position of the right edge of the current frame
     */
    public int right;
    /**
     * The y position of the bottom edge of the current frame
     */
    public int bottom;
    final SceneBase ownerScene;
    public byte sleepState;
    public boolean usesPhysics;
    public byte type;
    public int posX;
    public int posY;
    /**
     * The previous value of "tileTop"
     */
    int prevTileTop;
    /**
     * The previous value of "tileBottom"
     */
    int prevTileBottom;
    /**
     * The previous value of "right"
     */
    int prevRight;
    /**
     * The previous value of "top"
     */
    int prevTop;
    /**
     * The previous value of "left"
     */
    int prevLeft;
    /**
     * The previous value of "bottom"
     */
    int prevBottom;
    /**
     * The previous value of "midX"
     */
    int prevMidX;
    /**
     * The distance the left edge moved during the current frame
     */
    int dLeft;
    /**
     * The distance the right edge moved during the current frame
     */
    int dRight;
    /**
     * The distance the top edge moved during the current frame
     */
    int dTop;
    /**
     * The distance the bottom edge moved during the current frame
     */
    int dBottom;
    /**
     * The edge deltas are written only when collision runs, and keep their old values otherwise.
     */
    int dMidX;

    /**
     * Creates a new Actor instance for storing state of movable sprites in the
     * game
     */
    public Actor(final SceneBase scene) {
        this.ownerScene = scene;
        sleepState = 1;
        usesPhysics = true;
        // A value of -1 means no frame, so updateFrame, setFrameAt and applyPhysics skip drawing
        // and bounds.
        frameIndex = -1;
    }

    /**
     * Creates a new Actor instance
     *
     * @param type the sprite type
     */
    public Actor(final SceneBase scene, final byte type) {
        this.ownerScene = scene;
        sleepState = 1;
        usesPhysics = true;
        frameIndex = -1;
        this.type = type;
    }

    /**
     * Creates a new Actor instance
     *
     * @param type the sprite type
     * @param x    the sprite's X position
     * @param y    the sprite's Y position
     */
    public Actor(final SceneBase scene, final byte type, final int x, final int y) {
        this.ownerScene = scene;
        sleepState = 1;
        usesPhysics = true;
        frameIndex = -1;
        this.type = type;
        this.posX = x;
        this.posY = y;
    }

    /**
     * Moves the sprite vertically by the given offset
     */
    private void shiftVertically(final int offset) {
        // The tile rows are recomputed at once because the side checks in applyPhysics read
        // tileTop and tileBottom after a floor or ceiling shift.
        posY += offset;
        top += offset;
        bottom += offset;
        tileTop = top >> 8;
        tileBottom = bottom >> 8;
    }

    /**
     * Moves the sprite horizontally by the given offset
     */
    private void shiftHorizontally(final int offset) {
        posX += offset;
        left += offset;
        right += offset;
        tileLeft = left >> 8;
        tileRight = right >> 8;
    }

    /**
     * Advances along the current path by the given number of ticks
     */
    private int advancePath(final int deltaTime) {
        // Returns the ticks left after the path ends, so think can spend them on the next path.
        // Returns 0 while the path is still running, and always in mode 2.
        final Body path = this.path;
        if (path.mode == 2)
        // Path does not advance; only the listener runs
        {
            if (path.listener != null) {
                if (pauseTicks > 0)
                // Skip this listener call
                {
                    pauseTicks--;
                } else {
                    path.listener.onAction(this);
                }
            }
            return 0;
        }
        // A length of 0 means the path never ends on time.
        int newTime = pathProgress + deltaTime;
        int leftover = 0;
        final int pathLength = path.length;
        if ((pathLength == 0 || newTime < pathLength))
        // Still within the current path
        {
            pathProgress = newTime;
            if ((path.mode == 1 || path.mode == 4))
            // Acceleration path
            {
                if (dirX != 0) {
                    // Acceleration scales with the ticks spent, so splitting a frame into several
                    // calls gives the same velocity.
                    velX += (dirX > 0) ? path.stepX * deltaTime : -deltaTime * path.stepX;
                }
                if (dirY != 0) {
                    velY += (dirY > 0) ? path.stepY * deltaTime : -deltaTime * path.stepY;
                }
            }
            if ((path.mode == 4 || path.mode == 3) && path.listener != null) {
                // Continuous action
                if (pauseTicks > 0)
                // Skip this listener call
                {
                    pauseTicks--;
                } else {
                    path.listener.onAction(this);
                }
            }
        } else {
            // Example: length 10, progress 7 and delta 5 give remaining 3 and leftover 2.
            // Acceleration counts only the 3 ticks inside this path.
            final int remaining = pathLength - pathProgress;
            leftover = newTime - pathLength;
            pathProgress = 0;
            if ((path.mode == 1 || path.mode == 4))
            // Acceleration path
            {
                if (dirX != 0) {
                    velX += (dirX > 0) ? path.stepX * remaining : -remaining * path.stepX;
                }
                if (dirY != 0) {
                    velY += (dirY > 0) ? path.stepY * remaining : -remaining * path.stepY;
                }
            } else
            // Constant step path
            {
                // A constant step path adds its step once per completion, whatever the delta.
                if (dirX != 0) {
                    velX += (dirX > 0) ? path.stepX : -path.stepX;
                }
                if (dirY != 0) {
                    velY += (dirY > 0) ? path.stepY : -path.stepY;
                }
            }
            // The listener runs once at the end for every mode, and may replace this.path.
            if (path.listener != null) {
                if (pauseTicks > 0)
                // Skip this listener call
                {
                    pauseTicks--;
                } else {
                    path.listener.onAction(this);
                }
            }
            // Moves to the next path only when the listener left the path alone. A null path drops
            // the leftover, while another path keeps it.
            if (this.path == path) {
                this.path = path.next;
            } else if (this.path == null) {
                leftover = 0;
            }
        }
        return leftover;
    }

    /**
     * Updates the sprite's current image frame, clearing it when the sprite is
     * outside the view
     *
     * @param layer the draw layer for the updated frame
     */
    public final void updateFrame(final int layer) {
        if (frameIndex >= 0 && tileRight >= ownerScene.world.tileOffsetX
            && tileLeft <= ownerScene.world.tileRight && tileTop <= ownerScene.world.tileBottom
            && tileBottom >= ownerScene.world.tileOffsetY)
        // Sprite is on screen
        {
            drawLayer = layer;
            frame = ownerScene.spriteSet.frames[frameIndex];
            // There are 16 position units per drawn pixel, so posX 4096 draws at x 256.
            drawX = posX >> 4;
            drawY = posY >> 4;
        } else {
            frame = null;
        }
    }

    /**
     * Accelerates the sprite horizontally, turning its facing direction when
     * the sway speed changes sign
     *
     * @param increment  the value added to the sway speed every other tick
     * @param limitCheck the maximum absolute sway speed
     */
    public final void accelerate(final int increment, final int limitCheck) {
        int wasNegative = 0;
        // Here wasNegative and isNegative are 1 for negative sway and 0 for zero or positive sway.
        // dirX flips when they differ.
        if (swaySpeed < 0)
        // Sway starts negative
        {
            wasNegative = 1;
        }
        int isNegative;
        // Ticks run from the start of this frame up to lastTime. The parity test uses the absolute
        // tick, so the every-other cadence holds across frames of any length. Example: lastTime 10
        // and frameDelta 3 cover ticks 7, 8 and 9, accelerating on 7 and 9.
        final int firstTick = ownerScene.world.lastTime - ownerScene.world.frameDelta;
        for (int tick = firstTick; tick < ownerScene.world.lastTime; tick++) {
            if ((tick & 1) != 0)
            // Alternate ticks
            {
                swaySpeed += increment;
                isNegative = 0;

                if (swaySpeed < 0) {
                    isNegative = 1;
                }
                if (isNegative != wasNegative)
                // Sway changed sign: turn to face it
                {
                    dirX = (isNegative != 0) ? -1 : 1;
                    wasNegative = isNegative;
                }
                if (swaySpeed > limitCheck)
                // Cap x velocity
                {
                    swaySpeed = limitCheck;
                } else if (swaySpeed < -limitCheck)
                // Cap x velocity
                {
                    swaySpeed = -limitCheck;
                }
            }
            // Velocity gets the sway speed on every tick, not just on the accelerating ones.
            velX += swaySpeed;
        }
    }

    /**
     * Sets the current movement path to the specified Body instance
     *
     * @param path the new movement path
     */
    public final void setPath(final Body path) {
        // Unlike resetToPath, progress and velocities are kept.
        this.path = path;
        if (path.rightFrame >= 0)
        // Set alternate frame
        {
            // Set direction frame
            if (dirX > 0) {
                frameIndex = path.rightFrame;
            } else {
                frameIndex = path.leftFrame;
            }
        }
        frame = null;
        // The first pass moves the sprite and refreshes bounds without collision. The second pass
        // then collides using prev values taken from the new frame, so the frame change itself is
        // not counted as movement. Both passes add the current velocity to the position.
        final boolean physics = usesPhysics;
        usesPhysics = false;
        applyPhysics(path.snapOnLand);
        usesPhysics = physics;
        if (physics) {
            applyPhysics(path.snapOnLand);
        }
    }

    /**
     * Field order must match save exactly. Subclasses append their own fields after calling super.
     */
    public void load(final DataInputStream dataInput) throws IOException {
        type = dataInput.readByte();
        sleepState = dataInput.readByte();
        usesPhysics = dataInput.readBoolean();
        dirty = dataInput.readBoolean();
        pauseTicks = dataInput.readInt();
        posX = dataInput.readInt();
        posY = dataInput.readInt();
        dirX = dataInput.readInt();
        dirY = dataInput.readInt();
        velX = dataInput.readInt();
        velY = dataInput.readInt();
        swaySpeed = dataInput.readInt();
        fallSpeed = dataInput.readInt();
        pathProgress = dataInput.readInt();
        pathOffset = dataInput.readInt();
        // A value of -1 means no path. Otherwise the saved id is used as an index into
        // ownerScene.children, so a path's id must equal its position there.
        final int index = dataInput.readInt();
        if (index >= 0) {
            path = (Body) ownerScene.children.get(index);
        } else {
            path = null;
        }
        frameIndex = dataInput.readInt();
        left = dataInput.readInt();
        top = dataInput.readInt();
        right = dataInput.readInt();
        bottom = dataInput.readInt();
        midX = dataInput.readInt();
        tileLeft = dataInput.readInt();
        tileTop = dataInput.readInt();
        tileRight = dataInput.readInt();
        tileBottom = dataInput.readInt();
        tileMidX = dataInput.readInt();
        // hitLeft is read before hitCeiling, both here and in save, and the two must stay the
        // same.
        hitFloor = dataInput.readInt();
        hitLeft = dataInput.readInt();
        hitCeiling = dataInput.readInt();
        hitRight = dataInput.readInt();
        prevTileTop = dataInput.readInt();
        prevTileBottom = dataInput.readInt();
        prevRight = dataInput.readInt();
        prevTop = dataInput.readInt();
        prevLeft = dataInput.readInt();
        prevBottom = dataInput.readInt();
        prevMidX = dataInput.readInt();
        dLeft = dataInput.readInt();
        dRight = dataInput.readInt();
        dTop = dataInput.readInt();
        dBottom = dataInput.readInt();
        dMidX = dataInput.readInt();
    }

    public void save(final DataOutputStream dataOutput) throws IOException {
        dataOutput.writeByte(type);
        dataOutput.writeByte(sleepState);
        dataOutput.writeBoolean(usesPhysics);
        dataOutput.writeBoolean(dirty);
        dataOutput.writeInt(pauseTicks);
        dataOutput.writeInt(posX);
        dataOutput.writeInt(posY);
        dataOutput.writeInt(dirX);
        dataOutput.writeInt(dirY);
        dataOutput.writeInt(velX);
        dataOutput.writeInt(velY);
        dataOutput.writeInt(swaySpeed);
        dataOutput.writeInt(fallSpeed);
        dataOutput.writeInt(pathProgress);
        dataOutput.writeInt(pathOffset);
        if (path != null) {
            dataOutput.writeInt(path.id);
        } else {
            dataOutput.writeInt(-1);
        }
        dataOutput.writeInt(frameIndex);
        dataOutput.writeInt(left);
        dataOutput.writeInt(top);
        dataOutput.writeInt(right);
        dataOutput.writeInt(bottom);
        dataOutput.writeInt(midX);
        dataOutput.writeInt(tileLeft);
        dataOutput.writeInt(tileTop);
        dataOutput.writeInt(tileRight);
        dataOutput.writeInt(tileBottom);
        dataOutput.writeInt(tileMidX);
        dataOutput.writeInt(hitFloor);
        dataOutput.writeInt(hitLeft);
        dataOutput.writeInt(hitCeiling);
        dataOutput.writeInt(hitRight);
        dataOutput.writeInt(prevTileTop);
        dataOutput.writeInt(prevTileBottom);
        dataOutput.writeInt(prevRight);
        dataOutput.writeInt(prevTop);
        dataOutput.writeInt(prevLeft);
        dataOutput.writeInt(prevBottom);
        dataOutput.writeInt(prevMidX);
        dataOutput.writeInt(dLeft);
        dataOutput.writeInt(dRight);
        dataOutput.writeInt(dTop);
        dataOutput.writeInt(dBottom);
        dataOutput.writeInt(dMidX);
    }

    /**
     * Applies the horizontal and vertical velocity to the current sprite and
     * updates its bounds, tile positions and tile collisions
     *
     * @param snapOnLand when true, the vertical velocity is set to the absolute
     *                   horizontal velocity plus 16
     */
    protected final void applyPhysics(final boolean snapOnLand) {
        // Example: velX -40 gives velY 56.
        if (snapOnLand) {
            if (velX > 0) {
                velY = velX + 16;
            } else {
                velY = -velX + 16;
            }
        }
        // Both axes stay under one tile (256 units) per call: velY downward is capped at 255, and
        // every other direction at 239.
        if (velX > 239)
        // Max x velocity
        {
            velX = 239;
        } else if (velX < -239)
        // Max x velocity
        {
            velX = -239;
        }
        if (velY > 255)
        // Max y velocity
        {
            velY = 255;
        } else if (velY < -239)
        // Max y velocity
        {
            velY = -239;
        }
        posX += velX;
        posY += velY;

        // This is set even when frameIndex is negative and no bounds change.
        dirty = true;

        if (frameIndex >= 0)
        // Update collision and drawing properties
        {
            final PaddedTextureRegion drawFrame = ownerScene.spriteSet.frames[frameIndex];
            prevTileTop = tileTop;
            prevTileBottom = tileBottom;
            prevRight = right;
            prevTop = top;
            prevLeft = left;
            prevBottom = bottom;
            prevMidX = midX;
            // The frame's offsets place each edge relative to posX and posY.
            left = (posX + drawFrame.boxLeft);
            right = (posX + drawFrame.boxRight);
            top = (posY + drawFrame.boxTop);
            bottom = (posY + drawFrame.boxBottom);
            // Computed as left plus half the width, which rounds toward left for odd widths.
            midX = (left + ((right - left) / 2));
            tileLeft = (left >> 8);
            tileRight = (right >> 8);
            tileTop = (top >> 8);
            tileBottom = (bottom >> 8);
            tileMidX = (midX >> 8);
            hitRight = 0;
            hitCeiling = 0;
            hitLeft = 0;
            hitFloor = 0;

            if (usesPhysics)
            // Check collision
            {
                dLeft = left - prevLeft;
                dRight = right - prevRight;
                dTop = top - prevTop;
                dBottom = bottom - prevBottom;
                dMidX = midX - prevMidX;
                // This is the sixteenth of a tile under midX (0 to 15), and selects the column in
                // the height tables. For example, midX 421 gives 10.
                final int heightColumn = (midX >> 4) & 0xf;
                // This is the lower limit for the floor snap: the surface may lie at most the move
                // distance plus 16 above the new bottom. With dBottom 20 and dMidX 0 the limit is
                // 36.
                int checkY = -Math.abs(dMidX) - dBottom - 16;
                byte tile;
                int shift;
                int lastRow;
                // Check if there is a floor
                checkFloor:
                {
                    final TileMap collisionMap = ownerScene.world.currentLevel;
                    // Rows are scanned downward from just above the previous bottom row, so the
                    // first surface crossed wins. The labeled break also skips the ceiling check
                    // once a floor is hit.
                    for (int i = prevTileBottom - 1; i <= tileBottom; i++) {
                        tile = collisionMap.getEdgeUp(tileMidX, i);
                        if (tile != 0) {
                            // The low three tile bits pick a height table. The result is the
                            // surface minus one, minus bottom, and is negative when the bottom is
                            // below the surface.
                            shift = (i << 8) + ownerScene.slopeHeights[(tile & 7)][heightColumn] - 1 - bottom;
                            if (shift < 0 && shift >= checkY) {
                                hitFloor = tile;
                                shiftVertically(shift);
                                break checkFloor;
                            }
                        }
                    }
                    checkY = Math.abs(dMidX) - dTop + 16;
                    // Check if there is a ceiling
                    for (int i = (prevTileTop + 1); i >= tileTop; i--) {
                        tile = collisionMap.getEdgeDown(tileMidX, i);
                        if (tile != 0) {
                            shift = ((i + 1) << 8) - ownerScene.slopeHeights[(tile & 7)][heightColumn] - top;
                            if (shift > 0 && shift <= checkY && ((velY + shift < 256) && (velY + shift > -256))) {
                                hitCeiling = tile;
                                shiftVertically(shift);
                            }
                        }
                    }
                }
                if (dLeft < 0)
                // Check if moving left
                {
                    // A ceiling or floor hit above 1 drops the top or bottom row from the wall
                    // scan.
                    checkY = tileTop;
                    if (hitCeiling > 1) {
                        checkY++;
                    }
                    lastRow = tileBottom;
                    if (hitFloor > 1) {
                        lastRow--;
                    }
                    final TileMap collisionMap = ownerScene.world.currentLevel;
                    for (int i = checkY; i <= lastRow; i++) {
                        // Rows outside the map count as open.
                        if (i < 0 || i >= collisionMap.height) {
                            hitLeft = 0;
                        } else {
                            // Each tile has four bytes in tileData. Byte 2 is read when moving
                            // left, and byte 3 when moving right.
                            hitLeft = collisionMap.tileData[(collisionMap.tileIndices[(tileLeft + collisionMap.width * i)] << 2)
                                + 2];
                        }
                        if (hitLeft != 0) {
                            // Moves the left edge onto the first unit of the next tile column.
                            shiftHorizontally((tileLeft + 1) * 256 - left);
                            break;
                        }
                    }
                }
                if (dRight > 0)
                // Check if moving right
                {
                    checkY = tileTop;
                    if (hitCeiling > 1) {
                        checkY++;
                    }
                    lastRow = tileBottom;
                    if (hitFloor > 1) {
                        lastRow--;
                    }
                    final TileMap collisionMap = ownerScene.world.currentLevel;
                    for (int i = checkY; i <= lastRow; i++) {
                        if (i < 0 || i >= collisionMap.height) {
                            hitRight = 0;
                        } else {
                            hitRight = collisionMap.tileData[(collisionMap.tileIndices[(tileRight
                                + collisionMap.width * i)] << 2) + 3];
                        }
                        if (hitRight != 0) {
                            // Puts the right edge on the last unit of the column before. For
                            // example, right 1300 in tile 5 shifts by -21 to 1279.
                            shiftHorizontally((tileRight * 256 - 1) - right);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns whether or not the current Actor is "solid" for collision
     *
     * @return a boolean value specifying whether or not the current Actor is
     * "solid" for collision
     */
    public boolean isSolid() {
        // This is a fixed list of solid types, so a new type must be added here to count as solid.
        return switch (type) {
            case 6,
                7,
                9,
                10,
                11,
                12,
                16,
                17,
                18,
                19,
                20,
                21,
                23,
                24,
                25,
                26 -> true;
            default -> false;
        };
    }

    /**
     * Sets the display frame of the current sprite
     *
     * @param posX the image left starting x coordinate
     * @param posY the image top starting y coordinate
     */
    public final void setFrameAt(final int posX, final int posY) {
        // The coordinates are used as given, not shifted like posX, and the layer is always 3.
        if (frameIndex >= 0)
        // Update drawing frame
        {
            drawLayer = 3;
            frame = ownerScene.spriteSet.frames[frameIndex];
            drawX = posX;
            drawY = posY;
        } else {
            frame = null;
        }
    }

    /**
     * Responds to a collision with another Actor object
     *
     * @param collidingSprite the colliding Actor object
     */
    protected final void collideWith(final Actor collidingSprite) {
        // This is the relative horizontal speed. An overlap is resolved only when it is no larger
        // than that speed. path must be non-null, since snapOnLand is read from it.
        int relativeSpeedX = collidingSprite.velX - velX;
        int leftDif = collidingSprite.right - left;
        int rightDif = right - collidingSprite.left;
        if (leftDif > 0 && leftDif <= relativeSpeedX) {
            velX = leftDif;
            if (path.snapOnLand) {
                velY = leftDif + 16;
            }
            applyPhysics(path.snapOnLand);
            // Set after applyPhysics, because applyPhysics clears the hit fields.
            hitLeft = 1;
        } else if (rightDif > 0 && rightDif <= -relativeSpeedX) {
            velX = -rightDif;
            if (path.snapOnLand) {
                velY = rightDif + 16;
            }
            applyPhysics(path.snapOnLand);
            hitRight = 1;
        }
    }

    /**
     * Resets the current movement path to the specified path
     *
     * @param newPath the new movement path for this Actor object
     */
    public final void resetToPath(final Body newPath) {
        this.path = newPath;
        pathProgress = 0;
        if (path.rightFrame >= 0)
        // Set alternate frame
        {
            // Set direction frame
            if (dirX > 0) {
                frameIndex = path.rightFrame;
            } else {
                frameIndex = path.leftFrame;
            }
        }
        // With velocities zeroed, applyPhysics only refreshes bounds and collision at the current
        // position.
        velX = 0;
        velY = 0;
        frame = null;
        applyPhysics(path.snapOnLand);
    }

    /**
     * Adds 3 to the fall speed every other tick, capped at 80, and applies it
     * to the vertical velocity
     */
    public final void applyGravity() {
        // Uses the same odd-tick cadence as accelerate.
        final int firstTick = ownerScene.world.lastTime - ownerScene.world.frameDelta;
        for (int tick = firstTick; tick < ownerScene.world.lastTime; tick++) {
            if ((tick & 1) != 0)
            // Alternate ticks
            {
                // A small upward speed (-3 to -1) is applied once and zeroed, and the rest of the
                // frame adds nothing.
                if (fallSpeed < 0 && fallSpeed >= -3) {
                    velY += fallSpeed;
                    fallSpeed = 0;
                    return;
                }
                fallSpeed += 3;
                if (fallSpeed > 80)
                // Cap y velocity
                {
                    fallSpeed = 80;
                }
            }
            velY += fallSpeed;
        }
    }

    /**
     * Slows the sway speed toward zero every other tick and applies it to the
     * horizontal velocity
     */
    public final void decelerate() {
        int accel;
        int wasNegative = 0;
        if (swaySpeed < 0)
        // Sway starts negative
        {
            wasNegative = 1;
        }
        // accel steps the sway toward zero by 1, and a zero sway stays zero.
        if (swaySpeed > 0) {
            accel = -1;
        } // Right
        else {
            accel = 0;
            if (swaySpeed < 0) {
                accel = 1;
            }
        } // Left
        final int firstTick = ownerScene.world.lastTime - ownerScene.world.frameDelta;
        for (int tick = firstTick; tick < ownerScene.world.lastTime; tick++) {
            if ((tick & 1) != 0)
            // Alternate ticks
            {
                swaySpeed += accel;
                int isNegative = 0;
                if (swaySpeed < 0) {
                    isNegative = 1;
                }
                if (isNegative != wasNegative)
                // Stop once the sign flips
                {
                    swaySpeed = 0;
                }
            }
            velX += swaySpeed;
        }
    }

    /**
     * Advances the actor along its movement paths for the elapsed ticks and
     * applies the resulting motion
     */
    final void think() {
        // Velocities are rebuilt each frame from path steps and accelerations only.
        velY = 0;
        velX = 0;
        Body path = this.path;
        final int oldFrameIndex = frameIndex;
        int leftover = advancePath(ownerScene.world.frameDelta);
        if (this.path != path)
        // Movement path was changed
        {
            // A new path starts from its beginning.
            pathProgress = 0;
            path = this.path;
        }
        while (path != null && leftover > 0) {
            int pathLength = path.length;
            // A path without carryLeftover that the leftover would overrun gets length - 1 ticks. It
            // parks one tick short of its end and the rest of the leftover is dropped.
            if (path.carryLeftover || leftover < pathLength) {
                leftover = advancePath(leftover);
            } else {
                leftover = advancePath(pathLength - 1);
            }
            if (this.path != path)
            // Movement path was changed
            {
                pathProgress = 0;
                path = this.path;
            }
        }
        // Running out of paths hands the actor to removeEntity.
        if (path == null) {
            ownerScene.world.removeEntity(this);
        } else {
            if (path.rightFrame >= 0)
            // Set alternate frame
            {
                // Set direction frame
                if (dirX > 0) {
                    frameIndex = path.rightFrame;
                } else {
                    frameIndex = path.leftFrame;
                }
            }
            // Physics runs only when something moved or the frame changed.
            if (velX != 0 || velY != 0 || frameIndex != oldFrameIndex) {
                applyPhysics(path.snapOnLand);
            }
        }
    }
}
