/*
 * Plays Android's host role for the wallpaper in tests. Constructing one starts the LiveWallpaper
 * service under Robolectric, creates an engine and walks it through create, surface created,
 * surface sized and visible, which makes the wallpaper build its scene. The frames, touch and end
 * methods then drive that same engine. newProcess must run before a test's first host so the
 * GameState singleton is rebuilt.
 */
package com.valnevo.bokehs;

import android.graphics.PixelFormat;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService.WallpaperEngine;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Does the host's part for the wallpaper: starts the service, asks it for an engine, gives the engine
 * a surface, redraws, touches, scrolls and ends it, as Android does.
 */
class WallpaperHost
{
  final LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
  final WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();

  WallpaperHost(int width, int height, boolean preview)
  {
    // Set before the callbacks below, because becoming visible passes isPreview on to the
    // listener.
    engine.setPreview(preview);
    engine.onCreate(null);
    // Surface creation creates the app, which the resize and visibility calls after it need, so
    // the order matters.
    engine.onSurfaceCreated(null);
    engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, width, height);
    engine.onVisibilityChanged(true);
  }

  void frames(int count)
  {
    for (int i = 0; i < count; i++) engine.onSurfaceRedrawNeeded(null);
  }

  /** One touch event in surface pixels, then a frame that sees it. */
  void touch(int action, float x, float y)
  {
    // Down time, event time and meta state are 0, since only action and position reach the engine.
    MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
    engine.onTouchEvent(event);
    event.recycle();
    frames(1);
  }

  void end()
  {
    engine.onVisibilityChanged(false);
    engine.onSurfaceDestroyed(null);
    engine.onDestroy();
    service.onDestroy();
  }

  /** The process starts with a new GameState; Robolectric keeps one class loader for all tests. */
  static void newProcess() throws Exception
  {
    Field instance = GameState.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }
}
