/*
 * Holds one level's saved state and moves it to and from a numbered slot file. save and load walk
 * the same fixed sequence: header fields, an unused int, the object list, then background and
 * foreground tile links. The object list stores each actor as an engine provider index followed by
 * the actor's own record. Both methods return false instead of throwing on failure, and readName
 * reads only the leading UTF name. load assigns fields as it goes, so a failed load can leave them
 * partly filled.
 */
package com.aldeto;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// saved level state
public final class LevelFile {

  final KGame game;
  final String[] strings;
  public String name;
  public int levelId;
  public int difficulty;
  public int coins;
  public int shots;
  public int completedLevels;
  public int lives;
  public int elapsed;
  public int sceneState;
  public byte spawnDir;
  public int shotsGainedInLevel;
  public int fellBelowMap;
  public int spawnY;
  public int spawnX;
  public int score;
  Actor[] objects;
  TileLink[] bgTileLinks;
  TileLink[] fgTileLinks;

  public LevelFile( final KGame game ) {
    this.game = game;
    strings = game.strings.strings;
  }

  // negative count, then per link the tile's index in items, index and length
  private static void writeTiles( final Tile[] items, final TileLink[] tiles,
    final DataOutputStream out ) throws IOException {
    // The count is written negated. An empty array writes 0, which readTiles returns as empty.
    int lim = tiles.length;
    out.writeInt( -lim );
    for ( int i = 0; i < lim; ++i ) {
      final TileLink tile = tiles[ i ];
      // Tiles are matched by reference, and the first match is written as the tile's index.
      for ( int j = 0, max = items.length; j < max; ++j ) {
        if ( items[ j ] == tile.tile ) {
          out.writeShort( j );
          break;
        }
      }
      out.writeShort( tile.index );
      out.writeShort( tile.length );
    }
  }

  // null when the stored count is positive
  private static TileLink[]
  readTiles( final Tile[] items, final DataInputStream in ) throws IOException {
    // A count of zero or below yields an array of that many links; a positive count yields null
    // and reads nothing more.
    int lim = in.readInt();
    TileLink[] tiles;
    if ( lim <= 0 ) {
      lim = -lim;
      tiles = new TileLink[ lim ];
      for ( int i = 0; i < lim; ++i ) {
        final TileLink tile = new TileLink();
        tile.tile = items[ in.readShort() ];
        tile.index = in.readShort();
        tile.length = in.readShort();
        tiles[ i ] = tile;
      }
    } else {
      tiles = null;
    }
    return tiles;
  }

  public final boolean save( int index ) {
    boolean ok = true;
    
    try {
      // The slot file name comes from formatting strings[98] with the slot index; load and
      // readName build it the same way.
      final DataOutputStream out = new DataOutputStream( new BufferedOutputStream(
        game.fileStorage.openOutput( String.format( strings[ 98 ], index ) ) ) );
      try {
        // load reads this sequence in the same order and widths. Short fields wrap, so a levelId of
        // 40000 reads back as -25536. sceneState and spawnDir keep one byte.
        out.writeUTF( name );
        out.writeShort( levelId );
        out.writeShort( difficulty );
        out.writeShort( coins );
        out.writeShort( shots );
        out.writeShort( completedLevels );
        out.writeShort( lives );
        out.writeShort( elapsed );
        out.writeByte( sceneState );
        out.writeByte( spawnDir );
        out.writeShort( shotsGainedInLevel );
        out.writeShort( fellBelowMap );
        out.writeInt( spawnY );
        out.writeInt( spawnX );
        out.writeInt( score );
        // always zero, skipped on load
        out.writeInt( 0 );
        {
          // objects
          final Actor[] items = objects;
          final GameEngine engine = game.engine;
          int lim = items.length;
          // The count comes first so load can size the objects array.
          out.writeInt( lim );
          for ( int i = 0; i < lim; ++i ) {
            final Actor item = items[ i ];
            // load feeds this number to engine.providers to create the actor, so indexOf must
            // return that provider slot; the actor then writes its own record.
            out.writeInt( engine.indexOf( item ) );
            item.save( out );
          }
        }
        // bgTileLinks before fgTileLinks, matching load.
        writeTiles( game.spriteSheet.backgroundTiles, bgTileLinks, out );
        writeTiles( game.spriteSheet.foregroundTiles, fgTileLinks, out );
      } finally {
        // Closing in finally flushes the buffered data even when a write throws.
        out.close();
      }
    } catch ( Throwable cause ) {
      // Any Throwable, including a failed open, ends in false; a file that was already opened may
      // be left partly written.
      ok = false;
    }
    return ok;
  }

  public final boolean load( int index ) {
    boolean ok = true;
    
    try {
      final DataInputStream in = new DataInputStream( new BufferedInputStream(
        game.fileStorage.openInput( String.format( strings[ 98 ], index ) ) ) );
      try {
        name = in.readUTF();
        // readShort sign-extends, so these fields round-trip only for values from -32768 to 32767.
        levelId = in.readShort();
        difficulty = in.readShort();
        coins = in.readShort();
        shots = in.readShort();
        completedLevels = in.readShort();
        lives = in.readShort();
        elapsed = in.readShort();
        // readByte sign-extends too, so a stored sceneState of 200 comes back as -56.
        sceneState = in.readByte();
        spawnDir = in.readByte();
        shotsGainedInLevel = in.readShort();
        fellBelowMap = in.readShort();
        spawnY = in.readInt();
        spawnX = in.readInt();
        score = in.readInt();
        // always zero
        in.readInt();
        {
          // objects
          Actor[] items;
          int lim = in.readInt();
          // objects is replaced before its actors are read, so a failure midway leaves trailing
          // null entries.
          items = objects = new Actor[ lim ];
          final GameEngine engine = game.engine;
          for ( int i = 0; i < lim; ++i ) {
            final Actor item = items[ i ] =
              engine.providers[ in.readInt() ].create();
            item.load( in );
          }
        }
        bgTileLinks = readTiles( game.spriteSheet.backgroundTiles, in );
        fgTileLinks = readTiles( game.spriteSheet.foregroundTiles, in );
      } finally {
        in.close();
      }
    } catch ( Throwable cause ) {
      ok = false;
    }
    return ok;
  }

  // reads only the level name
  public final String readName( int index ) {
    String info;
    
    try {
      final DataInputStream in = new DataInputStream( new BufferedInputStream(
        game.fileStorage.openInput( String.format( strings[ 98 ], index ) ) ) );
      try {
        info = in.readUTF();
      } finally {
        in.close();
      }
    } catch ( Throwable cause ) {
      // A missing or unreadable slot gives null.
      info = null;
    }
    
    return info;
  }
  
} // LevelFile
