/*
 * Debris sprite of kind 7 that adds a riseTicks counter to its saved state. The one-argument
 * constructor builds a bare ball at 0,0 for a factory or for load to fill. The three-argument
 * constructor places it at x,y facing right on the moveA path.
 */
package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BouncingBall extends DebrisSprite {
  public int riseTicks;

  final EnemyLayer layer;

  public BouncingBall(final EnemyLayer layer) {
    super(layer, (byte) 7, 0, 0);
    this.layer = layer;
  }

  public BouncingBall(final EnemyLayer layer, final int x, final int y) {
    super(layer, (byte) 7, x, y);
    this.layer = layer;
    dirX = 1;
    // Placed sprites start on the moveA state.
    setPath(layer.moveA);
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
    // Written after the superclass fields, so load must read it back in that same position.
    out.writeInt(riseTicks);
  }
}
