/*
 * Turns the dragged knob of an on-screen joystick into the low four direction bits of
 * scene.inputState.state: one of eight directions, or none inside a small dead zone. A pointer
 * dragged past radius is pulled back onto the rim, and draw then shows the knob there.
 */
package com.aldeto;

final class JoystickControl extends TouchControl {
    final PlayScreen scene;
    Vec2 direction = new Vec2();

    public JoystickControl(PlayScreen scene, float centerX, float centerY, float scale) {
        super(scene, centerX, centerY, scale, scene.assets.joystickBase, scene.assets.joystickKnob);
        this.scene = scene;
        this.followsPointer = true;
        // Mask 15 makes release clear the same four bits that update sets.
        this.mask = 15;
    }

    @Override
    public final void update() {
        // The direction bits are cleared on every call, so a pointer back inside the dead zone
        // leaves none set.
        scene.inputState.state = scene.inputState.state & -16;
        direction.x = pointer.x - centerX;
        direction.y = pointer.y - centerY;
        float angle = (float) Math.atan2(direction.y, direction.x);
        // Radians to degrees in 0 to 360, used only for the rim clamp below.
        float degrees = angle * 57.295776f;
        if (angle < 0.0f) degrees += 360.0f;
        float distance = (float) Math.sqrt((direction.x * direction.x) + (direction.y * direction.y));
        if (distance < 4.5f) return;
        double directionAngle = Math.atan2((double) pointer.y - (double) centerY, (double) pointer.x - (double) centerX);
        double directionDegrees = Math.toDegrees(directionAngle + Math.PI / 2);
        // Adding π/2 maps straight up (dy below zero on screen) to 0 degrees and right to 90;
        // dividing by 45 and rounding gives 0 to 8, so 350 degrees rounds to 8, which & 7 folds
        // back to up.
        int octant = (int) Math.round((directionDegrees < 0.0d ? directionDegrees + 360.0d : directionDegrees) / 45.0d);
        if (distance > radius) {
            // Writes into the pointer object itself, which is what draw reads for the knob
            // position.
            pointer.x = (float) (centerX + (radius * Math.cos(degrees * 0.017453294f)));
            pointer.y = (float) (centerY + (radius * Math.sin(degrees * 0.017453294f)));
        }
        // Octants run clockwise starting from up
        switch (octant & 7) {
            // Bits are 4 up, 2 right, 8 down and 1 left; each diagonal sets both neighbours, so
            // up-right is 6.
            case 0:
                scene.inputState.state = scene.inputState.state | 4;
                return;
            case 1:
                scene.inputState.state = scene.inputState.state | 6;
                return;
            case 2:
                scene.inputState.state = scene.inputState.state | 2;
                return;
            case 3:
                scene.inputState.state = scene.inputState.state | 10;
                return;
            case 4:
                scene.inputState.state = scene.inputState.state | 8;
                return;
            case 5:
                scene.inputState.state = scene.inputState.state | 9;
                return;
            case 6:
                scene.inputState.state = scene.inputState.state | 1;
                return;
            case 7:
                scene.inputState.state = scene.inputState.state | 5;
                return;
            default:
                return;
        }
    }
}
