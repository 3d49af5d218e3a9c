/*
 * Used as the menu's cancelAction: resets the menu state to 0 and returns the menu screen.
 */
package com.aldeto;

final class BackHandler extends AbstractScreenFactory {
   final MainMenuScreen screen;

   BackHandler(MainMenuScreen screen) {
      super();
      this.screen = screen;
   }

   @Override
   public final GameScreen create(TextInputScreen input) {
      this.screen.state = 0;
      return this.screen.self;
   }
}
