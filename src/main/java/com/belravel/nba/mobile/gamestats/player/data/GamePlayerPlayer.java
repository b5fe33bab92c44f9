/*
 * Holds one player's stats row. The StatsGroups base is built from the node, and the Id, Name and
 * Number attributes are copied into public fields. The one-argument constructor defaults the
 * colour to white.
 */
package com.belravel.nba.mobile.gamestats.player.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

public class GamePlayerPlayer extends StatsGroups 
{

	public String id;

	private static final String ATTR_ID = "Id";
	private static final String ATTR_NAME = "Name";
    private static final String ATTR_NUM  = "Number";

    public String color;
	public String name;
    public String number;

	private static final long serialVersionUID = -8348718727093847263L;
    
	public GamePlayerPlayer(Node node)
	{
        this(node, "#FFFFFF");
	}

    public GamePlayerPlayer(Node node, String color)
    {
        super(node, color);
		this.id     = node.getAttributeWithName(ATTR_ID);
		this.name   = node.getAttributeWithName(ATTR_NAME);
        this.number = node.getAttributeWithName(ATTR_NUM);
    }
}
