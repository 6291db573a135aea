package com.qualaza.pfep.ui.concours;

/** Player column index for the concours result list. */
public enum PlayerColumn {
	/** Player's name. */
	PLAYER,

	/** Game result. */
	RESULT
}
