/*
 * Runs the main menu, which resize builds once: it lays out the frame box, header, text and status
 * areas and creates the six page buttons. Each page's MenuLayout listener adds a child row, and
 * those listeners add grandchildren, all through addButtons into one shared list. While state is
 * 0, step reads touch and key input to drag the volume bar, scroll wrapped text, press buttons, or
 * move focus with direction keys through findNearestButton and findNearestVertical. update draws
 * each frame and, once no fade is running, carries out the pending state, including filling and
 * writing a LevelFile for state 3. PromptHandler and BackHandler write pendingText and state from
 * the text input screen.
 */
package com.aldeto;

import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Main menu screen. The page buttons, their children and grandchildren all sit in one flat buttons
 * list, which is used for hit tests and for key navigation. A non-zero state starts a fade-out;
 * update acts on it once the fade ends (-1 finish, 1 resume, 2 splash, 3 save, 4 savePreferences).
 */
public final class MainMenuScreen extends GameScreen {
   SpriteBatch canvas;
   MenuItem[] pages;
   private NinePatchBox frameBox;
   String[] strings;
   private final String[] labels;
   private FrameBatchArray frameBatches;
   private ColorRectBatch backdrop;
   /**
    * Indexes into assets.frames for the six page buttons; entry i pairs with pagePressedFrames[i]
    * and labels[i].
    */
   private final int[] pageFrames = new int[]{0, 1, 2, 3, 4, 5};
   private final int[] pagePressedFrames = new int[]{6, 7, 8, 9, 10, 11};
   /**
    * Holds MenuItem elements in insertion order; buttonAt returns the first one containing a
    * point, so list order settles overlaps.
    */
   ArrayList buttons = new ArrayList();
   Rect headerArea = new Rect();
   Rect textArea = new Rect();
   private Rect statusArea = new Rect();
   /**
    * Handle returned by mainFont layout calls and passed back on the next call; -1 until the first
    * layout.
    */
   int textHandle = -1;
   Rect textBounds = new Rect();
   private int messageHandle = -1;
   private Rect messageBounds = new Rect();
   /**
    * Compared by reference in showMessage, so only a different String object triggers a new
    * layout.
    */
   String lastMessage;
   String text;
   int lineCount;
   /**
    * Visible-line scroll limit computed in setText; it can be negative when the text fits.
    */
   int maxScroll;
   int scrollOffset;
   /**
    * Scroll offset at the start of the current text drag; step adds dragged lines to it and stores
    * the result on release.
    */
   int scrollBase;
   /**
    * Pointer y where the current text drag began, or -1 when no drag is in progress.
    */
   int dragStartY = -1;
   private boolean initialized = false;
   private int cursorX;
   private int cursorY;
   private PaddedTextureRegion cursorImage;
   /**
    * Touch phase used by step: 0 no pointer, 1 dragging the volume bar or text, 2 pointer over the
    * button area.
    */
   int touchState;
   /**
    * While positive, showMessage ignores new messages; step counts it down by the elapsed value.
    */
   long messageTimer;
   /**
    * Button pressed by the pointer or keys; step clicks it and clears it on the next pointer
    * release or key change.
    */
   MenuItem focusedButton;
   /**
    * Read by MenuLayout to choose which page-1 child to activate, so it must stay within 0..2.
    */
   int selectedIndex = 0;
   boolean volumeDragEnabled = false;
   final Rect volumeBarArea = new Rect();
   AbstractScreenFactory confirmAction = new PromptHandler(this);
   AbstractScreenFactory cancelAction = new BackHandler(this);
   public final TextLayout mainFont;
   TextLayout canvasFont;
   String pendingText;
   int state;
   LevelFile pendingSave;
   /**
    * Slot number passed to LevelFile.save when state 3 is handled.
    */
   int slotIndex;
   /**
    * Bits of the key mask that flipped since the previous step.
    */
   int inputChanged;
   int prevInput;
   int lastInput;
   final GameScreen self;
   /**
    * Width left for a save name inside the strings[68] message: 238 px less the message's width
    * with an empty name; e.g. a 100 px template leaves 138 px.
    */
   final int maxNameWidth;

   public MainMenuScreen(KGame game) {
      super(game, 8);
      this.mainFont = super.newLabelFont();
      this.canvasFont = super.newLabelFont();
      this.frameBox = super.boxFactory.createBox(2, this.mainFont);
      this.frameBatches = super.glFactory.newBatchArray(super.assets.overlaySheet, 1, 40);
      this.backdrop = super.glFactory.newColorRectBatch(1);
      this.self = this;
      this.startFadeIn(null);
      this.strings = game.strings.strings;
      this.labels = new String[]{this.strings[37], this.strings[38], this.strings[39], this.strings[40], this.strings[41], this.strings[42]};
      this.maxNameWidth = 238 - this.mainFont.measureWidth(String.format(this.strings[68], ""));
   }

   // Finds the closest button to the left (direction < 0) or right of the given one, or of the cursor.
   private MenuItem findNearestButton(MenuItem from, int direction) {
      int count = this.buttons.size();
      MenuItem best = null;
      int bestDistance = Integer.MAX_VALUE;
      int bestOffset = Integer.MAX_VALUE;
      int right;
      int left;
      int top;
      int height;
      // From a button the search uses its box; from the cursor it uses a zero-height point at the
      // cursor.
      if(from != null) {
         left = from.x;
         top = from.y;
         PaddedTextureRegion frame = from.frame;
         right = frame.width + left;
         height = frame.height;
      } else {
         right = this.cursorX;
         left = this.cursorX;
         top = this.cursorY;
         height = 0;
      }

      int bottom = top + height;
      int centerY = top + height / 2;

      for(int i = 0; i < count; ++i) {
         MenuItem candidate = (MenuItem)this.buttons.get(i);
         PaddedTextureRegion frame = candidate.frame;
         int distance;
         // Going left, distance runs from the source's right edge to the candidate's right edge;
         // going right, from the source's left edge to the candidate's left edge. Only positive
         // distances are considered.
         if(direction < 0) {
            distance = right - (candidate.x + frame.width);
         } else {
            distance = candidate.x - left;
         }

         int offset = Math.abs(centerY - (candidate.y + frame.height / 2));
         if(distance > 0) {
            // A candidate wins if it is closer and overlaps the source's vertical span, or if it
            // starts at or past the source's right edge with a smaller centre offset. For example,
            // moving right from x 10, width 20, overlapping buttons at x 50 and x 35 score 40 and
            // 25, so x 35 wins.
            if(distance < bestDistance && candidate.y < bottom && candidate.y + frame.height > top
                  || offset < bestOffset && candidate.x >= right && candidate.x + frame.width > left) {
               bestDistance = distance;
               bestOffset = offset;
               best = candidate;
            }
         }
      }

      return best;
   }

   /**
    * Shows strings[83] in a 20 px strip 5 px below the text area top, but only while a level is
    * loaded and bit value 2 of state is clear.
    */
   static void showCurrentGameNotice(MainMenuScreen screen) {
      if(screen.game.world.currentLevel != null && (screen.state & 2) == 0) {
         String message = screen.strings[83];
         int width = screen.textArea.width();
         ResourceUtil.setRect(screen.textBounds, screen.textArea.left, screen.textArea.top + 5, width, 20);
         screen.textHandle = screen.mainFont.layoutUnlimited(screen.textHandle, message, screen.textBounds, 1, -43691);
      }
   }

   /**
    * Uses the long duration, so the error blocks other messages until step has counted 100000000
    * down to zero.
    */
   static void showError(MainMenuScreen screen, String message) {
      screen.showMessage(message, -43691, 100000000L);
   }

   /**
    * A duration of 0 leaves the timer at 0, so hover labels never block later messages. A timed
    * message blocks them until it runs out.
    */
   private void showMessage(String message, int color, long duration) {
      if(this.messageTimer <= 0L) {
         this.messageTimer = duration;
         if(this.lastMessage != message) {
            this.lastMessage = message;
            this.messageHandle = this.mainFont.layoutUnlimited(this.messageHandle, message, this.messageBounds, 1, color);
         }
      }

   }

   /**
    * Containment is inclusive on the left and top edges and exclusive on the right and bottom.
    */
   private MenuItem buttonAt(int x, int y) {
      int count = this.buttons.size();

      for(int i = 0; i < count; ++i) {
         MenuItem item = (MenuItem)this.buttons.get(i);
         if(x >= item.x && y >= item.y) {
            PaddedTextureRegion frame = item.frame;
            if(x < item.x + frame.width && y < item.y + frame.height) {
               return item;
            }
         }
      }

      return null;
   }

   // Finds the closest button above (direction < 0) or below the given one, or the cursor.
   private MenuItem findNearestVertical(MenuItem from, int direction) {
      int count = this.buttons.size();
      MenuItem best = null;
      int bestDistance = Integer.MAX_VALUE;
      int bestOffset = Integer.MAX_VALUE;
      int bottom;
      int left;
      int top;
      int width;
      if(from != null) {
         left = from.x;
         top = from.y;
         PaddedTextureRegion frame = from.frame;
         bottom = frame.height + top;
         width = frame.width;
      } else {
         bottom = this.cursorY;
         left = this.cursorX;
         top = this.cursorY;
         width = 0;
      }

      int right = left + width;
      int centerX = left + width / 2;

      for(int i = 0; i < count; ++i) {
         MenuItem candidate = (MenuItem)this.buttons.get(i);
         PaddedTextureRegion frame = candidate.frame;
         int distance;
         if(direction < 0) {
            distance = bottom - (candidate.y + frame.height);
         } else {
            distance = candidate.y - top;
         }

         int offset = Math.abs(centerX - (candidate.x + frame.width / 2));
         if(distance > 0) {
            if(distance < bestDistance && candidate.x < right && candidate.x + frame.width > left
                  || offset < bestOffset && candidate.y >= bottom && candidate.y + frame.height > top) {
               bestDistance = distance;
               bestOffset = offset;
               best = candidate;
            }
         }
      }

      return best;
   }

   /**
    * The limit is clamped first, then 0, so a negative maxScroll ends at 0; e.g. 3 lines of text
    * with 8 visible gives maxScroll -5, and the value ends at 0. The text is laid out again only
    * when the offset actually changes.
    */
   private void setScroll(int scroll) {
      if(scroll > this.maxScroll) {
         scroll = this.maxScroll;
      }

      if(scroll < 0) {
         scroll = 0;
      }

      if(this.scrollOffset != scroll) {
         this.scrollOffset = scroll;
         this.textHandle = this.mainFont.layoutText(this.textHandle, this.text, scroll, this.textBounds, 0, Color.BLACK);
      }

   }

   /**
    * Puts the cursor 8 px in from the button's bottom-right corner, so a later buttonAt at the
    * cursor lands inside it. Its label is shown without a timeout.
    */
   private void focusButton(MenuItem item) {
      PaddedTextureRegion frame = item.frame;
      if(frame != null) {
         this.resetCursorImage();
         this.cursorX = item.x + frame.width - 8;
         this.cursorY = item.y + frame.height - 8;
         this.showMessage(item.label, Color.BLACK, 0L);
      }
   }

   /**
    * Restores the standard pointer image; text dragging hides the pointer by setting cursorImage
    * to null.
    */
   private void resetCursorImage() {
      this.cursorImage = super.assets.frames[67];
   }

   /**
    * Fires only if the cursor is still over the focused button, so a press released after sliding
    * off does nothing; callers check focusedButton for null first.
    */
   final void clickFocusedButton() {
      if(this.buttonAt(this.cursorX, this.cursorY) == this.focusedButton) {
         this.focusedButton.onPress.onClick(this.focusedButton);
      }

   }

   @Override
   public final int computeScale(int width, int height) {
      return height / 192;
   }

   @Override
   public final void update() {
      GL10 gl = super.beginFrame();
      this.backdrop.flush();
      gl.glEnable(GL10.GL_BLEND);
      gl.glEnable(GL10.GL_TEXTURE_2D);
      // Batches are refilled each frame in draw order: button frames, boxes, canvas and its text,
      // the cursor, then the fade on top.
      this.frameBatches.resetAll();
      int count = this.buttons.size();

      for(int i = 0; i < count; ++i) {
         MenuItem item = (MenuItem)this.buttons.get(i);
         PaddedTextureRegion frame = item.frame;
         if(frame != null) {
            // Disabled items get their disabledFrame drawn over the normal one.
            this.frameBatches.addFrame(0, item.x, item.y, frame);
            if(!item.enabled) {
               this.frameBatches.addFrame(0, item.x, item.y, item.disabledFrame);
            }
         }
      }

      super.boxFactory.drawAll();
      if(this.canvas != null) {
         this.canvas.draw();
         this.canvasFont.draw();
      }

      if(this.cursorImage != null) {
         this.frameBatches.addFrame(0, this.cursorX, this.cursorY, this.cursorImage);
      }

      this.frameBatches.drawAll();
      this.drawFade();
      // State actions run only when fadeMode is 0, so a state set through setState waits for its
      // fade-out to finish.
      if(this.fadeMode == 0) {
         switch(this.state) {
         case -1:
            super.game.finish();
            break;
         case 1:
            super.game.status = GameStatus.Resume;
            // Hands the scene back to the world and starts its fade-in from full alpha.
            super.game.scene = super.game.world;
            super.game.world.fadeAlpha = 1.0F;
            super.game.world.startFadeIn(null);
            this.releaseTextures();
            break;
         case 2:
            super.game.scene = new SlideShowScreen(super.game, 0, null);
            super.game.status = GameStatus.Resume;
            this.releaseTextures();
            break;
         // Copies game and world progress into the pending LevelFile, writes it to slotIndex, and
         // reports the outcome.
         case 3: {
            LevelFile save = this.pendingSave;
            String name = this.pendingText;
            PlayScreen scene = save.game.world;
            // levelId holds the current level id, or -1 when no level is loaded.
            if(scene.currentLevel != null) {
               save.levelId = scene.currentLevel.id;
            } else {
               save.levelId = -1;
            }

            // An empty or null name falls back to the default name in strings[86].
            if(name != null && !name.equals("")) {
               save.name = name;
            } else {
               save.name = save.strings[86];
            }

            save.difficulty = save.game.difficulty;
            save.coins = save.game.coins;
            save.shots = save.game.shots;
            save.completedLevels = save.game.completedLevels;
            save.lives = save.game.lives;
            save.score = save.game.score;
            save.elapsed = scene.elapsed;
            save.sceneState = scene.sceneState;
            save.spawnDir = scene.spawnDir;
            save.spawnX = scene.spawnX;
            save.spawnY = scene.spawnY;
            save.shotsGainedInLevel = scene.shotsGainedInLevel;
            save.fellBelowMap = scene.fellBelowMap;
            // Tile links and actors are stored only when a level is loaded; otherwise those fields
            // are nulled.
            if(save.levelId >= 0) {
               save.bgTileLinks = scene.bgTileLinks.links;
               save.fgTileLinks = scene.fgTileLinks.links;
               ArrayList entities = scene.entities;
               int entityCount = entities.size();
               ArrayList kept = new ArrayList();

               // Interface actors are not stored in the save.
               for(int i = 0; i < entityCount; ++i) {
                  Actor actor = (Actor)entities.get(i);
                  Class type = actor.getClass();
                  // Actors of type 0 are dropped as well as the listed interface classes.
                  if(actor.type != 0 && type != HudPanel.class && type != DirectionalTouchControl.class && type != ButtonTouchControl.class && type != MenuButton.class && type != MenuCursor.class && type != StatsPanel.class && type != FloatingLabel.class) {
                     kept.add(actor);
                  }
               }

               int keptCount = kept.size();
               save.objects = new Actor[keptCount];

               for(int i = 0; i < keptCount; ++i) {
                  save.objects[i] = (Actor)kept.get(i);
               }

               kept.clear();
            } else {
               save.bgTileLinks = null;
               save.fgTileLinks = null;
               save.objects = null;
            }

            // Without a loaded level nothing is written, and the failure message strings[69] is
            // shown.
            if(save.levelId >= 0 && save.save(this.slotIndex)) {
               MenuItem item = this.pages[2].children[0];
               item.deactivate();
               item.activate();
               this.showMessage(String.format(this.strings[68], save.name), -16777046, 100000000L);
            } else {
               this.showMessage(this.strings[69], -43691, 100000000L);
            }

            this.pendingText = null;
            // Returning to state 0 lets step handle input again; this state is not reached through
            // setState, so no fade-in is started here.
            this.state = 0;
            break;
         }
         case 4:
            super.game.savePreferences();
            this.state = 0;
            break;
         default:
            // Any other state, including 0, only releases textures once another scene has taken
            // over.
            if(super.game.scene != this) {
               super.game.status = GameStatus.Resume;
               this.releaseTextures();
            }
         }
      }

   }

   /**
    * Every non-zero state starts a fade-out; step ignores input until state is 0 again.
    */
   public final void setState(int state) {
      this.state = state;
      if(state != 0) {
         this.startFadeOut(null);
      }

   }

   @Override
   public final void step(long elapsed) {
      if(this.state == 0) {
         if(this.messageTimer > 0L) {
            this.messageTimer -= elapsed;
         }

         if(this.inputState.pointerDown[0]) {
            // Acts only on a fresh press or when the pointer moves; a pointer held still does
            // nothing.
            if(this.touchState == 0 || this.cursorX != this.inputState.pointerX[0] || this.cursorY != this.inputState.pointerY[0]) {
               this.cursorX = this.inputState.pointerX[0];
               this.cursorY = this.inputState.pointerY[0];
               // A volume drag starts when a press lands on the bar, with 4 px of slack on each
               // side. It continues while touchState is 1, even off the bar. A touch that began
               // over buttons (touchState 2) never becomes a drag.
               if(this.touchState != 2 && this.volumeDragEnabled && (this.touchState == 1 || this.cursorX >= this.volumeBarArea.left - 4 && this.cursorX < this.volumeBarArea.right + 4 && this.cursorY >= this.volumeBarArea.top && this.cursorY < this.volumeBarArea.bottom)) {
                  // Level is the 8 px segment under the pointer, clamped to 0..15; e.g. 37 px
                  // right of the bar's left edge gives 4.
                  int level = (this.cursorX - this.volumeBarArea.left) / 8;
                  if(level < 0) {
                     level = 0;
                  } else if(level > 15) {
                     level = 15;
                  }

                  // Sound and a redraw happen only when the level actually changes.
                  if(super.game.sound.volumeLevel != level) {
                     super.game.sound.volumeLevel = level;
                     super.sound.playSound(10);
                     this.drawVolumeBar();
                  }

                  this.touchState = 1;
               } else if(this.touchState != 2 && this.text != null && (this.dragStartY >= 0 || this.cursorX >= this.textBounds.left && this.cursorX < this.textBounds.right && this.cursorY >= this.textBounds.top && this.cursorY < this.textBounds.bottom)) {
                  this.cursorImage = null;
                  if(this.touchState == 0) {
                     this.dragStartY = this.cursorY;
                     this.showMessage(this.strings[85], -43691, 0L);
                  }

                  // Scroll equals scrollBase plus whole lines dragged upward; e.g. dragging 25 px
                  // up with 10 px lines adds 2.
                  this.setScroll((this.dragStartY - this.cursorY) / this.mainFont.lineHeight + this.scrollBase);
                  this.touchState = 1;
               } else {
                  // Pointer over the button area: it ends any text drag and updates the hover
                  // label. The focused button shows pressed while the pointer is over it and
                  // normal when the pointer leaves it. Only a fresh press activates a different
                  // button.
                  this.dragStartY = -1;
                  this.resetCursorImage();
                  MenuItem item = this.buttonAt(this.cursorX, this.cursorY);
                  if(item != null) {
                     this.showMessage(item.label, Color.BLACK, 0L);
                     if(this.focusedButton == item) {
                        this.focusedButton.showPressed();
                     } else if(this.touchState == 0) {
                        item.activate();
                     }
                  } else {
                     this.showMessage(this.strings[84], Color.BLACK, 0L);
                     if(this.focusedButton != null) {
                        this.focusedButton.showNormal();
                     }
                  }

                  this.touchState = 2;
               }
            }
         } else {
            // On release, a volume drag saves preferences, while a text drag keeps its scroll as
            // the new base.
            if(this.volumeDragEnabled && this.touchState == 1) {
               super.game.savePreferences();
            } else if(this.text != null && this.dragStartY >= 0) {
               this.scrollBase = this.scrollOffset;
               this.dragStartY = -1;
            }

            // Any release after a touch clicks the focused button if the cursor is still on it,
            // then drops focus.
            if(this.touchState != 0 && this.focusedButton != null) {
               this.clickFocusedButton();
               this.focusedButton.deactivate();
               this.focusedButton = null;
            }

            this.touchState = 0;
         }

         int keys = this.inputState.state;
         // Example: previous mask 0 and current mask 4 give a change of 4.
         this.inputChanged = this.prevInput ^ keys;
         this.prevInput = keys;
         if(this.inputChanged != 0) {
            // With a button focused, any key change ends focus; the click fires only when every
            // key is released.
            if(this.focusedButton != null) {
               if(keys == 0) {
                  this.clickFocusedButton();
               }

               this.focusedButton.deactivate();
               this.focusedButton = null;
            } else if(keys == 128) {
               if(this.inputChanged == 128) {
                  if(super.game.world.currentLevel == null) {
                     this.setState(2);
                  } else {
                     this.setState(1);
                  }
               }
            } else {
               MenuItem current = this.buttonAt(this.cursorX, this.cursorY);
               // 0 = left, 1 = right, 2 = up, 3 = down
               int direction = 0;
               // Only exactly one newly pressed bit is acted on. The fall-through maps 1, 2, 4 and
               // 8 to 0, 1, 2 and 3; e.g. 8 sets 1, then cases 4 and 2 each add 1, giving 3.
               switch(keys & this.inputChanged) {
               case 1:
                  break;
               case 8:
                  direction = 1;
                  // fall through
               case 4:
                  ++direction;
                  // fall through
               case 2:
                  ++direction;
                  break;
               case 16:
               case 32:
               case 64:
                  // Keys 16, 32 and 64 activate the button under the cursor and end this step.
                  if(current != null) {
                     current.activate();
                  }
                  return;
               default:
                  return;
               }

               MenuItem next;
               switch(direction) {
               case 0:
                  next = this.findNearestButton(current, -1);
                  break;
               case 1:
                  next = this.findNearestButton(current, 1);
                  break;
               case 2:
                  next = this.findNearestVertical(current, -1);
                  break;
               case 3:
                  next = this.findNearestVertical(current, 1);
                  break;
               default:
                  next = null;
               }

               // When no button lies in that direction, focus stays where it was.
               if(next != null) {
                  this.focusButton(next);
               }
            }
         }
      }

   }

   /**
    * Records the key mask at focus time in lastInput.
    */
   public final void setFocus(MenuItem item) {
      this.focusedButton = item;
      this.lastInput = this.inputState.state;
   }

   // Word-wraps the text to the text area and shows it from the top.
   public final void setText(String source) {
      // Leaves a 6 px margin inside the text area.
      int maxWidth = this.textArea.width() - 6;
      // Glyph widths are indexed from character 32; characters past the table use its last entry.
      byte[] widths = super.resources.glyphWidths;
      StringBuffer result = new StringBuffer();
      StringBuffer word = new StringBuffer();
      // breakAt is the index of the latest break point on the current line, or -1 if there is
      // none. word collects the characters since that point.
      int breakAt = -1;
      int lineWidth = 0;
      int length = source.length();
      int widthCount = widths.length;

      for(int i = 0; i < length; ++i) {
         char c = source.charAt(i);
         switch(c) {
         case '\n':
            lineWidth = 0;
            breakAt = -1;
            result.append(word);
            result.append('\n');
            word.setLength(0);
            break;
         case '\r':
            break;
         // Space and hyphen flush the pending word and become the break point, then fall through
         // to be measured and appended like any other character.
         case ' ':
         case '-':
            result.append(word);
            word.setLength(0);
            breakAt = i;
            // fall through
         default: {
            int wrapAt;
            if(c == '\t') {
               // Tab moves to the next 32 px stop: (lineWidth + 1) is rounded down to a multiple
               // of 32, then 32 is added; e.g. 0 gives 32, 31 gives 64 and 40 gives 64. The tab
               // itself becomes the break point.
               lineWidth = (lineWidth + 1 & ~0x1f) + 32;
               result.append(word);
               word.setLength(0);
               wrapAt = i;
            } else {
               // Other control characters are dropped without width.
               if(c < ' ') {
                  break;
               }

               if(c != '\u2192' && c != '\u2190') {
                  int glyph = c - 32;
                  lineWidth = (glyph >= widthCount ? widths[widthCount - 1] : widths[glyph]) + lineWidth;
               }

               wrapAt = breakAt;
            }

            word.append(c);
            // On overflow with a break point, the line ends there, keeping a hyphen but dropping a
            // space or tab. Scanning then restarts after the break, so the following text is
            // measured again on the new line. Without a break point, the line is cut after the
            // current character.
            if(lineWidth - 1 > maxWidth) {
               if(wrapAt >= 0) {
                  char last = source.charAt(wrapAt);
                  if(last != ' ' && last != '\t') {
                     result.append(last);
                  }

                  result.append('\n');
               } else {
                  result.append(word);
                  result.append('\n');
                  wrapAt = i;
               }

               breakAt = -1;
               word.setLength(0);
               i = wrapAt;
               lineWidth = 0;
            } else {
               // The text fits, so the current break point is kept for a later overflow.
               breakAt = wrapAt;
            }
            break;
         }
         }
      }

      this.text = result.append(word).toString();
      int height = this.textArea.height();
      int lineHeight = this.mainFont.lineHeight;
      this.lineCount = height / lineHeight;
      // maxScroll is the total wrapped lines minus the visible lines; e.g. a 100 px area with 12
      // px lines shows 8 lines, so 20 lines of text give 12.
      this.maxScroll = this.mainFont.measureHeight(this.text) / lineHeight - this.lineCount;
      // textBounds is centred vertically; e.g. 100 px minus 96 px of lines leaves 4 px, so the
      // bounds start 2 px down.
      ResourceUtil.setRect(this.textBounds, this.textArea.left + 4, (height - this.lineCount * lineHeight) / 2 + this.textArea.top, maxWidth, lineHeight * this.lineCount);
      this.scrollBase = 0;
      // Setting scrollOffset to -1 makes setScroll(0) differ from it, which forces the first
      // layout.
      this.scrollOffset = -1;
      this.setScroll(0);
      this.showMessage(this.strings[85], -43691, 0L);
   }

   /**
    * Each item is built with its position in specs as its index. The row becomes parent's
    * children, or the top-level pages when parent is null.
    */
   final void addButtons(ButtonSpec[] specs, MenuItem parent) {
      int count = specs.length;
      MenuItem[] items = new MenuItem[count];

      for(int i = 0; i < count; ++i) {
         items[i] = new MenuItem(this, specs[i], i);
         this.buttons.add(items[i]);
      }

      if(parent != null) {
         parent.children = items;
      } else {
         this.pages = items;
      }

   }

   @Override
   public final void resize() {
      super.resize();
      // Layout runs only on the first call; later resizes keep this geometry and these buttons.
      if(!this.initialized) {
         this.backdrop.addRect(0.0F, 0.0F, super.viewWidth, super.viewHeight, -16777046);
         int columns = super.cellCols - 8 - 2;
         // Rows are 8 px cells, with the leftover height centred; e.g. 300 px gives 37 rows and a
         // top offset of 2.
         int rows = super.viewHeight >> 3;
         int top = (super.viewHeight - (rows << 3)) / 2;
         this.frameBox.layout(56, top, columns, rows - 2);
         this.frameBox.addTitleBar(6);
         this.frameBox.addTitleBar(rows - 4);
         int width = columns << 3;
         int height = rows << 3;
         ResourceUtil.setRect(this.headerArea, 64, top + 8, width, 42);
         ResourceUtil.setRect(this.statusArea, 64, height - 26 + top, width, 18);
         // The text area lies between the 42 px header (headerArea) and the 18 px status strip.
         ResourceUtil.setRect(this.textArea, 64, top + 54, width, height - 30 - 54);
         ResourceUtil.setRect(this.messageBounds, this.statusArea.left, this.statusArea.top + 5, width, 13);
         this.initialized = true;
         ButtonSpec[] specs = new ButtonSpec[6];
         MenuLayout layout = new MenuLayout(this);
         // Pages are spaced viewHeight/6 apart and centred in their slots; e.g. 300 px with 40 px
         // frames gives spacing 50 and a first y of 5.
         int spacing = super.viewHeight / 6;
         PaddedTextureRegion frame = super.assets.frames[0];
         int y = (super.viewHeight - spacing * 6) / 2 + (spacing - frame.height) / 2;

         for(int i = 0; i < 6; ++i) {
            specs[i] = new ButtonSpec(this.pageFrames[i], this.pagePressedFrames[i], 8, y, this.labels[i], false, true, layout, 1);
            y += spacing;
         }

         this.addButtons(specs, null);
         this.state = 0;
         this.resetCursorImage();
         int page;
         // Starts on page 2 while a level is loaded, otherwise on page 0.
         if(super.game.world.currentLevel != null) {
            page = 2;
         } else {
            page = 0;
         }

         MenuItem item = this.pages[page];
         item.activate();
         // On page 0, focus goes to the middle of the three start choices (grandchild 1); on page
         // 2 it goes to the first child. These rows must exist once activate returns.
         if(page == 0) {
            this.focusButton(item.children[0].children[1]);
         } else {
            this.focusButton(item.children[0]);
         }

      }
   }

   @Override
   public final void registerTextures() {
      super.glFactory.registerNearestTexture(super.resources.texture);
      super.glFactory.registerNearestTexture(super.assets.overlaySheet);
   }

   /**
    * The level bar has 16 segments of 8 px (128 px), centred in the text area. Segments up to
    * level are filled. volumeBarArea is set here for touch hits in step.
    */
   public final void drawVolumeBar() {
      int i = 0;
      this.canvas.reset();
      int left = this.textArea.left + (this.textArea.width() - 128) / 2;
      int top = this.textArea.top + (this.textArea.height() - super.assets.frames[376].height) / 2;
      int level;
      // With sound disabled, the bar shows level 0.
      if(super.sound.enabled) {
         level = super.sound.volumeLevel & 15;
      } else {
         level = 0;
      }

      int x = left;

      // Filled segments up to the current level, empty ones after it.
      while(i <= level) {
         // The first and last segments use their own end frames; the segments between share one
         // frame. Level 3 fills segments 0 to 3 and leaves 12 empty.
         if(i == 0) {
            this.canvas.addRegionQuad(x, top, super.assets.frames[379]);
         } else if(i < 15) {
            this.canvas.addRegionQuad(x, top, super.assets.frames[380]);
         } else {
            this.canvas.addRegionQuad(x, top, super.assets.frames[381]);
         }

         ++i;
         x += 8;
      }

      while(i <= 15) {
         if(i == 0) {
            this.canvas.addRegionQuad(x, top, super.assets.frames[376]);
         } else if(i < 15) {
            this.canvas.addRegionQuad(x, top, super.assets.frames[377]);
         } else {
            this.canvas.addRegionQuad(x, top, super.assets.frames[378]);
         }

         ++i;
         x += 8;
      }

      PaddedTextureRegion knob = super.assets.frames[382];
      int knobY = this.textArea.top + (this.textArea.height() - knob.height) / 2;
      ResourceUtil.setRect(this.volumeBarArea, left, knobY, 128, knob.height);
      // The knob is centred on the segment for level; e.g. level 5 with a 6 px knob sits at left +
      // 40 + 1.
      int knobX = left + (8 - knob.width) / 2;
      this.canvas.addRegionQuad(level * 8 + knobX, knobY, knob);
   }
}
