/*
 * Empty abstract base for Callback implementations; it adds no members.
 */
package com.aldeto;

public abstract class CallbackBase implements Callback {
}
