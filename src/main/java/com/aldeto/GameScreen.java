/*
 * Base for drawn screens: it copies the game's GL, sprite, input and sound services, sizes the
 * view on resize, and draws a fade overlay and a centered message box. resize must run before
 * drawFade, because resize fills the overlay batch and uploads textures; releaseTextures deletes
 * what resize uploaded. startFadeIn and startFadeOut only set fadeMode and a callback. Each later
 * drawFade call then moves fadeAlpha by one fadeStep and runs the callback once the fade has
 * finished.
 */
package com.aldeto;

import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public abstract class GameScreen {
	protected final KGame game;
	protected final GlFactory glFactory;
	protected final LevelData levelData;
	protected final InputState inputState;
	protected final SpriteSheet resources;
	protected final SpriteSet assets;
	protected final SoundManager sound;

	/**
	 * Holds one black rectangle covering the whole view; resize rebuilds it and drawFade rewrites
	 * its alpha.
	 */
	private ColorRectBatch batch;
	Callback fadeCallback;
	/**
	 * 0.0625 is one sixteenth, so a full fade takes 16 drawFade calls, and the callback runs on
	 * the 17th.
	 */
	public float fadeStep = 0.0625f;
	/**
	 * 0 is idle, 1 lowers fadeAlpha toward 0 (fade in), 2 raises it toward 1 (fade out).
	 */
	public int fadeMode = 0;
	protected int tileSize;
	public int viewWidth, viewHeight;
	/**
	 * View size in whole tiles, rounded up.
	 */
	public int cellCols, cellRows;
	// viewport screen dimensions
	public int bufWidth, bufHeight;
	/**
	 * Screen pixels per view unit, e.g. 2 when computeScale returns 2.
	 */
	public float pixelScale;
	/**
	 * Starts at 1, so the screen begins fully covered until a fade in runs.
	 */
	protected float fadeAlpha = 1.0f;
	protected final BoxFactory boxFactory;
	protected GameEngine engine;
	protected NinePatchBox label;
	protected Rect labelBounds = new Rect();

	public GameScreen(KGame game, int cellPx) {
		this.game = game;
		this.glFactory = game.glFactory;
		this.levelData = game.levelData;
		this.inputState = game.input;
		this.resources = game.spriteSheet;
		this.sound = game.sound;
		this.assets = game.spriteSet;
		this.tileSize = cellPx;
		this.boxFactory = new BoxFactory(glFactory, resources.texture, resources.boxSkins);
		batch = glFactory.newColorRectBatch(1);
	}

	protected void registerTextures() {
		this.glFactory.registerNearestTexture(this.resources.texture);
	}

	public final TextLayout newLabelFont() {
		return this.glFactory.newTextLayout(this.resources.texture, this.resources.fontGlyphs,
				this.resources.glyphWidths, 10, ' ');
	}

	public void releaseTextures() {
		final GlFactory factory = this.glFactory;
		// Here uploaded means a GL texture exists; only those are deleted, then the list is emptied.
		for (int i = factory.textures.size() - 1; i >= 0; i--) {
			Texture texture = (Texture) factory.textures.get(i);
			GlTexture glTexture = texture.glTexture;
			if (glTexture.uploaded) {
				glTexture.owner.gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
				glTexture.owner.gl.glDeleteTextures(1, glTexture.textureId, 0);
				glTexture.uploaded = false;
			}
		}
		factory.textures.clear();
	}

	public final GL10 beginFrame() {
		GL10 gl = this.glFactory.gl;
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		return gl;
	}

	/**
	 * fadeAlpha is not reset, so the fade starts from the current alpha.
	 */
	public final void startFadeIn(Callback callback) {
		fadeMode = 1;
		this.fadeCallback = callback;
	}

	public final void showMessage(final String message, final int boxColumns,
			final int boxRows) {
		this.clearLabel();
		this.label = this.boxFactory.createBox(0, this.newLabelFont());
		// Adjusts boxColumns and boxRows by -2 (the two border cells) before passing them to layout.
		this.label.layout(-1, -1, boxColumns - 2, boxRows - 2);
		final TextLayout text = this.label.text;
		final int contentWidth = text.measureWidth(message);
		final int contentHeight = text.measureHeight(message);
		// Centers the text in the view, e.g. viewWidth 320 and contentWidth 100 give x 110.
		ResourceUtil.setRect(labelBounds,
				(this.viewWidth - contentWidth) / 2, //
				(this.viewHeight - contentHeight) / 2, //
				contentWidth, contentHeight);
		text.layoutUnlimited(-1, message,
				this.labelBounds, 1, Color.BLACK);
	}

	public abstract void update();

	public abstract void step(long elapsed);

	public final void startFadeOut(Callback callback) {
		fadeMode = 2;
		this.fadeCallback = callback;
	}

	public final void drawFade() {
		final GL10 gl = this.glFactory.gl;
		gl.glDisable(GL10.GL_TEXTURE_2D);
		// draw fade overlay
		if (fadeAlpha != 0.0f) {
			gl.glEnable(GL10.GL_BLEND);
			// The alpha goes in as raw float bits into the same slot of each of the four corners,
			// six ints apart.
			final int alpha = Float.floatToRawIntBits(fadeAlpha);
			batch.vertices[5] = alpha;
			batch.vertices[11] = alpha;
			batch.vertices[17] = alpha;
			batch.vertices[23] = alpha;
			batch.flush();
		}
		gl.glDisable(GL10.GL_BLEND);
		switch (fadeMode) {
		case 1:
			// The end check runs before the step, so the callback fires one call after alpha
			// reaches 0, and that call draws no overlay.
			if (fadeAlpha <= 0.0f) {
				fadeMode = 0;
				if (fadeCallback != null) {
					fadeCallback.run();
					fadeCallback = null;
				}
			}
			fadeAlpha -= fadeStep;
			if (fadeAlpha <= 0.0f) {
				fadeAlpha = 0.0f;
			}
			break;
		case 2:
			if (fadeAlpha >= 1.0f) {
				fadeMode = 0;
				if (fadeCallback != null) {
					fadeCallback.run();
					fadeCallback = null;
				}
			}
			fadeAlpha += fadeStep;
			if (fadeAlpha >= 1.0f) {
				fadeAlpha = 1.0f;
			}
			break;
		}
	}

	protected final void clearLabel() {
		if (label != null) {
			// Removes the old box from the box factory so repeated messages do not pile up.
			this.boxFactory.boxes.remove(label);
			label = null;
		}
	}

	public abstract int computeScale(final int width, final int height);

	/**
	 * Example: an 810x480 screen with computeScale 2 and tileSize 16 gives scale 32, view 25x15
	 * tiles, buffer 800x480 and pixelScale 2; the view becomes 400x240, and the width loop then
	 * adds 5 units to reach 810 and 405.
	 */
	public void resize() {
		this.registerTextures();
		engine = game.engine;
		final int screenWidth = game.glView.getWidth();
		final int screenHeight = game.glView.getHeight();
		final int scale = computeScale(screenWidth, screenHeight)
				* this.tileSize;
		this.viewWidth = screenWidth / scale;
		this.viewHeight = screenHeight / scale;
		this.bufWidth = this.viewWidth * scale;
		this.bufHeight = this.viewHeight * scale;
		this.pixelScale = scale / this.tileSize;
		this.viewWidth *= this.tileSize;
		this.viewHeight *= this.tileSize;
		// compensate in case screen can't be filled
		while (this.bufWidth < screenWidth) {
			this.bufWidth += this.pixelScale;
			this.viewWidth++;
		}
		while (this.bufHeight < screenHeight) {
			this.bufHeight += this.pixelScale;
			this.viewHeight++;
		}
		// 405 view units wide give 26 columns.
		this.cellCols = (this.viewWidth + (this.tileSize - 1)) / this.tileSize;
		this.cellRows = (this.viewHeight + (this.tileSize - 1)) / this.tileSize;
		this.batch.rectCount = 0;
		this.batch.writePos = 0;
		this.batch.addRect(0f, 0f,
				this.viewWidth, this.viewHeight,
				Color.BLACK);
		final GL10 gl10 = this.glFactory.gl;
		// The viewport may overshoot the screen by less than one pixelScale.
		gl10.glViewport(0, 0, this.bufWidth, this.bufHeight);
		gl10.glMatrixMode(GL10.GL_PROJECTION);
		gl10.glLoadIdentity();
		// Top is 0 and bottom is viewHeight, so y grows downward at one unit per view pixel.
		gl10.glOrthof(0.0f, this.viewWidth, this.viewHeight, 0.0f, 1.0f, -1.0f);
		for (int n = this.glFactory.textures.size(), j = 0; j < n; j++) {
			GlTexture glTexture = ((Texture) this.glFactory.textures.get(j)).glTexture;
			// Uploads every texture not yet on GL and sets its min and mag filters; uploaded then
			// marks it for releaseTextures.
			if (!glTexture.uploaded) {
				glTexture.owner.gl.glGenTextures(1, glTexture.textureId, 0);
				glTexture.owner.gl.glBindTexture(GL10.GL_TEXTURE_2D, glTexture.textureId[0]);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, glTexture.bitmap, 0);
				glTexture.owner.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
						glTexture.minFilter);
				glTexture.owner.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
						glTexture.magFilter);
				glTexture.owner.gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
				glTexture.uploaded = true;
			}
		}
	}
}
