package com.aldeto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <p>
 * Actor of type 21 owned by a ChaserKind.
 * </p>
 *
 */
public class PlayerActor extends DebrisSprite {
    final ChaserKind owner;
    public int poleTileX;

    /**
     * Creates a new default PlayerActor instance
     */
    public PlayerActor(final ChaserKind owner) {
        // Type 21 is in the isSolid list. This constructor leaves direction at 0 and sets no
        // frame, and PlayerFactory uses it.
        super(owner, (byte) 21, 0, 0);
        this.owner = owner;
    }

    /**
     * Creates a new PlayerActor instance at the specified location
     *
     * @param centerX the desired x position of the sprite
     * @param centerY the desired y position of the sprite
     */
    public PlayerActor(final ChaserKind owner, final int centerX, final int centerY) {
        super(owner, (byte) 21, centerX, centerY);
        this.owner = owner;
        dirX = 1;
        dirY = 1;
        setPath(owner.walkState1);
    }

    @Override
    public final void load(final DataInputStream dataInput) throws IOException {
        super.load(dataInput);
        // poleTileX is read after all base fields, matching the order in save.
        poleTileX = dataInput.readInt();
    }

    @Override
    public final void save(final DataOutputStream dataOutput) throws IOException {
        super.save(dataOutput);
        dataOutput.writeInt(poleTileX);
    }
}
