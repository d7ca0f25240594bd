package com.valnevo.bokehs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest
{
  private WallpaperHost host;
  private final GameState state = newState();

  private static GameState newState()
  {
    try
    {
      WallpaperHost.newProcess();
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
    return GameState.getInstance();
  }

  @After
  public void endWallpaper()
  {
    if (host != null) host.end();
  }

  @Test
  public void startLoadsRegionsAndSavedSettings()
  {
    RuntimeEnvironment.getApplication().getSharedPreferences("applingwhitestone", 0).edit()
        .putInt("sBokehQuantity", 20).putInt("sBokehSize", 150).putBoolean("sMulticolor", true).commit();
    host = new WallpaperHost(480, 800, false);
    assertEquals(5, LiveWallpaper.regions.size);
    assertEquals(128, LiveWallpaper.regions.get(0).getRegionWidth());
    assertEquals(64, LiveWallpaper.regions.get(4).getRegionHeight());
    assertEquals(20, state.fadeAngle);
    assertTrue(state.showHints);
    assertTrue(state.touched);
    int shown = 0;
    for (BokehParticles.Particle p : BokehParticles.particles)
    {
      if (p.sprite.isVisible()) shown++;
      assertTrue(p.size >= 45 && p.size < 90);
    }
    assertEquals(20, shown);
    host.frames(3);
    assertFalse(TitleBanner.canAnimate);
  }
}
