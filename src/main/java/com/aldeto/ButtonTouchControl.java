package com.aldeto;

import android.graphics.Rect;

/**
 * Touch button that sets regionMask in the input button mask while its tracked pointer is inside
 * hitRect.
 */
public class ButtonTouchControl extends SceneSprite
{
	GameComponent menu;
	private int regionMask;
	int selected;
	private Rect hitRect;
	private int pressedFrame;
	private int normalFrame;

	@Override
	public final void show()
	{
		dirty = true;
		frameIndex = normalFrame;
		// A negative selected means no pointer is tracked. The scan keeps the last down,
		// unconsumed pointer among 0-9.
		int pointer = selected;
		if (pointer < 0)
		{
			for (int i = 0; i < 10; i++)
			{
				if (menu.inputState.pointerDown[i] && !menu.inputState.pointerHeld[i])
				{
					pointer = i;
				}
			}
			if (pointer < 0)
			{
				return;
			}
		}
		if (menu.inputState.pointerDown[pointer])
		{
			// The bits are cleared first, so they stay set only while the pointer is inside.
			menu.inputState.state &= ~regionMask;
			int x = menu.inputState.pointerX[pointer];
			int y = menu.inputState.pointerY[pointer];
			if (x >= hitRect.left
				&& x < hitRect.right
				&& y >= hitRect.top
				&& y < hitRect.bottom)
			{
				menu.inputState.state |= regionMask;
				frameIndex = pressedFrame;
				if (selected < 0)
				{
					selected = pointer;
					// Claiming the pointer makes other controls' scans skip it.
					menu.inputState.pointerHeld[pointer] = true;
				}
			}
		}
		else
		{
			// This branch is reached only when selected equals pointer, because a scanned pointer
			// is always down.
			menu.inputState.pointerHeld[pointer] = false;
			selected = -1;
			menu.inputState.state &= ~regionMask;
		}
	}
}
