/*
 * On cancel, puts the default name labels[0] into the entry's high-score slot, saves preferences
 * and returns the high-score screen for that slot; typed text is ignored.
 */
package com.aldeto;

final class NameCancelHandler extends AbstractScreenFactory {
    final NameEntryAction entry;

    NameCancelHandler(NameEntryAction entry) {
        this.entry = entry;
    }

    @Override
    public final GameScreen create(TextInputScreen input) {
        entry.scene.game.highScoreNames[entry.slot] = entry.scene.labels[0];
        entry.scene.game.savePreferences();
        return new HighScoreScreen(entry.scene.game, entry.slot, null);
    }
}
