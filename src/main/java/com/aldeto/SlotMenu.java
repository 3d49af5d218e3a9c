/*
 * Click listener for page 0's child buttons. Each click builds level-3 grandchild buttons centred
 * in the owner's text area and registers them through addButtons, which also records them as that
 * child's children.
 */
package com.aldeto;

/**
 * Page 0 children: index 0 offers three start choices; other children offer a single resume
 * button.
 */
final class SlotMenu extends AbstractListener {
   final MenuLayout menu;

   SlotMenu(MenuLayout menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(MenuItem item) {
      if(item.index == 0) {
         ButtonSpec[] specs = new ButtonSpec[3];
         SlotSelectHandler handler = new SlotSelectHandler(this);
         PaddedTextureRegion frame = this.menu.owner.assets.frames[39];
         // The middle button is centred in textArea; the other two sit one frame width plus 8 px
         // to each side, all measured with frame 39.
         int x = this.menu.owner.textArea.left + (this.menu.owner.textArea.width() - frame.width) / 2;
         int y = this.menu.owner.textArea.top + (this.menu.owner.textArea.height() - frame.height) / 2;
         specs[0] = new ButtonSpec(39, 40, x - frame.width - 8, y, this.menu.owner.strings[59], true, false, handler, 3);
         specs[1] = new ButtonSpec(41, 42, x, y, this.menu.owner.strings[60], true, false, handler, 3);
         specs[2] = new ButtonSpec(43, 44, frame.width + x + 8, y, this.menu.owner.strings[61], true, false, handler, 3);
         this.menu.owner.addButtons(specs, item);
         // Adds the current-game notice under the choices when a level is loaded.
         MainMenuScreen.showCurrentGameNotice(this.menu.owner);
      } else {
         ButtonSpec[] specs = new ButtonSpec[1];
         PaddedTextureRegion frame = this.menu.owner.assets.frames[47];
         // The single button is centred in textArea and gets a new ResumeHandler.
         specs[0] = new ButtonSpec(47, 48, this.menu.owner.textArea.left + (this.menu.owner.textArea.width() - frame.width) / 2, this.menu.owner.textArea.top + (this.menu.owner.textArea.height() - frame.height) / 2, this.menu.owner.strings[62], true, false, new ResumeHandler(this), 3);
         this.menu.owner.addButtons(specs, item);
      }

   }
}
