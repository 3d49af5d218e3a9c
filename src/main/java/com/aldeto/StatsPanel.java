/*
 * Stats panel that StatsLayer.addStats puts at the front of world.entities. The constructor places
 * it on the layer's held body and fixes four text rectangles relative to the panel offset.
 * onLayout writes lives, next bonus score, shots and key count into them in black.
 */
package com.aldeto;

import android.graphics.Color;
import android.graphics.Rect;

public class StatsPanel extends PanelActor {

  final StatsLayer owner;
  // text areas in screen coordinates
  public final Rect topRightRect = new Rect();
  public final Rect bottomRightRect = new Rect();
  public final Rect topLeftRect = new Rect();
  public final Rect bottomLeftRect = new Rect();

  public StatsPanel( StatsLayer owner ) {
    super( owner, -1, -1, 210 );
    this.owner = owner;
    this.path = owner.body;
    {
      // Left column at x+40, right at x+120, rows at y+28 and y+38. With panelX 10, topRightRect
      // starts at 130.
      int panelX = offsetX, panelY = offsetY;
      ResourceUtil.setRect( topRightRect, panelX + 120, panelY + 28, 56, 10 );
      ResourceUtil.setRect( topLeftRect, panelX + 40, panelY + 28, 12, 10 );
      ResourceUtil.setRect( bottomLeftRect, panelX + 40, panelY + 38, 16, 10 );
      ResourceUtil.setRect( bottomRightRect, panelX + 120, panelY + 38, 16, 10 );
    }
  }

  @Override
  public final void onLayout() {
    // Each call passes -1 as the handle and ignores the returned one, unlike HudPanel, which keeps
    // its handles between layouts.
    label.layoutUnlimited( -1, Integer.toString( owner.game.lives ),
      topLeftRect, 0, Color.BLACK );
    label.layoutUnlimited( -1, Integer.toString( owner.game.nextBonusScore ),
      topRightRect, 0, Color.BLACK );
    label.layoutUnlimited( -1, Integer.toString( owner.game.shots ),
      bottomLeftRect, 0, Color.BLACK );
    label.layoutUnlimited( -1, Integer.toString( owner.world.keyCount ),
      bottomRightRect, 0, Color.BLACK );
  }

} // StatsPanel
