/*
 * Prints what the app shows instead of asserting anything. It builds the landing activity and
 * prints its labels, then starts a portrait wallpaper host and prints particle, settings-button
 * and scroll values for three frames. It reads the static scene objects that the wallpaper fills
 * in when it is created, so those reads are valid only after the host is constructed.
 */
package com.valnevo.bokehs;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric as Android would and prints what it shows: the launcher screen, then
 * the wallpaper at 480x800 for a few frames. Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
  @Test
  public void start() throws Exception
  {
    AppRedirection landing = Robolectric.setupActivity(AppRedirection.class);
    for (int id : new int[] { R.id.adView, R.id.simpletext, R.id.button1, R.id.button2 })
    {
      TextView view = (TextView) landing.findViewById(id);
      System.out.println((view instanceof Button ? "[button] " : "") + view.getText());
    }

    // false asks for a normal engine, not the picker's preview.
    WallpaperHost host = new WallpaperHost(480, 800, false);
    GameState state = GameState.getInstance();
    System.out.println("wallpaper: " + LiveWallpaper.regions.size + " regions loaded from the assets");
    for (int frame = 1; frame <= 3; frame++)
    {
      // The pause gives each frame a real delta, since the host times frames with System.nanoTime.
      Thread.sleep(16);
      host.frames(1);
      int shown = 0;
      // Only visible sprites count; particles beyond the configured quantity stay in the array but
      // hidden.
      for (BokehParticles.Particle p : BokehParticles.particles) if (p.sprite.isVisible()) shown++;
      TouchableSprite button = TitleBanner.getInstance().menuButton;
      System.out.printf("frame %d: %d particles shown, first at (%.1f, %.1f); settings button at (%.0f, %.0f)%s, scale %.3f; scroll x %.1f%n",
          frame, shown, BokehParticles.particles[0].posX, BokehParticles.particles[0].posY, button.getX(), button.getY(),
          button.isVisible() ? "" : " hidden", button.getScaleX(), state.scrollX);
    }
    host.end();
  }
}
