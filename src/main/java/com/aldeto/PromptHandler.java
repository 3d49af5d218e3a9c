/*
 * Used as the menu's confirmAction: it stores the truncated typed name in pendingText and sets
 * state 3 directly rather than through setState, so update saves once no fade is active.
 */
package com.aldeto;

final class PromptHandler extends AbstractScreenFactory {
   final MainMenuScreen screen;

   PromptHandler(MainMenuScreen screen) {
      super();
      this.screen = screen;
   }

   @Override
   public final GameScreen create(TextInputScreen input) {
      // Cut to maxNameWidth px so the "saved" message fits.
      this.screen.pendingText = this.screen.mainFont.truncateToWidth(input.text.toString(), this.screen.maxNameWidth);
      this.screen.state = 3;
      return this.screen.self;
   }
}
