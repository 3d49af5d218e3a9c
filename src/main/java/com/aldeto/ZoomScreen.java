package com.aldeto;

/**
 * onAction casts every actor to UnitSprite. reviveDelays needs an entry for every
 * game.difficulty, 0 to 3.
 */
public final class ZoomScreen extends SceneBase implements ActionListener
{
	/**
	 * Counter threshold of the units, indexed by game.difficulty.
	 */
	final int[] reviveDelays = new int[] { 700, 700, 350, 175 };

	private Body waitState6 = new Body(this, 161, 161, 20, 0, 0, this, null, engine.stepOne, (byte)3, false, false);

	private Body waitState5 = new Body(this, 162, 162, 20, 0, 0, this, null, engine.stepOne, (byte)3, false, false);

	private Body waitState4 = new Body(this, 163, 163, 20, 0, 0, this, null, engine.stepOne, (byte)3, false, false);

	private Body waitState3 = new Body(this, 162, 162, 20, 0, 0, this, null, engine.stepOne, (byte)3, false, false);

	private Body waitState2 = new Body(this, 161, 161, 20, 0, 0, this, null, engine.stepOne, (byte)3, false, false);

	Body waitState1 = new Body(this, 160, 160, 20, 0, 0, this, null, engine.stepOne, (byte)3, false, false);

	/**
	 * Creates a new instance of the ZoomScreen class.
	 */
	public ZoomScreen(KGame game)
	{
		super(game);
		// The six bodies form a ring: waitState1 to waitState6, then back to waitState1.
		waitState1.next = waitState2;
		waitState2.next = waitState3;
		waitState3.next = waitState4;
		waitState4.next = waitState5;
		waitState5.next = waitState6;
		waitState6.next = waitState1;
	}

	/**
	 * Creates and adds a unit sprite copied from the given sprite.
	 *
	 * @return the new sprite
	 */
	public final UnitSprite createUnit(DebrisSprite source)
	{
		return (UnitSprite)super.addSprite(new UnitSprite(this, source));
	}

	public final void onAction(Actor actor)
	{
		((UnitSprite)actor).tick();
	}
}
