/*
 * Base for scenes: the constructor copies references to the game's sprite set, sound, engine,
 * world, input and level data into fields for subclasses. Later reassignment of those game fields
 * is not seen here. addSprite appends an actor to the world's entity list and returns it for
 * chaining.
 */
package com.aldeto;

import java.util.ArrayList;

public class SceneBase {
	protected KGame game;
	protected ArrayList children = new ArrayList();

	protected LevelData tileTable;
	protected SpriteSet spriteSet;
	protected InputState inputState;
	protected GameEngine engine;
	protected PlayScreen world;
	protected SoundManager sound;

	public SceneBase(KGame game) {
        this.game = game;
        spriteSet = game.spriteSet;
        sound = game.sound;
        engine = game.engine;
        world = game.world;
        inputState = game.input;
        tileTable = game.levelData;
    }

	protected Actor addSprite(Actor s) {
        world.entities.add(s);
        return s;
    }

	public static int horizontalDir(int state) {
		// Bit 0 gives -1 and takes precedence over bit 1, which gives +1; state 3 yields -1.
		return (state & 1) != 0 ? -1 : ((state & 2) != 0 ? 1 : 0);
	}

	public static int verticalDir(int state) {
		// Same rule with bits 2 and 3 for the vertical axis.
		return (state & 4) != 0 ? -1 : ((state & 8) != 0 ? 1 : 0);
	}

	/**
	 * Eight rows of 16 columns: the first is all 256, the second all 0, and the rest step by 8 or
	 * 16 per column, rising or falling.
	 */
	final int[][] slopeHeights = {
			{256, 256, 256, 256, 256, 256, 256, 256, 256, 256, 256, 256, 256, 256, 256, 256},
			{0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0},
			{0,   8,   16,  24,  32,  40,  48,  56,  64,  72,  80,  88,  96,  104, 112, 120},
			{128, 136, 144, 152, 160, 168, 176, 184, 192, 200, 208, 216, 224, 232, 240, 248},
			{0,   16,  32,  48,  64,  80,  96,  112, 128, 144, 160, 176, 192, 208, 224, 240},
			{120, 112, 104, 96,  88,  80,  72,  64,  56,  48,  40,  32,  24,  16,  8,   0},
			{248, 240, 232, 224, 216, 208, 200, 192, 184, 176, 168, 160, 152, 144, 136, 128},
			{240, 224, 208, 192, 176, 160, 144, 128, 112, 96,  80,  64,  48,  32,  16,  0}
	};
}
