/*
 * Runs the game as an Android activity that is also the OpenGL renderer for its own GLSurfaceView.
 * Key, touch and trackball events on the UI thread write into the shared InputState, while the GL
 * thread calls onDrawFrame to step and draw the current GameScreen. The two threads coordinate
 * through status, which is guarded by stateLock: onPause asks for a pause or finish, and the next
 * frame releases textures and answers with Idle. onSurfaceCreated loads the assets and the saved
 * preferences the first time, and savePreferences writes them back in the same order. Score,
 * lives, bonus thresholds and the ten-entry high-score table are also kept here.
 */
package com.aldeto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.IntBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KGame extends Activity implements GLSurfaceView.Renderer {	
	public AudioManager audioManager;
	
	GLSurfaceView glView;
	GlFactory glFactory;
	
	public InputState input;
	public SpriteSheet spriteSheet;
	public SpriteSet spriteSet;
	public LevelData levelData;
	public SoundManager sound;
	public AssetDecoder assetDecoder;
	public StringTable strings;
	public GameEngine engine;
	public Random random;
	public GameScreen scene;
	public PlayScreen world;
	public int difficulty;
	public int coins;
	public int shots;
	public int completedLevels;
	public int lives;
	public int score;
	public int nextBonusScore;
	boolean jumpCheat;
	boolean godMode;
	public EditText inputField;
	/**
	 * Guards every write to status, and is also the monitor that onPause waits on and that
	 * setStatus notifies.
	 */
	Object stateLock;
	/**
	 * Read on the GL thread in every frame. Reads that decide a transition take stateLock so they
	 * do not race onPause.
	 */
	public volatile GameStatus status;
	/**
	 * Time of the last step in nanoseconds, from System.nanoTime; each step gets the difference
	 * from the previous one.
	 */
	long lastFrameTime;
	private FinishOnClick errorDismissListener;
	private DialogInterface.OnClickListener negativeListener;
	DialogInterface.OnClickListener positiveListener;
	private String dialogTitle, dialogText;
	String lastError;
	private int maxTextureSize;

	{
		random = new Random();
		stateLock = new Object();
		status = GameStatus.Initialized;
		lastFrameTime = System.nanoTime();
		errorDismissListener = new FinishOnClick(this, (byte) 0);
	}	
	
	/**
	 * The notifyAll is what wakes onPause, which waits on stateLock until the GL thread has
	 * handled Paused or Finished.
	 */
	private void setStatus(GameStatus newStatus) {
		synchronized (stateLock) {
			status = newStatus;
			stateLock.notifyAll();
		}
	}
	
	/**
	 * Fills format string 56 with the two keys in keyCodes. From API 12 it shows names such as
	 * KEYCODE_A; below that it shows the raw numbers, because KeyEvent.keyCodeToString is not
	 * available there.
	 */
	@SuppressLint("NewApi")
	final String keyBindingText() {
		if (Build.VERSION.SDK_INT >= 12)
			return String.format(strings.strings[56],
					KeyEvent.keyCodeToString(keyCodes[0]),
					KeyEvent.keyCodeToString(keyCodes[1]));
		else
			return String.format(strings.strings[56], Integer
					.toString(keyCodes[0]), Integer.toString(keyCodes[1]));
	}
	
	/**
	 * Working copy of the two keys of the binding being edited. onKeyDown fills it before the key
	 * dialog opens, and only that dialog's OK listener copies it back into the binding.
	 */
	public final int[] keyCodes = new int[2];
	/**
	 * Counter that is never reset. Masking with 7 makes successive MENU presses edit bindings 0 to
	 * 7 in turn.
	 */
	private int keyDialogBinding;

	/**
	 * Fills the dialog fields and shows dialog id (0 text entry, 1 key configuration) on the UI
	 * thread. The dialog is built again each time, so it shows these texts and listeners.
	 */
	final void openDialog(final int id, String title, String text,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		dialogTitle = title;
		dialogText = text;
		positiveListener = ok;
		negativeListener = cancel;
		runOnUiThread(new Runnable() {
			public void run() {
				removeDialog(id);
				showDialog(id);
			}
		});
	}

	/**
	 * Four parallel arrays with index 0 as the best entry. insertHighScore shifts all four
	 * together, so a slot index means the same entry in each.
	 */
	public final String[] highScoreNames = new String[10];
	public final int[] highScores = new int[10];
	public final int[] highLevelsCompleted = new int[10];
	public final int[] highDifficulties = new int[10];
	
	public final ExternalStorage fileStorage = new ExternalStorage();

	/**
	 * The write order must match the read order in onSurfaceCreated: flag, ten entries of name,
	 * score, completed-level count and difficulty, then volume, then input state. Any failure is
	 * ignored and the save is skipped.
	 */
	public final void savePreferences() {
		try {
			DataOutputStream dataOut = new DataOutputStream(
					new BufferedOutputStream(fileStorage
							.openOutput(strings.strings[97])));

			try {
				dataOut.writeBoolean(sound.enabled);

				for (int i = 0; i < 10; i++) {
					String text = highScoreNames[i];

					// writeUTF throws on null, so a missing name is saved as empty. Loading turns
					// an empty name back into default string 0.
					if (text == null) {
						text = "";
					}

					dataOut.writeUTF(text);
					dataOut.writeInt(highScores[i]);
					dataOut.writeInt(highLevelsCompleted[i]);
					dataOut.writeInt(highDifficulties[i]);
				}

				dataOut.writeInt(sound.volumeLevel);
				input.saveState(dataOut);
			} finally {
				dataOut.close();
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Starts a fresh run with 3 lives and the first extra life at 20000. world must already exist,
	 * because the spawn point is reset here.
	 */
	public final void resetGame(int newDifficulty) {
		difficulty = newDifficulty;
		coins = 0;
		shots = 0;
		completedLevels = 0;
		lives = 3;
		score = 0;
		nextBonusScore = 20000;
		world.spawnX = 0;
		world.spawnY = 0;
	}

	/**
	 * Returns the slot the current score was placed in, with an empty name for the caller to fill,
	 * or -1 if the score is below 10000 or ranks below all ten entries. Scores are capped at
	 * 999999 first.
	 */
	public final int insertHighScore() {
		if (score > 999999) {
			score = 999999;
		}

		if (score >= 10000) {
			// Counts set bits in the low 16 bits of completedLevels, for example 0b1011 gives 3.
			int levelBits = completedLevels & 65535;
			int levelCount = 0;

			for (; levelBits != 0; levelBits >>= 1) {
				if ((levelBits & 1) != 0) {
					levelCount++;
				}
			}

			for (int i = 0; i < 10; i++) {
				int oldScore = highScores[i];
				int oldLevelCount = highLevelsCompleted[i];
				int oldDifficulty = highDifficulties[i];

				// Stored scores under 10000 count as 10000. A qualifying score can tie an empty
				// slot and then wins on level count, since slots that failed to load hold -1
				// there.
				if (oldScore < 10000) {
					oldScore = 10000;
				}

				// Ranks by score, then completed-level count, then difficulty. Later entries shift
				// down and the tenth is dropped.
				if (score > oldScore || score == oldScore && levelCount > oldLevelCount
						|| score == oldScore && levelCount == oldLevelCount
						&& difficulty > oldDifficulty) {
					for (int j = 9; j > i; j--) {
						highScores[j] = highScores[j - 1];
						highLevelsCompleted[j] = highLevelsCompleted[j - 1];
						highDifficulties[j] = highDifficulties[j - 1];
						highScoreNames[j] = highScoreNames[j - 1];
					}

					highScores[i] = score;
					highLevelsCompleted[i] = levelCount;
					highDifficulties[i] = difficulty;
					highScoreNames[i] = "";
					return i;
				}
			}
		}

		return -1;
	}

	public final void addScore(int bonus) {
		// Adds at most 20000 per step so one large bonus can cross several thresholds. Example:
		// from 0 with nextBonusScore 20000, a bonus of 50000 passes 20000 and 40000, so lives
		// rises by 2 and nextBonusScore ends at 80000. A bonus of 0 or less adds nothing.
		for (int points = bonus; points > 0; points -= 20000) {
			score += points >= 20000 ? 20000 : points;

			// Checked after each chunk, so every threshold crossed during one call grants its own
			// life.
			if (score >= nextBonusScore) {
				sound.playSound(6);
				lives++;
				nextBonusScore *= 2;
			}
		}
	}	

	/**
	 * Sets up the full-screen landscape window and makes this activity the renderer of the GL
	 * view. A failing StringTable is rethrown unchecked, which aborts creation because later code
	 * indexes strings everywhere.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		glFactory = new GlFactory(glView, this);
		input = new InputState();
		assetDecoder = new AssetDecoder();

		try {
			strings = new StringTable(this);
		} catch (Throwable e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	/**
	 * Id 0 builds the text-entry dialog and id 1 the key dialog. A negative id shows lastError,
	 * and any other id is treated as an OpenGL error code. Every path except id 1 ends at the
	 * shared builder below.
	 */
	public Dialog onCreateDialog(int id) {
		AlertDialog.Builder alertDialogBuilder = null;
		Dialog dialog;
		
		switch (id) {
			case 0:
				alertDialogBuilder = new AlertDialog.Builder(this);
				// Leaves full-screen mode and relayouts the GL view before showing the text-entry
				// dialog.
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				glView.requestLayout();
				alertDialogBuilder.setTitle(dialogTitle);
				inputField = new EditText(this);
				inputField.setInputType(InputType.TYPE_CLASS_TEXT);
				inputField.setText(dialogText);
				alertDialogBuilder.setView(inputField);
				alertDialogBuilder.setPositiveButton(strings.strings[34],	positiveListener);
				
				// A null cancel listener gives the dialog only an OK button.
				if (negativeListener != null) {
					alertDialogBuilder.setNegativeButton(strings.strings[3], negativeListener);
				}				
				
				break;
			case 1:
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.input_cfg_dialog);
				dialog.setTitle(dialogTitle);
				TextView textView = (TextView) dialog.findViewById(R.id.text);
				textView.setText(keyBindingText());

				Button setKey1Button = (Button) dialog.findViewById(R.id.set_key_1_btn);
				setKey1Button.setText(strings.strings[57]);
				setKey1Button.setOnClickListener(new RebindFirstKeyClick(this, dialog));

				Button setKey2Button = (Button) dialog.findViewById(R.id.set_key_2_btn);
				setKey2Button.setText(strings.strings[58]);
				setKey2Button.setOnClickListener(new RebindSecondKeyClick(this, dialog));

				Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
				okButton.setText(strings.strings[34]);
				okButton.setOnClickListener(new DialogOkClick(this, dialog));

				Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
				cancelButton.setText(strings.strings[3]);

				cancelButton.setOnClickListener(new DialogCancelClick(this, dialog));
				// Returns directly, so the non-cancelable setting at the end does not apply to the
				// key dialog.
				return dialog;
			default:
				alertDialogBuilder = new AlertDialog.Builder(this);

				if (id < 0) {
					alertDialogBuilder.setTitle(strings.strings[139]);
					alertDialogBuilder.setMessage(lastError);
					alertDialogBuilder.setPositiveButton(strings.strings[34], errorDismissListener);
				} else {
					// The six standard GL10 error codes share title 147, and any other value gets
					// title 148 with the code in its message. For example, GL_INVALID_VALUE
					// reports the maximum texture size read in onSurfaceCreated.
					switch (id) {
						case GL10.GL_INVALID_ENUM:
						case GL10.GL_INVALID_VALUE:
						case GL10.GL_INVALID_OPERATION:
						case GL10.GL_STACK_OVERFLOW:
						case GL10.GL_STACK_UNDERFLOW:
						case GL10.GL_OUT_OF_MEMORY:
							alertDialogBuilder.setTitle(strings.strings[147]);
							break;
						default:
							alertDialogBuilder.setTitle(strings.strings[148]);
					}

					String message;

					switch (id) {
						case GL10.GL_INVALID_ENUM:
							message = strings.strings[140];
							break;
						case GL10.GL_INVALID_VALUE:
							message = String.format(strings.strings[142], maxTextureSize);
							break;
						case GL10.GL_INVALID_OPERATION:
							message = strings.strings[141];
							break;
						case GL10.GL_STACK_OVERFLOW:
							message = strings.strings[144];
							break;
						case GL10.GL_STACK_UNDERFLOW:
							message = strings.strings[145];
							break;
						case GL10.GL_OUT_OF_MEMORY:
							message = strings.strings[143];
							break;
						default:
							message = String.format(strings.strings[146], id);
					}

					alertDialogBuilder.setMessage(message);
					alertDialogBuilder.setPositiveButton(strings.strings[34], errorDismissListener);
				}
		}

		// Back cannot dismiss these dialogs; they close only through their buttons.
		alertDialogBuilder.setCancelable(false);
		return alertDialogBuilder.create();
	}
	
	public void onDrawFrame(GL10 gl) {
		// Read once into a local, so clearing scene in the Finished case does not affect the rest
		// of this frame.
		GameScreen screen = scene;

		if (screen != null) {
			GameStatus state;

			synchronized (stateLock) {
				state = status;
			}

			try {
				switch (state) {
					// Finished falls through to Paused, so it also releases textures and reports
					// Idle, which wakes onPause. An Idle status draws nothing until
					// onSurfaceCreated sets Resume.
					case Finished:
						scene = null;
					case Paused:
						screen.releaseTextures();
						setStatus(GameStatus.Idle);
						break;
					// Resume falls into Running after resize. lastFrameTime is reset first, so the
					// first step gets a delta near zero instead of the whole time spent paused.
					case Resume:
						screen.resize();
						// onPause may have set Paused or Finished since status was read; that stays.
						synchronized (stateLock) {
							if (status == GameStatus.Resume)
								setStatus(GameStatus.Running);
						}
						lastFrameTime = System.nanoTime();
					case Running:
						long now = System.nanoTime();
						long dt = now - lastFrameTime;
						lastFrameTime = now;
						screen.step(dt);
						screen.update();
						break;
					default:
						break;
				}
				
				// Polled after every frame, idle ones included. Any nonzero code is shown as a
				// dialog on the UI thread.
				glFactory.glErrorCode = glFactory.gl.glGetError();

				if (glFactory.glErrorCode != 0) {
					glFactory.game.runOnUiThread(new DialogRunnable(glFactory));
				}
			} catch (Exception e) {
				lastError = e.toString();
				// Only a running or resuming game is ended here; a failure while pausing or
				// finishing leaves status unchanged.
				if (state == GameStatus.Resume || state == GameStatus.Running)
					setStatus(GameStatus.Finished);
				runOnUiThread(new ShowDialogRunnable(this));
			}
		}
	}

	/**
	 * Ignored while any touch pointer is down. Otherwise the first of the eight bindings that
	 * lists keyCode sets its bit in input.state; for example, a match on binding 3 sets bit 8.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		input.lastKeyEvent = event;
		if (input.pointers.size() > 0) {
			return false;
		} else {
			for (int i = 0; i < 8; i++) {
				int[] bindings = input.keyBindings[i];

				if (keyCode == bindings[0] || keyCode == bindings[1]) {
					input.state |= 1 << i;
					return true;
				}
			}

			// MENU, when no binding takes it, opens the text dialog over the on-screen keyboard (OK
			// accepts the text typed there, Cancel goes back to the keyboard) and the key dialog
			// elsewhere, for the next of the eight bindings each time (its OK hands both keys back
			// and saves the preferences).
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				if (scene instanceof TextInputScreen) {
					final TextInputScreen keyboard = (TextInputScreen) scene;
					openDialog(0, keyboard.title, keyboard.text.toString(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							keyboard.text.setLength(0);
							keyboard.text.append(inputField.getText());
							keyboard.setResult(true);
						}
					}, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				} else {
					// For example, a counter of 9 edits binding 1 and moves the counter on to 10.
					// The dialog title is string 44 plus the binding, so titles 44 to 51.
					final int binding = keyDialogBinding++ & 7;
					final int[] keys = input.keyBindings[binding];
					keyCodes[0] = keys[0];
					keyCodes[1] = keys[1];
					openDialog(1, strings.strings[44 + binding], null, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							keys[0] = keyCodes[0];
							keys[1] = keyCodes[1];
							savePreferences();
						}
					}, null);
				}
				return true;
			}

			return false;
		}
	}

	/**
	 * Unlike onKeyDown, this runs even while pointers are down, so releasing a key always clears
	 * its bit.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		input.lastKeyEvent = event;

		for (int i = 0; i < 8; i++) {
			int[] bindings = input.keyBindings[i];

			if (keyCode == bindings[0] || keyCode == bindings[1]) {
				input.state &= ~(1 << i);
				return true;
			}
		}

		return false;
	}

	protected void onPause() {
		synchronized (stateLock) {
			if (isFinishing()) {
				// Written without notify, because onPause itself is the only waiter.
				status = GameStatus.Finished;
			} else {
				status = GameStatus.Paused;
			}

			// Blocks until the GL thread answers through setStatus, which releases the textures
			// before onPause returns. An interrupt only restarts the wait. Without a scene (after a
			// failed load or a finished game) the GL thread never answers, so there is no wait.
			while (scene != null) {
				try {
					stateLock.wait();
					break;
				} catch (InterruptedException e) {
				}
			}
		}

		// Stops the GL thread only after the textures were released. When finishing, the whole
		// process is then killed after super.onPause.
		glView.onPause();
		super.onPause();

		if (isFinishing()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * Restarts the GL thread. If the surface is created again, onSurfaceCreated sets Resume and
	 * the next frame resizes the scene.
	 */
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}

	/**
	 * Size changes are not handled here; the scene's resize runs on the Resume frame instead.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}
	
	/**
	 * Runs on the GL thread. It stores gl and the maximum texture size every time, but loads the
	 * assets and the save file only while status is still Initialized. Later calls just request
	 * Resume.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Declared outside the loop so the catch block knows which entry failed; that entry and
		// all later ones get highLevelsCompleted -1.
		int i = 0;
		glFactory.gl = gl;
		
		IntBuffer value = IntBuffer.allocate(1);
		glFactory.gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, value);
		maxTextureSize = value.get(0);
		
		synchronized (stateLock) {
			if (status == GameStatus.Initialized) {
				try {
					spriteSheet = new SpriteSheet(this);
					spriteSet = new SpriteSet(this);
					levelData = new LevelData(this);
					sound = new SoundManager(this);

					try {
						DataInputStream saveInput = new DataInputStream(
								new BufferedInputStream(fileStorage
										.openInput(strings.strings[97])));
						try {
							sound.enabled = saveInput.readBoolean();

							for (; i < 10; i++) {
								String name = saveInput.readUTF();
								// Empty saved names show as default string 0.
								highScoreNames[i] = name
										.equals("") ? strings.strings[0] : name;
								highScores[i] = saveInput.readInt();
								highLevelsCompleted[i] = saveInput.readInt();
								highDifficulties[i] = saveInput.readInt();
							}

							sound.volumeLevel = saveInput.readInt();

							// Volume outside 0..15 is reset to 15.
							if (sound.volumeLevel > 15
									|| sound.volumeLevel < 0) {
								sound.volumeLevel = 15;
							}

							input.loadState(saveInput);
						} finally {
							saveInput.close();
						}
					} catch (Throwable e) {
						// Entries that could not be read are marked as empty
						for (; i < 10; i++) {
							highLevelsCompleted[i] = -1;
						}
					}

					// world is created before resetGame, which writes world.spawnX and
					// world.spawnY. engine is also created before the splash scene starts running.
					world = new PlayScreen(this);
					engine = new GameEngine(this);
					resetGame(2);
					scene = new SplashScreen(this);
					status = GameStatus.Resume;
				} catch (Throwable e) {
					status = GameStatus.Idle;
					lastError = e.toString();
					runOnUiThread(new ShowDialogRunnable(this));
				}
			} else {
				status = GameStatus.Resume;
			}
		}
	}

	/**
	 * Works only while a scene exists. Coordinates are divided by the scene's pixelScale; for
	 * example, raw x 300 at scale 2 gives 150. Pointer ids under 10 are also mirrored into the
	 * pointerDown, pointerX and pointerY arrays.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		InputState inputState = input;
		GameScreen screen = scene;

		if (screen != null) {
			int eventAction = event.getAction();
			// The low byte holds the action; a move updates every tracked pointer.
			int maskedAction = eventAction & MotionEvent.ACTION_MASK;

			if (maskedAction == MotionEvent.ACTION_MOVE) {
				int count = event.getPointerCount();

				for (int i = 0; i < count; i++) {
					int pointerId = event.getPointerId(i);
					PointerEvent pe = inputState.findPointer(pointerId);

					if (pe != null) {
						pe.action = maskedAction;
						pe.pointerIndex = i;
						float oldX = pe.x;
						float oldY = pe.y;
						pe.x = event.getX(i) / screen.pixelScale;
						pe.y = event.getY(i) / screen.pixelScale;

						// The move callback fires only when the scaled position actually changed.
						if (inputState.listener != null
								&& (oldX != pe.x || oldY != pe.y)) {
							inputState.listener.onPointerMove(pe);
						}

						if (pointerId < 10) {
							inputState.pointerX[pointerId] = (int) pe.x;
							inputState.pointerY[pointerId] = (int) pe.y;
						}
					}
				}

				return true;
			}

			switch (maskedAction) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					PointerEvent pe = new PointerEvent(inputState, event,
							screen.pixelScale);
					inputState.pointers.add(pe);

					if (inputState.listener != null) {
						inputState.listener.onPointerDown(pe);
					}

					int downId = pe.pointerId;

					if (downId < 10) {
						inputState.pointerDown[downId] = true;
						inputState.pointerX[downId] = (int) pe.x;
						inputState.pointerY[downId] = (int) pe.y;
					}

					return true;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_POINTER_UP:
					// The pointer index sits in the action bits. For ACTION_UP and ACTION_CANCEL
					// those bits are 0, so the first pointer is used.
					int upId = event.getPointerId((eventAction & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
					PointerEvent released = inputState.findPointer(upId);

					if (released != null) {
						if (inputState.listener != null) {
							inputState.listener.onPointerUp(released);
						}

						if (upId < 10) {
							inputState.pointerDown[upId] = false;
							inputState.pointerX[upId] = (int) released.x;
							inputState.pointerY[upId] = (int) released.y;
						}

						// Removed after the callback, so the listener still sees the released
						// pointer in the list.
						inputState.pointers.remove(released);
					}

					return true;

				default:
			}
		}

		return false;
	}

	/**
	 * Drives the four low bits of input.state, the same bits as key bindings 0 to 3. Masking with
	 * -16 clears bits 0 to 3 and keeps the rest.
	 */
	public boolean onTrackballEvent(MotionEvent event) {
		InputState controls = input;
		boolean handled = true;

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				controls.state = controls.state & -16;
				break;

			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				controls.state = controls.state & -16;

				// dragX and dragY are set only on ACTION_DOWN, so direction is measured from where
				// the press began. Right sets 2, left 1, down 8 and up 4; no change in an axis
				// leaves its bits clear.
				if (x > controls.dragX) {
					controls.state = controls.state | 2;
				} else if (x < controls.dragX) {
					controls.state = controls.state | 1;
				}

				if (y > controls.dragY) {
					controls.state = controls.state | 8;
				} else if (y < controls.dragY) {
					controls.state = controls.state | 4;
				}
				break;

			case MotionEvent.ACTION_DOWN:
				controls.dragX = event.getX();
				controls.dragY = event.getY();
				break;

			default:
				handled = false;
		}

		return handled;
	}
}
