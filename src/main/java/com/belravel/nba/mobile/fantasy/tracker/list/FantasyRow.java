/*
 * Holds one entry of the fantasy list: a type that picks its cell, plus the player or team section
 * that the cell shows.
 */
package com.belravel.nba.mobile.fantasy.tracker.list;

import android.widget.Button;

import com.belravel.nba.mobile.fantasy.tracker.data.FantasyPlayer;
import com.belravel.nba.mobile.fantasy.tracker.data.FantasyTeamSection;

import java.util.HashSet;
import java.util.Set;

public class FantasyRow {
	public FantasyPlayer player;
	public FantasyTeamSection section;
	public HeaderType header_type;
	public enum Type {
		Header, Player, Defense, RemovePlayer, AddPlayer, NoPlayers
	}
	public enum HeaderType {
		Edit, Normal
	}
	public Type type;
	
	private Set<Button> buttonsRemove = new HashSet<Button>();
	private Set<Button> buttonsAdd = new HashSet<Button>();
		
	public FantasyRow(FantasyPlayer p, final Type type) {
		this.player = p;
		this.type = Type.RemovePlayer;
	}
	
	public FantasyRow(Type type) {
		this.type = type;
	}
	
	/**
	 * Header rows carry a section, whose heading and columns the header cell displays, and a
	 * header style.
	 */
	public FantasyRow(FantasyTeamSection section, HeaderType t) {
		this.section = section;
		this.type = Type.Header;
		this.header_type = t;
	}
	
	public void addRemoveButton(Button b) {
		buttonsRemove.add(b);
	}
	
	public void addAddButton(Button b) {
		buttonsAdd.add(b);
	}

	/**
	 * A player flagged is_defense becomes a Defense row, which the adapter shows without a number
	 * and never makes clickable; any other player becomes a Player row.
	 */
	public FantasyRow(FantasyPlayer p) {
		this.player = p;
		if(p.is_defense) {
			type = Type.Defense;
		} else {
			type = Type.Player;
		}
	}

}
