package com.aldeto;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/** Modal on-screen QWERTY keyboard for text entry.  Left/right move the
 *  cursor within the text, Delete/Backspace remove characters, and the
 *  accept/cancel buttons (or Enter/Back) pick which {@link ScreenFactory}
 *  builds the next screen.  The factory can read the result from
 *  {@link #text}. */
public final class TextInputScreen extends GameScreen implements PointerListener {

  /** Title and input panel */
  private final Rect panelRect = new Rect();

  /** Keygrid rectangle */
  private final Rect keysRect = new Rect();

  /** Live input box */
  private final Rect textRect = new Rect();

  /** Frames: [0] key body, [1] key edge, [2] cursor left, [3] cursor right,
   *  [4] backspace, [5] shift, [6] cursor bar, [7] delete */
  final TextureRegion[] keyFrames = new TextureRegion[8];

  /** All keys and buttons */
  private final ArrayList buttons = new ArrayList();

  /** Keys currently held by a pointer */
  private final ArrayList activeWidgets = new ArrayList();

  /** Live text input to edit */
  public final StringBuilder text = new StringBuilder();

  /** Frame around the dialog */
  private final NinePatchBox dialogBox;

  /** Full-screen backdrop */
  private final ColorRectBatch backgroundLayer;

  /** Border of the input box */
  private final SpriteBatch textBoxLayer;

  /** Key grid and buttons */
  private final SpriteBatch keysLayer;

  private final SpriteBatch frameLayer;

  /** Font for the title, the text and the button labels */
  private final TextLayout font;

  /** Builds the next screen after accepting */
  private final ScreenFactory acceptFactory;

  /** Builds the next screen after cancelling */
  private final ScreenFactory cancelFactory;
  private SpriteBatch cursorLayer;

  /** true once the layout has been built */
  private boolean built = false;

  /** Layout handle of the input text */
  private int textHandle = -1;

  /** Cursor index within {@link #text} */
  private int cursorPos = 0;

  /** Cursor x position */
  private int cursorX;

  /** Time since the cursor last blinked */
  private long blinkTime;

  private boolean cursorVisible = true;

  /** When false, choosing a result starts a fade-out first */
  public boolean skipFadeOut = false;
  final String title;

  /** 0 while editing, 1 once accepted, 2 once cancelled */
  public int pendingResult = 0;
  KeyEvent lastEvent = null;

  /** Key rows, each as [unshifted, shifted] */
  private final String[][] keyRows = {
    {
      "`1234567890-=",
      "~!@#$%^&*()_+"
    },{
      "qwertyuiop[]\\",
      "QWERTYUIOP{}|"
    },{
      "asdfghjkl;'",
      "ASDFGHJKL:\""
    },{
      "zxcvbnm,./\u2014", /* u2014 = em dash */
      "ZXCVBNM<>?\u2014"
    }
  };

  /** Time left before the next key is accepted */
  long repeatDelay = 0;
  boolean firstPress = true;
  boolean shifted = false;
  boolean dirty;

  public TextInputScreen(final KGame game, final String title,
                         final String initial,
                         final ScreenFactory acceptFactory, final ScreenFactory cancelFactory) {
    super(game, 8);
    this.acceptFactory = acceptFactory;
    this.cancelFactory = cancelFactory;
    this.skipFadeOut = true;
    this.title = title;
    font = newLabelFont();
    dialogBox = boxFactory.createBox(1, font);

    backgroundLayer = glFactory.newColorRectBatch(1);
    // Three quads: left edge, stretched body, right edge of the input box.
    textBoxLayer = glFactory.newSpriteBatch(resources.texture, 3);
    textBoxLayer.setColor(Color.BLACK);

    // Capacity 244 covers the grid: 48 keys at 4 quads each is 192, plus 14 quads for the bottom
    // row, 206 in all.
    keysLayer = glFactory.newSpriteBatch(resources.texture, 244);
    keysLayer.setColor(Color.BLACK);
    frameLayer = glFactory.newSpriteBatch(resources.texture, 4);
    frameLayer.setColor(-16733696);
    cursorLayer = glFactory.newSpriteBatch(resources.texture, 1);
    cursorLayer.setColor(2130706602);

    // A null initial value starts with empty text.
    if (initial != null) text.append(initial);

    final Bitmap atlas = resources.texture.bitmap;

    keyFrames[0] = new TextureRegion(atlas, 32, 888,  8, 16); // key body
    keyFrames[1] = new TextureRegion(atlas, 40, 888,  8, 16); // key edge
    keyFrames[2] = new TextureRegion(atlas, 48, 880, 24, 16);  /* cursor left */
    keyFrames[3] = new TextureRegion(atlas, 72, 880, 24, 16);  /* cursor right */
    keyFrames[4] = new TextureRegion(atlas, 96, 880, 24, 16);  /* backspace */
    keyFrames[5] = new TextureRegion(atlas,120, 880, 24, 16);  /* shift */
    keyFrames[6] = new TextureRegion(atlas,176, 864,  2, 10);  /* cursor bar */
    keyFrames[7] = new TextureRegion(atlas,144, 880, 24, 16);  /* delete */
    fadeAlpha = 0.0F;
  }

  /**
   * Advance of the character at the cursor, so cursorPos must be below text.length(). Characters
   * outside the glyph table use the last glyph.
   */
  private int cursorCharWidth() {
    int ch = text.charAt(cursorPos) - 32;
    if (ch < 0 || ch >= resources.fontGlyphs.length) ch = resources.fontGlyphs.length - 1;
    return resources.glyphWidths[ch];
  }

  /**
   * Rebuilds every key and button only when dirty. Clearing activeWidgets drops any key a pointer
   * was holding.
   */
  private synchronized void layoutButtons() {
    if (!dirty) return;

    buttons.clear();
    activeWidgets.clear();
    keysLayer.reset();

    final TextureRegion keyCap = keyFrames[1];
    final TextureRegion bg      = keyFrames[0];
    final int shiftIdx = shifted ? 1 : 0;
    final TextureRegion[] glyphs = resources.fontGlyphs;
    final byte[] advances        = resources.glyphWidths;
    final int glyphCount         = glyphs.length;
    final int keyRowCount        = keyRows.length;
    // Four key rows plus the bottom button row share the height: 154 px gives 30 px rows.
    final int rowHeight          = keysRect.height() / (keyRowCount + 1);

    /* Longest key row */
    int maxRow = 0;
    for (int i = 0; i < keyRowCount; i++) {
      final int len = keyRows[i][shiftIdx].length();
      if (len > maxRow) maxRow = len;
    }
    // Centres the five rows, absorbing the remainder of the division above.
    int rowY = keysRect.top + (keysRect.height() - (keyRowCount + 1) * rowHeight) / 2;
    // 2 px margin on each side, split over the longest row: (296 - 4) / 13 gives 22 px keys.
    final int keyW    = (keysRect.width() - 2 * 2) / maxRow;
    rowY += (rowHeight - bg.height) / 2;  /* vertically center bg within row */

    for (int row = 0; row < keyRowCount; row++) {
      final String charsRow = keyRows[row][shiftIdx];
      final int charCount   = charsRow.length();
      int posX = keysRect.left + (keysRect.width() - charCount * keyW) / 2;  /* center row in panel */

      for (int i = 0; i < charCount; i++) {
        final char ch = charsRow.charAt(i);
        int g = ch - 32;
        if (g < 0 || g >= glyphCount) g = glyphCount - 1;
        keysLayer.addRegionQuad(posX, rowY, keyCap);
        keysLayer.addQuad(posX + 1, rowY, keyW - 2, bg.height, bg);
        // The right edge overlaps the body's last column so the key stays keyW wide.
        keysLayer.addRegionQuad(posX + keyW - 2, rowY, keyCap);
        keysLayer.addRegionQuad(posX + (keyW - 1 - (advances[g] - 1)) / 2, rowY + 4, glyphs[g]);  /* center glyph within key */
        // The hit width is keyW - 1, leaving a 1 px gap between neighbouring keys.
        buttons.add(new CharKey(this, ch, posX, rowY, keyW - 1));
        posX += keyW;
      }
      rowY += rowHeight;
    }

    /* Bottom row: shift, cursor left/right, space, backspace, delete, accept, cancel */
    int buttonX = keysRect.left + 4;
    final TextureRegion shiftFrame = keyFrames[5];
    keysLayer.addRegionQuad(buttonX, rowY, shiftFrame);                      /* shift */
    buttons.add(new ShiftKey(this, buttonX, rowY, shiftFrame));
    // Each bottom-row button is followed by a 1 px gap.
    buttonX += 1 + shiftFrame.width;
    final TextureRegion leftArrow = keyFrames[2];
    keysLayer.addRegionQuad(buttonX, rowY, leftArrow);                      /* cursor left */
    buttons.add(new EditButton(this, EditButton.CURSOR_LEFT, buttonX, rowY, leftArrow));
    buttonX += 1 + leftArrow.width;
    final TextureRegion rightArrow = keyFrames[3];
    keysLayer.addRegionQuad(buttonX, rowY, rightArrow);                      /* cursor right */
    buttons.add(new EditButton(this, EditButton.CURSOR_RIGHT, buttonX, rowY, rightArrow));
    buttonX += 1 + rightArrow.width;

    /* Space bar: remaining width */
    final String acceptLabel = game.strings.strings[89];
    final String cancelLabel = game.strings.strings[3];
    final int yesWidth = GlFactory.measureText(acceptLabel, 0, advances, ' ') + 10;
    final int cancelWidth = GlFactory.measureText(cancelLabel, 0, advances, ' ') + 10;
    // Space bar takes what is left of the width after the buttons to its left, both labels,
    // backspace and delete (each with a 1 px gap) and a 4 px right margin.
    final int spaceW = (keysRect.width() - ((buttonX - keysRect.left) + yesWidth +1 + cancelWidth+1 + keyFrames[7].width + 1 + keyFrames[4].width)) - 4;
    final TextureRegion spaceCap = keyFrames[1];
    keysLayer.addRegionQuad(buttonX, rowY, spaceCap);
    keysLayer.addQuad(buttonX + 1, rowY, spaceW - 2, bg.height, bg);
    keysLayer.addRegionQuad(buttonX + spaceW - 2, rowY, spaceCap);
    buttons.add(new CharKey(this, ' ', buttonX, rowY, spaceW - 1));
    buttonX += spaceW;

    final TextureRegion backspaceButton = keyFrames[4];
    keysLayer.addRegionQuad(buttonX, rowY, backspaceButton);              /* backspace */
    buttons.add(new EditButton(this, EditButton.BACKSPACE, buttonX, rowY, backspaceButton));
    buttonX += 1 + backspaceButton.width;
    final TextureRegion deleteButton= keyFrames[7];
    keysLayer.addRegionQuad(buttonX, rowY, deleteButton);               /* delete */
    buttons.add(new EditButton(this, EditButton.FORWARD_DELETE, buttonX, rowY, deleteButton));
    buttonX += 1 + deleteButton.width;

    /* Accept button */
    final TextureRegion yesCap = keyFrames[1];
    keysLayer.addRegionQuad(buttonX, rowY, yesCap);
    keysLayer.addQuad(buttonX + 1, rowY, yesWidth - 1, bg.height, bg);
    keysLayer.addRegionQuad(buttonX + yesWidth - 1, rowY, yesCap);
    // Passing false makes this the accept button, since ConfirmButton.activate hands !isCancel to
    // setResult.
    buttons.add(new ConfirmButton(this, buttonX, rowY, yesWidth, acceptLabel, false));

    final Rect labelRect = new Rect();
    ResourceUtil.setRect(labelRect, buttonX, rowY+4, yesWidth, font.lineHeight);
    font.layoutUnlimited(-1, acceptLabel, labelRect, 1, Color.BLACK);
    buttonX += 1 + yesWidth;

    /* Cancel button */
    final TextureRegion cancelCap = keyFrames[1];
    keysLayer.addRegionQuad(buttonX, rowY, cancelCap);
    keysLayer.addQuad(buttonX + 1, rowY, cancelWidth - 1, bg.height, bg);
    keysLayer.addRegionQuad(buttonX + cancelWidth - 1, rowY, cancelCap);
    buttons.add(new ConfirmButton(this, buttonX, rowY, cancelWidth, cancelLabel, true));

    ResourceUtil.setRect(labelRect, buttonX, rowY+4, cancelWidth, font.lineHeight);
    font.layoutUnlimited(-1, cancelLabel, labelRect, 1, Color.BLACK);

    dirty = false;
  }

  /**
   * Each edit or move restarts the blink, so the cursor shows at once.
   */
  private void updateCursor() {
    cursorLayer.reset();
    cursorLayer.addRegionQuad(cursorX, textRect.top, keyFrames[6]);
    blinkTime = 0;
    cursorVisible = true;
  }

  @Override
  public final void registerTextures() {
    glFactory.registerNearestTexture(resources.texture);
  }

  @Override
  public final void releaseTextures() {
    super.releaseTextures();
    // Stops pointer events from reaching this screen after it is finished.
    inputState.listener = null;
  }

  @Override
  public final int computeScale(int deviceW, int deviceH) {
    // Integer scale that brings the view near 320 px wide: 1280 gives 4, and 800 gives 3 because
    // 2.5 rounds up.
    return Math.round(deviceW / 320.0F);
  }

  @Override
  public final void update() {
    GL10 gl = beginFrame();
    backgroundLayer.flush();
    gl.glEnable(GL10.GL_BLEND);
    gl.glEnable(GL10.GL_TEXTURE_2D);
    boxFactory.drawAll();
    textBoxLayer.draw();
    if (cursorVisible) cursorLayer.draw();
    keysLayer.draw();

    // Held-key highlights are drawn on top of the grid. The pointer callbacks change this list
    // under the same lock.
    synchronized (this) {
      final int count = activeWidgets.size();
      for (int i = 0; i < count; i++) ((TouchWidget) activeWidgets.get(i)).draw();
    }

    drawFade();

    // Switches screens only after any fade has ended and while Back is not held. pendingResult 0
    // keeps editing.
    if (fadeMode == 0 && !inputState.hasButtonOrTouch()) {
      switch (pendingResult) {
        // The factory gets this screen so it can read text.
        case 1: game.scene = acceptFactory.create(this); break;
        case 2: game.scene = cancelFactory.create(this); break;
        default: return;  /* still editing */
      }
      game.status = GameStatus.Resume;
      releaseTextures();
    }
  }

  /**
   * Fades out first unless skipFadeOut. Clearing inputState.listener keeps a second button from
   * firing before the switch.
   */
  final void setResult(final boolean accept) {
    if (!this.skipFadeOut) startFadeOut(null);

    /* Stop receiving pointer input */
    inputState.listener = null;
    pendingResult = accept ? 1 : 2;
  }

  /**
   * Steps back before measuring, so the width taken away is that of the character now right of the
   * cursor.
   */
  final void moveCursorLeft() {
    if (cursorPos > 0) {
      cursorPos--;
      cursorX -= cursorCharWidth();
      updateCursor();
    }
  }

  /**
   * Measures before stepping, so the width added is that of the character passed over.
   */
  final void moveCursorRight() {
    if (cursorPos < text.length()) {
      cursorX += cursorCharWidth();
      cursorPos++;
      updateCursor();
    }
  }

  /**
   * Measures before deleting, because cursorCharWidth reads the character being removed.
   */
  final void backspace() {
    if (cursorPos <= 0) return;
    cursorPos--;
    cursorX -= cursorCharWidth();
    text.deleteCharAt(cursorPos);
    textHandle = font.layoutUnlimited(textHandle, text.toString(), textRect,
        0, -16777046);
    updateCursor();
  }

  /**
   * Removes the character right of the cursor; cursorX stays put.
   */
  final void deleteForward() {
    if (cursorPos >= text.length()) return;
    text.deleteCharAt(cursorPos);
    textHandle = font.layoutUnlimited(textHandle, text.toString(), textRect,
        0, -16777046);
    updateCursor();
  }

  /**
   * The cursor moves by the full advance: at cursorX 50 with advance 6, nextX is 55 and the cursor
   * lands on 56.
   */
  final void insertChar(final char c) {
    int g = c - 32;
    if (g < 0 || g >= resources.fontGlyphs.length) g = resources.fontGlyphs.length - 1;
    final int advance = resources.glyphWidths[g] - 1;
    final int nextX = cursorX + advance;

    /* Ignore characters that no longer fit */
    // The text right of the cursor moves along, so its width counts too.
    if (nextX + font.measureWidth(text.substring(cursorPos)) > textRect.right) return;

    // Post-increment inserts at the old position, then moves the cursor past the new character.
    text.insert(cursorPos++, c);
    textHandle = font.layoutUnlimited(textHandle, text.toString(), textRect, 0, -16777046);

    cursorX = nextX + 1;
    updateCursor();
  }

  @Override
  public final void step(long delta) {
    // Runs first so a shift toggle from the last pointer event rebuilds the grid before more
    // input.
    layoutButtons();

    KeyEvent key = inputState.lastKeyEvent;
    // Times are in nanoseconds. While a delay is pending, keys are ignored and not queued.
    if (repeatDelay > 0) {
      repeatDelay -= delta;
    } else if (key != lastEvent && key.getAction() == KeyEvent.ACTION_DOWN) {
      lastEvent = key;

      /* Longer pause after the first key of a burst */
      repeatDelay = firstPress ? 100000000L : 10000000L;
      firstPress = false;

      if (key.isPrintingKey()) {
        int ch = key.getUnicodeChar();
        // A printing key with no Unicode value (0) inserts nothing.
        if (ch > 0) insertChar((char) ch);
      } else {
        switch (key.getKeyCode()) {
          case KeyEvent.KEYCODE_ESCAPE:
          case KeyEvent.KEYCODE_BACK:
          case KeyEvent.KEYCODE_BUTTON_X: setResult(false); break;
          case KeyEvent.KEYCODE_ENTER:
          case KeyEvent.KEYCODE_BUTTON_START: setResult(true); break;
          case KeyEvent.KEYCODE_SPACE:      insertChar(' '); break;
          case KeyEvent.KEYCODE_DEL:        backspace(); break;
          case KeyEvent.KEYCODE_FORWARD_DEL: deleteForward(); break;
          case KeyEvent.KEYCODE_DPAD_LEFT:   moveCursorLeft(); break;
          case KeyEvent.KEYCODE_DPAD_RIGHT:  moveCursorRight(); break;
          default:                           break;    /* other keys are ignored */
        }
      }
    } else {
      // With no new key down, the burst ends and the next key gets the long delay again.
      firstPress = true;
      repeatDelay = 0;
    }

    /* Blink the cursor every half second */
    blinkTime += delta;
    if (blinkTime >= 500000000L) {
      blinkTime = 0;
      cursorVisible = !cursorVisible;
    }
  }

  @Override
  public final void resize() {
    super.resize();
    // Builds the layout once; later resizes only register for pointer input again.
    if (!built) {
      backgroundLayer.addRect(0.0f, 0.0f, viewWidth, viewHeight, -16777046);
      // Width in 8 px cells, one column under what fits, centred: a 320x200 view gives 39 by 25
      // cells at offset (4, 0).
      final int areaWidth = (viewWidth>>3) - 1;
      final int offsetX = (viewWidth  - (areaWidth  << 3)) / 2;
      final int areaHeight = viewHeight>>3;
      final int offsetY = (viewHeight - (areaHeight << 3)) / 2;

      /* Dialog frame in 8px cells */
      dialogBox.layout(offsetX, offsetY,
              areaWidth - 2,
              areaHeight - 2);
      dialogBox.addTitleBar(4);

      // A 320 px wide view leaves 296 px for the panel and the key grid; at 200 px high the grid
      // gets 154 px.
      final int availableWidth = (areaWidth-2) << 3;
      ResourceUtil.setRect(panelRect,
              offsetX+(8), offsetY+(8),
              availableWidth, 26);

      ResourceUtil.setRect(keysRect,
              offsetX+(8),  offsetY+(38),
              availableWidth, (areaHeight<<3)-46);

      final TextureRegion edge = keyFrames[1];
      final TextureRegion bg = keyFrames[0];
      // The input box sits at the panel bottom and is as tall as the key body frame.
      textRect.set(panelRect.left + 4, panelRect.bottom - bg.height,
              panelRect.right - 4, panelRect.bottom);
      textBoxLayer.addRegionQuad(textRect.left, textRect.top, edge);
      textBoxLayer.addQuad(textRect.left + 1, textRect.top, textRect.width() - 2,
              bg.height, bg);
      textBoxLayer.addRegionQuad(textRect.right - 1, textRect.top, edge);

      // Insets keep the text and cursor inside the drawn border.
      textRect.left += 2;
      textRect.right -= 3;
      textRect.top += 4;
      textRect.bottom = textRect.top + font.lineHeight;
      cursorX = textRect.left;

      /* Cut the text to what fits in the input box */
      final String fittingText = font.truncateToWidth(text.toString(), textRect.width());
      text.setLength(0);
      text.append(fittingText);

      /* Put the cursor after the text */
      cursorX += GlFactory.measureText(fittingText,0, resources.glyphWidths, ' ')
              + 1;

      textHandle = font.layoutUnlimited(textHandle, fittingText, textRect,
              0, -16777046);
      cursorPos = fittingText.length();
      updateCursor();

      /* Set the header title */
      final Rect titleRect = new Rect(panelRect.left + 4, panelRect.top + 1, panelRect.right,
              panelRect.top + 1 + font.lineHeight);
      font.layoutUnlimited(-1, title, titleRect, 0,
              Color.BLACK);
      // keysRect is now set, so the next step builds the key grid.
      dirty = true;
      built = true;
    }

    /* Receive pointer input while shown */
    inputState.listener = this;
  }

  /** Hands a new pointer to the first free key under it. */
  @Override
  public final void onPointerDown(final PointerEvent event) {
    // Each pointer takes at most one key, the first one under it not held by another pointer.
    synchronized (this) {
      final int count = buttons.size();
      for (int i = 0; i < count; i++) {
        TouchWidget button = (TouchWidget) buttons.get(i);
        if (button.pointer != null) continue;
        if (!button.bounds.contains((int) event.x, (int) event.y)) continue;

        // Cleared first so checkTouch sees an entry and fires the key.
        button.pressed = false;
        button.pointer = event;
        button.checkTouch();
        activeWidgets.add(button);
        break;
      }
    }
  }

  /** Frees the key held by the released pointer. */
  @Override
  public final void onPointerUp(final PointerEvent event) {
    synchronized (this) {
      final int count = activeWidgets.size();
      for (int i = 0; i < count; i++) {
        TouchWidget button = (TouchWidget) activeWidgets.get(i);
        // Pointers are matched by identity; each pointer holds at most one entry.
        if (button.pointer == event) {
          button.pointer = null;
          activeWidgets.remove(i);
          return;
        }
      }
    }
  }

  /** Re-checks the key held by the moved pointer. */
  @Override
  public final void onPointerMove(final PointerEvent event) {
    synchronized (this) {
      final int count = activeWidgets.size();
      for (int i = 0; i < count; i++) {
        TouchWidget button = (TouchWidget) activeWidgets.get(i);
        if (button.pointer == event) {
          button.checkTouch();
          return;
        }
      }
    }
  }
}
