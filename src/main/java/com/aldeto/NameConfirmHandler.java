/*
 * On confirm, stores the typed name, cut to width 123, in the entry's high-score slot, using
 * labels[0] when nothing remains, saves preferences and returns the high-score screen for that
 * slot.
 */
package com.aldeto;

final class NameConfirmHandler extends AbstractScreenFactory {
    final NameEntryAction entry;

    NameConfirmHandler(NameEntryAction entry) {
        this.entry = entry;
    }

    @Override
    public final GameScreen create(TextInputScreen input) {
        String name = entry.scene.fontRenderer.truncateToWidth(input.text.toString(), 123);
        entry.scene.game.highScoreNames[entry.slot] =
                (name == null || name.equals("")) ? entry.scene.labels[0] : name;
        entry.scene.game.savePreferences();
        return new HighScoreScreen(entry.scene.game, entry.slot, null);
    }
}
