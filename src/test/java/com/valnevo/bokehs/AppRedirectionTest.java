/*
 * Drives the landing activity under Robolectric and checks its text, its banner slot and where
 * each of its two buttons sends the user. Each button test reads the next started intent from the
 * activity's shadow and then checks that the activity is finishing. A button must therefore both
 * start its target and close the landing screen.
 */
package com.valnevo.bokehs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRedirectionTest
{
  /**
   * A field initializer, so JUnit's new instance per test gives each test its own created, started
   * and resumed activity.
   */
  private final AppRedirection activity = Robolectric.setupActivity(AppRedirection.class);

  @Test
  public void landingShowsThanksAndBanner()
  {
    String text = ((TextView) activity.findViewById(R.id.simpletext)).getText().toString();
    assertTrue(text, text.startsWith("Thank you for installing '" + activity.getString(R.string.app_name) + "'"));
    // This label is set only by AdView.loadAd, so the check passes only if the activity asked for
    // an ad.
    assertEquals("Ad banner (stand-in)", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
  }

  @Test
  public void setWallpaperOpensPickerOnThisWallpaperAndCloses()
  {
    activity.findViewById(R.id.button1).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
    // The picker must preselect this package's LiveWallpaper service, not just open the general
    // chooser.
    assertEquals(new ComponentName("com.valnevo.bokehs", "com.valnevo.bokehs.LiveWallpaper"),
        intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    // Finishing after starting the picker takes the landing screen out of the back stack.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void settingsOpensInNewTaskAndCloses()
  {
    activity.findViewById(R.id.button2).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertTrue(activity.isFinishing());
  }
}
