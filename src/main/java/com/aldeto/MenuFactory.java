package com.aldeto;

public final class MenuFactory extends MenuBase {

    public MenuFactory(KGame game) {
        super(game);
    }

    public final MenuButton addButton(int value) {
        MenuButton button = new MenuButton(this, value);
        // Both go to the front of the list, so the cursor ends up before its button and both end
        // up before older entities.
        this.level.entities.add(0, button);

        MenuCursor cursor = new MenuCursor(this, button);
        button.cursor = cursor;
        this.level.entities.add(0, cursor);

        return button;
    }
}
