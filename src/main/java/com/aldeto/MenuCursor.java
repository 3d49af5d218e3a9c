/*
 * Progress cursor for one MenuButton: activate calls follow, which pins it to the screen at the
 * knob start, then advance, which grows travel.
 */
package com.aldeto;

public class MenuCursor extends Actor {
	final MenuFactory owner;
	final MenuButton button;
	int travel;
	
	final int startX;
	final int startY;
	
	public MenuCursor(MenuFactory factory, MenuButton button) {
        super(factory, (byte)30);

		travel = 0;
		owner = factory;
		this.button = button;
		
		startX = button.offsetX + 32;
		startY = button.offsetY + 40;
		
		frameIndex = 373;
		path = factory.body;
	}

	public final void advance() {
		// Travel rises by 2 from 0, so after 56 calls it is 112 and the next call removes both
		// entities.
		if (travel >= 112) {
			PlayScreen.removeEntity(this);
			PlayScreen.removeEntity(this.button);
			this.button.reset();
		} else {
			travel += 2;
		}
	}
	
	public final void follow() {
		posX = owner.world.pixelScrollX;
		posY = owner.world.pixelScrollY;
		
		this.setFrameAt(posX + startX, posY + startY);
		frame.drawWidth = travel;
	}
}
