package com.belravel.nba.mobile.depth.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A player's Stats node of the depth chart; kept with the player, nothing reads it yet.
 */
public class StatBox implements Serializable
{
	private static final long serialVersionUID = 1L;

	public StatBox(Node node)
	{
	}
}
