package com.belravel.nba.mobile.locator.map.gl.icon;

import android.content.Context;
import android.graphics.PointF;

import com.belravel.nba.mobile.locator.data.Location;
import com.belravel.nba.mobile.locator.map.gl.GLHelper;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The location markers of a TilingMapView: a square per location at its place on the map, the
 * selected one larger, and the tap that selects a marker.
 */
public class IconGroup
{
	/** Told which location's marker was tapped. */
	public interface TilingMenuButtonTappedListener
	{
		void onTilingMenuButtonTapped(Location location);
	}

	private static final float ICON_SIZE = 24f;
	private static final float SELECTED_ICON_SIZE = 36f;

	private final float density;
	private final PointF mapSize = new PointF(1f, 1f);
	private List<Location> locations = new ArrayList<>();
	private Location selected;
	private TilingMenuButtonTappedListener listener;

	public IconGroup(Context context)
	{
		density = context.getResources().getDisplayMetrics().density;
	}

	public synchronized void setMapSize(PointF size)
	{
		mapSize.set(size);
	}

	public synchronized void setLocations(List<Location> locations)
	{
		this.locations = new ArrayList<>(locations);
		if (selected != null && !this.locations.contains(selected))
		{
			selected = null;
		}
	}

	public synchronized void selectLocation(Location location)
	{
		selected = location;
	}

	public void setTilingMenuButtonTappedListener(TilingMenuButtonTappedListener listener)
	{
		this.listener = listener;
	}

	/** A tap at a point of the map (pixels, y up) selects the marker under it, if any. */
	public void onTap(float x, float y)
	{
		Location tapped = null;
		synchronized (this)
		{
			float half = ICON_SIZE * density / 2f;
			for (Location location : locations)
			{
				if (Math.abs(location.x * mapSize.x - x) <= half && Math.abs(location.y * mapSize.y - y) <= half)
				{
					tapped = location;
					selected = location;
					break;
				}
			}
		}
		if (tapped != null && listener != null)
		{
			listener.onTilingMenuButtonTapped(tapped);
		}
	}

	public synchronized void draw(GL10 gl)
	{
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		for (Location location : locations)
		{
			boolean isSelected = location == selected;
			float size = (isSelected ? SELECTED_ICON_SIZE : ICON_SIZE) * density;
			if (isSelected)
			{
				gl.glColor4f(0.8f, 0.1f, 0.1f, 1f);
			}
			else
			{
				gl.glColor4f(0.1f, 0.3f, 0.6f, 1f);
			}
			float centerX = location.x * mapSize.x;
			float centerY = location.y * mapSize.y;
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, GLHelper.wrap(centerX - size / 2f, centerY - size / 2f, size, size));
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
