package com.aldeto;

/**
 * Shared base for menu listeners; adds no state or behaviour.
 */
abstract class AbstractListener implements Listener
{
	/**
	 * Creates a new instance of the AbstractListener class.
	 */
	AbstractListener()
	{
	}
}
