package com.aldeto;

/** Builds the screen shown after text input. */
interface ScreenFactory {
  /**
   * Called once the accept or cancel result is set; the screen's text holds the input.
   */
  GameScreen create(TextInputScreen screen);
}
