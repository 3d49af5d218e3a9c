package com.aldeto;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;

/**
 * Builds the slot screen as seven rows. Buttons 0-6 load a slot through SlotSelectAction, and
 * buttons 7-13 name and save one through SlotLoadAction.
 */
final class SaveSlotMenu extends AbstractListener
{
	final MenuLayout owner;
	final Rect bounds;
	int slotHeight;

	/**
	 * Creates a new instance of the SaveSlotMenu class.
	 */
	SaveSlotMenu(MenuLayout owner)
	{
		super();
		this.owner = owner;
		bounds = new Rect();
	}

	public final void onClick(MenuItem item)
	{
		// Create the save slot buttons: seven load buttons and seven save buttons, in 7 rows.
		ButtonSpec[] specs = new ButtonSpec[14];
		PaddedTextureRegion frame = owner.owner.assets.frames[37];
		// A new LevelFile is made each time the menu opens. Its readName results decide which
		// slots are enabled.
		owner.owner.pendingSave = new LevelFile(owner.owner.game);
		Listener loadAction = new SlotSelectAction(this);

		// Slots can only be used while external storage is mounted.
		boolean canSave = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		boolean[] enabled = new boolean[14];
		
		int height = owner.owner.textArea.height();
		slotHeight = height / 7;
		int x = owner.owner.textArea.left + (frame.width + 9) * 2;
		// Adds half the leftover height and half the slot-to-frame gap, which centres each frame
		// in its row.
		int y = owner.owner.textArea.top + (height - (slotHeight * 7)) / 2 + (slotHeight - frame.height) / 2;

		// Draw the slot background.
		owner.owner.canvas = owner.owner.glFactory.newSpriteBatch(owner.owner.game.spriteSet.overlaySheet, 21);
		owner.owner.canvas.setColor(Color.BLACK);
		int rowY = y;
		PaddedTextureRegion left = owner.owner.assets.frames[375];
		PaddedTextureRegion mid = owner.owner.assets.frames[374];
		// Each row is a left cap at x, a stretched middle from x + 1, and the same cap again at x
		// + 1 + innerWidth.
		int innerWidth = owner.owner.textArea.width() - 93;
		for (int i = 0; i < 7; i++)
		{
			owner.owner.canvas.addRegionQuad(x, rowY, left);
			owner.owner.canvas.addQuad(x + 1, rowY, innerWidth, mid.height, mid);
			owner.owner.canvas.addRegionQuad(x + 1 + innerWidth, rowY, left);
			rowY += slotHeight;
		}
		
		// Layout the text of the save slots and create the buttons for them.
		int buttonX = owner.owner.textArea.left + 8;
		ResourceUtil.setRect(bounds, x + 2, y + 4, innerWidth - 2, owner.owner.mainFont.lineHeight);
		// A copy is used, so moving nameRect down one row per slot leaves bounds unchanged.
		Rect nameRect = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
		owner.owner.canvasFont.cells.clear();
		for (int i = 0; i < 7; i++)
		{
			String name = owner.owner.pendingSave.readName(i);
			// readName returns null for an empty slot. A slot can be loaded only when it has a
			// name and storage is mounted.
			enabled[i] = canSave && name != null;
			String title;
			if (name == null)
			{
				title = owner.owner.strings[63];
				owner.owner.canvasFont.layoutUnlimited(-1, canSave ? owner.owner.strings[66] : owner.owner.strings[67], nameRect, 0, canSave ? 0xFF0000AA : 0xFFFF5555);
			}
			else
			{
				// An empty name is shown with a fallback string instead of a blank.
				if (name.equals(""))
				{
					name = owner.owner.strings[86];
				}
				title = String.format(owner.owner.strings[64], name);
				owner.owner.canvasFont.layoutUnlimited(-1, name, nameRect, 0, Color.BLACK);
			}
			nameRect.top += slotHeight;
			nameRect.bottom += slotHeight;
			specs[i] = new ButtonSpec(37, 38, buttonX, y, title, true, false, loadAction, 3);
			y += slotHeight;
		}

		// Create the save buttons.
		Listener saveAction = new SlotLoadAction(this);
		buttonX += frame.width + 8;
		// Recomputes the first row's y, so the save column lines up with the load column.
		y = owner.owner.textArea.top + (owner.owner.textArea.height() - (slotHeight * 7)) / 2 + (slotHeight - frame.height) / 2;
		// Saving also needs a current level.
		boolean isSaving = canSave && owner.owner.game.world.currentLevel != null;
		for (int i = 7; i < 14; i++)
		{
			enabled[i] = isSaving;
			specs[i] = new ButtonSpec(35, 36, buttonX, y, owner.owner.strings[65], true, false, saveAction, 3);
			y += slotHeight;
		}
		owner.owner.addButtons(specs, item);
		MenuItem[] children = item.children;
		// This relies on addButtons giving children in spec order, with at most 14 of them,
		// matching enabled.
		for (int i = 0; i < children.length; i++)
		{
			children[i].enabled = enabled[i];
		}
	}
}
