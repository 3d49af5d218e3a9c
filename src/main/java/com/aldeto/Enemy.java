package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Enemy extends DebrisSprite {
    final EnemySystem owner;
    public byte hits;

    public Enemy(EnemySystem system) {
        super(system, (byte)22, 0, 0);
        this.owner = system;
    }

    public Enemy(EnemySystem system, int px, int py) {

        super(system, (byte)22, px, py);

        this.owner = system;

        dirX = 1;
        dirY = 1;
        // Limits EnemySystem.onAction to four flee switches.
        hits = 4;

        setPath(system.hitA);
    }

    @Override
    public final void load(DataInputStream data) throws IOException {

        super.load(data);
        hits = data.readByte();
    }

    @Override
    public final void save(DataOutputStream data) throws IOException {

        super.save(data);
        // hits is written after the base fields and read back in the same place, so save and load
        // must change together.
        data.writeByte(hits);
    }
}
