package com.aldeto;

public final class BulletLayer extends SceneBase implements ActionListener {
  private final UpdateTask updater;

  /** Sprite frame numbers. */
  static final int[] frameTable = { 216, 231, 213, 222, 219, 225, 210, 228 };

  final int[] pattern;
  final Body idleStart;

  private final Body idleStep1, idleStep2, idleStep3, idleStep4, idleStep5, idleStep6, idleStep7, idleStep8, walkLoop;

  public BulletLayer(KGame game) {
    super(game);
    updater = new UpdateTask();
    pattern = new int[] { 2, 3, 1, 3 };
    idleStart = new Body(this, -1, -1, 360, 0, 0,
        this, null, engine.stepOne, (byte) 3,         false, false);

    /* Chain of states, the last one looping on itself. */
    idleStep1 = new Body(this, 237, 237, 20, 0, 0,
        this, null, engine.stepOne, (byte) 3,     false, false);
    idleStep2 = new Body(this, 238, 238, 20, 0, 0,
        this, null, engine.stepOne, (byte) 3,   false, false);
    idleStep3 = new Body(this, 237, 237, 20, 0, 0,
        this, null, engine.stepOne, (byte) 3,     false, false);
    idleStep4 = new Body(this, 238, 238, 20, 0, 0,
        this, null, engine.stepOne, (byte) 3,   false, false);
    idleStep5 = new Body(this, 237, 237, 20, 0, 0,
        this, null, engine.stepOne, (byte) 3,     false, false);
    idleStep6 = new Body(this, 222, 222, 400, 0, 0,
        this, null, engine.stepOne, (byte) 3,    false, false);
    idleStep7 = new Body(this, 235, 235, 30, 0, 0,
        this, null, engine.stepOne, (byte) 3,   false, false);
    idleStep8 = new Body(this, 236, 236, 30, 0, 0,
        this, null, engine.stepOne, (byte) 3,   false, false);

    // States run idleStart, idleStep1 to idleStep8, and then idleStep8 repeats forever.
    idleStart.next = idleStep1;
    idleStep1.next = idleStep2;
    idleStep2.next = idleStep3;
    idleStep3.next = idleStep4;
    idleStep4.next = idleStep5;
    idleStep5.next = idleStep6;
    idleStep6.next = idleStep7;
    idleStep7.next = idleStep8;
    idleStep8.next = idleStep8;

    /* Looping state driven by the update task. */
    walkLoop = new Body(this, -1, -1, 4, 16, 16,
        updater, null,       engine.stepOne, (byte) 1,          false, false);
    walkLoop.next = walkLoop;
  }

  /** Spawns a sprite at the given tile position. */
  public final WorldMapPlayer spawnAvatar(final int col, final int row) {
    // Tile coordinates to world units, 256 per tile.
    WorldMapPlayer sprite = new WorldMapPlayer(this, col << 8, row << 8, (byte) 6);
    // New sprites go to the front of the list.
    world.entities.add(0, sprite);
    return sprite;
  }

  /** Spawns a sprite at the given world position with the given facing. */
  public final WorldMapPlayer spawnAvatarFacing(final int x, final int y, final byte facing) {
    WorldMapPlayer sprite = new WorldMapPlayer(this, x, y, facing);
    world.entities.add(0, sprite);
    return sprite;
  }

  @Override
  public final void onAction(final Actor actor) {
    WorldMapPlayer sprite = (WorldMapPlayer) actor;
    // Any of the low four input bits (the directions) moves the sprite onto walkLoop and sets its
    // walking direction.
    boolean directionHeld = (inputState.state & 0xf) != 0;
    if (directionHeld) {
      sprite.path = walkLoop;
      sprite.updateWalk();
    }
    // Clamping runs on every action, held or not.
    sprite.checkEntrance();
  }
}
