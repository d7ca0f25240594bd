/*
 * End-to-end tests of the wallpaper scene, driven through WallpaperHost the way Android drives the
 * engine. Before each test the GameState singleton is reset, because Robolectric keeps one class
 * loader and static scene state would otherwise carry over between tests; the After hook ends any
 * host still running. Tests set state fields or saved preferences, build a host, feed it frames,
 * touches and offsets, and then read the shared singletons back: particles, title banner, header
 * and scroll.
 */
package com.valnevo.bokehs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest
{
  /**
   * Null until a test builds one; a test that ends its own host and builds no other sets it null
   * so the After hook does not end it twice.
   */
  private WallpaperHost host;
  private GameState state;

  @Before
  public void newProcess() throws Exception
  {
    WallpaperHost.newProcess();
    state = GameState.getInstance();
  }

  @After
  public void endWallpaper()
  {
    if (host != null) host.end();
  }

  /** Frames a little apart, so the easing sees real time pass. */
  private void framesApart(int count) throws InterruptedException
  {
    for (int i = 0; i < count; i++)
    {
      Thread.sleep(10);
      host.frames(1);
    }
  }

  @Test
  public void startLoadsRegionsAndSavedSettings()
  {
    // Written before the host exists, under the file name and keys the wallpaper reads at
    // creation, so creation must pick these values up.
    RuntimeEnvironment.getApplication().getSharedPreferences("applingwhitestone", 0).edit()
        .putInt("sBokehQuantity", 20).putInt("sBokehSize", 150).putBoolean("sMulticolor", true).commit();
    host = new WallpaperHost(480, 800, false);
    // The region count and sizes come from the packed atlas, so changing the art changes these
    // numbers.
    assertEquals(5, LiveWallpaper.regions.size);
    assertEquals(128, LiveWallpaper.regions.get(0).getRegionWidth());
    assertEquals(64, LiveWallpaper.regions.get(4).getRegionHeight());
    assertEquals(20, state.bokehQuantity);
    assertTrue(state.multicolor);
    assertTrue(state.wallpaperCreated);
    int shown = 0;
    for (BokehParticles.Particle p : BokehParticles.particles)
    {
      if (p.sprite.isVisible()) shown++;
      // With sBokehSize 150, every particle's size must fall in [45, 90).
      assertTrue(p.size >= 45 && p.size < 90);
    }
    assertEquals(20, shown);
  }

  @Test
  public void framesMoveParticlesAndPulseButtonUntilSettingsOpened() throws Exception
  {
    host = new WallpaperHost(480, 800, false);
    BokehParticles.Particle drifting = BokehParticles.particles[0];
    BokehParticles.Particle gone = BokehParticles.particles[1];
    float y = drifting.posY;
    // Far past the right edge, so the next frames must respawn it with x somewhere in 100..924.
    gone.posX = 2000;
    TouchableSprite button = TitleBanner.getInstance().menuButton;
    float scale = button.getScaleX();
    framesApart(2);
    assertTrue(drifting.posY > y);
    assertTrue(gone.posX >= 100 && gone.posX <= 924);
    // While Settings has not been opened, the menu button pulses, so its scale differs between
    // frames.
    assertNotEquals(scale, button.getScaleX(), 0);

    // Once Settings has been opened, the pulse stops and the header hides.
    Robolectric.setupActivity(Settings.class);
    scale = button.getScaleX();
    framesApart(2);
    assertEquals(scale, button.getScaleX(), 0);
    assertFalse(BokehManager.getInstance().header.isVisible());

    // A frameDelay of 40 makes one redraw take at least 40 ms, measured here around a single
    // frame.
    state.frameDelay = 40;
    long start = System.nanoTime();
    host.frames(1);
    assertTrue(System.nanoTime() - start >= 40_000_000L);
  }

  @Test
  public void tapOnSettingsButtonOpensSettings()
  {
    host = new WallpaperHost(480, 800, false);
    host.touch(MotionEvent.ACTION_DOWN, 300, 400);
    host.touch(MotionEvent.ACTION_UP, 300, 400);
    // A tap in mid-screen hits no button, so nothing is started.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

    // The button spans world (5..133, 620..684); the surface's y runs down from the top.
    host.touch(MotionEvent.ACTION_DOWN, 69, 799 - 652);
    host.touch(MotionEvent.ACTION_UP, 69, 799 - 652);
    // The wallpaper starts Settings from the application context, so the intent is read from the
    // application's shadow and must carry FLAG_ACTIVITY_NEW_TASK.
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }

  @Test
  public void scrollingFollowsLauncherOffsetsOrPreviewSwipes() throws Exception
  {
    // Screen scrolling on: the scene eases towards the launcher's offset (1 is -544).
    state.screenScrolling = true;
    host = new WallpaperHost(480, 800, false);
    // Arguments are xOffset 1, xOffsetStep 0.25 and xPixelOffset -544.
    host.engine.onOffsetsChanged(1f, 0, 0.25f, 0, -544, 0);
    framesApart(40);
    // After 40 frames about 10 ms apart, the scroll is past -300 on its way to -544 but need not
    // have arrived.
    assertTrue(state.scrollX < -300);
    float x = state.scrollX;
    host.engine.onOffsetsChanged(0f, 0, 0.25f, 0, 0, 0);
    framesApart(3);
    // Going back to offset 0 must reverse the scroll within three frames.
    assertTrue(state.scrollX > x);
    host.end();

    // Off: it stays centred on -272 whatever the offset.
    state.screenScrolling = false;
    // Reset because the state singleton outlives the host that was just ended.
    state.scrollX = 0;
    host = new WallpaperHost(480, 800, false);
    host.engine.onOffsetsChanged(1f, 0, 0.25f, 0, -544, 0);
    framesApart(40);
    // -272 is half of -544, and the bound allows one tenth past it, matching the easing's stop
    // rule.
    assertTrue(state.scrollX < -150 && state.scrollX >= -272.1f);
    host.end();

    // Preview: offsets are ignored and a swipe to the left moves the scene left.
    state.screenScrolling = true;
    state.xOffset = 0.5f;
    host = new WallpaperHost(480, 800, true);
    host.engine.onOffsetsChanged(1f, 0, 0.25f, 0, -544, 0);
    // In preview the offset callback is ignored, so xOffset keeps the value set above.
    assertEquals(0.5f, state.xOffset, 0);
    host.touch(MotionEvent.ACTION_DOWN, 400, 300);
    host.touch(MotionEvent.ACTION_UP, 160, 300);
    // A 240-pixel swipe on a 480-wide surface adds 240 / 480 / 3 = 0.1667, so 0.5 becomes about
    // 0.6667.
    assertEquals(0.5f + 240f / 480 / 3, state.xOffset, 1e-4);
  }

  @Test
  public void orientationLaysOutButtonAndHeader()
  {
    host = new WallpaperHost(800, 480, false);
    host.frames(1);
    TouchableSprite button = TitleBanner.getInstance().menuButton;
    VisibleSprite header = BokehManager.getInstance().header;
    assertEquals(800, state.screenWidth);
    // In landscape the button sits at y 300 with the header 30 below it, and the scroll is (0,
    // -200).
    assertEquals(300, button.getY(), 0);
    assertEquals(270, header.getY(), 0);
    assertEquals(0, state.scrollX, 0);
    assertEquals(-200, state.scrollY, 0);

    // No frame runs after this call, so the resize alone must move the button and header.
    host.engine.onSurfaceChanged(null, 0, 480, 800);
    assertEquals(480, state.screenWidth);
    assertEquals(620, button.getY(), 0);
    assertEquals(590, header.getY(), 0);
  }

  /** Touches just above particle 0's centre, then returns how far the particle went up. */
  private float touchAboveParticle()
  {
    BokehParticles.Particle p = BokehParticles.particles[0];
    p.posX = 200;
    p.posY = 300;
    float y = p.posY;
    // Screen position is world position plus scroll; the touch lands at the particle's horizontal
    // centre and three quarters of its size up.
    float touchX = p.posX + state.scrollX + p.size / 2;
    float touchY = p.posY + state.scrollY + p.size * 0.75f;
    // 799 - y turns world y, which runs up from the bottom, into surface y, which runs down from
    // the top, on an 800-high surface.
    host.touch(MotionEvent.ACTION_DOWN, touchX, 799 - touchY);
    // touch() also runs one frame, so the difference includes that frame's drift as well as any
    // push.
    return p.posY - y;
  }

  @Test
  public void touchableBokehPushesParticlesAwayOnlyWhenOn()
  {
    host = new WallpaperHost(480, 800, false);
    host.frames(1);
    // With touchable off the particle only drifts up; with it on, the touch above the centre must
    // push it down by more than that drift.
    assertTrue(touchAboveParticle() > 0);
    host.end();

    state.touchable = true;
    host = new WallpaperHost(480, 800, false);
    host.frames(1);
    assertTrue(touchAboveParticle() < 0);
  }

  @Test
  public void endDisposesSceneAndSettingsStopsRefreshingIt()
  {
    host = new WallpaperHost(480, 800, false);
    host.end();
    assertEquals(0, LiveWallpaper.regions.size);
    // Ending the host disposes the atlas and empties the shared regions list.
    assertEquals(0, host.service.atlas.size());
    host = null;
    assertFalse(state.wallpaperCreated);

    ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class).setup();
    state.bokehQuantity = 150;
    // With no wallpaper running, pausing Settings must not apply quantity 150, so the count stays
    // at the 45 the ended scene had.
    settings.pause();
    int shown = 0;
    for (BokehParticles.Particle p : BokehParticles.particles) if (p.sprite.isVisible()) shown++;
    assertEquals(45, shown);
  }
}
