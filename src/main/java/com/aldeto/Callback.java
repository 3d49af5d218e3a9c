/*
 * Declares one no-argument action, run by GameScreen when a fade ends.
 */
package com.aldeto;

public interface Callback {
	void run();
}
