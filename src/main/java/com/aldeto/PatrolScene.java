package com.aldeto;

/**
 * Scene for Egg actors: a four-body walk ring, an airborne airBody, and bodies driven by
 * PuffListener and HitListener.
 */
public final class PatrolScene extends SceneBase implements TouchListener,
                                                            ActionListener {

    private PuffListener puffListener = new PuffListener(this, (byte) 0);

    private HitListener hitListener = new HitListener(this, (byte) 0);

    /**
     * walkA to walkD are linked into a closed ring in the constructor, so walking repeats until a
     * listener moves the actor to another path.
     */
    Body walkA = new Body(this, 358, 362, 10, 128, 0, this, null, this, (byte) 0,
            false, true);

    private Body walkB = new Body(this, 359, 363, 10, 128, 0, this, null, this,
            (byte) 0, false, true);

    private Body walkC = new Body(this, 360, 364, 10, 128, 0, this, null, this,
            (byte) 0, false, true);

    private Body walkD = new Body(this, 361, 365, 10, 128, 0, this, null, this,
            (byte) 0, false, true);

    private Body airBody;

    Body explodeBody1;

    Body explodeBody2;

    Body endingBody;

    Body puffBody1;

    private Body puffBody2;

    private Body puffBody3;

    private Body puffBody4;

    private Body puffBody5;

    private Body puffBody6;

    public PatrolScene(KGame game) {
        super(game);

        walkA.next = walkB;
        walkB.next = walkC;
        walkC.next = walkD;
        walkD.next = walkA;

        // airBody has no successor. Its touch handler, HitListener, sends the actor back to walkA
        // once hitFloor is set.
        airBody = new Body(this, 366, 366, 0, 0, 0, engine.bounceSurface, null, hitListener,
                (byte) 2, false, false);
        airBody.next = null;

        explodeBody1 = new Body(this, 366, 366, 4, 0, 0, puffListener, null,
                engine.stepOne, (byte) 0, false, false);
        // explodeBody1 is linked to itself, so an actor stays on it until PuffListener changes its
        // path.
        explodeBody1.next = explodeBody1;

        explodeBody2 = new Body(this, -1, -1, 4, 0, 0, puffListener, null, null,
                (byte) 0, false, false);

        explodeBody2.next = explodeBody2;

        endingBody = new Body(this, -1, -1, 250, 0, 0, hitListener, null, null,
                (byte) 0, false, false);

        endingBody.next = null;

        puffBody1 = new Body(this, 191, 191, 20, 0, 0, engine.bounceSurface, null, engine.stepTwo,
                (byte) 0, false, false);

        puffBody2 = new Body(this, 192, 192, 20, 0, 0, engine.bounceSurface, null, engine.stepTwo,
                (byte) 0, false, false);

        puffBody3 = new Body(this, 164, 164, 40, 0, 0, engine.bounceSurface, null, engine.stepTwo,
                (byte) 0, false, false);

        puffBody4 = new Body(this, 165, 165, 30, 0, 0, engine.bounceSurface, null, engine.stepTwo,
                (byte) 0, false, false);

        puffBody5 = new Body(this, 166, 166, 30, 0, 0, engine.bounceSurface, null, engine.stepTwo,
                (byte) 0, false, false);

        puffBody6 = new Body(this, 167, 167, 30, 0, 0, engine.bounceSurface, null, engine.stepTwo,
                (byte) 0, false, false);

        // puffBody1 to puffBody6 play once in order; puffBody6 has no successor.
        puffBody1.next = puffBody2;

        puffBody2.next = puffBody3;

        puffBody3.next = puffBody4;

        puffBody4.next = puffBody5;

        puffBody5.next = puffBody6;

        puffBody6.next = null;

    }

    /**
     * Coordinates are shifted left 8 bits and y is then raised 1408. For x=3, y=2 this gives (768,
     * -896).
     */
    public final Egg spawnEgg(int x, int y) {
        return (Egg) addSprite(new Egg(this, x << 8, (y << 8) - 1408));
    }

    @Override
    public final void onTouch(Actor actor) {
        // On a wall in the facing direction: undo the last horizontal step, reverse, and restart
        // the current path.
        if (actor.dirX > 0 && actor.hitRight != 0) {
            actor.posX -= actor.velX;
            actor.dirX = -1;
            // nextInt(255) returns 0..254, so pauseTicks ends up in 0..7.
            actor.pauseTicks = game.random.nextInt(255) >> 5;
            actor.resetToPath(actor.path);
        } else if (actor.dirX < 0 && actor.hitLeft != 0) {
            actor.posX -= actor.velX;
            actor.dirX = 1;
            actor.pauseTicks = game.random.nextInt(255) >> 5;
            actor.resetToPath(actor.path);
        } else if (actor.hitFloor == 0) {
            Actor player = world.focusEntity;
            // If its right edge is at or past the player's, back off the last move and hop up at
            // -60 and forward at 24 per facing unit. Otherwise drop with no speed. In both cases
            // airBody takes over.
            if (actor.right >= player.right) {
                actor.posX -= actor.velX;
                actor.posY -= actor.velY;
                actor.fallSpeed = -60;
                actor.swaySpeed = actor.dirX * 24;
            } else {
                actor.fallSpeed = 0;
                actor.swaySpeed = 0;
            }

            actor.resetToPath(airBody);
        }

        actor.updateFrame(0);
    }

    /** Turns toward the player and jumps when not overlapping it. */
    @Override
    public final void onAction(Actor actor) {
        boolean spansOverlap = true;
        Actor player = world.focusEntity;

        // spansOverlap stays true only when the vertical spans overlap. Otherwise only the
        // facing changes.
        if (actor.top > player.bottom) {
            actor.dirX = -1;
            spansOverlap = false;
        } else if (actor.bottom < player.top) {
            actor.dirX = 1;
            spansOverlap = false;
        }

        // Acts only when the actor and the player do not overlap horizontally.
        if ((player.left >= actor.right || player.right <= actor.left) && spansOverlap) {
            // Shift down 128 and the right edge 128, clear all motion and add one to tileBottom.
            // Otherwise launch upward at -60.
            if (actor.posY < player.posY) {
                actor.tileBottom += 1;
                actor.right += 128;
                actor.posY += 128;
                actor.path = airBody;
                actor.velY = 0;
                actor.swaySpeed = 0;
                actor.velX = 0;
                actor.fallSpeed = 0;
            } else {
                actor.path = airBody;
                actor.fallSpeed = -60;
                actor.swaySpeed = 0;
            }
        }
    }
}
