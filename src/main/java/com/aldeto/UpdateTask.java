/*
 * Advances the walk of the world map player handed to onAction.
 */
package com.aldeto;

final class UpdateTask implements ActionListener {
  @Override
  public final void onAction(final Actor actor) {
    ((WorldMapPlayer) actor).updateWalk();
  }
}
