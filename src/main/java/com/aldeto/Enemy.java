package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Enemy extends DebrisSprite {
    final EnemySystem owner;
    public byte sparksLeft;

    public Enemy(EnemySystem system) {
        super(system, (byte)22, 0, 0);
        this.owner = system;
    }

    public Enemy(EnemySystem system, int px, int py) {

        super(system, (byte)22, px, py);

        this.owner = system;

        dirX = 1;
        dirY = 1;
        // Limits EnemySystem.onAction to four throws.
        sparksLeft = 4;

        setPath(system.walkA);
    }

    @Override
    public final void load(DataInputStream data) throws IOException {

        super.load(data);
        sparksLeft = data.readByte();
    }

    @Override
    public final void save(DataOutputStream data) throws IOException {

        super.save(data);
        // sparksLeft is written after the base fields and read back in the same place, so save and
        // load must change together.
        data.writeByte(sparksLeft);
    }
}
