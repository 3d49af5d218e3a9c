package com.aldeto;

public final class BlockSystem extends DestructibleScene {
    Body slotA;
    private Body slotB;
    private Body slotC;
    private Body slotD;

    public BlockSystem(KGame game) {
        super(game);

        // slotA and slotC differ from slotB and slotD only in the first boolean argument.
        this.slotA = new Body(this, 270, 274, 3, 100, 0, null, null, engine.bounceHandler, (byte)0, true, true);
        this.slotB = new Body(this, 271, 275, 3, 100, 0, null, null, engine.bounceHandler, (byte)0, false, true);
        this.slotC = new Body(this, 272, 276, 3, 100, 0, null, null, engine.bounceHandler, (byte)0, true, true);
        this.slotD = new Body(this, 273, 277, 3, 100, 0, null, null, engine.bounceHandler, (byte)0, false, true);

        // Four frames looping back to slotA.
        this.slotA.next = this.slotB;
        this.slotB.next = this.slotC;
        this.slotC.next = this.slotD;
        this.slotD.next = this.slotA;
    }

    public final SpriteBase addBlock(int px, int py) {

        // Pixel positions are shifted left by 8, so 1 pixel becomes 256 units.
        return (SpriteBase)super.addSprite(new SpriteBase(this, px << 8, py << 8));
    }
}
