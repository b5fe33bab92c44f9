/*
 * A GL surface that shows one level of one map, scrolls it by dragging and passes taps to its
 * icons. Map and level ids are kept even before data arrives and setData applies them; each change
 * hands the chosen level to the renderer and asks for a redraw, since frames are drawn only on
 * request. Stepping between ids wraps for maps but stops at the ends for levels.
 */
package com.belravel.nba.mobile.locator.map.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belravel.nba.mobile.locator.data.Location;
import com.belravel.nba.mobile.locator.map.data.TilingMapData;
import com.belravel.nba.mobile.locator.map.data.TilingMapLevel;
import com.belravel.nba.mobile.locator.map.data.TilingMapMap;
import com.belravel.nba.mobile.locator.map.gl.icon.IconGroup;

import java.util.List;

public class TilingMapView extends GLSurfaceView
{
	private TilingMapViewRenderer renderer;

	private IconGroup iconGroup;
	
	private GestureDetector gestureDetector = new GestureDetector(new TilingMapViewSimpleOnGestureListener());

	/**
	 * Default ids used until setMapAndLevelId or setData picks others.
	 */
	private String mapId = "1";
	private String levelId = "1";
	private TilingMapData data;
	private TilingMapMap currentMap = null;
	private TilingMapLevel currentLevel = null;

	
	public TilingMapView(Context context) 
	{
		this(context, null);
	}
	
	public TilingMapView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		iconGroup = new IconGroup(context);
		renderer = new TilingMapViewRenderer(context, null, iconGroup);
		super.setRenderer(renderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public void setData(TilingMapData data)
	{
		this.data = data;
		setMapAndLevelId(mapId, levelId);
	}


	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);
		requestRender();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	
	private class TilingMapViewSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
		{
			// distanceX and distanceY are the previous position minus the current one, so negating
			// them moves the map with the finger.
			renderer.offsetCamera(-distanceX, -distanceY);
			return true;
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) 
		{
			float x = e.getX() - renderer.cameraOffset().x;
			// Flips y because view y grows downward while map y grows upward, then removes the
			// camera offset to get map coordinates.
			float y = (getHeight() - e.getY()) - renderer.cameraOffset().y;
			iconGroup.onTap(x, y);
			return false;
		}
	}


	@Override
	public void onPause()
	{
		renderer.onSurfaceDestroyed();
		super.onPause();
	}


	public void setMapAndLevelId(String mapId, String levelId)
	{
		// Without data the ids are only remembered, and setData applies them later.
		if(data == null)
		{
			this.mapId = mapId;
			this.levelId = levelId;
			return;
		}
		if (mapId == null)
			return;
		
		this.mapId = mapId;
		this.levelId = levelId;
		currentMap = data.getMapWithId(mapId);
		if(currentMap != null)
		{
			if(levelId != null)
			{
				currentLevel = currentMap.setVisibleGroup(levelId);
			}
		}
		// If the map id matched nothing or levelId is null, currentLevel keeps its earlier value
		// and is passed again.
		renderer.setLevel(currentLevel);
		super.requestRender();
	}


	public String nextMapId()
	{
		return data.getNextMapId(mapId);
	}

	public String previousMapId()
	{
		return data.getPreviousMapId(mapId);
	}

	public String nextLevelId() 
	{
		int nextLevel = Integer.valueOf(levelId);
		nextLevel++;
		// Stops at the last level, e.g. level 3 of 3 stays 3; currentMap must already be set.
		nextLevel = Math.min(nextLevel, currentMap.levels);
		return String.valueOf(nextLevel);
	}

	public String previousLevelId() 
	{
		int previousLevel = Integer.valueOf(levelId);
		previousLevel--;
		// Stops at 1 instead of wrapping to the last level.
		previousLevel = Math.max(previousLevel, 1);
		return String.valueOf(previousLevel);
	}


	public int getLevelCount()
	{
		if(currentMap == null)
		{
			return 0;
		}
		return currentMap.levels;
	}

	
	public void setLocations(List<Location> locations) 
	{
		iconGroup.setLocations(locations);
		// The icons changed, so the renderer is asked to reload textures before the next frame.
		renderer.requestReloadTextures();
		super.requestRender();
	}


	public void selectLocation(Location location) 
	{
		iconGroup.selectLocation(location);
		setCameraOffset(location.x, location.y);
	}


	public void setCameraOffset(float x, float y) 
	{
		renderer.setCameraOffset(x, y);
		super.requestRender();
	}


	public void setTilingMenuButtonListener(IconGroup.TilingMenuButtonTappedListener listener) 
	{
		iconGroup.setTilingMenuButtonTappedListener(listener);
	}

	public void setReloadListener(TilingMapViewRenderer.TilingMapViewRendererReloadListener listener)
	{
		if (renderer != null)
			renderer.setReloadListener(listener);
	}
}
