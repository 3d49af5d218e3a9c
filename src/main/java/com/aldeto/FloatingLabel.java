/*
 * Creates a timed text label actor whose box is laid out near the top of the view, with the game's
 * strings[1] drawn in black and centred vertically inside it. It takes its layer's body as its
 * path, and the layer counts lifetime down.
 */
package com.aldeto;

import android.graphics.Color;
import android.graphics.Rect;

public class FloatingLabel extends Actor {
    public int lifetime;
    final int baseY;
    final int x;
    final FloatingLabelLayer layer;
    NinePatchBox box;

    public FloatingLabel(FloatingLabelLayer layer, int x) {
        super(layer, (byte) 30);
        // Counted in units of world.frameDelta by FloatingLabelLayer.
        this.lifetime = 140;
        this.layer = layer;
        if (layer.world != null) {
            // With a world the x argument is ignored: a viewWidth of 480 gives x 160.
            x = (layer.world.viewWidth - 160) / 2;
        }
        this.sleepState = (byte) 2;
        this.dirty = false;
        this.usesPhysics = true;
        this.frameIndex = -1;
        this.x = x;
        this.baseY = 8;
        this.path = layer.body;
        this.box = layer.world.boxFactory.createBox(0, layer.world.fontRenderer);
        this.box.layout(x, 8, 18, 2);
        Rect rect = new Rect();
        Rect bounds = this.box.innerBounds;
        int lineHeight = layer.world.fontRenderer.lineHeight;
        // Centres one text line: an inner height of 30 and lineHeight 12 put the rect's top 9
        // below bounds.top.
        ResourceUtil.setRect(rect, bounds.left, bounds.top + ((bounds.height() - lineHeight) / 2), bounds.width(), lineHeight);
        this.box.text.layoutUnlimited(-1, layer.game.strings.strings[1], rect, 1, Color.BLACK);
    }
}
