/*
 * Mutable pair of float x and y values with no behavior.
 */
package com.aldeto;

public final class Vec2 {
   public float x;
   public float y;
}
