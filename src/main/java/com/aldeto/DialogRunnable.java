package com.aldeto;

/**
 * 对话框 操作
 */
final class DialogRunnable implements Runnable {

	final GlFactory owner;

	DialogRunnable(GlFactory owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// glErrorCode is read when run executes, so the value at that moment is shown, not the one
		// set when this was created.
		this.owner.game.showDialog(this.owner.glErrorCode);
	}
}
