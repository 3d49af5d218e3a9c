/*
 * Click listener for the six page buttons. A click on page n builds a row of child buttons from
 * row n of the frame, pressed-frame and label tables and hands them to handlers[n]. It then
 * activates one preselected child.
 */
package com.aldeto;

/**
 * Builds the child row for each of the six pages. For one page, groupFrames,
 * groupPressedFrames and groupLabels must have the same length.
 */
final class MenuLayout extends AbstractListener {
   final MainMenuScreen owner;
   final AbstractListener[] handlers;
   final int[][] groupFrames;
   final int[][] groupPressedFrames;
   final String[][] groupLabels;

   MenuLayout(MainMenuScreen owner) {
      this.owner = owner;
      this.handlers = new AbstractListener[]{new SlotMenu(this), new AssetLoader(this), new SaveSlotMenu(this), new ShowMessageAction(this), new SoundToggleAction(this), new ShowTitleAction(this)};
      this.groupFrames = new int[][]{{49, 45}, {57, 55, 53}, {59}, {12}, {15, 17}, {61}};
      this.groupPressedFrames = new int[][]{{50, 46}, {58, 56, 54}, {60}, {21}, {24, 26}, {62}};
      this.groupLabels = new String[][]{{owner.strings[73], owner.strings[74]}, {owner.strings[75], owner.strings[76], owner.strings[77]}, {owner.strings[78]}, {owner.strings[80]}, {owner.strings[81], owner.strings[82]}, {owner.strings[79]}};
   }

   @Override
   public final void onClick(MenuItem item) {
      // item.index selects the group.
      int index = item.index;
      int[] normalFrames = this.groupFrames[index];
      int[] pressedFrames = this.groupPressedFrames[index];
      String[] labels = this.groupLabels[index];
      AbstractListener handler = this.handlers[index];
      int count = labels.length;
      PaddedTextureRegion frame = this.owner.assets.frames[normalFrames[0]];
      // The row is centred in headerArea, with each slot taking frame 0's width plus 8 px; e.g.
      // three 40 px buttons span 144 px. All widths in a row are taken from that first frame.
      int x = this.owner.headerArea.left + (this.owner.headerArea.width() - (frame.width + 8) * count) / 2;
      int y = this.owner.headerArea.top + (this.owner.headerArea.height() - frame.height) / 2;
      ButtonSpec[] specs = new ButtonSpec[count];

      for(int i = 0; i < count; ++i) {
         // Children are created at level 2 and share their page's handler.
         specs[i] = new ButtonSpec(normalFrames[i], pressedFrames[i], x, y, labels[i], false, true, handler, 2);
         x += frame.width + 8;
      }

      this.owner.addButtons(specs, item);
      MenuItem selected;
      // Page 0 disables its second child and selects the first when no level is loaded; otherwise
      // it selects the second. Page 1 uses owner.selectedIndex. Page 4 selects child 1 when sound
      // is on.
      switch(index) {
      case 0:
         if(this.owner.game.world.currentLevel == null) {
            item.children[1].enabled = false;
            selected = item.children[0];
            break;
         }

         selected = item.children[1];
         break;
      case 1:
         selected = item.children[this.owner.selectedIndex];
         break;
      case 2:
      case 3:
      case 5:
         selected = item.children[0];
         break;
      case 4:
         selected = item.children[this.owner.game.sound.enabled ? 1 : 0];
         break;
      default:
         return;
      }

      selected.activate();
   }
}
