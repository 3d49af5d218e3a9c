/*
 * Lifecycle states of the game. BackToMenuAction sets Resume when it returns to the menu.
 */
package com.aldeto;

/**
 * Declaration order fixes each constant's ordinal, so reordering changes anything that relies on
 * it.
 */
enum GameStatus {
   Initialized,
   Running,
   Resume,
   Paused,
   Finished,
   Idle;
}
