package com.aldeto;

public final class BulletLayer extends SceneBase implements ActionListener {
  private final UpdateTask updater;

  /** Sprite frame numbers. */
  static final int[] frameTable = { 216, 231, 213, 222, 219, 225, 210, 228 };

  final int[] pattern;
  final Body head;

  private final Body seg1, seg2, seg3, seg4, seg5, seg6, seg7, seg8, tail;

  public BulletLayer(KGame game) {
    super(game);
    updater = new UpdateTask();
    pattern = new int[] { 2, 3, 1, 3 };
    head = new Body(this, -1, -1, 360, 0, 0,
        this, null, engine.stepOne, (byte) 3,         false, false);

    /* Chain of states, the last one looping on itself. */
    seg1 = new Body(this, 237, 237, 20, 0, 0,
        this, null, engine.stepOne, (byte) 3,     false, false);
    seg2 = new Body(this, 238, 238, 20, 0, 0,
        this, null, engine.stepOne, (byte) 3,   false, false);
    seg3 = new Body(this, 237, 237, 20, 0, 0,
        this, null, engine.stepOne, (byte) 3,     false, false);
    seg4 = new Body(this, 238, 238, 20, 0, 0,
        this, null, engine.stepOne, (byte) 3,   false, false);
    seg5 = new Body(this, 237, 237, 20, 0, 0,
        this, null, engine.stepOne, (byte) 3,     false, false);
    seg6 = new Body(this, 222, 222, 400, 0, 0,
        this, null, engine.stepOne, (byte) 3,    false, false);
    seg7 = new Body(this, 235, 235, 30, 0, 0,
        this, null, engine.stepOne, (byte) 3,   false, false);
    seg8 = new Body(this, 236, 236, 30, 0, 0,
        this, null, engine.stepOne, (byte) 3,   false, false);

    // States run head, seg1 to seg8, and then seg8 repeats forever.
    head.next = seg1;
    seg1.next = seg2;
    seg2.next = seg3;
    seg3.next = seg4;
    seg4.next = seg5;
    seg5.next = seg6;
    seg6.next = seg7;
    seg7.next = seg8;
    seg8.next = seg8;

    /* Looping state driven by the update task. */
    tail = new Body(this, -1, -1, 4, 16, 16,
        updater, null,       engine.stepOne, (byte) 1,          false, false);
    tail.next = tail;
  }

  /** Spawns a sprite at the given tile position. */
  public final WorldMapPlayer spawnBullet(final int col, final int row) {
    // Tile coordinates to world units, 256 per tile.
    WorldMapPlayer sprite = new WorldMapPlayer(this, col << 8, row << 8, (byte) 6);
    // New sprites go to the front of the list.
    world.entities.add(0, sprite);
    return sprite;
  }

  /** Spawns a sprite at the given world position with the given type. */
  public final WorldMapPlayer spawnBulletTyped(final int tx, final int ty, final byte typeFlags) {
    WorldMapPlayer sprite = new WorldMapPlayer(this, tx, ty, typeFlags);
    world.entities.add(0, sprite);
    return sprite;
  }

  @Override
  public final void onAction(final Actor actor) {
    WorldMapPlayer sprite = (WorldMapPlayer) actor;
    // Any of the low four pointer-state bits moves the sprite onto the tail state and makes it
    // fall.
    boolean fireHeld = (inputState.state & 0xf) != 0;
    if (fireHeld) {
      sprite.path = tail;
      sprite.updateWalk();
    }
    // Clamping runs on every action, held or not.
    sprite.checkEntrance();
  }
}
