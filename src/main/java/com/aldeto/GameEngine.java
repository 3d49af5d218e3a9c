/*
 * Builds every game system and holds one factory per Actor class listed in a fixed class table. An
 * instance initializer creates the action helpers and the table before the constructor body runs;
 * the constructor then links itself to the KGame, builds each system with that game, and fills the
 * factory array. indexOf maps an actor's exact runtime class to its slot in the table, and for the
 * factories shown the same slot in providers holds the factory that builds that class.
 */
package com.aldeto;

/**
 * <p>
 * Core engine object for KGame. Creates the game's systems and holds the
 * factories for the Actor subclasses that are stored in saved games.
 * </p>
 *
 */
public final class GameEngine {
    public final ScaleVelocityUpdater scaleVelocity;
    public final StepOneAction stepOne;
    public final StepTwoAction stepTwo;
    public final StepThreeAction stepThree;
    public final BounceHandler bounceHandler;
    /**
     * Indexed like actorClasses; the initializer only sizes it, and the constructor fills every
     * slot from 0 to 25.
     */
    public final ProviderBase[] providers;
    /**
     * Raw Class array whose order defines the numbers indexOf returns; its length also sets the
     * size of providers.
     */
    private final Class[] actorClasses;
    KGame game;
    public final FloatingLabelLayer floatingLabels;
    public final MenuFactory menus;
    public final StatsLayer stats;

    {
        // Instance initializer code runs before the constructor body, so these helpers receive an
        // engine whose game and system fields are still unset.
        scaleVelocity = new ScaleVelocityUpdater(this);
        stepOne = new StepOneAction(this);
        stepTwo = new StepTwoAction(this);
        stepThree = new StepThreeAction(this);
        bounceHandler = new BounceHandler(this);

        // Position matters: slot n here pairs with providers[n], for example Bullet at 16 with
        // BulletFactory at 16, so adding or moving a class means changing both.
        actorClasses = new Class[]{
            PlayerActor.class, SpriteBase.class, Shot.class, Hopper.class, Debris.class, Bouncer.class, Puff.class,
            Egg.class, Player.class, OverheadSprite.class, MapTile.class, UnitSprite.class, ThrownCoin.class, WalkerActor.class,
            WalkerDebris.class, GameActor.class, Bullet.class, ShotTrail.class, Spark.class, Enemy.class, RefSprite.class, BonusItem.class,
            Wall.class, Barrier.class, BouncingBall.class, WorldMapPlayer.class
        };
        // Holds 26 null slots at this point, one per class above, until the constructor assigns
        // them.
        providers = new ProviderBase[actorClasses.length];
    }

    public final Hud hud;
    public final MainScreen mainScreen;
    public final GameComponent overlay;
    public final BounceSurface bounceSurface;
    public final WeaponScreen weaponScreen;
    public final ShotLauncher shotLauncher;
    public final PickupSystem pickups;
    public final ZoomScreen reviveTimers;
    public final Arena bonusItems;
    public final MapScreen lockedBlocks;
    public final BounceScene bounceScene;
    public final EnemyLayer enemyLayer;
    public final DropScene dropScene;
    public final BlockSystem blocks;
    public final GameScene crushers;
    public final BarrierLayer barriers;
    public final PatrolScene patrolScene;
    public final WalkerKind walkers;
    public final ShooterSystem shooters;
    public final WallLayer walls;
    public final ChaserKind chasers;
    public final SparkSystem sparks;
    public final EnemySystem enemies;
    public final HopperScene hopperScene;
    public final BulletLayer mapAvatars;
    public final GameLevel players;

    /**
     * Creates the game's systems and registers this engine with the game and
     * the actor factories
     */
    public GameEngine(final KGame aGame) {
        // game.engine is set before any system is built, so a system that reads it during
        // construction sees this engine.
        game = aGame;
        aGame.engine = this;

        // Every system is built before any factory, so the system fields that a factory's create
        // reads are set once this constructor finishes.
        floatingLabels = new FloatingLabelLayer(aGame);
        menus = new MenuFactory(aGame);
        stats = new StatsLayer(aGame);
        hud = new Hud(aGame);
        mainScreen = new MainScreen(aGame);
        overlay = new GameComponent(aGame);
        bounceSurface = new BounceSurface(aGame);
        weaponScreen = new WeaponScreen(aGame);
        shotLauncher = new ShotLauncher(aGame);
        pickups = new PickupSystem(aGame);
        reviveTimers = new ZoomScreen(aGame);
        bonusItems = new Arena(aGame);
        lockedBlocks = new MapScreen(aGame);
        bounceScene = new BounceScene(aGame);
        enemyLayer = new EnemyLayer(aGame);
        dropScene = new DropScene(aGame);
        blocks = new BlockSystem(aGame);
        crushers = new GameScene(aGame);
        barriers = new BarrierLayer(aGame);
        patrolScene = new PatrolScene(aGame);
        walkers = new WalkerKind(aGame);
        shooters = new ShooterSystem(aGame);
        walls = new WallLayer(aGame);
        chasers = new ChaserKind(aGame);
        sparks = new SparkSystem(aGame);
        enemies = new EnemySystem(aGame);
        hopperScene = new HopperScene(aGame);
        mapAvatars = new BulletLayer(aGame);
        players = new GameLevel(aGame);
        // The factories shown keep this engine and read their system field only when create is
        // called, so building a factory here does not use the system yet.
        providers[0]  = new PlayerFactory(this);
        providers[1]  = new SpriteBaseFactory(this);
        providers[2]  = new ShotFactory(this);
        providers[3]  = new SpawnedSpriteFactory(this);
        providers[4]  = new MenuProvider(this);
        providers[5]  = new ScoreProvider(this);
        providers[6]  = new TimerProvider(this);
        providers[7]  = new LevelProvider(this);
        providers[8]  = new ShipProvider(this);
        providers[9]  = new ProjectileFactory(this);
        providers[10] = new MapTileFactory(this);
        providers[11] = new UnitSpriteFactory(this);
        providers[12] = new ThrownCoinFactory(this);
        providers[13] = new WalkerActorFactory(this);
        providers[14] = new WalkerDebrisFactory(this);
        providers[15] = new GameActorFactory(this);
        providers[16] = new BulletFactory(this);
        providers[17] = new ShotTrailFactory(this);
        providers[18] = new SparkFactory(this);
        providers[19] = new EnemyFactory(this);
        providers[20] = new RefSpriteFactory(this);
        providers[21] = new BonusItemFactory(this);
        providers[22] = new WallFactory(this);
        providers[23] = new BarrierFactory(this);
        providers[24] = new BouncingBallFactory(this);
        providers[25] = new WorldMapPlayerFactory(this);
    }

    /**
     * Linear search by exact runtime class over 26 entries; a subclass of a listed class does not
     * match, and a null actor throws NullPointerException from getClass.
     */
    public final int indexOf(final Actor actor) {
        final Class clazz = actor.getClass();
        for (int index = 0, len = actorClasses.length; index < len; index++) {
            if (clazz == actorClasses[index]) {
                // Each class appears once in the table, so the first match is the only one.
                return index;
            }
        }
        // Returned for any class not in the table, such as a plain Actor.
        return -1;
    }
}
