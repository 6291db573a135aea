package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.render.RenderItem;
import com.qualaza.lib.ui.render.TextProvider;

/**
 * Implementation of renderer text provider, to allow data extraction from model
 *
 */
public final class RankTextProvider implements TextProvider {

	private RankKind rank;

	public RankTextProvider(RankingTable model, RankKind rk) {
		rank = rk;
	}

	/**
	 * get item to render for the given object
	 */
	@Override
	public final RenderItem getItem(Object obj) {
		String caption = "";
		if (obj instanceof RankRecord) {
			RankRecord rrec = (RankRecord)obj;
			// Non-RankRecord objects and EMPTY give an empty caption. rank must be non-null here,
			// since a switch on a null enum throws NullPointerException.
			switch (rank) {
				case EMPTY:
					break;
				case RAPPORT:
					caption = rrec.getName();
					break;
				case RANK1:
					caption = rrec.getRank(0);
					break;
				case RANK2:
					caption = rrec.getRank(1);
					break;
				case RANK3:
					caption = rrec.getRank(2);
					break;
				case RANK4:
					caption = rrec.getRank(3);
					break;
			}
		}

		RenderItem item = new RenderItem(caption, null);
		return item;
	}
}
