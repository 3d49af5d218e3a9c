/*
 * Draws the ten-entry high score table and leaves by a fade: after a fixed countdown it runs
 * TimeoutCommand, and on a press it runs ResumeCommand. resize builds the layout once. It sizes
 * the table box from the cell grid, places the four header cells from right to left, and moves
 * those rects down to the first row. fillRows then copies those rects and shifts them down for
 * each of the ten rows. update draws the background, the boxes and the header text. step reads the
 * timer and input only while no fade runs.
 */
package com.aldeto;

import android.graphics.Color;
import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

/**
 * Screen showing a ten-row table. It leaves after a timeout or on any fresh press.
 */
public final class HighScoreScreen extends GameScreen {
   /**
    * Pixel distance between rows. resize sets it, and fillRows uses it to move each cell down
    * after its row is laid out.
    */
   int rowHeight;
   /**
    * Stays true while a press carried over from the previous screen is still held. The first step
    * with nothing pressed clears it for good.
    */
   boolean firstFrame = true;
   /**
    * Counted down by elapsed. Reaching zero starts the fade back to the splash screen.
    */
   private long timeLeft = 7000000000L;
   /**
    * Guards resize so the background, the header and the rows are built only once.
    */
   private boolean laidOut = false;
   /**
    * These four rects hold the header cells first. Once resize finishes they hold the first row's
    * cells, which fillRows copies.
    */
   Rect nameRect = new Rect();
   Rect scoreRect = new Rect();
   Rect levelsRect = new Rect();
   Rect difficultyRect = new Rect();
   /**
    * Either the screen passed in, or a new SlideShowScreen built with this screen when none was
    * given.
    */
   final SlideShowScreen splash;
   /**
    * Row drawn in the highlight colour. Any value outside 0 to 9 highlights nothing.
    */
   public int selected;
   public final TextLayout headerFont;
   private final NinePatchBox table;
   private ColorRectBatch background;
   /**
    * The game's shared string table. Indexes 89 to 96 supply the header labels and the four
    * titles.
    */
   private final String[] labels;
   final String[] titles;

   public HighScoreScreen(KGame game, int selected, SlideShowScreen splash) {
      super(game, 8);
      this.splash = splash == null?new SlideShowScreen(game, 1, this):splash;
      this.selected = selected;
      this.headerFont = this.newLabelFont();
      // The header keeps its own font object, separate from the one handed to the table box.
      this.table = this.boxFactory.createBox(1, this.newLabelFont());
      this.fadeAlpha = 0.0F;
      this.background = this.glFactory.newColorRectBatch(1);
      this.labels = game.strings.strings;
      // Order matters, because titles[0] (labels[95]) also serves as the placeholder for empty
      // slots.
      this.titles = new String[]{this.labels[95], this.labels[90], this.labels[94], this.labels[91]};
   }

   /**
    * Integer scale: a height of 480 gives 2, and heights under 192 give 0.
    */
   @Override
   public final int computeScale(int width, int height) {
      return height / 192;
   }

   @Override
   public final void update() {
      // Background rectangles are drawn first so boxes and text draw over them.
      GL10 gl = this.beginFrame();
      this.background.flush();
      gl.glEnable(GL10.GL_BLEND);
      gl.glEnable(GL10.GL_TEXTURE_2D);
      this.boxFactory.drawAll();
      this.headerFont.draw();
      this.drawFade();
   }

   @Override
   public final void step(long elapsed) {
      // ignore a press still held over from the previous screen
      if(!this.firstFrame || !this.inputState.hasButtonOrTouch()) {
         this.firstFrame = false;
         // The timer and input are ignored while a fade runs.
         if(this.fadeMode == 0) {
            this.timeLeft -= elapsed;
            if(this.timeLeft <= 0L) {
               // Reset so that a return to this screen counts down from the full time again.
               this.timeLeft = 7000000000L;
               this.startFadeIn(new TimeoutCommand(this));
            }

            if(this.inputState.hasButtonOrTouch()) {
               this.startFadeOut(new ResumeCommand(this));
            }
         }
      }

   }

   @Override
   public final void resize() {
      super.resize();
      // Layout happens once. Later resizes keep the first layout and the first background size.
      if(!this.laidOut) {
         this.laidOut = true;
         // A single rectangle in a fixed colour that covers the view, drawn first by update.
         this.background.addRect(0.0F, 0.0F, this.viewWidth, this.viewHeight, -16777046);
         // Eight cells are held back from the width and ten from the height, with at least 32
         // columns and 15 rows kept.
         int columns = this.cellCols - 6 - 2;
         int rows = this.cellRows - 8 - 2;
         // For example, cellCols 40 and cellRows 20 give 32 columns and 10 rows, and the rows are
         // then raised to 15.
         if(columns < 32) {
            columns = 32;
         }

         if(rows < 15) {
            rows = 15;
         }

         // The table box is laid out with the clamped column and row counts.
         this.table.layout(-1, -1, columns, rows);
         // Widths are designed for 32 columns and scaled. At 40 columns the name is 143, score 76
         // and the narrow columns 43.
         float scale = (float)columns / 32.0F;
         int nameWidth = (int)(115.0F * scale);
         int scoreWidth = (int)(61.0F * scale);
         int narrowWidth = (int)(35.0F * scale);
         this.table.addTitleBar(2);
         TextLayout header = this.headerFont;
         header.cells.clear();
         Rect inner = this.table.innerBounds;
         // Five pixels of padding inside the box on each side. Name starts at left and difficulty
         // ends at right.
         int left = inner.left + 5;
         int right = inner.right - 5;
         int top = inner.top;
         // Header cells are placed from the right edge leftward, each one left of the previous;
         // score gives up 5 pixels as a gap. Only name is anchored to the left.
         ResourceUtil.setRect(this.difficultyRect, right - narrowWidth, top, narrowWidth, 10);
         // The alignment numbers match fillRows: name and levels use 0, score and difficulty use
         // 2, so headers line up with their columns.
         header.layoutUnlimited(-1, this.labels[92], this.difficultyRect, 2, Color.BLACK);
         ResourceUtil.setRect(this.levelsRect, this.difficultyRect.left - narrowWidth, top, narrowWidth, 10);
         header.layoutUnlimited(-1, this.labels[89], this.levelsRect, 0, Color.BLACK);
         ResourceUtil.setRect(this.scoreRect, this.levelsRect.left - scoreWidth, top, scoreWidth - 5, 10);
         header.layoutUnlimited(-1, this.labels[96], this.scoreRect, 2, Color.BLACK);
         ResourceUtil.setRect(this.nameRect, left, top, nameWidth, 10);
         header.layoutUnlimited(-1, this.labels[93], this.nameRect, 0, Color.BLACK);
         // Rows start 14 pixels below the inner top, under the 10-pixel header.
         Rect body = new Rect(left, inner.top + 14, right, inner.bottom);
         int height = body.height();
         // For example, a body height of 165 gives rows of 16 with 5 pixels left over, 2 of them
         // above the first row.
         this.rowHeight = height / 10;
         // first row, centered vertically within the body and within its row
         int rowTop = body.top + (height - this.rowHeight * 10) / 2 + (this.rowHeight - header.lineHeight) / 2;
         int rowBottom = rowTop + header.lineHeight;
         // The header rects are reused as the first row's cells. fillRows works on copies and
         // offsets those.
         this.difficultyRect.top = rowTop;
         this.difficultyRect.bottom = rowBottom;
         this.levelsRect.top = rowTop;
         this.levelsRect.bottom = rowBottom;
         this.scoreRect.top = rowTop;
         this.scoreRect.bottom = rowBottom;
         this.nameRect.top = rowTop;
         this.nameRect.bottom = rowBottom;
         // Called only after all four rects are moved down, since fillRows copies them as the
         // first row.
         this.fillRows();
      }
   }

   @Override
   public final void registerTextures() {
      this.glFactory.registerNearestTexture(this.resources.texture);
   }

   /**
    * Rebuilds all ten rows from the first-row rects, replacing any earlier text.
    */
   public final void fillRows() {
      // Row text goes into the table box's layout, not headerFont, so clearing it here leaves the
      // header in place.
      TextLayout rows = this.table.text;
      rows.cells.clear();
      // Copies are shifted, so the rects stored on the screen stay on the first row and fillRows
      // can be run again.
      Rect nameCell = new Rect(this.nameRect);
      Rect scoreCell = new Rect(this.scoreRect);
      Rect levelsCell = new Rect(this.levelsRect);
      Rect difficultyCell = new Rect(this.difficultyRect);

      // Row i reads index i of the four high score arrays on KGame, which must hold at least ten
      // entries each.
      for(int row = 0; row < 10; ++row) {
         int levelsCompleted = this.game.highLevelsCompleted[row];
         // A negative levels-completed entry marks an empty slot. It shows the placeholder title and
         // a score of 10000, with that title also in the levels and difficulty columns.
         String name = levelsCompleted < 0?this.titles[0]:this.game.highScoreNames[row];
         int score = levelsCompleted < 0?10000:this.game.highScores[row];
         // highDifficulties values index titles, which has four entries.
         String difficultyTitle = levelsCompleted < 0?name:this.titles[this.game.highDifficulties[row]];
         String levelsText = levelsCompleted < 0?name:Integer.toString(levelsCompleted);
         int color;
         // A selected value of -1 highlights no row.
         if(row == this.selected) {
            // A fixed non-black highlight colour. Every other row is black.
            color = -43691;
         } else {
            color = Color.BLACK;
         }

         rows.layoutUnlimited(-1, name, nameCell, 0, color);
         rows.layoutUnlimited(-1, Integer.toString(score), scoreCell, 2, color);
         rows.layoutUnlimited(-1, levelsText, levelsCell, 0, color);
         rows.layoutUnlimited(-1, difficultyTitle, difficultyCell, 2, color);
         // All four cells move down by rowHeight after each row, so row n sits n*rowHeight below
         // the first row.
         nameCell.top += this.rowHeight;
         nameCell.bottom += this.rowHeight;
         scoreCell.top += this.rowHeight;
         scoreCell.bottom += this.rowHeight;
         levelsCell.top += this.rowHeight;
         levelsCell.bottom += this.rowHeight;
         difficultyCell.top += this.rowHeight;
         difficultyCell.bottom += this.rowHeight;
      }
   }
}
