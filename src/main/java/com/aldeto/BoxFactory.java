/*
 * Creates NinePatchBox instances that share the owner, texture and skin regions, and records each
 * one in boxes. drawAll then draws every recorded box in the order it was created.
 */
package com.aldeto;

import java.util.ArrayList;

public final class BoxFactory {
   final GlFactory owner;
   public final ArrayList boxes;
   private final Texture texture;
   private final TextureRegion[] skins;

   public BoxFactory(GlFactory owner, Texture style, TextureRegion[] skins) {
      this.owner = owner;
      this.boxes = new ArrayList();
      this.texture = style;
      this.skins = skins;
   }

   public final NinePatchBox createBox(int extraQuads, TextLayout text) {
      NinePatchBox box = new NinePatchBox(this.owner, this.texture, this.skins, extraQuads, text);
      this.boxes.add(box);
      return box;
   }

   public final void drawAll() {
      // The size is read once before the loop, so only boxes present when the call starts are
      // drawn.
      int size = this.boxes.size();

      for(int i = 0; i < size; ++i) {
         ((NinePatchBox)this.boxes.get(i)).draw();
      }

   }
}
