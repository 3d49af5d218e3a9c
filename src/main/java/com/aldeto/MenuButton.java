package com.aldeto;

import android.graphics.Rect;

public class MenuButton extends PanelActor {

	public final Rect labelRect;
	public final Rect knobRect;

	final MenuFactory owner;
    MenuCursor cursor;
	private final int levelId;
	
	public MenuButton(MenuFactory owner, int levelId) {
        super(owner, -1, -1, 208);

        labelRect = new Rect();
		knobRect = new Rect();

		this.owner = owner;
		this.path = owner.body;

		int panelX = this.offsetX;
		final int labelY = this.offsetY + 18;
		final int labelX = panelX + 8;
		final int knobY = labelY + 22;

		this.levelId = levelId;

		ResourceUtil.setRect(labelRect, panelX+8, labelY, 160, 10);
		// The knob starts at offsetX+32, offsetY+40 and is 112 wide, matching the cursor's start
		// and its maximum travel.
		ResourceUtil.setRect(knobRect, labelX+24, knobY, 112, 8);
	}
	
	@Override
	protected final void onLayout() {
		// The bar is labelled with the name of level levelId.
		this.label.layoutUnlimited(-1, this.owner.tileTable.levelNames[levelId], labelRect, 1, -43691);
	}

    public final void activate() {

        // follow runs before advance, so the clip shows the previous call's travel.
        cursor.follow();
        cursor.advance();
    }
}
