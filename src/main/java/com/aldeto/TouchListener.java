package com.aldeto;

/**
 * <p>
 * Defines the onTouch() callback, invoked with an Actor object.
 * </p>
 *
 */
public interface TouchListener {
    /**
     * Specifies the action to take when the callback is applied to a touched
     * Actor sprite
     *
     * @param actor the touched Actor
     */
    public void onTouch(final Actor actor);
}
