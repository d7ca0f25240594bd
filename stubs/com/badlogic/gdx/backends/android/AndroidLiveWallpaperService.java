// Stand-in for libGDX's Android live-wallpaper backend, which needs the device's GL and Android's native
// libgdx and so can't run here. The engine forwards the host's callbacks to the listener as the device
// backend does; GL 1.x draws nothing, and Gdx.graphics and Gdx.input answer from what the host gave.
package com.badlogic.gdx.backends.android;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class AndroidLiveWallpaperService extends WallpaperService
{
  private ApplicationListener listener;
  private AndroidApplicationConfiguration config;
  private final Host host = new Host();
  private int engines;

  public void onCreateApplication()
  {
  }

  public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config)
  {
    this.listener = listener;
    this.config = config;
    GdxNativesLoader.load();
    Gdx.gl10 = host.as(GL10.class);
    Gdx.gl = Gdx.gl10;
    Gdx.graphics = host.as(Graphics.class);
    Gdx.input = host.as(Input.class);
  }

  @Override
  public Engine onCreateEngine()
  {
    engines++;
    return new WallpaperEngine();
  }

  public class WallpaperEngine extends Engine
  {
    private boolean preview;

    /** The host says at attach whether this engine is the picker's preview. */
    public void setPreview(boolean preview)
    {
      this.preview = preview;
    }

    @Override
    public boolean isPreview()
    {
      return preview;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder)
    {
      if (listener != null) return;
      onCreateApplication();
      host.lastFrame = System.nanoTime();
      listener.create();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
      host.width = width;
      host.height = height;
      listener.resize(width, height);
    }

    @Override
    public void onSurfaceRedrawNeeded(SurfaceHolder holder)
    {
      long now = System.nanoTime();
      host.delta = (now - host.lastFrame) / 1e9f;
      host.lastFrame = now;
      listener.render();
    }

    @Override
    public void onVisibilityChanged(boolean visible)
    {
      if (visible) listener.resume();
      else listener.pause();
      if (listener instanceof AndroidWallpaperListener) ((AndroidWallpaperListener) listener).previewStateChange(isPreview());
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
    {
      if (listener instanceof AndroidWallpaperListener)
        ((AndroidWallpaperListener) listener).offsetChange(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
    }

    @Override
    public void onTouchEvent(MotionEvent event)
    {
      InputProcessor processor = host.processor;
      if (!config.getTouchEventsForLiveWallpaper || processor == null) return;
      int x = (int) event.getX();
      int y = (int) event.getY();
      // Touches go straight to the processor, always as pointer 0 and button 0, and actions other
      // than down, move and up are dropped; the libGDX backend queues touches, hands them over
      // during the next frame and keeps each pointer's index.
      switch (event.getActionMasked())
      {
        case MotionEvent.ACTION_DOWN: processor.touchDown(x, y, 0, 0); break;
        case MotionEvent.ACTION_MOVE: processor.touchDragged(x, y, 0); break;
        case MotionEvent.ACTION_UP: processor.touchUp(x, y, 0, 0); break;
      }
    }

    @Override
    public void onDestroy()
    {
      if (--engines == 0 && listener != null)
      {
        listener.dispose();
        listener = null;
      }
    }
  }

  /** Answers for GL 1.x (draws nothing), Gdx.graphics (surface size, time between frames) and Gdx.input. */
  private static class Host implements InvocationHandler
  {
    int width;
    int height;
    float delta;
    long lastFrame;
    InputProcessor processor;

    <T> T as(Class<T> type)
    {
      return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
    {
      switch (method.getName())
      {
        case "getWidth": return width;
        case "getHeight": return height;
        case "getDeltaTime": case "getRawDeltaTime": return delta;
        case "getGLCommon": case "getGL10": return Gdx.gl10;
        case "setInputProcessor": processor = (InputProcessor) args[0]; return null;
        case "getInputProcessor": return processor;
        case "equals": return proxy == args[0];
        case "hashCode": return System.identityHashCode(proxy);
      }
      // Unlisted calls, such as Gdx.input.isTouched or getX, answer false, 0 or null whatever the
      // touch, unlike libGDX, which reports the current input.
      Class<?> type = method.getReturnType();
      if (type == boolean.class) return false;
      if (type == int.class) return 0;
      if (type == float.class) return 0f;
      if (type == long.class) return 0L;
      return null;
    }
  }
}
