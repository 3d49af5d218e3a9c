package com.aldeto;

import android.graphics.Rect;

/**
 * Touch button that sets regionMask in the input button mask while its tracked pointer is inside
 * hitRect.
 */
public class ButtonTouchControl extends SceneSprite
{
	GameComponent controller;
	private int regionMask;
	int trackedPointer;
	private Rect hitRect;
	private int pressedFrame;
	private int normalFrame;

	@Override
	public final void show()
	{
		dirty = true;
		frameIndex = normalFrame;
		// A negative trackedPointer means no pointer is tracked. The scan keeps the last down,
		// unconsumed pointer among 0-9.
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
			// The bits are cleared first, so they stay set only while the pointer is inside.
			controller.inputState.state &= ~regionMask;
			int x = controller.inputState.pointerX[pointer];
			int y = controller.inputState.pointerY[pointer];
			if (x >= hitRect.left
				&& x < hitRect.right
				&& y >= hitRect.top
				&& y < hitRect.bottom)
			{
				controller.inputState.state |= regionMask;
				frameIndex = pressedFrame;
				if (trackedPointer < 0)
				{
					trackedPointer = pointer;
					// Claiming the pointer makes other controls' scans skip it.
					controller.inputState.pointerHeld[pointer] = true;
				}
			}
		}
		else
		{
			// This branch is reached only when trackedPointer equals pointer, because a scanned pointer
			// is always down.
			controller.inputState.pointerHeld[pointer] = false;
			trackedPointer = -1;
			controller.inputState.state &= ~regionMask;
		}
	}
}
