package com.aldeto;

public final class BlockSystem extends DestructibleScene {
    Body walkA;
    private Body walkB;
    private Body walkC;
    private Body walkD;

    public BlockSystem(KGame game) {
        super(game);

        // walkA and walkC differ from walkB and walkD only in the first boolean argument.
        this.walkA = new Body(this, 270, 274, 3, 100, 0, null, null, engine.bounceHandler, (byte)0, true, true);
        this.walkB = new Body(this, 271, 275, 3, 100, 0, null, null, engine.bounceHandler, (byte)0, false, true);
        this.walkC = new Body(this, 272, 276, 3, 100, 0, null, null, engine.bounceHandler, (byte)0, true, true);
        this.walkD = new Body(this, 273, 277, 3, 100, 0, null, null, engine.bounceHandler, (byte)0, false, true);

        // Four frames looping back to walkA.
        this.walkA.next = this.walkB;
        this.walkB.next = this.walkC;
        this.walkC.next = this.walkD;
        this.walkD.next = this.walkA;
    }

    public final SpriteBase addBlock(int col, int row) {

        // Tile positions are shifted left by 8, so 1 tile becomes 256 units.
        return (SpriteBase)super.addSprite(new SpriteBase(this, col << 8, row << 8));
    }
}
