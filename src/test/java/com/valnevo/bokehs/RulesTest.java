/*
 * Checks single rules the wallpaper relies on: config row parsing, particle respawn limits, the
 * angle helper, the settings button's hit test and press and release, and scroll easing. Each test
 * resets GameState first. The scene tests build a host before anything else, because the
 * particles, the title banner and the motion controller read shared state that the host's creation
 * fills in.
 */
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

/** The rules the wallpaper's jobs rest on; those on the scene run inside a started wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
  private WallpaperHost host;
  private GameState state;

  @Before
  public void newProcess() throws Exception
  {
    WallpaperHost.newProcess();
    state = GameState.getInstance();
  }

  @After
  public void end()
  {
    if (host != null) host.end();
  }

  @Test
  public void configRowsTakeFourValuesAcrossLinesAndSkipLinesWithoutEquals()
  {
    ConfigLoader loader = new ConfigLoader();
    // The file is read from the assets and must hold two rows of four numbers each, spread over
    // several lines.
    loader.load(RuntimeEnvironment.getApplication(), "spread_rows.txt");
    assertEquals(2, loader.size());
    ConfigLoader.ConfigRow first = loader.get(0);
    ConfigLoader.ConfigRow second = loader.get(1);
    assertEquals("1 2 3 4", first.left + " " + first.top + " " + first.right + " " + first.bottom);
    assertEquals("5 6 7 8", second.left + " " + second.top + " " + second.right + " " + second.bottom);
  }

  /** Moves particle 0 to (x, y), lets one frame pass and says whether it was respawned. */
  private boolean respawned(float x, float y)
  {
    BokehParticles.Particle p = BokehParticles.particles[0];
    p.posX = x;
    p.posY = y;
    p.speedX = 0;
    p.speedY = 0;
    host.frames(1);
    // Speeds are zeroed, so any change within one frame means the particle was placed anew rather
    // than moved.
    return p.posX != x || p.posY != y;
  }

  @Test
  public void particlesRespawnJustBelowTheScreenOnceOutside()
  {
    host = new WallpaperHost(480, 800, false);
    BokehParticles.Particle p = BokehParticles.particles[0];
    // On a 480-wide portrait surface, x 1000 is kept and 1030 is not, so the right limit lies
    // between them, well past the screen's edge.
    assertFalse(respawned(1000, 400));
    assertTrue(respawned(1030, 400));
    assertTrue(respawned(-p.sprite.getWidth() - 5, 400));
    // y 805 is above an 800-high screen; the respawn puts x in 100..924 and y exactly one size
    // below the bottom.
    assertTrue(respawned(300, 805));
    assertTrue(p.posX >= 100 && p.posX <= 924);
    assertEquals(-p.size, p.posY, 0);

    // Landscape: the right edge is the screen's, and the band is shifted by scrollY (-200).
    host.engine.onSurfaceChanged(null, 0, 800, 480);
    host.frames(1);
    assertTrue(respawned(810, 400));
    // In landscape, y 650 is kept while a sprite lying wholly below 150 counts as outside.
    assertFalse(respawned(300, 650));
    assertTrue(respawned(300, 150 - p.sprite.getHeight()));
    while (p.posX > 800) host.frames(1);
    float y = p.posY;
    host.frames(1);
    assertEquals("a respawned particle stays to rise into view", y, p.posY, 0);
  }

  @Test
  public void angleBetweenMirrorsWhenTheSecondPointIsHigher()
  {
    // When the second point has the larger y, the result is 360 minus the usual atan2 angle: (0,1)
    // gives 270 instead of 90, and (-1,1) gives 225 instead of 135.
    assertEquals(0, BokehParticles.angleBetween(0, 0, 1, 0), 1e-4);
    assertEquals(270, BokehParticles.angleBetween(0, 0, 0, 1), 1e-4);
    assertEquals(90, BokehParticles.angleBetween(0, 1, 0, 0), 1e-4);
    assertEquals(225, BokehParticles.angleBetween(0, 0, -1, 1), 1e-4);
  }

  @Test
  public void buttonHitsInsideItsBoundsOnlyAndReleasesAfterAPress()
  {
    host = new WallpaperHost(480, 800, false);
    TouchableSprite button = TitleBanner.getInstance().menuButton;
    // The button is driven through the shared touch fields, bypassing the engine; it spans world x
    // 5..133 and y 620..684.
    state.touchAction = "up";
    state.touchX = 60;
    state.touchY = 650;
    assertFalse("no release without a press", button.handleUp());
    state.touchAction = "down";
    state.touchX = 5;
    // Both bounds are exclusive, so x 5 here and y 684 below both miss.
    assertFalse("the left edge misses", button.handleDown());
    state.touchX = 60;
    state.touchY = 684;
    assertFalse("the top edge misses", button.handleDown());
    state.touchY = 650;
    button.setVisible(false);
    assertFalse("a hidden button misses", button.handleDown());
    button.setVisible(true);
    assertFalse("a press alone does not fire", button.handleUp());
    // A press that hits nudges the button 2 to the right, from x 5 to 7, and the release puts it
    // back.
    assertEquals(7, button.getX(), 0);
    state.touchAction = "up";
    assertTrue(button.handleUp());
    assertEquals(5, button.getX(), 0);
    // A second release without a new press does nothing.
    assertFalse(button.handleUp());
  }

  @Test
  public void scrollEasesTowardsTargetAndStopsWithinATenth() throws Exception
  {
    host = new WallpaperHost(480, 800, false);
    MotionController motion = new MotionController();
    Thread.sleep(10);
    host.frames(1);
    // 0.09 away from the -272 target is within one tenth, so update leaves the scroll exactly
    // where it is.
    state.scrollX = -272 + 0.09f;
    motion.update(0.5f);
    assertEquals(-272 + 0.09f, state.scrollX, 0);
    state.scrollX = -100;
    // From either side, one update with delta 0.5 moves the scroll towards -272 without
    // overshooting it.
    motion.update(0.5f);
    assertTrue(state.scrollX < -100 && state.scrollX > -272);
    state.scrollX = -400;
    motion.update(0.5f);
    assertTrue(state.scrollX > -400 && state.scrollX < -272);
  }
}
