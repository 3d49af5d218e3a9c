/*
 * Shared base for on-screen controls. The constructor scales the base and icon regions and derives
 * the drawn rectangle, the hit bounds and a radius from them. release drops the pointer and clears
 * only this control's bits, and draw puts the base at its fixed corner with the icon either under
 * the pointer or at the centre.
 */
package com.aldeto;

import android.graphics.RectF;

/**
 * On-screen control drawn as a base frame with an icon frame on top; subclasses map the pointer
 * into bits of scene.inputState.state.
 */
abstract class TouchControl {
    /**
     * The bits of scene.inputState.state this control owns; release clears exactly these.
     */
    int mask;
    public boolean followsPointer;
    public final TextureRegion baseFrame;
    public final TextureRegion iconFrame;
    public final float centerX;
    public final float centerY;
    public final float left;
    public final float top;
    public float radius;
    public float iconHalfWidth;
    public float iconHalfHeight;
    public RectF bounds;
    protected SpriteBatch batch;
    public PointerEvent pointer;
    final PlayScreen scene;

    public TouchControl(PlayScreen scene, float centerX, float centerY, float scale, TextureRegion baseFrame, TextureRegion iconFrame) {
        this.scene = scene;
        this.bounds = new RectF();
        this.batch = scene.glFactory.newSpriteBatch(scene.assets.atlas, 2);
        // Scaling comes before drawWidth and drawHeight are read, so every derived size is already
        // scaled.
        baseFrame.scale(scale);
        iconFrame.scale(scale);
        this.baseFrame = baseFrame;
        this.iconFrame = iconFrame;
        float halfWidth = baseFrame.drawWidth / 2.0F;
        float halfHeight = baseFrame.drawHeight / 2.0F;
        this.centerX = centerX;
        this.centerY = centerY;
        this.left = centerX - halfWidth;
        this.top = centerY - halfHeight;
        // A base 100 by 80 centred at (200, 300) gives left 150, top 260 and radius 50.
        this.radius = Math.max(halfWidth, halfHeight);
        this.iconHalfWidth = iconFrame.drawWidth / 2.0F;
        this.iconHalfHeight = iconFrame.drawHeight / 2.0F;
        ResourceUtil.setRectF(this.bounds, left, top, baseFrame.drawWidth, baseFrame.drawHeight);
    }

    public abstract void update();

    public void release() {
        this.pointer = null;
        scene.inputState.state = scene.inputState.state & ~mask;
    }

    public final void draw() {
        batch.reset();
        batch.addRegionQuad(left, top, baseFrame);
        // The icon follows only while followsPointer is set and a pointer is held; after release
        // it returns to the centre.
        if (followsPointer && this.pointer != null) {
            batch.addRegionQuad(pointer.x - iconHalfWidth, pointer.y - iconHalfHeight, iconFrame);
        } else {
            batch.addRegionQuad(centerX - iconHalfWidth, centerY - iconHalfHeight, iconFrame);
        }
        batch.draw();
    }
}
