/*
 * Turns touch input into direction bits on each show() call. It follows its claimed pointer, or
 * else scans for a free one, then tests that pointer's position against eight rectangles and
 * writes the result into controller.inputState.state. The claim is shared through
 * inputState.pointerHeld, and lifting the pointer clears both the claim and the bits.
 */
package com.aldeto;

import android.graphics.Rect;

/**
 * Eight regions set direction bits in the low four bits of inputState.state. leftRect, rightRect,
 * upRect and downRect set 1, 2, 4 and 8. upLeftRect, upRightRect, downLeftRect and downRightRect
 * set the combinations 5, 6, 9 and 10.
 */
public class DirectionalTouchControl extends SceneSprite
{
	MainScreen controller;
	int trackedPointer;
	private Rect rightRect;
	private Rect downLeftRect;
	private Rect upRightRect;
	private Rect upRect;
	private Rect leftRect;
	private Rect upLeftRect;
	private Rect downRightRect;
	private Rect downRect;

	public DirectionalTouchControl()
	{
		super();
	}

	@Override public final void show()
	{
		dirty = true;
		frameIndex = 371;
		// A negative trackedPointer means none is claimed; the scan then keeps the
		// highest-numbered pointer among 0-9 that is down and not held.
		int pointer = trackedPointer;
		if (pointer < 0)
		{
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
			// Clearing the low four bits first keeps a previous direction from mixing with the new
			// one, while higher bits are left alone.
			controller.inputState.state &= ~0xf;
			int x = controller.inputState.pointerX[pointer];
			int y = controller.inputState.pointerY[pointer];
			// Tests run in order and the first match wins, so where rectangles overlap, a cardinal
			// direction beats a diagonal.
			if (x >= leftRect.left
				&& x < leftRect.right
				&& y >= leftRect.top
				&& y < leftRect.bottom)
			{
				controller.inputState.state |= 1;
			}
			else if (x >= rightRect.left
				&& x < rightRect.right
				&& y >= rightRect.top
				&& y < rightRect.bottom)
			{
				controller.inputState.state |= 2;
			}
			else if (x >= upRect.left
				&& x < upRect.right
				&& y >= upRect.top
				&& y < upRect.bottom)
			{
				controller.inputState.state |= 4;
			}
			else if (x >= downRect.left
				&& x < downRect.right
				&& y >= downRect.top
				&& y < downRect.bottom)
			{
				controller.inputState.state |= 8;
			}
			else if (x >= upLeftRect.left
				&& x < upLeftRect.right
				&& y >= upLeftRect.top
				&& y < upLeftRect.bottom)
			{
				controller.inputState.state |= 5;
			}
			else if (x >= upRightRect.left
				&& x < upRightRect.right
				&& y >= upRightRect.top
				&& y < upRightRect.bottom)
			{
				controller.inputState.state |= 6;
			}
			else if (x >= downLeftRect.left
				&& x < downLeftRect.right
				&& y >= downLeftRect.top
				&& y < downLeftRect.bottom)
			{
				controller.inputState.state |= 9;
			}
			else if (x >= downRightRect.left
				&& x < downRightRect.right
				&& y >= downRightRect.top
				&& y < downRightRect.bottom)
			{
				controller.inputState.state |= 10;
			}
			else
			{
				// Outside every region the bits stay cleared and the pointer is not claimed, so
				// the next call scans again.
				return;
			}
			if (trackedPointer < 0)
			{
				trackedPointer = pointer;
				controller.inputState.pointerHeld[pointer] = true;
			}
		}
		else
		{
			// Reached only with a tracked pointer, since a scanned pointer is down, so
			// trackedPointer equals pointer here.
			controller.inputState.pointerHeld[trackedPointer] = false;
			trackedPointer = -1;
			controller.inputState.state &= ~0xf;
		}
	}
}
