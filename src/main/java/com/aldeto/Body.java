/*
 * Defines one immutable step of a movement path, which registers itself with its owning scene when
 * it is built. The constructor appends the body to owner.children and takes the list's earlier
 * size as its id, so ids run 0, 1, 2 in creation order. Bodies must therefore be created in the
 * same order on every run, or the ids held in saved games point at different paths. Only next can
 * change, so paths are chained after construction.
 */
package com.aldeto;

/**
 * One step of an actor's movement path: frames, duration, per-tick steps and the listeners that
 * run along it. Bodies are chained through next; each registers itself in its owner's children,
 * whose index is its id (the id saved games store).
 */
public final class Body {
    public final int id;
    public final SceneBase scene;
    /** Frame used while dirX <= 0; -1 keeps the current frame. */
    public final int leftFrame;
    /** Frame used while dirX > 0; -1 keeps the current frame. */
    public final int rightFrame;
    /** Ticks the path lasts; 0 never ends. */
    public final int length;
    public final int stepX;
    public final int stepY;
    public final ActionListener listener;
    /**
     * May be null. PlayScreen checks for null before calling it, and the same holds for touch.
     */
    public final CollisionListener collide;
    public final TouchListener touch;
    /** 0 step once, 1 accelerate, 2 never advances, 3 and 4 as 0 and 1 with the listener every frame. */
    public final byte mode;
    /** Leftover ticks carry into the next path. */
    public final boolean carryLeftover;
    /** Keeps the actor on the ground while on this path. */
    public final boolean snapOnLand;
    /**
     * Left null by the constructor and set afterwards to link this path to the one that follows
     * it.
     */
    public Body next;

    @SuppressWarnings("unchecked")
    public Body(SceneBase owner, int leftFrame, int rightFrame, int length, int stepX, int stepY,
            ActionListener listener, CollisionListener collide, TouchListener touch, byte mode,
            boolean carryLeftover, boolean snapOnLand) {
        this.scene = owner;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.length = length;
        this.stepX = stepX;
        this.stepY = stepY;
        this.listener = listener;
        this.collide = collide;
        this.touch = touch;
        this.mode = mode;
        this.carryLeftover = carryLeftover;
        this.snapOnLand = snapOnLand;
        // The size is read before the add, so the first body of a scene gets id 0 and each later
        // body gets the next index.
        this.id = owner.children.size();
        owner.children.add(this);
    }
}
