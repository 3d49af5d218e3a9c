package com.aldeto;

/**
 * Scene for Debris actors: a four-body walk ring and a nine-step part sequence that ends back in
 * the ring.
 */
public final class DropScene extends DestructibleScene implements ActionListener {

    private final StopListener flagListener = new StopListener(this);

    /**
     * walkA to walkD form a closed ring; onAction moves the actor out of it into part1.
     */
    Body walkA = new Body(this, 240, 248, 7, 128, 0, this, null, engine.bounceHandler, (byte) 0,
            false, true);

    private Body walkB = new Body(this, 241, 249, 7, 128, 0, this, null, engine.bounceHandler, (byte) 0,
            false, true);

    private Body walkC = new Body(this, 242, 250, 7, 128, 0, this, null, engine.bounceHandler, (byte) 0,
            false, true);

    private Body walkD = new Body(this, 243, 251, 7, 128, 0, this, null, engine.bounceHandler, (byte) 0,
            false, true);

    private Body part1;

    private Body part2;

    Body part3;

    Body part4;

    private Body part5;

    private Body part6;

    private Body part7;

    private Body part8;

    private Body part9;

    public DropScene(KGame game) {
        super(game);

        walkA.next = walkB;
        walkB.next = walkC;
        walkC.next = walkD;
        walkD.next = walkA;

        // part1 to part9 play once in order. part9 links to walkA, so the sequence returns to the
        // ring.
        part1 = new Body(this, 244, 252, 3, 0, 0, null, null, engine.stepOne,
                (byte) 0, true, false);

        part2 = new Body(this, 245, 253, 3, 0, 0, null, null, engine.stepOne,
                (byte) 0, true, false);

        part3 = new Body(this, 246, 254, 3, 0, 0, null, null, engine.stepOne,
                (byte) 0, true, false);

        part4 = new Body(this, 247, 255, 7, 0, 0, null, null, engine.stepOne,
                (byte) 0, true, false);

        part5 = new Body(this, 246, 254, 6, 0, 0, null, null, engine.stepOne,
                (byte) 0, true, false);

        part6 = new Body(this, 245, 253, 6, 0, 0, null, null, engine.stepOne,
                (byte) 0, true, false);

        part7 = new Body(this, 244, 252, 6, 0, 0, null, null, engine.stepOne,
                (byte) 0, true, false);

        // part8's action sets usesPhysics, and onAction clears it when the sequence starts again.
        part8 = new Body(this, 240, 248, 6, 0, 0, flagListener, null,
                engine.stepOne, (byte) 0, true, false);

        part9 = new Body(this, 240, 248, 6, 128, 0, null, null, engine.stepOne, (byte) 0,
                true, true);

        part1.next = part2;

        part2.next = part3;

        part3.next = part4;

        part4.next = part5;

        part5.next = part6;

        part6.next = part7;

        part7.next = part8;

        part8.next = part9;

        part9.next = walkA;
    }

    public final Debris spawnDebris(int x, int y) {
        // Shifted left 8 bits and raised 256. For x=3, y=2 this gives (768, 256).
        return (Debris) addSprite(new Debris(this, x << 8, (y << 8) - 256));
    }

    /** Turns toward the player, or starts the part sequence when close. */
    @Override
    public final void onAction(Actor actor) {
        Actor player = world.focusEntity;

        // Nothing happens unless the horizontal spans overlap.
        if (actor.left > player.right || actor.right < player.left) {
            // No overlap with the player.
        } else {
            int dx = player.posX - actor.posX;

            if (actor.dirX < 0) {
                // -96 << 3 is -768, so the player being more than 768 to the left counts as out of
                // range.
                if (dx < -96 << 3) {
                    // Player is too far away.
                } else if (dx > 128) {
                    actor.dirX = 1;
                } else {
                    // In range: start the part sequence with usesPhysics cleared and no leftover
                    // horizontal step.
                    actor.path = part1;
                    actor.usesPhysics = false;
                    actor.velX = 0;
                }
            } else {
                // When facing right the same horizontal distance is used, with the bounds
                // mirrored.
                // 96 << 3 is 768.
                if (dx > 96 << 3) {
                    // Player is too far away.
                } else if (dx < -128) {
                    actor.dirX = -1;
                } else {
                    actor.path = part1;
                    actor.usesPhysics = false;
                    actor.velX = 0;
                }
            }
        }
    }
}
