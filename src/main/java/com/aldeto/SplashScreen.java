/*
 * Shows one atlas region scaled to fit the view, plays a loaded sound once while fadeMode is 0,
 * and after 3.5 seconds starts a fade-out that ends in SplashTimeoutAction.
 */
package com.aldeto;

import android.graphics.Rect;
import android.media.AudioManager;
import android.opengl.GLES10;

import java.io.IOException;

public final class SplashScreen extends GameScreen
{
	private long elapsed = 0;

	boolean played = false;

	private SpriteBatch background = glFactory.newSpriteBatch(assets.atlas, 1);

	private TextureRegion frame = new TextureRegion(assets.atlas.bitmap, 704, 824, 320, 200);

	int soundId;

	public SplashScreen(KGame game)
	{
		super(game, 1);
		startFadeIn(null);
		try
		{
			// A failed load is ignored and leaves soundId at 0.
			soundId = sound.loadSound(game.strings.strings[138]);
		}
		catch (IOException ex)
		{
		}
	}

	public final int computeScale(int width, int height)
	{
		return 1;
	}

	@Override public final void update()
	{
		beginFrame().glEnable(GLES10.GL_TEXTURE_2D);
		background.draw();
		drawFade();
	}

	@Override public final void step(long deltaNanos)
	{
		if (fadeMode == 0)
		{
			if (!played)
			{
				if (sound.enabled)
				{
					// Music stream volume scaled by the selected volume level.
					float volume = (float)sound.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / sound.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * sound.volumeSteps[sound.volumeLevel];
					sound.soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
				}
				// played is set even with sound disabled, so the sound is never tried again on
				// this screen.
				played = true;
			}
			elapsed += deltaNanos;
			if (elapsed >= 3500000000L)
			{
				// Resetting elapsed means a new fade-out is started only after another 3.5 seconds
				// at fadeMode 0.
				elapsed = 0;
				startFadeOut(new SplashTimeoutAction(this));
			}
		}
	}

	@Override public final void resize()
	{
		super.resize();
		// The quad is rebuilt on each resize so the region keeps fitting the new view size.
		background.reset();
		Rect frameRect = ResourceUtil.fitRect(frame.bounds, new Rect(0, 0, viewWidth, viewHeight));
		background.addQuad(frameRect.left, frameRect.top, frameRect.width(), frameRect.height(), frame);
	}

	public void registerTextures()
	{
		glFactory.registerLinearTexture(assets.atlas);
	}

	@Override public final void finalize()
	{
		try
		{
			super.finalize();
		}
		catch (Throwable ex)
		{
		}
		sound.soundPool.unload(soundId);
	}
}
