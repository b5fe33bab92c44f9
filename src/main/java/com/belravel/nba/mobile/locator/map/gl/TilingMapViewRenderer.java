package com.belravel.nba.mobile.locator.map.gl;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import com.belravel.nba.mobile.locator.map.data.TilingMapLevel;
import com.belravel.nba.mobile.locator.map.gl.icon.IconGroup;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a TilingMapView: the tiles of the shown level and the location icons over them, moved by
 * the camera offset (in pixels, y pointing up).
 */
public class TilingMapViewRenderer implements GLSurfaceView.Renderer
{
	/** Told when the textures have been (re)loaded on the GL thread. */
	public interface TilingMapViewRendererReloadListener
	{
		void onTexturesReloaded();
	}

	private final Context context;
	private final IconGroup iconGroup;
	private TilingMapLevel level;
	private TileGroup tileGroup;
	private final PointF cameraOffset = new PointF();
	private int viewWidth;
	private int viewHeight;
	private volatile boolean reloadTextures = true;
	private TilingMapViewRendererReloadListener reloadListener;

	public TilingMapViewRenderer(Context context, TilingMapLevel level, IconGroup iconGroup)
	{
		this.context = context;
		this.iconGroup = iconGroup;
		setLevel(level);
	}

	public synchronized void setLevel(TilingMapLevel level)
	{
		this.level = level;
		tileGroup = level != null ? new TileGroup(context, level) : null;
		if (level != null)
		{
			iconGroup.setMapSize(level.mapSizeVirtual);
		}
		requestReloadTextures();
	}

	public void requestReloadTextures()
	{
		reloadTextures = true;
	}

	public void setReloadListener(TilingMapViewRendererReloadListener listener)
	{
		reloadListener = listener;
	}

	public PointF cameraOffset()
	{
		return cameraOffset;
	}

	public void offsetCamera(float dx, float dy)
	{
		cameraOffset.offset(dx, dy);
	}

	/** Centres the camera on a point given relative to the map (0 to 1 each way). */
	public synchronized void setCameraOffset(float x, float y)
	{
		if (level == null)
		{
			return;
		}
		cameraOffset.set(viewWidth / 2f - x * level.mapSizeVirtual.x, viewHeight / 2f - y * level.mapSizeVirtual.y);
	}

	/** The surface and its textures are gone; they are loaded again with the next surface. */
	public void onSurfaceDestroyed()
	{
		requestReloadTextures();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glClearColor(1f, 1f, 1f, 1f);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		requestReloadTextures();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		viewWidth = width;
		viewHeight = height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, width, 0, height, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl)
	{
		if (reloadTextures && tileGroup != null)
		{
			reloadTextures = false;
			tileGroup.loadTextures(gl);
			if (reloadListener != null)
			{
				reloadListener.onTexturesReloaded();
			}
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glLoadIdentity();
		gl.glTranslatef(cameraOffset.x, cameraOffset.y, 0);
		if (tileGroup != null)
		{
			tileGroup.draw(gl);
		}
		iconGroup.draw(gl);
	}
}
