package com.aldeto;

import java.io.IOException;

final class AssetLoader extends AbstractListener
{
	final MenuLayout owner;

	/**
	 * Creates a new instance of the AssetLoader class.
	 */
	AssetLoader(MenuLayout owner)
	{
		super();
		this.owner = owner;
	}

	public final void onClick(MenuItem item)
	{
		// The selection index is stored before the read, so it stays updated even if the asset
		// read then throws.
		owner.owner.selectedIndex = item.index;
		// Item indexes other than 0, 1 or 2 keep this initial name for the read.
		String fileName = "";
		switch (item.index)
		{
			case 0:
				fileName = owner.owner.strings[108];
				break;
			case 1:
				fileName = owner.owner.strings[107];
				break;
			case 2:
				fileName = owner.owner.strings[109];
				break;
		}
		
		try
		{
			// The asset bytes are decoded with the platform default charset.
			owner.owner.setText(new String(owner.owner.game.assetDecoder.decode(owner.owner.game.getAssets(), fileName)));
		}
		catch (IOException ex)
		{
			// onClick cannot declare IOException, so the failure is rethrown unchecked with the
			// same message.
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
}
