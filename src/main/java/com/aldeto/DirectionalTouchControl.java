package com.aldeto;

import android.graphics.Rect;

/**
 * Eight regions set direction bits in the low four bits of buttonMask. rect2, rect3, rect0 and
 * rect1 set 1, 2, 4 and 8. rect4-rect7 set the combinations 5, 6, 9 and 10.
 */
public class DirectionalTouchControl extends SceneSprite
{
	MainScreen controller;
	int selected;
	private Rect rect3;
	private Rect rect6;
	private Rect rect5;
	private Rect rect0;
	private Rect rect2;
	private Rect rect4;
	private Rect rect7;
	private Rect rect1;

	public DirectionalTouchControl()
	{
		super();
	}

	@Override public final void show()
	{
		dirty = true;
		frameIndex = 371;
		int pointer = selected;
		if (pointer < 0)
		{
			// Same pointer pickup as ButtonTouchControl: the last down, unconsumed pointer among
			// 0-9.
			for (int i = 0; i < 10; i++)
			{
				if (controller.inputState.pointerDown[i] && !controller.inputState.pointerHeld[i])
				{
					pointer = i;
				}
			}
			if (pointer < 0)
			{
				return;
			}
		}
		if (controller.inputState.pointerDown[pointer])
		{
			// Clearing all four bits first leaves only the current region's bits set.
			controller.inputState.state &= ~0xf;
			int x = controller.inputState.pointerX[pointer];
			int y = controller.inputState.pointerY[pointer];
			// The rects are tested in order and the first hit wins, so any overlap goes to the
			// earlier rect.
			if (x >= rect2.left
				&& x < rect2.right
				&& y >= rect2.top
				&& y < rect2.bottom)
			{
				controller.inputState.state |= 1;
			}
			else if (x >= rect3.left
				&& x < rect3.right
				&& y >= rect3.top
				&& y < rect3.bottom)
			{
				controller.inputState.state |= 2;
			}
			else if (x >= rect0.left
				&& x < rect0.right
				&& y >= rect0.top
				&& y < rect0.bottom)
			{
				controller.inputState.state |= 4;
			}
			else if (x >= rect1.left
				&& x < rect1.right
				&& y >= rect1.top
				&& y < rect1.bottom)
			{
				controller.inputState.state |= 8;
			}
			else if (x >= rect4.left
				&& x < rect4.right
				&& y >= rect4.top
				&& y < rect4.bottom)
			{
				controller.inputState.state |= 5;
			}
			else if (x >= rect5.left
				&& x < rect5.right
				&& y >= rect5.top
				&& y < rect5.bottom)
			{
				controller.inputState.state |= 6;
			}
			else if (x >= rect6.left
				&& x < rect6.right
				&& y >= rect6.top
				&& y < rect6.bottom)
			{
				controller.inputState.state |= 9;
			}
			else if (x >= rect7.left
				&& x < rect7.right
				&& y >= rect7.top
				&& y < rect7.bottom)
			{
				controller.inputState.state |= 10;
			}
			else
			{
				// A touch outside every rect leaves the bits clear and does not claim a new
				// pointer.
				return;
			}
			if (selected < 0)
			{
				selected = pointer;
				controller.inputState.pointerHeld[pointer] = true;
			}
		}
		else
		{
			// Reached only with a tracked pointer, since a scanned pointer is down, so selected
			// equals pointer here.
			controller.inputState.pointerHeld[selected] = false;
			selected = -1;
			controller.inputState.state &= ~0xf;
		}
	}
}
