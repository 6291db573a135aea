/*
 * Holds a player's id, name and prediction grid. The grid reference is kept as passed in, so later
 * changes to that grid show through getPlayerProno.
 */
package com.qualaza.lib.business.model.lotofoot;

public class PlayerProno {

	private int playerId;
	private String playerName;
	private MultipleLotoFootGrid playerProno;
	
	public PlayerProno(int playerId, String playerName,
			MultipleLotoFootGrid playerProno) {
		this.playerId = playerId;
		this.playerName = playerName;
		this.playerProno = playerProno;
	}

	public int getPlayerId() {
		return playerId;
	}

	public String getPlayerName() {
		return playerName;
	}

	public MultipleLotoFootGrid getPlayerProno() {
		return playerProno;
	}
	
}
