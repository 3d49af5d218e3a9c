/*
 * Runs a level. It loads tile maps and actors, moves the camera, animates tiles, steps and
 * collides actors, and drives the prompts, the retry box, the stats panel and the loading
 * transitions. step is a state machine on sceneState and loadPhase. States 2 and 4 run the loading
 * transition, which ends by calling loadLevel, restoreTileAnimations, loadEntities and enterState
 * in that order. State -2 does the same from a saved file. update draws the result. resize and
 * releaseTextures work as a pair that drops and then rebuilds the tile layers.
 */
package com.aldeto;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL10;

final public class PlayScreen extends GameScreen implements PointerListener {
	/**
	 * Volatile because frameTimer's thread runs alongside step. step reads currentTime once per
	 * call.
	 */
	public volatile int currentTime;
	public volatile int lastTime;
	/**
	 * Ticks since the previous step, never less than 1. It scales tile animation countdowns, the
	 * retry box blink and the chance of falling asleep.
	 */
	public volatile int frameDelta;

	public int maxScrollX;     //   512 <= scrollX <= maxScrollX
	public int maxScrollY;     //   512 <= scrollY <= maxScrollY
	public int scrollX;        // current camera position (top-left corner)
	public int scrollY;        // current camera position (top-left corner)

	public int pixelScrollX; // scrollX >> 4
	public int pixelScrollY; // scrollY >> 4
	public int tileOffsetX; // scrollX >> 8
	public int tileOffsetY; // scrollY >> 8
	public int tileRight;   // tileOffsetX + cellCols
	public int tileBottom;  // tileOffsetY + cellRows

	// area in which entities stay awake
	public int cullLeft;
	public int cullRight;
	public int cullTop;
	public int cullBottom;

	// camera margins
	private int marginX;
	private int marginY;
	private int deadZoneRight;
	private int deadZoneLeft;
	private int deadZoneBottom;
	private int deadZoneTop;

	/**
	 * Starts at 2, so the first step runs the loading transition for pendingLevel 0, which is the
	 * map.
	 */
	public int sceneState = 2;
	public boolean levelHasShotItem;
	/**
	 * The level the next transition loads, where 0 is the map. While a level is played it stays
	 * that level's id, and scrollCamera uses it to set the completed bit.
	 */
	public int pendingLevel = 0;
	/**
	 * Reset on each level load and taken back from game.shots when state 3 restarts the level.
	 */
	public int shotsGainedInLevel;
	/**
	 * Map avatar position restored from a save. Zero or less means marker 19's own tile is used
	 * instead.
	 */
	public int spawnX;
	public int spawnY;
	public byte spawnDir;
	public int elapsed;
	public int fellBelowMap;
	public int keyCount;
	public boolean waitForRelease;
	/**
	 * Saved game consumed by state -2 and set to null once it is loaded.
	 */
	public LevelFile pendingFile;
	MenuButton loadingBar;
	StatsPanel statsPanel;
	public PanelActor activePanel;
	HudPanel hudController;
	public Actor startLabel;

	public TileMap currentLevel;
	public Actor focusEntity;
	/**
	 * The two planes from splitBehindAndFront. update draws sprite layers 0 to 2 between them.
	 */
	private short[][] fgLayers;
	private TileLayer fgTileLayer;
	private TileLayer bgTileLayer;
	public final TileLinker bgTileLinks = new TileLinker();
	public final TileLinker fgTileLinks = new TileLinker();

	// retry box (try again or back to the map)
	private ColorRectBatch[] choiceOverlays;
	private ColorRectBatch activeOverlay;
	/**
	 * 0 keeps pendingLevel and 1 sends the next transition to the map.
	 */
	private int selectedChoice;
	private int blinkIndex;
	/**
	 * Counts down from 16 by frameDelta. Each expiry swaps the colour of the selected frame.
	 */
	private int blinkTimer;

	/**
	 * Null when touch controls are off. Index 0 is always the joystick.
	 */
	private TouchControl[] touchButtons;

	final String[] labels;
	private final String[] stateLabels; // statistics

	private final TimerTask frameTask = new TickTask(this);
	private Timer frameTimer = new Timer();

	public final ArrayList entities = new ArrayList<>();
	/**
	 * Button mask from the previous retry box step, compared with the current mask to detect
	 * changes.
	 */
	int lastButtons = 0;
	public final TextLayout fontRenderer = newLabelFont();
	private int loadPhase = 0;
	/**
	 * Cleared at every step and set again only when the live game branch runs, so prompts and
	 * loading disable the touch controls.
	 */
	boolean touchActive = false;
	private Rect[] choiceRects = {new Rect(), new Rect()};
	/**
	 * Index 0 is the same colour the retry frames are drawn with, so the blink alternates between
	 * it and index 1.
	 */
	private int[] blinkColors = {-16777046, -699051};
	/**
	 * update uses draw layers 0 to 3 of this batch.
	 */
	private FrameBatchArray spriteBatch = glFactory.newBatchArray(assets.overlaySheet, 4, 64);
	public TextLayout digitFont = glFactory.newTextLayout(resources.texture, resources.digitSprites, resources.digitWidths, 8, '0');

	/**
	 * Finds the TileMap with the given id and installs freshly packed edge data. On the map it
	 * swaps the tiles of completed levels, and it then splits the layers. Boxes and digit text are
	 * cleared first, and engine is refreshed from game.
	 */
	private void loadLevel(int id) {
		boxFactory.boxes.clear();
		digitFont.cells.clear();
		engine = game.engine;

		int levelCount = levelData.maps.size();
		TileMap level = null;
		for (int i = 0; i < levelCount; i++) {
			TileMap lvl = (TileMap) levelData.maps.get(i);
			if (lvl.id == id) {
				level = lvl;
				break;
			}
		}

		// id must match a level in levelData.maps; otherwise currentLevel is null and the next
		// line throws.
		currentLevel = level;
		// packPlanes returns a new array on every call, so each load starts from unanimated edge
		// data.
		currentLevel.setTileData(levelData.packPlanes());

		// on the map (level 0), swap the tiles of completed levels
		if (id == 0) {
			// On the map, the info value minus 2 is a level number from 1 to 16. A completed
			// level, whose bit in game.completedLevels is set in scrollCamera, gets its tiles
			// swapped.
			short[] tiles = currentLevel.tileIndices;
			short[] infoPlane = currentLevel.layers[2];
			int cellCount = currentLevel.width * currentLevel.height;

			for (int i = 0; i < cellCount; i++) {
				int levelNumber = infoPlane[i] - 2;
				// For example, info value 5 gives level 3, which is tested against bit value 4.
				if (levelNumber > 0 && levelNumber < 17) {
					if ((game.completedLevels & (1 << (levelNumber - 1))) != 0) {
						switch (tiles[i]) {
						// Tile 90 also rewrites the tiles above-left of it and above it, so it
						// must not sit in the top row or the left column.
						case 90:
							tiles[i] = 133; 
							tiles[i - currentLevel.width - 1] = 131;
							tiles[i - currentLevel.width] = 132;
							break;
						case 130:
							// Tile 130 is cleared to empty once its level is completed.
							tiles[i] = 0;
							break;
						}
					}
				}
			}
		}

		fgLayers = currentLevel.splitBehindAndFront(); // split level into 2 tile layers
	}

	/**
	 * Fills entities, either from saved actors or by spawning from the info plane. It also resets
	 * input and the HUD panel, then builds the touch controls. A player on level 15 gets
	 * engine.shotLauncher, and on any other level weaponScreen.
	 */
	private void loadEntities(Actor[] savedActors) {
		levelHasShotItem = false;
		inputState.state = 0;
		inputState.pointerHeld = new boolean[10];
		entities.clear();
		// addPanel is told whether this is level 15.
		hudController = engine.hud.addPanel((currentLevel.id == 15));

		// A non-null list holds saved actors that are reused as they are. Null spawns actors from
		// the info plane layers[2], read row by row.
		focusEntity = null;
		if (savedActors != null) {
			for (Actor ent : savedActors) {
				switch (ent.type) {
				case 1:
					((Player) ent).setLauncher((currentLevel.id == 15) ? (engine.shotLauncher) : (engine.weaponScreen));
				// Case 1 falls through on purpose, so a player actor also becomes the focus
				// entity.
				case 2:
					focusEntity = ent;
					break;
				default:
				}
				entities.add(ent);
				// Kind 4 is pinned to sleepState 2. Every other actor not in state 2 starts asleep
				// until it comes into view.
				if (ent.type == 4) ent.sleepState = 2;
				if (ent.sleepState != 2) ent.sleepState = 0;
			}
		} else {
			int idx = 0;
			Actor obj;
			short[] infoPlane = currentLevel.layers[2];
			for (int line = 0; line < currentLevel.height; line++) {
				for (int col = 0; col < currentLevel.width; col++) {	
					// Cells are read row-major, so idx equals line * width + col.
					int type = infoPlane[idx++];
					switch (type) {
					case 1:
						// Marker 1 spawns a player with direction 1 and marker 2 one with -1.
						// Either becomes the focus.
						focusEntity = obj = engine.players.spawnSprite(col, line, 1);
						break;
					case 2:
						focusEntity = obj = engine.players.spawnSprite(col, line, -1);
						break;
					case 19:
						// A saved map position, used when spawnX is set, wins over the marker
						// tile's position.
						if (spawnX > 0)
							obj = engine.mapAvatars.spawnAvatarFacing(spawnX, spawnY, spawnDir);
						else
							obj = engine.mapAvatars.spawnAvatar(col, line);
						focusEntity = obj;
						break;
					case 21:
					case 22:
					case 23:
					case 24:
					case 25:
					case 26:
					case 27:
					case 28:
					case 29:
					case 30:
					case 31:
					case 32:
						// Markers 21 to 32 share one factory, passed an index from 0 to 11.
						obj = engine.bonusItems.addBonus(col, line, type - 21);
						break;
					case 33:
						obj = engine.lockedBlocks.createTile(col, line);
						break;
					case 41:
						obj = engine.bounceScene.spawnBouncer(col, line);
						break;
					case 42:
						obj = engine.enemyLayer.spawn(col, line);
						break;
					case 43:
						obj = engine.dropScene.spawnDebris(col, line);
						break;
					case 45:
						obj = engine.blocks.addBlock(col, line);
						break;
					case 46:
						obj = engine.crushers.spawnAt(col, line);
						break;
					case 47:
						obj = engine.barriers.addBarrier(col, line);
						break;
					case 48:
						obj = engine.patrolScene.spawnEgg(col, line);
						break;
					case 49:
						obj = engine.walkers.spawn(col, line);
						break;
					case 50:
						// Markers 50 to 52 pass variants 0 to 2 to the same shooter factory.
						obj = engine.shooters.spawnBullet(col, line, (byte) 0);
						break;
					case 51:
						obj = engine.shooters.spawnBullet(col, line, (byte) 1);
						break;
					case 52:
						obj = engine.shooters.spawnBullet(col, line, (byte) 2);
						break;
					case 57:
						obj = engine.walls.addWall(col, line);
						break;
					case 58:
						obj = engine.chasers.spawn(col, line);
						break;
					case 59:
						obj = engine.sparks.spawnAt(col, line);
						break;
					case 60:
						obj = engine.enemies.spawnAt(col, line);
						break;
					case 61:
						obj = engine.hopperScene.spawnHopper(col, line);
						break;
					default:
						// Any other value spawns nothing. continue skips the checks below, which
						// need obj.
						continue;
					}
					// Only a focus of kind 1 gets a launcher.
					if (obj == focusEntity && focusEntity.type == 1)
						((Player) focusEntity).setLauncher((currentLevel.id == 15) ? (engine.shotLauncher) : (engine.weaponScreen));
					// New actors start asleep unless their factory already pinned them at 2.
					if (obj.sleepState != 2) obj.sleepState = 0;
				}
			}
		}  

		if (inputState.touchControlsEnabled && currentLevel != null) {

			// Control positions are given for a 960-pixel-wide screen and divided by this ratio.
			float screenScale = 960f / viewWidth;

			// The map has two controls, joystick and interact. Levels have three.
			int ctlCount = 2;
			if (currentLevel.id != 0) ctlCount++;

			touchButtons = new TouchControl[ctlCount];
			// For example, viewWidth 480 gives a ratio of 2, placing the joystick centre 65 pixels
			// from the left and 62.5 above the bottom.
			JoystickControl joystick = new JoystickControl(this, 130 / screenScale, viewHeight - 125 / screenScale, screenScale);
			RectF bounds = joystick.bounds;
			// The joystick's hit area grows by twice its radius on every side.
			float inflate = joystick.radius * 2.0f;
			joystick.radius += Math.max(joystick.centerX, joystick.centerY) * 2.0f;
			bounds.left -= inflate;
			bounds.right += inflate;
			bounds.top -= inflate;
			bounds.bottom += inflate;
			touchButtons[0] = joystick;
			// The map gets a single interact button. Levels get jump and fire, placed above and
			// below joystick.top.
			if (currentLevel.id != 0) {
				assets.buttonBase.scale(screenScale);
				// off is 12 reference pixels plus half the scaled button height, so both buttons
				// clear joystick.top by the same distance.
				float off = 12 / screenScale + assets.buttonBase.drawHeight / 2f;
				// The masks decide what each button does: the upper one sends 0x20 (shoot) and the
				// lower one 0x10 (jump), the bits Player and the keys use. Which atlas region shows
				// which picture is a guess (the art is a placeholder).
				touchButtons[1] = new ToggleButton(this, viewWidth - 112 / screenScale, joystick.top - off, screenScale, assets.shootButtonIcon, 32);
				touchButtons[2] = new ToggleButton(this, viewWidth - 148 / screenScale, joystick.top + off, screenScale, assets.jumpButtonIcon, 16);
			} else
				touchButtons[1] = new ToggleButton(this, viewWidth - 130 / screenScale, viewHeight - 125 / screenScale, screenScale, assets.interactButtonIcon, 48);
		} else
			touchButtons = null;
	}

	/**
	 * Puts the camera on the focus entity, resets panels and the frame clock, and sets sceneState.
	 * It then marks every actor for redraw and runs the touch listeners. It requires currentLevel
	 * and focusEntity.
	 */
	private void enterState(int nestedState) {
		// Positions are in 1/256 tile (1/16 pixel) units, and viewWidth is multiplied by 16 to
		// convert pixels. The camera keeps a two-tile border on every side, the same 512 as the
		// lower clamp. For example, width 100 and viewWidth 320 give 256*98 - 5120 = 19968.
		maxScrollX = 256 * (currentLevel.width - 2) - 16 * viewWidth;
		maxScrollY = 256 * (currentLevel.height - 2) - 16 * viewHeight;
		// Whole pixels covered by the entity. For example, left 1600 and right 1983 give 123 + 1 -
		// 100 = 24.
		int focusWidth = (focusEntity.right >> 4) + 1 - (focusEntity.left >> 4);
		int focusHeight = (focusEntity.bottom >> 4) + 1 - (focusEntity.top >> 4);
		// Centres the focus entity. Its pixel width is taken from the screen width, halved and
		// converted back to units. Width 320 and a 24-pixel entity put the camera 148 pixels (2368
		// units) left of posX.
		int focusScrollX = focusEntity.posX - ((viewWidth - focusWidth) >> 1 << 4);
		int focusScrollY = focusEntity.posY - ((viewHeight - focusHeight) >> 1 << 4);
		setViewport(focusScrollX, focusScrollY); 
		scrollCamera();

		statsPanel = null;
		loadingBar = null;
		activePanel = null;
		sceneState = nestedState;

		if (levelHasShotItem) {
			startLabel = engine.floatingLabels.addLabel();
		} else
			startLabel = null;

		// Restart the frame clock so the first step after loading does not count the loading time.
		frameDelta = 1;
		lastTime = currentTime;
		int entityCount = entities.size();
		for (int i = 0; i < entityCount; i++) {
			Actor entity = (Actor) entities.get(i);
			if (entity.sleepState != 2 && entity.tileLeft >= cullLeft && entity.tileRight <= cullRight && entity.tileTop <= cullBottom && entity.tileBottom >= cullTop) {
			}
			// Every actor loses its frame and is flagged for an update, so nothing stale is drawn.
			entity.frame = null;
			entity.dirty = true;
		}
		updateEntityTriggers();
		// Asks the VM to collect what loading left behind, before play begins.
		System.gc();	
		System.runFinalization();
	}

	private void setViewport(int x, int y) {
		if (x <= 512) {
			x = 512;
		}
		// The upper clamp runs last. When the level is smaller than the view it wins, and the
		// position can fall below 512.
		if (x >= maxScrollX) {
			x = maxScrollX;
		}
		if (y <= 512) {
			y = 512;
		}
		if (y >= maxScrollY) {
			y = maxScrollY;
		}
		scrollX = x;
		scrollY = y;
		// For example, x = 5000 gives tile 19 and pixel 312. The cull area extends the tile window
		// by half a screen on each side.
		tileOffsetX = x >> 8;
		tileOffsetY = y >> 8;
		pixelScrollX = x >> 4;
		pixelScrollY = y >> 4;
		tileRight = tileOffsetX + cellCols;
		tileBottom = tileOffsetY + cellRows;
		// For example, tiles 19 to 39 with marginX 10 give a cull range of 9 to 49.
		cullLeft = tileOffsetX - marginX;
		cullRight = tileRight + marginX;
		cullTop = tileOffsetY - marginY;
		cullBottom = tileBottom + marginY;
	}

	/**
	 * Measures text, centres a one-line rect of that width on screenWidth at y, and lays the text
	 * into format with alignment 1. bounds is overwritten on each call. A width of 100 on 320 puts
	 * the left edge at 110.
	 */
	private static void drawCenteredText(String text, TextLayout format, Rect bounds, int screenWidth, int y) {
		int width = format.measureWidth(text);
		ResourceUtil.setRect(bounds, (screenWidth - width) / 2, y, width, format.lineHeight);
		format.layoutUnlimited(-1, text, bounds, 1, Color.BLACK);
	}

	/**
	 * Releases held touch controls, passes title and a cell size to showMessage, and moves to
	 * nextState.
	 */
	private void showTitle(String title, int nextState) {
		releaseTouchHandles();
		// Size is the measured width in steps of 8, rounded up, plus 3. A width of 100 gives 13 +
		// 3 = 16.
		showMessage(title, ((fontRenderer.measureWidth(title) + 7) / 8 + 3),
				((fontRenderer.measureHeight(title) + 7) / 8 + 3));
		// waitForRelease is cleared only once nothing is pressed, so the press that opened a
		// prompt cannot also dismiss it.
		waitForRelease = true; 
		sceneState = nextState;
	}

	/**
	 * Blocks input until everything is released. A Player focus also latches its buttons.
	 */
	private void latchInput() {
		waitForRelease = true;
		if (focusEntity.type == 1) {
			((Player) focusEntity).latchButtons(); 
		}
	}

	// releases every touch control that is still held
	private void releaseTouchHandles() {
		if (touchActive && inputState.touchControlsEnabled) {
			int touchCount = touchButtons.length;
			for (int i = 0; i < touchCount; i++) {
				TouchControl btn = touchButtons[i];
				if (btn.pointer != null) {
					// Release under the pointer's lock, so no control stays held while a prompt or
					// menu is shown.
					synchronized (btn.pointer) {
						btn.release();
					}
				}
			}
		}
	}

	/**
	 * The focus may move freely inside a dead zone, and the camera scrolls only by the distance it
	 * goes past the limits set in resize.
	 */
	private void scrollCamera() {
		int deltaX = 0, deltaY = 0;
		// Crossing the two-tile border on either side ends the level. The bit pendingLevel - 1
		// marks it completed, and loadLevel reads that bit to swap map tiles.
		if (currentLevel.id != 0 && (focusEntity.left < 512 || focusEntity.right > maxScrollX + 256 * cellCols)) {
			// focus entity left the level: mark it as completed and return to the map
			sceneState = 2;
			sound.playSound(18);
			// For example, leaving level 3 sets bit value 4.
			game.completedLevels |= 1 << (pendingLevel - 1);
			pendingLevel = 0;
		} else { 
			// Falling through the bottom border triggers once, because fellBelowMap stays nonzero
			// until the next level load resets it.
			if (fellBelowMap == 0 && focusEntity.bottom > maxScrollY + 256 * cellRows) {
				game.godMode = false;
				fellBelowMap = 1;
				((Player) focusEntity).die(); 
			} else { // update camera near focus entity
				// first compute horizontal offset
				if (focusEntity.posX < (scrollX + deadZoneLeft)) {
					deltaX = (focusEntity.posX - (scrollX + deadZoneLeft));
				} else if (focusEntity.posX > (scrollX + deadZoneRight)) {
					deltaX = (focusEntity.posX - (scrollX + deadZoneRight));
				}
				// then vertical
				if (focusEntity.posY < (scrollY + deadZoneTop)) {
					deltaY = (focusEntity.posY - (scrollY + deadZoneTop));
				} else if (focusEntity.posY > (scrollY + deadZoneBottom)) {
					deltaY = (focusEntity.posY - (scrollY + deadZoneBottom));
				}
				if (deltaX != 0 || deltaY != 0) {
					setViewport(deltaX + scrollX, deltaY + scrollY);
				}
			}
		}
	}

	/**
	 * Marks an actor dead: kind 0, no frame and not dirty. It stays in entities until step's
	 * sweep, and the loops skip kind 0.
	 */
	public static void removeEntity(Actor entity) {
		entity.type = 0;
		entity.frame = null;
		entity.dirty = false;
	}

	/**
	 * Calls the touch listener of the current path for every live, dirty actor. Actors whose path
	 * has no touch listener stay dirty.
	 */
	private void updateEntityTriggers() {
		Actor entity;
		int entityCount = entities.size();
		for (int i = 0; i < entityCount; i++) {
			entity = (Actor)entities.get(i);
			if (entity.type != 0 && entity.dirty) {
				TouchListener onTouch = entity.path.touch;
				if (onTouch != null) {
					// The flag is cleared before the call, so a listener can set it again for a
					// later pass.
					entity.dirty = false;
					onTouch.onTouch(entity);
				}
			}
		}
	}

	private void updateTransition() {
		// transition phases
		switch (loadPhase) {
		// loadPhase 0 is idle, 1 runs the loading task (advanced each step until remaining reaches
		// 0), and 2 has started the fade-out. The level is built once fadeMode returns to 0.
		case 0:
			if (loadingBar == null) {
				// The loading button also serves as the active panel and is arranged at once.
				loadingBar = engine.menus.addButton(pendingLevel);
				activePanel = loadingBar;
				loadingBar.arrange();
				loadPhase = 1;
			}
			break;
		case 2:
			if (fadeMode == 0) {
				loadPhase = 0;
				loadingBar = null;
				activePanel = null;
				int level = pendingLevel;
				startFadeIn(null);
				shotsGainedInLevel = 0;
				elapsed = 0;
				fellBelowMap = 0;
				// Order matters. restoreTileAnimations reads currentLevel's layers, loadEntities
				// needs currentLevel and factories, and enterState needs focusEntity for the
				// camera.
				loadLevel(level);
				restoreTileAnimations(null, null);
				loadEntities(null);
				enterState(0);
			}
			break;
		}
	}

	/**
	 * Builds both tile layers. Null lists keep the freshly built links, while non-null lists are
	 * saved link states written back over them.
	 */
	private void restoreTileAnimations(TileLink[] savedBgLinks, TileLink[] savedFgLinks) {
		// tile plane 0
		bgTileLayer = this.glFactory.newTileLayer(resources.texture, 1, this.cellCols+1, this.cellRows+1, this.bgTileLinks.linkTiles(resources.backgroundTiles, this.currentLevel.layers[0], this.levelData.raw, this.levelData.bgLinkDelaysOffset, this.levelData.bgLinkTargetsOffset));
		// tile plane 1
		fgTileLayer = this.glFactory.newTileLayer(resources.texture, 2, cellCols+1, cellRows+1, this.fgTileLinks.linkTiles(resources.foregroundTiles, this.currentLevel.layers[1], this.levelData.raw, this.levelData.fgLinkDelaysOffset, this.levelData.fgLinkTargetsOffset));
		// reset tile edge info
		byte[] planes = levelData.packPlanes();  
		Tile[] tiles = fgTileLayer.tiles;
		int pos = 0;
		// Tile i takes bytes 4i to 4i+3 of planes, in the up, down, left, right order that
		// packPlanes writes.
		for (int i = 0; i < tiles.length; i++) {
			// Edge data is read four bytes per tile. Empty tiles still skip four bytes so later
			// tiles stay aligned.
			Tile tile = tiles[i];
			if (tile != null) {
				tile.edgeUp 	= planes[pos++];
				tile.edgeDown 	= planes[pos++];
				tile.edgeLeft 	= planes[pos++];
				tile.edgeRight 	= planes[pos++];
			} else
				pos += 4;
		}
		// update with current state
		if (savedBgLinks != null) {
			bgTileLinks.links = savedBgLinks;
			Tile[] layerTiles = bgTileLayer.tiles;
			TileLink[] links = bgTileLinks.links;
			for (int i = 0; i < links.length; i++) {
				TileLink link = links[i];
				// Each saved link puts its current frame back into the layer at its index.
				layerTiles[link.index] = link.tile;
			}
		}
		if (savedFgLinks != null) {
			fgTileLinks.links = savedFgLinks;
			Tile[] layerTiles = fgTileLayer.tiles;
			TileLink[] links = fgTileLinks.links;
			// Saved links for fgTileLayer also rewrite tileData, so collision edges match the
			// restored frame.
			byte[] tileData = currentLevel.tileData;
			for (int i = 0; i < links.length; i++) {
				TileLink link = links[i];
				Tile tile = link.tile;
				short index = link.index;
				layerTiles[index] = tile;
				// index << 2 is the same four-byte slot that step's animation loop writes.
				int offset = index << 2;
				tileData[offset++] = tile.edgeUp;
				tileData[offset++] = tile.edgeDown;
				tileData[offset++] = tile.edgeLeft;
				tileData[offset] = tile.edgeRight;
			}
		}
	}

	public PlayScreen(KGame game) {
		super(game, 16);
		// frameTask runs on the timer's own thread every 17 ms from construction.
		this.frameTimer.scheduleAtFixedRate(frameTask, 0, 17);
		labels = game.strings.strings;
		// Statistics pages are labels 4 to 12 and then 87, shown from state 8 onward.
		stateLabels = new String[] {
				labels[4],
				labels[5],
				labels[6],
				labels[7],
				labels[8],
				labels[9],
				labels[10],
				labels[11],
				labels[12],
				labels[87],
		};
	}

	/**
	 * Draws, from back to front, the tile planes, sprites, panel text, digits, touch controls,
	 * boxes, the retry overlay and the fade. Without a level it draws only sprites and the panel.
	 */
	@Override
	public final void update() {
		GL10 g = beginFrame();
		g.glEnable(GL10.GL_TEXTURE_2D);

		if (currentLevel != null) {

			int cameraOffset = tileOffsetX + currentLevel.width * tileOffsetY;
			// Draw from the pixel offset within the first 16-pixel tile: pixelScrollX 312 draws
			// from -8. cameraOffset is the row-major index of the top-left visible tile.
			int drawX = -(pixelScrollX & 0x0f);
			int drawY = -(pixelScrollY & 0x0f);

			bgTileLayer.resetAll();
			bgTileLayer.addTiles(0, drawX, drawY, currentLevel.layers[0], cameraOffset, currentLevel.width);
			fgTileLayer.resetAll();
			fgTileLayer.addTiles(0, drawX, drawY, fgLayers[0], cameraOffset, currentLevel.width);
			fgTileLayer.addTiles(1, drawX, drawY, fgLayers[1], cameraOffset, currentLevel.width);

			spriteBatch.resetAll();
			Actor entity;
			int i;
			// Frames are added from the last entity to the first.
			for (i = entities.size() - 1; i >= 0; i--) {
				entity = (Actor) entities.get(i);
				PaddedTextureRegion frame = entity.frame;
				if (frame != null)
					spriteBatch.addFrame(entity.drawLayer, entity.drawX - pixelScrollX, entity.drawY - pixelScrollY, frame);
			}

			// The background is drawn before blending is enabled. Sprites on layers 0 to 2 sit
			// between the two foreground planes, and layer 3 (HUD, panels) sits above them.
			bgTileLayer.drawAll();
			g.glEnable(GL10.GL_BLEND);
			fgTileLayer.drawAt(0);
			spriteBatch.drawFrom(0);
			fgTileLayer.drawAt(1);
			spriteBatch.drawAt(3);
			if (activePanel != null) activePanel.label.draw();  
			digitFont.draw();
		} else {
			g.glEnable(GL10.GL_BLEND);
			spriteBatch.resetAll();
			Actor entity;
			int i = entities.size() - 1;
			for (; i >= 0; i--) {
				entity = (Actor) entities.get(i);
				PaddedTextureRegion frame = entity.frame;
				if (frame != null)
					spriteBatch.addFrame(entity.drawLayer, entity.drawX - pixelScrollX, entity.drawY - pixelScrollY, frame);
			}
			spriteBatch.drawAll();
			if (activePanel != null) activePanel.label.draw();
		}

		// draw touch controls
		if (touchActive && inputState.touchControlsEnabled) {
			int touchCount = touchButtons.length;
			for (int i = 0; i < touchCount; i++) touchButtons[i].draw();
		}

		boxFactory.drawAll();
		if (activeOverlay != null) {
			// The overlay is solid-colour rectangles, so texturing is switched off for it.
			g.glDisable(GL10.GL_TEXTURE_2D);
			activeOverlay.flush();
		}
		drawFade();
	}

	/**
	 * Advances one frame in a fixed order. The sceneState switch handles loading and prompts, then
	 * dead entities are swept out. The loadPhase switch then runs the loading bar or, when idle,
	 * the message box, retry box, stats panel or live game. frameDelta is refreshed last, for use
	 * by the next step.
	 */
	@Override
	public final void step(long deltaTime) {
		// internal state
		switch (sceneState) {
		case -2: { // restore a saved game
			switch (loadPhase) {
			case 0:
				if (loadingBar == null) {
					// The loading button is given the saved level's id.
					loadingBar = engine.menus.addButton(pendingFile.levelId);
					activePanel = loadingBar;
					loadingBar.arrange();
					loadPhase = 1;
				}
				break;
			case 2:
				if (fadeMode == 0) {
					loadPhase = 0;
					loadingBar = null;
					activePanel = null;
					startFadeIn(null);
					// Game-wide values are copied from the file before the level is built.
					game.difficulty      = pendingFile.difficulty;
					game.coins    = pendingFile.coins;
					game.shots   = pendingFile.shots;
					game.completedLevels = pendingFile.completedLevels;
					game.lives = pendingFile.lives;
					game.score  = pendingFile.score;
					int nextBonusScore = 20000;
					// The bonus threshold is the first 20000 * 2^n above the restored score. A
					// score of 0 gives 20000, and 50000 gives 80000.
					while (nextBonusScore <= game.score) {
						nextBonusScore <<= 1;
					}
					game.nextBonusScore = nextBonusScore;
					elapsed = pendingFile.elapsed;
					sceneState = pendingFile.sceneState;
					spawnDir = pendingFile.spawnDir;
					spawnX = pendingFile.spawnX;
					spawnY = pendingFile.spawnY;
					shotsGainedInLevel = pendingFile.shotsGainedInLevel;
					fellBelowMap = pendingFile.fellBelowMap;
					pendingLevel = pendingFile.levelId;
					// Same build order as a fresh level, but with the saved tile links and actors.
					// enterState(6) shows labels[35] next.
					loadLevel(pendingLevel);
					restoreTileAnimations(pendingFile.bgTileLinks, pendingFile.fgTileLinks);
					loadEntities(pendingFile.objects);
					pendingFile = null;
					enterState(6);
				}
				break;
			}
			break;
		}
		case 2:
			updateTransition();
			break;			
		case 3: {
			// Each level start takes one from game.lives. Below zero it shows labels[13] and moves
			// to state 5, where the next press starts name entry.
			if (--game.lives < 0) {
				showTitle(labels[13], 5);
				break;
			}
			// Shots picked up during the failed attempt are taken back.
			game.shots -= shotsGainedInLevel;
			sceneState = 4;
			releaseTouchHandles();
			clearLabel();
			label = boxFactory.createBox(0, newLabelFont());
			// A 20 by 8 box. Text lines at +34 and +48 fall inside the two choice frames, which
			// start at +32 and +46.
			label.layout(-1, -1, 20, 8);
			Rect inner = label.innerBounds;
			drawCenteredText(labels[32], label.text, labelBounds, viewWidth, inner.top + 6);
			drawCenteredText(levelData.levelNames[currentLevel.id], label.text, labelBounds, viewWidth, inner.top + 16);
			drawCenteredText(labels[88], label.text, labelBounds, viewWidth, inner.top + 34);
			drawCenteredText(labels[14], label.text, labelBounds, viewWidth, inner.top + 48);
			waitForRelease = true;
			choiceOverlays = new ColorRectBatch[2];
			activeOverlay = (choiceOverlays[0] = glFactory.newColorRectBatch(4));
			choiceOverlays[1] = glFactory.newColorRectBatch(4);
			// frames around the two choices
			ResourceUtil.setRect(choiceRects[0], inner.left + 14, inner.top + 32, 132, 14);
			Rect choice = choiceRects[0];
			// Each frame is four 2-pixel bars (top, bottom, left, right) making a 132 by 14
			// outline.
			activeOverlay.addRect(choice.left, choice.top,    132,   2, -16777046);
			activeOverlay.addRect(choice.left, choice.bottom - 2,    132,   2, -16777046);
			activeOverlay.addRect(choice.left, choice.top + 2,    2,  10, -16777046); 
			activeOverlay.addRect(choice.right - 2, choice.top + 2,    2,  10, -16777046); 
			ResourceUtil.setRect(choiceRects[1], choice.left, choice.top + 14, 132, 14);
			choiceOverlays[1].addRect(
					(choice = choiceRects[1]).left, choice.top,    132,   2, -16777046);
			choiceOverlays[1].addRect(
					choice.left, choice.bottom - 2,    132,   2, -16777046);
			choiceOverlays[1].addRect(
					choice.left, choice.top + 2,    2,  10, -16777046); 
			choiceOverlays[1].addRect(
					choice.right - 2, choice.top + 2,    2,  10, -16777046); 
			selectedChoice = 0;
			blinkIndex = 0;
			blinkTimer = 16;
			// Disarms any earlier touch, so only a touch that starts inside a frame can confirm
			// it.
			inputState.pointerHeld[0] = false;
		}
		// Case 3 falls through here on purpose. The label it just created is non-null, so
		// updateTransition waits until the dialog is dismissed.
		case 4:
			if (label == null) {
				updateTransition();
			}
			break;
		case 6:
			// Runs once after a save is restored, because showTitle moves sceneState to 0.
			hudController.state = 2;
			showTitle(labels[35], 0);
			break;
		case 7:
			showTitle(labels[2], 0);
			break;
		case 8:
			// Opens the first statistics page. The loadPhase 0 branch pages through the rest.
			showTitle(stateLabels[0], sceneState + 1);
			break;
		default:
			break;
		}

		// once no button or pointer is held, input may act again
		if (!inputState.hasButtonOrTouch()) waitForRelease = false;

		// Walk backwards so a removal does not shift entries still to be checked. Kind 0 marks an
		// entity for removal.
		int entityCount = entities.size();
		for (int i = entityCount - 1; i >= 0; i--)
			if (((Actor) entities.get(i)).type == 0) entities.remove(i);
		touchActive = false;
		int buttons;
		switch (loadPhase) {
		case 1:
			// activate runs once per step. The bar's kind dropping to 0 means loading finished,
			// which starts the fade-out.
			loadingBar.activate();
			if (loadingBar.type == 0) {
				loadPhase = 2;
				startFadeOut(null);
			}
			break;
		case 0:
			if (label != null) {
				if (activeOverlay == null) {
					if (waitForRelease || !inputState.hasButtonOrTouch()) 
						break;
					// States 9 to 17 page through stateLabels. State 9 shows stateLabels[1] and
					// moves to 10, and so on, until state 17 shows stateLabels[9] and moves to 18
					// (stateLabels.length + 8). At 18 the next press starts name entry, as it does
					// at state 5, once no fade is running.
					if (sceneState != 5 && sceneState != stateLabels.length + 8) {
						if (sceneState > 8) {
							showTitle(stateLabels[sceneState - 8], sceneState + 1);
						} else
							clearLabel();
					} else if (fadeMode == 0) startFadeOut(new NameEntryAction(this));
				} else {
					blinkTimer -= frameDelta;
					if (blinkTimer <= 0) {
						blinkTimer = 16;
						blinkIndex = blinkIndex ^ 1;
						ColorRectBatch overlay = activeOverlay;
						// blinkColors are packed ARGB ints, alpha in the top byte and blue in the
						// low byte. Each channel byte is scaled to 0..1, so a byte of 0xff becomes
						// 1.0f.
						int color = blinkColors[blinkIndex];
						// recolour every vertex of the selected frame
						int r = Float.floatToRawIntBits(((color >> 16) & 0xff) / 255f);
						int green = Float.floatToRawIntBits(((color >> 8) & 0xff) / 255f);
						int b = Float.floatToRawIntBits((color & 0xff)/255f);
						int a = Float.floatToRawIntBits((color >> 24 & 0xff) / 255f);
						int stride = overlay.buffer.stride;
						int i = 0;
						int size = overlay.rectCount * stride;
						while (i < size) {
							// Each pass recolours one rectangle: four vertices of six ints each.
							// Two position words are skipped, then r, g, b and a are stored as raw
							// float bits, so i advances 24 per pass.
							overlay.vertices[i += 2] = r;
							overlay.vertices[++i] = green;
							overlay.vertices[++i] = b;
							overlay.vertices[++i] = a;
							i += 2;
							overlay.vertices[++i] = r;
							overlay.vertices[++i] = green;
							overlay.vertices[++i] = b;
							overlay.vertices[++i] = a;
							i += 2;
							overlay.vertices[++i] = r;
							overlay.vertices[++i] = green;
							overlay.vertices[++i] = b;
							overlay.vertices[++i] = a;
							i += 2;
							overlay.vertices[++i] = r;
							overlay.vertices[++i] = green;
							overlay.vertices[++i] = b;
							overlay.vertices[++i] = a;
							i++;
						}
					}
					if (inputState.pointerDown[0]) {
						int x = inputState.pointerX[0];
						int y = inputState.pointerY[0];
						Rect choice = choiceRects[0];
						// A touch inside a frame selects it and arms pointerHeld[0]. A touch
						// elsewhere disarms it, so lifting outside both frames confirms nothing.
						if (x >= choice.left && x < choice.right && y >= choice.top && y < choice.bottom) {
							selectedChoice = 0;
							activeOverlay = choiceOverlays[0];
							inputState.pointerHeld[0] = true;
							// break leaves the loadPhase switch, so latchInput is skipped while
							// the finger is still down.
							break;
						}
						choice = choiceRects[1];
						if (x >= choice.left && x < choice.right && y >= choice.top && y < choice.bottom) {
							selectedChoice = 1;
							activeOverlay = choiceOverlays[1];
							inputState.pointerHeld[0] = true;
							break;
						}
						inputState.pointerHeld[0] = false;
						break;
					}
					if (inputState.pointerHeld[0] && !inputState.pointerDown[0]) {
						inputState.pointerHeld[0] = false;
						// Lifting a touch that began inside a frame confirms it, and choice 1 sends
						// the transition to the map (level 0).
						if (selectedChoice != 0)
							pendingLevel = 0;
						clearLabel();
						choiceOverlays = null;
						activeOverlay = null;
					} else {
						buttons = inputState.state;
						// Only a change in the button bits is acted on, so a held button fires
						// once. The checks below then read the full current mask buttons, not the
						// changed bits.
						int bits = lastButtons ^ buttons;
						lastButtons = buttons;
						if (bits == 0) break;
						// Bits 0x4 or 0x8 in the current mask flip the selection to the other
						// frame.
						if ((buttons & 0xc) != 0) {
							selectedChoice ^= 1;
							activeOverlay = choiceOverlays[selectedChoice];
							break;
						}				
						if ((buttons & 0xf0) == 0) break;
						// Confirming with 0x40 always keeps pendingLevel. Any other confirm keeps
						// it only with choice 0 selected and 0x80 not held. A pendingLevel of 0
						// makes the coming transition load the map.
						if ((buttons & 0x40) == 0 && (selectedChoice != 0 || (buttons & 0x80) != 0))
							pendingLevel = 0;
						clearLabel();
						choiceOverlays = null;
						activeOverlay = null;
					}
				}
				// Reached only after a press was acted on. Every other path breaks out before
				// this.
				latchInput();
				break;
			}
			if (statsPanel != null) {
				// Any fresh press closes the stats panel.
				if (!waitForRelease && inputState.hasButtonOrTouch()) {
					removeEntity(statsPanel);
					statsPanel = null;
					activePanel = null;
					latchInput();
				}
				break;
			}
			touchActive = true;
			if (fadeMode == 0) { // logic frozen while fading
				if (focusEntity.type == 1) {
					((Player) focusEntity).releaseButtons();
				}

				// update animations
				TileLink[] links = bgTileLinks.links;
				Tile[] layerTiles = bgTileLayer.tiles;
				TileLink link;
				for (int i = 0; i < links.length; i++) {
					link = links[i];
					Tile tile = link.tile;
					link.length -= frameDelta;
					// The countdown is reset to the next tile's full linkLength, not carried over,
					// so at most one frame advances per step. For example, length 3 with
					// frameDelta 5 steps once and drops the surplus 2.
					if (link.length <= 0) {
						tile = tile.linkNext;
						layerTiles[link.index] = tile;
						link.length = tile.linkLength;
						link.tile = tile;
					} else {
						layerTiles[link.index] = tile;
					}
				}
				// bgTileLinks animates bgTileLayer and fgTileLinks animates fgTileLayer, matching
				// the pairing built in restoreTileAnimations. Only this second loop rewrites edge
				// data.
				links = fgTileLinks.links;
				layerTiles = fgTileLayer.tiles;
				byte[] tileData = currentLevel.tileData;
				for (int i = 0; i < links.length; i++) {
					link = links[i];
					Tile tile = link.tile;
					int offset = link.index;
					link.length -= frameDelta;
					if (link.length <= 0) {
						tile = tile.linkNext;
						layerTiles[offset] = tile;
						link.length = tile.linkLength;
						// Edge data sits at four bytes per tile (up, down, left, right) in
						// tileData, so an animated tile's collision edges change with its image.
						offset <<= 2;
						tileData[offset++] = tile.edgeUp;
						tileData[offset++] = tile.edgeDown;
						tileData[offset++] = tile.edgeLeft;
						tileData[offset++] = tile.edgeRight;
						link.tile = tile;
					} else {
						layerTiles[offset] = tile;
					}
				}
				// The size is re-read on each pass, so actors spawned by think are handled in the
				// same step.
				for (int i = 0; i < entities.size(); i++) {
					Actor entity = (Actor) entities.get(i);
					// Visible means lying fully inside the on-screen tile window. Kind 30 counts
					// as visible anywhere.
					boolean visible = entity.type == 30
							|| (entity.tileLeft >= tileOffsetX && entity.tileRight <= tileRight
								&& entity.tileTop <= tileBottom && entity.tileBottom >= tileOffsetY);
					if (entity.sleepState == 0 && visible) { // wakeup conditions
						entity.dirty = true;
						entity.sleepState = 1;
					}

					if (entity.sleepState != 0) {
						entity.think();
						if (entity.type == 0) continue; // entity removed itself
					}

					byte state = entity.sleepState;
					// Outside the cull area, sleepState 3 is discarded at once, while sleepState 1
					// falls back asleep with a chance of frameDelta/255 per step.
					switch (state) {
					case 1:
					case 3:
						if (!(entity.tileLeft >= cullLeft && entity.tileRight <= cullRight && entity.tileTop <= cullBottom && entity.tileBottom >= cullTop)) {
							if (state == 3) {
								removeEntity(entity);
								continue;
							}
							// For example, frameDelta 1 gives a 1 in 255 chance per step.
							if (game.random.nextInt(255) < frameDelta)
								entity.sleepState = 0;
						}
						if (visible) continue;
						break;
					case 2:
						if (visible) continue;
						break;
					default:
						break;
					}
					// Reached by every sleepState 0 entity and by others not on screen. A null
					// frame keeps them out of the sprite batch until they update again.
					entity.frame = null;
					entity.dirty = true;
				}

				for (int i = 0; i < entities.size(); i++) {
					Actor entity = (Actor) entities.get(i);
					if (entity.type == 0 || entity.sleepState == 0) continue;
					// Each pair is tested once (j > i), and both listeners run, each with itself
					// first. The size is re-read on every pass, so entities appended during the
					// loop are included.
					for (int j = i + 1; j < entities.size(); j++) {
						Actor another = (Actor) entities.get(j);
						if (another.type == 0 || another.sleepState == 0) continue;
						if (!(entity.right > another.left
								&& entity.left < another.right
								&& entity.top < another.bottom
								&& entity.bottom > another.top))
							continue;
						CollisionListener onCollide = entity.path.collide;
						if (onCollide != null)
							onCollide.onCollide(entity, another);
						onCollide = another.path.collide;
						if (onCollide != null)
							onCollide.onCollide(another, entity);
						// Stop testing pairs for an entity that removed itself. It leaves the list
						// at the start of the next step.
						if (entity.type == 0) break; // entity removed itself
					}
				}

				// The camera follows after all moves and collisions, and may end the level or kill
				// the player.
				scrollCamera();
			}

			// Runs even while a fade freezes the logic.
			updateEntityTriggers();
			
			if (!waitForRelease && fadeMode == 0) {
				// 0x80 fades out to the main menu. 0x40, or a HUD state of 1, opens the stats
				// panel.
				if ((inputState.state & 0x80) != 0) {
					startFadeOut(new BackToMenuAction(this));
					waitForRelease = true;
				} else if (hudController.state == 1 || (inputState.state & 0x40) != 0) {
					releaseTouchHandles();
					statsPanel = engine.stats.addStats();
					activePanel = statsPanel;
					statsPanel.arrange();
					waitForRelease = true;
				}
			}
			break;
		default:
			break;
		}

		// Read the clock once so frameDelta and lastTime agree. frameDelta is never less than 1.
		int time = this.currentTime;
		// For example, currentTime 1000 and lastTime 997 give a frameDelta of 3.
		frameDelta = time - this.lastTime;
		this.lastTime = time;
		if (frameDelta <= 0) frameDelta = 1;
	}

	/**
	 * Scale is relative to a 320-pixel width: 960 gives 3, and 480 gives 2 (1.5 rounds up).
	 */
	@Override
	public final int computeScale(int screenWidth, int screenHeight) {
		return Math.round(screenWidth / 320f);
	}

	/**
	 * Gives a new pointer to the first free control under it. Move and up events then go only to
	 * the control holding that pointer.
	 */
	@Override
	public final void onPointerDown(PointerEvent p) {
		if (touchActive && inputState.touchControlsEnabled) {
			int touchCount = touchButtons.length;
			for (int i = 0; i < touchCount; i++) {
				TouchControl btn = touchButtons[i];
				// Each pointer takes at most one free control, the first whose bounds contain it.
				if (btn.pointer == null && btn.bounds.contains(p.x, p.y)) {
					btn.pointer = p;
					btn.update();
					break;
				}
			}
		}
	}

	@Override
	public final void onPointerMove(PointerEvent p) {
		if (touchActive && inputState.touchControlsEnabled) {
			int touchCount = touchButtons.length;
			for (int i = 0; i < touchCount; i++) {
				TouchControl btn = touchButtons[i];
				if (p == btn.pointer) { 
					btn.update();
					break;
				}
			}
		}
	}

	@Override
	public final void onPointerUp(PointerEvent p) {
		if (touchActive && inputState.touchControlsEnabled) {			
			int touchCount = touchButtons.length;
			for (int i = 0; i < touchCount; i++) {
				TouchControl btn = touchButtons[i];
				if (p == btn.pointer) {
					btn.release();
					break;
				}
			}
		}
	}

	@Override
	public final void resize() {
		super.resize();

		// Resets the frame clock so the time spent resizing is not counted as game time.
		lastTime = currentTime;
		frameDelta = 1;
		marginX = (cellCols + 1) / 2;
		marginY = (cellRows + 1) / 2;
		// scroll boundaries
		deadZoneRight = (marginX + 1) * 256;
		// The horizontal dead zone is two tiles wide around the middle: cellCols 20 gives
		// marginX 10 and limits of 2304 to 2816. Vertically, deadZoneTop is the lower offset
		// and is tested for upward moves: cellRows 12 gives 1024 to 1792.
		deadZoneLeft = (marginX - 1) * 256;
		deadZoneBottom = (marginY + 1) * 256;
		deadZoneTop = (marginY - 2) * 256;
		// keys still held must be released first
		waitForRelease = inputState.hasButtonOrTouch();
		if (currentLevel != null) {
			// releaseTextures drops the tile layers. Rebuilding them from the live link lists
			// carries over animation frames and edge data.
			restoreTileAnimations(bgTileLinks.links, fgTileLinks.links);
		}
		// Pointer events reach this screen only between resize and releaseTextures.
		inputState.listener = this;
	}

	@Override
	public final void releaseTextures() {
		super.releaseTextures();
		inputState.listener = null;
		// resize rebuilds these layers from the link lists.
		bgTileLayer = null;
		fgTileLayer = null;
		// Asks the VM to collect the dropped layers at once.
		System.gc();
		System.runFinalization();
	}

	@Override
	public final void registerTextures() {
		glFactory.registerNearestTexture(resources.texture);
		glFactory.registerNearestTexture(assets.overlaySheet);
		glFactory.registerLinearTexture(assets.atlas);
	}
}
