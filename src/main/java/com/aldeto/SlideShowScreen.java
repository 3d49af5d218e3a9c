/*
 * Shows a timed loop of full-screen pictures cut from the asset atlas, each fitted into the view
 * by ResourceUtil.fitRect. step counts the timer down, moves the slide index and calls drawSlide,
 * which rebuilds a one-quad batch; update only draws that batch and the fade overlay. resize
 * rebuilds the quad for the new view size. Slide changes and input are ignored while a fade runs.
 */
package com.aldeto;

import android.graphics.Bitmap;
import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

/** Start-up slide show of full-screen pictures, scaled to fit the view;
 *  hands over to the high-score table when slide 1 comes up. */
public final class SlideShowScreen extends GameScreen {

  /** Time left before the next slide. */
  private long timer = DURATION_NS;

  /** Current slide to display. */
  private int slide;

  /** The 320x200 slide pictures. */
  private TextureRegion[] images;

  /** Batch drawing the current slide. */
  private SpriteBatch background;

  /** Screen shown after the slides. */
  final HighScoreScreen highScoreScreen;

  /** Time each slide stays on screen, in nanoseconds. */
  private static final long DURATION_NS = 6_000_000_000L;

  /**
   * A null highScoreScreen creates a new one. startSlide picks the first slide shown.
   */
  public SlideShowScreen(KGame game, int startSlide, HighScoreScreen highScoreScreen) {
    super(game, 1);
    this.highScoreScreen = highScoreScreen == null ? new HighScoreScreen(game, -1, this) : highScoreScreen;
    // Capacity 1, because only the current slide's quad is ever held.
    background = glFactory.newSpriteBatch(assets.atlas, 1);

    final Bitmap src = assets.atlas.bitmap;

    // Three 320x200 regions of the same atlas, indexed by slide number.
    images    = new TextureRegion[3];
    images[0] = new TextureRegion(src, 320, 576, 320, 200);
    images[1] = new TextureRegion(src, 320, 784, 320, 200);
    images[2] = new TextureRegion(src, 320, 368, 320, 200);

    this.slide = startSlide;
    // drawSlide is not called here, so the batch stays empty until resize or a slide change fills
    // it.
    startFadeIn(null);
  }

  private void drawSlide() {
    // reset drops the previous quad, so the batch never holds more than its single slot.
    background.reset();
    final Rect dest = ResourceUtil.fitRect(images[slide].bounds,
        new Rect(0, 0, viewWidth, viewHeight));
    background.addQuad(dest.left, dest.top, dest.width(), dest.height(), images[slide]);
  }

  @Override
  public final int computeScale(int deviceW, int deviceH) {
    // Scale 1, because drawSlide scales each picture to the view itself.
    return 1;
  }

  @Override
  public final void update() {
    // update only draws; slide changes come from step, which refills the batch.
    beginFrame()
            .glEnable(GL10.GL_TEXTURE_2D);
    background.draw();
    drawFade();
  }

  @Override
  public final void step(final long delta) {
    // The timer is held while a fade runs.
    if (fadeMode != 0) return;
    timer -= delta;
    // Each slide lasts 6 s. Reaching slide 1 fades in and hands over to the high-score table, so
    // only slides 0 and 2 are drawn here, and 3 wraps to 0.
    if (timer <= 0) {
      timer = DURATION_NS;
      // slide keeps the value 1 after the handover, so a later expiry here moves on to 2.
      if (++slide == 1) startFadeIn(new ResumeAction(this));
      else {
        if (slide >= 3) slide = 0;
        drawSlide();
      }
    }
    // Any button or touch skips the rest and opens a fresh main menu.
    if (inputState.hasButtonOrTouch()) startFadeOut(new OpenMenuAction(this));
  }

  @Override
  public final void resize() {
    super.resize();
    // Must run after super.resize, since dest is fitted to viewWidth and viewHeight.
    drawSlide();
  }

  @Override
  public final void registerTextures() {
    glFactory.registerLinearTexture(assets.atlas);
  }
}
