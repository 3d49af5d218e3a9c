/*
 * Builds a resizable frame as nine quads in a sprite batch, can add three-quad title bars, and
 * draws its text layout after the frame. The size of skins[0] sets the cell size for every piece.
 * layout must run before addTitleBar, because it clears the earlier quads and text cells and
 * records the origin and cell counts that addTitleBar reads.
 */
package com.aldeto;

import android.graphics.Rect;

public final class NinePatchBox extends SpriteBatch {
   /**
    * originX and originY are the top-left corner chosen by the last layout call.
    */
   public int originX;
   public int originY;
   public int cellsX;
   public int cellsY;
   final GlFactory glFactory;
   /**
    * Filled by layout with the area inside the border, in the same pixel coordinates as the quads.
    */
   public final Rect innerBounds;
   private TextureRegion[] skins;
   public final TextLayout text;

   public NinePatchBox(GlFactory owner, Texture texture, TextureRegion[] skins, int extraQuads, TextLayout text) {
      // Nine frame quads plus three per title row, so extraQuads is the number of addTitleBar calls
      // the batch can hold.
      super(owner, texture, extraQuads * 3 + 9);
      this.innerBounds = new Rect();
      this.glFactory = owner;
      this.skins = skins;
      this.text = text;
   }

   public final void layout(int x, int y, int cellsX, int cellsY) {
      this.reset();
      this.text.cells.clear();
      this.cellsX = cellsX;
      this.cellsY = cellsY;
      TextureRegion corner = this.skins[0];
      int cellWidth = corner.width;
      int cellHeight = corner.height;
      // cellsX and cellsY count inner cells. For example, 4 cells of 8 pixels give an inner width
      // of 32 and a full box width of 48.
      int innerWidth = cellsX * cellWidth;
      int innerHeight = cellsY * cellHeight;
      GameScreen screen = this.glFactory.game.scene;
      if(screen != null) {
         // negative coordinates center the box on the screen
         if(x < 0) {
            // For example, a view 320 wide and a box 48 wide give x = (320 - 48) / 2 = 136. When
            // the game has no scene, a negative x or y is used as given.
            x = (screen.viewWidth - (innerWidth + cellWidth * 2)) / 2;
         }

         if(y < 0) {
            y = (screen.viewHeight - (innerHeight + cellHeight * 2)) / 2;
         }
      }

      this.originX = x;
      this.originY = y;
      int rightX = x + cellWidth + innerWidth;
      int bottomY = y + cellHeight + innerHeight;
      // Skins 0 to 8 are laid out row by row: corners keep one cell size, edges stretch along one
      // axis, and the center stretches both ways.
      this.addQuad(x, y, cellWidth, cellHeight, this.skins[0]);
      this.addQuad(x + cellWidth, y, innerWidth, cellHeight, this.skins[1]);
      this.addQuad(rightX, y, cellWidth, cellHeight, this.skins[2]);
      this.addQuad(x, y + cellHeight, cellWidth, innerHeight, this.skins[3]);
      this.addQuad(x + cellWidth, y + cellHeight, innerWidth, innerHeight, this.skins[4]);
      this.addQuad(rightX, y + cellHeight, cellWidth, innerHeight, this.skins[5]);
      this.addQuad(x, bottomY, cellWidth, cellHeight, this.skins[6]);
      this.addQuad(x + cellWidth, bottomY, innerWidth, cellHeight, this.skins[7]);
      this.addQuad(rightX, bottomY, cellWidth, cellHeight, this.skins[8]);
      ResourceUtil.setRect(this.innerBounds, x + cellWidth, y + cellHeight, innerWidth, innerHeight);
   }

   @Override
   public final void draw() {
      // Text is drawn after the frame quads.
      super.draw();
      this.text.draw();
   }

   public final void addTitleBar(int row) {
      TextureRegion corner = this.skins[0];
      int cellWidth = corner.width;
      int cellHeight = corner.height;
      int middleX = this.originX + cellWidth;
      // The same inner width as layout's, e.g. 32 cells of 8 pixels give 256.
      int middleWidth = this.cellsX * cellWidth;
      // Rows count in cells from originY, so row 0 covers the top border. For example, originY 20,
      // cell height 8 and row 3 give rowY 44.
      int rowY = row * cellHeight + this.originY;
      this.addQuad(this.originX, rowY, cellWidth, cellHeight, this.skins[9]);
      this.addQuad(middleX, rowY, middleWidth, cellHeight, this.skins[10]);
      this.addQuad(middleX + middleWidth, rowY, cellWidth, cellHeight, this.skins[11]);
   }
}
