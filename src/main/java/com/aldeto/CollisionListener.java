package com.aldeto;

/**
 * Receives both actors of one collision, in the order the caller chooses.
 */
public interface CollisionListener {
    /**
     * Specifies a sprite collision action
     *
     * @param first  the first colliding Actor object
     * @param second the second colliding Actor object
     */
    public void onCollide(final Actor first, final Actor second);
}
