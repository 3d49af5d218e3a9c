package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BouncingBall extends DebrisSprite {
  public int riseTicks;

  final EnemyLayer layer;

  public BouncingBall(final EnemyLayer p) {
    super(p, (byte) 7, 0, 0);
    layer = p;
  }

  public BouncingBall(final EnemyLayer p, final int x, final int y) {
    super(p, (byte) 7, x, y);
    layer = p;
    dirX = 1;
    // Placed sprites start on the moveA state.
    setPath(p.moveA);
  }

  /**
   * riseTicks is read after the superclass fields, the same order save writes them.
   */
  @Override public final void load(DataInputStream in) throws IOException {
    super.load(in);
    riseTicks = in.readInt();
  }

  @Override public final void save(DataOutputStream out) throws IOException {
    super.save(out);
    out.writeInt(riseTicks);
  }
}
