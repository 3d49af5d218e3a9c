package com.aldeto;

/**
 * MenuItem calls onClick for both its press and its release handlers.
 */
interface Listener
{
	/**
	 * Called when the user performs a primary action on the specified menu item.
	 */
	void onClick(MenuItem item);
}
