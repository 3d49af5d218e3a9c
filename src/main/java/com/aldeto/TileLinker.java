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


    public final Tile[] linkTiles(Tile[] tileFrames, short[] linkIdx, byte[] linkLengths, int idxLengths, int idxOffsets) {

        // The array clone is shallow, so links are written into the same Tile objects that
        // tileFrames holds.
        Tile[] tilesNext = tileFrames.clone();

        // set the link of every tile from its offset and length entries
        for(int i = 0, idx = idxOffsets; i < tilesNext.length; i++, idx++, idxLengths++) {

            Tile p = tilesNext[i];

            if (p != null) {
                // Offsets are read from idxOffsets and lengths from idxLengths, both stepping once
                // per tile. The offset is a signed byte, and i + offset must stay inside the
                // array.
                byte offset = linkLengths[idx];
                int length = (int)linkLengths[idxLengths] & 255;
                if (offset != 0 && length > 0) {

                    p.linkNext = tilesNext[i+offset];
                    p.linkLength = (short)length;

                } else {

                    // linkLength keeps its old value when the link is cleared.
                    p.linkNext = null;
                }
            }
        }

        // discover and record used links
        ArrayList<TileLink> linkList = new ArrayList<TileLink>();
        for (int i = 0, l = linkIdx.length; i < l; i++) {

            int idx = linkIdx[i];
            Tile p = tilesNext[idx];
            if (p != null) {

                if (p.linkNext != null) {

                    boolean linkExists = false;
                    // A tile index listed twice in linkIdx is recorded once, in first-seen order.
                    for (int i2 = 0, l2 = linkList.size(); i2 < l2; i2++) {
                        TileLink slot = linkList.get(i2);
                        if (slot.index == idx) {
                            linkExists = true;
                            break;
                        }
                    }
                    if (!linkExists) {
                        TileLink slot = new TileLink();
                        slot.index = (short)idx;
                        slot.length = p.linkLength;
                        slot.tile = p;
                        linkList.add(slot);
                    }
                }
            }
        }

        int linkCount = linkList.size();
        // links is replaced on every call.
        this.links = new TileLink[linkCount];

        for (int i2 = 0; i2 < linkCount; i2++) {
            this.links[i2] = linkList.get(i2);
        }
        return tilesNext;
    }
}
