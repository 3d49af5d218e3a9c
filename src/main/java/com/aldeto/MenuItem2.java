package com.aldeto;

public abstract class MenuItem2 extends Actor {
	final MenuBase menu;
	protected final int offsetX3;
	protected final int offsetY3;
	public final TextLayout label;

	public MenuItem2(MenuBase menu, int x, int y, int labelIndex) {
		super(menu, (byte) 30);
		this.menu = menu;
		PaddedTextureRegion region = menu.resources.images[labelIndex];
		// When a level exists, the given x and y are ignored and the image is centered in the
		// view.
		if (menu.level != null) {
			x = (menu.level.viewWidth - region.width) / 2;
			y = (menu.level.viewHeight - region.height) / 2;
		}
		this.frameCount = 2;
		this.hidden = false;
		this.active = true;
		this.labelIndex = labelIndex;
		this.offsetX3 = x;
		this.offsetY3 = y;
		final SpriteSheet textures = menu.game.textures;
		this.label = menu.game.gl.newTextLayout(textures.texture,
				textures.fontGlyphs, textures.fontMetrics, 10, ' ');
	}

	public void reset() {
		this.label.glyphs.clear();
	}

	protected abstract void onLayout();

	/**
	 * Glyphs are cleared before onLayout rebuilds them; the frame sits at the level origin plus
	 * the stored offset.
	 */
	public void arrange() {
		this.label.glyphs.clear();
		this.onLayout();
		this.posX = this.menu.level.x;
		this.posY = this.menu.level.y;
		this.setFrameAt(this.posX + this.offsetX3, this.posY + this.offsetY3);
	}
}
