package com.aldeto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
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
	Object stateLock;
	public volatile GameStatus status;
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
	 * Always change status through here while the GL thread is running, because onPause waits for
	 * this notifyAll.
	 */
	private void setStatus(GameStatus newStatus) {
		synchronized (stateLock) {
			status = newStatus;
			stateLock.notifyAll();
		}
	}
	
	@SuppressLint("NewApi")
	final String keyBindingText() {
		// Key names need API 12; older systems show the numeric key codes.
		if (Build.VERSION.SDK_INT >= 12)
			return String.format(strings.strings[56],
					KeyEvent.keyCodeToString(keyCodes[0]),
					KeyEvent.keyCodeToString(keyCodes[1]));
		else
			return String.format(strings.strings[56], Integer
					.toString(keyCodes[0]), Integer.toString(keyCodes[1]));
	}
	
	public final int[] keyCodes = new int[2];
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

	public final String[] highScoreNames = new String[10];
	public final int[] highScores = new int[10];
	public final int[] highLevelsCompleted = new int[10];
	public final int[] highDifficulties = new int[10];
	
	public final ExternalStorage fileStorage = new ExternalStorage();

	/**
	 * The write order must match the read order in onSurfaceCreated: flag, ten entries of name,
	 * score, button count and level, then volume, then input state. Any failure is ignored and the
	 * save is skipped.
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

					// Null names are stored as empty strings; loading turns empty names back into
					// strings[0].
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

	public final void resetGame(int levelNumber) {
		difficulty = levelNumber;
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
	 * Returns the inserted rank 0..9 with an empty name, or -1. Scores are capped at 999999 and
	 * must be at least 10000.
	 */
	public final int insertHighScore() {
		if (score > 999999) {
			score = 999999;
		}

		if (score >= 10000) {
			// Counts set bits in the low 16 bits of buttonMask, for example 0b1011 gives 3.
			int buttons = completedLevels & 65535;
			int bitCount = 0;

			for (; buttons != 0; buttons >>= 1) {
				if ((buttons & 1) != 0) {
					bitCount++;
				}
			}

			for (int i = 0; i < 10; i++) {
				int oldScore = highScores[i];
				int oldButtons = highLevelsCompleted[i];
				int oldLevel = highDifficulties[i];

				// Empty or low slots count as 10000, so a score of exactly 10000 only gets in by a
				// tie-break.
				if (oldScore < 10000) {
					oldScore = 10000;
				}

				// Ranks by score, then button count, then level. Later entries shift down and the
				// tenth is dropped.
				if (score > oldScore || score == oldScore && bitCount > oldButtons
						|| score == oldScore && bitCount == oldButtons
						&& difficulty > oldLevel) {
					for (int j = 9; j > i; j--) {
						highScores[j] = highScores[j - 1];
						highLevelsCompleted[j] = highLevelsCompleted[j - 1];
						highDifficulties[j] = highDifficulties[j - 1];
						highScoreNames[j] = highScoreNames[j - 1];
					}

					highScores[i] = score;
					highLevelsCompleted[i] = bitCount;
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
		// from 0 with nextBonusScore 20000, a bonus of 50000 passes 20000 and 40000, so multiplier
		// rises by 2 and nextBonusScore ends at 80000. A bonus of 0 or less adds nothing.
		for (int points = bonus; points > 0; points -= 20000) {
			score += points >= 20000 ? 20000 : points;

			if (score >= nextBonusScore) {
				sound.playSound(6);
				lives++;
				nextBonusScore *= 2;
			}
		}
	}	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| 524288, WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| 524288);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setVolumeControlStream(3);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);
		setRequestedOrientation(0);
		glFactory = new GlFactory(glView, this);
		input = new InputState();
		assetDecoder = new AssetDecoder();

		try {
			strings = new StringTable(this);
		} catch (Throwable e) {
			// Wrapped so a failure here stops onCreate, with the original exception as cause.
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	public Dialog onCreateDialog(int id) {
		AlertDialog.Builder alertDialogBuilder = null;
		Dialog dialog2;
		
		switch (id) {
			case 0:
				alertDialogBuilder = new AlertDialog.Builder(this);
				// Leaves fullscreen while the text dialog is shown.
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				glView.requestLayout();
				alertDialogBuilder.setTitle(dialogTitle);
				inputField = new EditText(this);
				inputField.setInputType(1);
				inputField.setText(dialogText);
				alertDialogBuilder.setView(inputField);
				alertDialogBuilder.setPositiveButton(strings.strings[34],	positiveListener);
				
				// The cancel button is added only when a negative listener is set.
				if (negativeListener != null) {
					alertDialogBuilder.setNegativeButton(strings.strings[3], negativeListener);
				}				
				
				break;
			case 1:
				dialog2 = new Dialog(this);
				dialog2.setContentView(R.layout.input_cfg_dialog);
				dialog2.setTitle(dialogTitle);
				TextView textView = (TextView) dialog2.findViewById(R.id.text);
				textView.setText(keyBindingText());

				Button button1 = (Button) dialog2.findViewById(R.id.set_key_1_btn);
				button1.setText(strings.strings[57]);
				button1.setOnClickListener(new RebindFirstKeyClick(this, dialog2));

				Button button2 = (Button) dialog2.findViewById(R.id.set_key_2_btn);
				button2.setText(strings.strings[58]);
				button2.setOnClickListener(new RebindSecondKeyClick(this, dialog2));

				Button button3 = (Button) dialog2.findViewById(R.id.ok_btn);
				button3.setText(strings.strings[34]);
				button3.setOnClickListener(new DialogOkClick(this, dialog2));

				Button button4 = (Button) dialog2.findViewById(R.id.cancel_btn);
				button4.setText(strings.strings[3]);

				button4.setOnClickListener(new DialogCancelClick(this, dialog2));
				// Returned directly; only the AlertDialog cases reach the shared setCancelable
				// below.
				return dialog2;
			default:
				alertDialogBuilder = new AlertDialog.Builder(this);

				// Negative ids show lastError. Every error dialog finishes the activity when
				// dismissed.
				if (id < 0) {
					alertDialogBuilder.setTitle(strings.strings[139]);
					alertDialogBuilder.setMessage(lastError);
					alertDialogBuilder.setPositiveButton(strings.strings[34], errorDismissListener);
				} else {
					switch (id) {
						case 1280:
						case 1281:
						case 1282:
						case 1283:
						case 1284:
						case 1285:
							alertDialogBuilder.setTitle(strings.strings[147]);
							break;
						default:
							alertDialogBuilder.setTitle(strings.strings[148]);
					}

					String message;

					switch (id) {
						case 1280:
							message = strings.strings[140];
							break;
						case 1281:
							message = String.format(strings.strings[142], maxTextureSize);
							break;
						case 1282:
							message = strings.strings[141];
							break;
						case 1283:
							message = strings.strings[144];
							break;
						case 1284:
							message = strings.strings[145];
							break;
						case 1285:
							message = strings.strings[143];
							break;
						default:
							message = String.format(strings.strings[146], id);
					}

					alertDialogBuilder.setMessage(message);
					alertDialogBuilder.setPositiveButton(strings.strings[34], errorDismissListener);
				}
		}

		// Not cancelable, so the button is the only way to close the dialog.
		alertDialogBuilder.setCancelable(false);
		AlertDialog alertDialog = alertDialogBuilder.create();
		dialog2 = alertDialog;
		return dialog2;
	}
	
	public void onDrawFrame(GL10 gl) {
		// Read scene once into a local, so setting it to null in the Finished case cannot affect
		// the rest of this frame.
		GameScreen screen = scene;

		if (screen != null) {
			GameStatus state;

			synchronized (stateLock) {
				state = status;
			}

			try {
				// Finished falls through to Paused so textures are released either way; Resume
				// falls through to Running after resetting lastFrameTime, so the first frame after
				// resuming steps with a near-zero dt.
				switch (state) {
					case Finished:
						scene = null;
					case Paused:
						screen.releaseTextures();
						setStatus(GameStatus.Idle);
						break;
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
				
				// Checks for OpenGL error on every single frame
				GlFactory checker = glFactory;
				// glGetError is polled every frame; a nonzero code is shown on the UI thread.
				checker.glErrorCode = checker.gl.glGetError();

				if (checker.glErrorCode != 0) {
					checker.game.runOnUiThread(new DialogRunnable(checker));
				}
			} catch (Exception e) {
				lastError = e.toString();
				// Only a running game is stopped. The error dialog must be shown from the UI
				// thread.
				if (state == GameStatus.Resume || state == GameStatus.Running)
					setStatus(GameStatus.Finished);
				runOnUiThread(new ShowDialogRunnable(this));
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		input.lastKeyEvent = event;
		// Keys are ignored while any touch pointer is down, but onKeyUp still clears bits.
		if (input.pointers.size() > 0) {
			return false;
		} else {
			for (int i = 0; i < 8; i++) {
				int[] bindings = input.keyBindings[i];

				if (keyCode == bindings[0] || keyCode == bindings[1]) {
					// Bit i of input.state belongs to binding i, and each binding accepts either
					// of two key codes.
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

		glView.onPause();
		super.onPause();

		// The process is killed after finishing instead of being left alive.
		if (isFinishing()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Declared outside the loop so the catch block knows which entry failed; that entry and
		// all later ones get highButtons -1.
		int i = 0;
		glFactory.gl = gl;
		
		IntBuffer value = IntBuffer.allocate(1);
		glFactory.gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, value);
		// Kept for the message shown for dialog id 1281.
		maxTextureSize = value.get(0);
		
		synchronized (stateLock) {
			// Loading runs only on the first surface. Later surfaces, for example after a pause,
			// only switch to Resume.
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

	public boolean onTouchEvent(MotionEvent event) {
		InputState inputState = input;
		GameScreen screen = scene;

		if (screen != null) {
			int eventAction = event.getAction();
			// The low byte holds the action; 2 is a move, which updates every tracked pointer.
			int maskedAction = event.getAction() & 255;

			if (maskedAction == 2) {
				int count = event.getPointerCount();

				for (int i = 0; i < count; i++) {
					int pointerId = event.getPointerId(i);
					PointerEvent pe = inputState.findPointer(pointerId);

					if (pe != null) {
						pe.action = maskedAction;
						pe.pointerIndex = i;
						float x = pe.x;
						float y = pe.y;
						pe.x = event.getX(i) / screen.pixelScale;
						pe.y = event.getY(i) / screen.pixelScale;

						// Listeners hear about a move only when the scaled position actually
						// changed.
						if (inputState.listener != null
								&& (x != pe.x || y != pe.y)) {
							inputState.listener.onPointerMove(pe);
						}

						// Only pointer ids below 10 are mirrored into the fixed arrays.
						if (pointerId < 10) {
							inputState.pointerX[pointerId] = (int) pe.x;
							inputState.pointerY[pointerId] = (int) pe.y;
						}
					}
				}

				return true;
			}

			switch (maskedAction) {
				case 0:
				case 5:
					PointerEvent pe = new PointerEvent(inputState, event,
							screen.pixelScale);
					inputState.pointers.add(pe);

					if (inputState.listener != null) {
						inputState.listener.onPointerDown(pe);
					}

					int pointerIdx = pe.pointerId;

					if (pointerIdx < 10) {
						inputState.pointerDown[pointerIdx] = true;
						inputState.pointerX[pointerIdx] = (int) pe.x;
						inputState.pointerY[pointerIdx] = (int) pe.y;
					}

					return true;

				case 1:
				case 3:
				case 6:
					// Bits 8..15 of the action give the index of the pointer that went up.
					int idx = event.getPointerId((eventAction & 65280) >> 8);
					PointerEvent pe2 = inputState.findPointer(idx);

					if (pe2 != null) {
						if (inputState.listener != null) {
							inputState.listener.onPointerUp(pe2);
						}

						if (idx < 10) {
							inputState.pointerDown[idx] = false;
							inputState.pointerX[idx] = (int) pe2.x;
							inputState.pointerY[idx] = (int) pe2.y;
						}

						inputState.pointers.remove(pe2);
					}

					return true;

				default:
			}
		}

		return false;
	}

	public boolean onTrackballEvent(MotionEvent event) {
		InputState controls = input;
		boolean flag = true;

		switch (event.getAction()) {
			case 1:
			case 3:
				// Clears the four direction bits 1, 2, 4 and 8.
				controls.state = controls.state & -16;
				break;

			case 2:
				float x = event.getX();
				float y = event.getY();
				controls.state = controls.state & -16;

				// Direction is relative to the point recorded on the down event, since dragX and
				// dragY are not updated while moving.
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

			case 0:
				controls.dragX = event.getX();
				controls.dragY = event.getY();
				break;

			default:
				flag = false;
		}

		return flag;
	}
}
