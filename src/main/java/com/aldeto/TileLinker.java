package com.aldeto;

import java.util.ArrayList;

/**
 * TileLinker links tiles to following tiles by offset and length tables
 * and records the used links.
 */
public final class TileLinker {
	
	/**
	 * Links started by the listed tile indices, without duplicates.
	 */
	public TileLink[] links;


    public final Tile[] linkTiles(Tile[] tileFrames, short[] layerCells, byte[] raw, int delayPos, int targetsOffset) {

        // The array clone is shallow, so links are written into the same Tile objects that
        // tileFrames holds.
        Tile[] tilesNext = tileFrames.clone();

        // set the link of every tile from its offset and length entries
        for(int i = 0, targetPos = targetsOffset; i < tilesNext.length; i++, targetPos++, delayPos++) {

            Tile tile = tilesNext[i];

            if (tile != null) {
                // Offsets are read from targetPos and lengths from delayPos, both stepping once
                // per tile. The offset is a signed byte, and i + offset must stay inside the
                // array.
                byte offset = raw[targetPos];
                int length = (int)raw[delayPos] & 255;
                if (offset != 0 && length > 0) {

                    tile.linkNext = tilesNext[i+offset];
                    tile.linkLength = (short)length;

                } else {

                    // linkLength keeps its old value when the link is cleared.
                    tile.linkNext = null;
                }
            }
        }

        // discover and record used links
        ArrayList<TileLink> linkList = new ArrayList<TileLink>();
        for (int i = 0, l = layerCells.length; i < l; i++) {

            int tileIndex = layerCells[i];
            Tile tile = tilesNext[tileIndex];
            if (tile != null) {

                if (tile.linkNext != null) {

                    boolean linkExists = false;
                    // A tile index listed twice in layerCells is recorded once, in first-seen
                    // order.
                    for (int j = 0, count = linkList.size(); j < count; j++) {
                        TileLink slot = linkList.get(j);
                        if (slot.index == tileIndex) {
                            linkExists = true;
                            break;
                        }
                    }
                    if (!linkExists) {
                        TileLink slot = new TileLink();
                        slot.index = (short)tileIndex;
                        slot.length = tile.linkLength;
                        slot.tile = tile;
                        linkList.add(slot);
                    }
                }
            }
        }

        int linkCount = linkList.size();
        // links is replaced on every call.
        this.links = new TileLink[linkCount];

        for (int i = 0; i < linkCount; i++) {
            this.links[i] = linkList.get(i);
        }
        return tilesNext;
    }
}
