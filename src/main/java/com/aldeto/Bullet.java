package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Bullet extends Actor {
    final ShooterSystem owner;
    public byte kind;

    public Bullet(ShooterSystem owner) {

        super(owner, (byte)15, 0, 0);
        this.owner = owner;
    }

    public Bullet(ShooterSystem owner, int x, int y, byte kind) {

        super(owner, (byte)15, x, y);

        this.owner = owner;

        // Any kind of 0 or below faces left.
        dirX = kind > 0 ? 1 : -1;

        // Kind 2 runs the drop loop, and every other kind runs the side loop.
        setPath(kind == 2 ? owner.dropIdle : owner.sideIdle);
        // The timer starts from 0 to 127, since nextInt(255) is at most 254.
        pathProgress = owner.game.random.nextInt(255) >> 1;

        this.kind = kind;
    }

    @Override
    public final void load(DataInputStream data) throws IOException {

        super.load(data);
        this.kind = data.readByte();
    }

    @Override
    public final void save(DataOutputStream data) throws IOException {

        super.save(data);
        // kind follows the base fields, and load must read it in the same order.
        data.writeByte(this.kind);
    }
}
