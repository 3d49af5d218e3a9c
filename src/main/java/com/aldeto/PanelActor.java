/*
 * Base class for HUD panels that are drawn at a fixed offset from the camera. The constructor
 * picks a sprite frame and builds a text layout from the game's sprite sheet. Subclasses write
 * their glyphs in onLayout, and arrange clears, rebuilds and repositions them. PlayScreen calls
 * arrange right after it creates a panel.
 */
package com.aldeto;

public abstract class PanelActor extends Actor {
	final MenuBase menu;
	protected final int offsetX;
	protected final int offsetY;
	public final TextLayout label;

	public PanelActor(MenuBase menu, int x, int y, int frameId) {
		// PlayScreen treats kind 30 as visible wherever it sits, so together with sleepState 2 its
		// frame is never cleared for being off screen.
		super(menu, (byte) 30);
		this.menu = menu;
		PaddedTextureRegion region = menu.spriteSet.frames[frameId];
		// When a level exists, the given x and y are ignored and the image is centered in the
		// view.
		if (menu.world != null) {
			x = (menu.world.viewWidth - region.width) / 2;
			y = (menu.world.viewHeight - region.height) / 2;
		}
		this.sleepState = 2;
		this.dirty = false;
		this.usesPhysics = true;
		this.frameIndex = frameId;
		this.offsetX = x;
		this.offsetY = y;
		final SpriteSheet sheet = menu.game.spriteSheet;
		this.label = menu.game.glFactory.newTextLayout(sheet.texture,
				sheet.fontGlyphs, sheet.glyphWidths, 10, ' ');
	}

	public void reset() {
		this.label.cells.clear();
	}

	protected abstract void onLayout();

	/**
	 * Glyphs are cleared before onLayout rebuilds them; the frame sits at the camera's scroll
	 * position plus the stored offset.
	 */
	public void arrange() {
		this.label.cells.clear();
		this.onLayout();
		// Requires menu.world, the PlayScreen whose scroll is read. The offsets stored in the
		// constructor are added to that scroll.
		this.posX = this.menu.world.pixelScrollX;
		this.posY = this.menu.world.pixelScrollY;
		this.setFrameAt(this.posX + this.offsetX, this.posY + this.offsetY);
	}
}
