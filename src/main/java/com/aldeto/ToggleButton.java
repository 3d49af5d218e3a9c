/*
 * Holds its mask bits in scene.inputState.state while the pointer is inside the button's bounds
 * and clears them once it leaves, tinting the batch while pressed.
 */
package com.aldeto;

import android.graphics.Color;

final class ToggleButton extends TouchControl {
    final PlayScreen scene;

    public ToggleButton(PlayScreen scene, float centerX, float centerY, float scale, TextureRegion iconFrame, int mask) {
        super(scene, centerX, centerY, scale, scene.assets.buttonBase, iconFrame);
        this.scene = scene;
        this.mask = mask;
    }

    @Override
    public final void update() {
        if (bounds.contains(pointer.x, pointer.y)) {
            scene.inputState.state = scene.inputState.state | mask;
            batch.setColor(-14745856);
        } else {
            // Clearing here lets a finger that slides off the button drop its bits without
            // lifting.
            scene.inputState.state = scene.inputState.state & ~mask;
            batch.setColor(Color.WHITE);
        }
    }

    @Override // com.aldeto.TouchControl
    public final void release() {
        super.release();
        // update no longer runs after release, so the tint is reset to opaque white here.
        batch.setColor(Color.WHITE);
    }
}
