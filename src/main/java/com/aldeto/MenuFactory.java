package com.aldeto;

public final class MenuFactory extends MenuBase {
    // Held path of the loading bar's button and cursor: mode 2 never advances, and no listener.
    final Body body = new Body(this, -1, -1, 0, 0, 0, null, null, null, (byte) 2, false, false);

    public MenuFactory(KGame game) {
        super(game);
    }

    public final MenuButton addButton(int levelId) {
        MenuButton button = new MenuButton(this, levelId);
        // Both go to the front of the list, so the cursor ends up before its button and both end
        // up before older entities.
        this.world.entities.add(0, button);

        MenuCursor cursor = new MenuCursor(this, button);
        button.cursor = cursor;
        this.world.entities.add(0, cursor);

        return button;
    }
}
