package com.aldeto;

/**
 * onAction casts every actor to UnitSprite. costs needs an entry for every game.level, 0 to 3.
 */
public final class ZoomScreen extends SceneBase implements ActionListener
{
	/**
	 * Counter threshold of the units, indexed by game.level.
	 */
	final int[] costs = new int[] { 700, 700, 350, 175 };

	private Body tileF = new Body(this, 161, 161, 20, 0, 0, this, null, input.stepOne, (byte)3, false, false);

	private Body tileE = new Body(this, 162, 162, 20, 0, 0, this, null, input.stepOne, (byte)3, false, false);

	private Body tileD = new Body(this, 163, 163, 20, 0, 0, this, null, input.stepOne, (byte)3, false, false);

	private Body tileC = new Body(this, 162, 162, 20, 0, 0, this, null, input.stepOne, (byte)3, false, false);

	private Body tileB = new Body(this, 161, 161, 20, 0, 0, this, null, input.stepOne, (byte)3, false, false);

	Body tileA = new Body(this, 160, 160, 20, 0, 0, this, null, input.stepOne, (byte)3, false, false);

	/**
	 * Creates a new instance of the ZoomScreen class.
	 */
	public ZoomScreen(KGame game)
	{
		super(game);
		// The six bodies form a ring: A, B, C, D, E, F, then back to A.
		tileA.next = tileB;
		tileB.next = tileC;
		tileC.next = tileD;
		tileD.next = tileE;
		tileE.next = tileF;
		tileF.next = tileA;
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

	/* (non-Javadoc)
	 * @see com.aldeto.ActionListener#onAction(com.aldeto.Actor)
	 */
	public final void onAction(Actor actor)
	{
		((UnitSprite)actor).tick();
	}
}
