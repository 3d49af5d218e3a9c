/*
 * Each updateWalk call reads the button bits from layer.inputState and sets dirX and dirY. It then
 * advances a four-step walk phase and checks for a level entrance. Last, it picks facing and
 * frameIndex from BulletLayer.frameTable and layer.pattern. checkEntrance scans the map tiles
 * under the actor's tile bounds. On a match it writes the spawn position, facing and level number
 * into layer.world and switches its sceneState. phase and facing are the only state saved beyond
 * Actor's, and load reads them back in the same order.
 */
package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Player avatar: turns direction buttons into a facing and a walk frame, and enters a level tile
 * when an action button is pressed over it.
 */
public class WorldMapPlayer extends Actor {
    final BulletLayer layer;
    /**
     * Index into layer.pattern, kept in 0..3 by updateWalk.
     */
    int phase;
    /** Facing direction: 0 is up, continuing clockwise in 45-degree steps up to 7. */
    private byte facing;

    public WorldMapPlayer(BulletLayer layer) {
        super(layer);
        this.layer = layer;
    }

    public WorldMapPlayer(BulletLayer layer, int x, int y, byte facing) {
        super(layer, (byte) 2, x, y);
        this.layer = layer;
        this.facing = facing;
        // phase starts at 3 so the first updateWalk wraps it to 0.
        this.phase = 3;
        this.frameIndex = 213;
        // Starts on the same idle path that updateWalk sets when no direction is held.
        setPath(layer.idleStart);
    }

    @Override
    public final void load(DataInputStream in) throws IOException {
        // Field order must match save: superclass state, then phase as int, then facing as byte.
        super.load(in);
        phase = in.readInt();
        facing = in.readByte();
    }

    @Override
    public final void save(DataOutputStream out) throws IOException {
        super.save(out);
        out.writeInt(phase);
        out.writeByte(facing);
    }

    public final void updateWalk() {
        // Bits 1 and 2 are left and right, 4 and 8 up and down; when both of a pair are held, left
        // or up wins for dirX and dirY.
        int buttons = layer.inputState.state;
        if ((buttons & 1) != 0) {
            dirX = -1;
        } else if ((buttons & 2) != 0) {
            dirX = 1;
        } else {
            dirX = 0;
        }
        if ((buttons & 4) != 0) {
            dirY = -1;
        } else if ((buttons & 8) != 0) {
            dirY = 1;
        } else {
            dirY = 0;
        }
        // phase cycles 0..3 and picks the walk frame offset.
        phase++;
        if (phase == 4) phase = 0;
        // Runs before facing is updated, so an entered level records the facing from the previous
        // update.
        checkEntrance();
        if ((buttons & 15) == 0) {
            path = layer.idleStart;
            // With no direction held, the idle frame of the last facing is shown.
            frameIndex = BulletLayer.frameTable[facing] + 3;
        } else {
            // In diagonals right wins over left: up+left+right gives 1 and down+left+right gives
            // 3.
            if ((buttons & 4) != 0) {
                if ((buttons & 2) == 0) {
                    // Up alone gives 0, up with left gives 7.
                    facing = ((buttons & 1) != 0) ? (byte) 7 : 0;
                } else {
                    facing = 1;
                }
            } else if ((buttons & 8) != 0) {
                if ((buttons & 2) != 0) {
                    facing = 3;
                } else if ((buttons & 1) != 0) {
                    facing = 5;
                } else {
                    // Down alone gives 4.
                    facing = 4;
                }
            } else if ((buttons & 1) != 0) {
                facing = 6;
            } else if ((buttons & 2) != 0) {
                facing = 2;
            } else {
                facing = 8;
            }
            // The base frame of the facing plus the step offset. For example, facing 6 at phase 1
            // gives frameTable[6] + pattern[1].
            frameIndex = BulletLayer.frameTable[facing] + layer.pattern[phase];
        }
    }

    public final void checkEntrance() {
        // Bits 0x30 are the action buttons; nothing happens while the world waits for a release.
        if (!layer.world.waitForRelease && (layer.inputState.state & 0x30) != 0) {
            TileMap map = layer.world.currentLevel;
            // Layer 2 is the one holding the entrance values tested below.
            short[] mapData = map.layers[2];
            // Scans the tiles under the actor row by row; stride jumps from a row's end to the
            // next row's left edge, e.g. width 40 and 3 columns gives 37.
            int offset = tileTop * map.width + tileLeft;
            // Tile bounds are inclusive, hence the +1: tileLeft 5 and tileRight 7 give 3 columns.
            int rows = tileBottom - tileTop + 1;
            int cols = tileRight - tileLeft + 1;
            int stride = map.width - cols;
            // Width 40, tileTop 2, tileLeft 5 and 3 columns start at offset 85 and read 85, 86,
            // 87. Adding the stride of 37 then gives 125, the left edge of row 3.
            while (rows != 0) {
                int colsRemaining = cols;
                while (true) {
                    if (colsRemaining == 0) {
                        offset += stride;
                        rows--;
                        break;
                    }
                    // Post-increment leaves offset on the next column, which the stride step
                    // relies on.
                    int tile = mapData[offset++] - 2;
                    // Map values 3..18 give tiles 1..16; a tile whose bit tile-1 is set in
                    // game.completedLevels is skipped.
                    if (tile > 0 && tile < 17 && (layer.game.completedLevels & (1 << (tile - 1))) == 0) {
                        // Tile 15 only sets scene state 7 while fewer than 12 shots are held.
                        if (tile == 15 && layer.game.shots < 12) {
                            // This branch sets neither spawn data nor pendingLevel, and plays no
                            // sound.
                            layer.world.sceneState = 7;
                        } else {
                            layer.world.spawnX = posX;
                            layer.world.spawnY = posY;
                            layer.world.spawnDir = facing;
                            // Uses the same 1..16 numbering as the completedLevels bits; tile 3 is
                            // tested against bit value 1 << 2 = 4.
                            layer.world.pendingLevel = tile;
                            layer.world.sceneState = 2;
                            layer.sound.playSound(5);
                        }
                        // The first match in scan order wins; later tiles are not checked.
                        return;
                    }
                    colsRemaining--;
                }
            }
        }
    }
}
