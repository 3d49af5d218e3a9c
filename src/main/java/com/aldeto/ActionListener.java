package com.aldeto;

/**
 * Defines the callback invoked with an Actor while it advances along a
 * movement path.
 */
public interface ActionListener {
    /**
     * Specifies the action to take when the callback is applied to an Actor
     * sprite
     *
     * @param actor the acting Actor subclass
     */
    public void onAction(final Actor actor);
}
