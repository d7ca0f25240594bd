/*
 * Tests the Settings preference screen. Each change must reach GameState at once, and leaving the
 * screen must save everything to the shared preferences the wallpaper reads at start. The running
 * scene must be refreshed only while a wallpaper exists. Settings is opened through an
 * ActivityController so tests can pause and resume it, and GameState is reset first so version
 * codes and flags start from their process defaults.
 */
package com.valnevo.bokehs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
  /**
   * List preferences whose entry values must all parse as integers.
   */
  private static final String[] LISTS = { "lp_buttons", "lp_fps", "list_bokeh_speed", "list_bokeh_size", "list_quantity" };

  private GameState state;
  private WallpaperHost wallpaper;
  private ActivityController<Settings> controller;
  private Settings settings;

  @Before
  public void open() throws Exception
  {
    WallpaperHost.newProcess();
    state = GameState.getInstance();
  }

  @After
  public void endWallpaper()
  {
    if (wallpaper != null) wallpaper.end();
  }

  private void openSettings()
  {
    // setup() creates, starts and resumes the activity, and by the time it returns Settings has
    // recorded the current version.
    controller = Robolectric.buildActivity(Settings.class).setup();
    settings = controller.get();
  }

  /** Clicks the preference's row in the screen's list, as a finger would. */
  private void click(String key)
  {
    Preference preference = settings.findPreference(key);
    ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
    for (int i = 0; i < adapter.getCount(); i++)
    {
      // Finds the row by identity and clicks it through the list view, so the preference's own
      // click handling runs, not just a change to its value.
      if (adapter.getItem(i) == preference) settings.getListView().performItemClick(null, i, i);
    }
  }

  @Test
  public void opensWithPreferencesBannerAndMarksVersion()
  {
    wallpaper = new WallpaperHost(480, 800, false);
    // A freshly started wallpaper has not yet recorded the current version; opening Settings must
    // record it.
    assertTrue(state.savedVersionCode != state.versionCode);
    openSettings();
    assertEquals(state.versionCode, state.savedVersionCode);
    assertEquals("Ad banner (stand-in)", ((AdView) settings.findViewById(R.id.adView)).getText().toString());
    for (String key : new String[] { "cbp_screen_scroling", "cbp_multicolor", "cbp_touchable", "checkBoxSettingsInfo", "cbp_share" })
      assertNotNull(key, settings.findPreference(key));
    for (String key : LISTS)
    {
      ListPreference list = (ListPreference) settings.findPreference(key);
      for (CharSequence value : list.getEntryValues()) Integer.parseInt(value.toString());
    }
    assertTrue(Integer.parseInt(((ListPreference) settings.findPreference("list_quantity")).getEntryValues()[3].toString()) <= 150);
  }

  @Test
  public void changedPreferencesReachTheState()
  {
    // No wallpaper is running here, and setValue and setChecked alone must update GameState
    // without any pause.
    openSettings();
    ((CheckBoxPreference) settings.findPreference("cbp_screen_scroling")).setChecked(true);
    ((CheckBoxPreference) settings.findPreference("cbp_multicolor")).setChecked(true);
    ((CheckBoxPreference) settings.findPreference("cbp_touchable")).setChecked(true);
    ((ListPreference) settings.findPreference("lp_buttons")).setValue("240");
    ((ListPreference) settings.findPreference("lp_fps")).setValue("16");
    ((ListPreference) settings.findPreference("list_bokeh_speed")).setValue("200");
    ((ListPreference) settings.findPreference("list_bokeh_size")).setValue("450");
    ((ListPreference) settings.findPreference("list_quantity")).setValue("90");
    assertTrue(state.screenScrolling && state.multicolor && state.touchable);
    // List values arrive as parsed integers, so the string "240" becomes buttonPlacement 240.
    assertEquals(240, state.buttonPlacement);
    assertEquals(16, state.frameDelay);
    assertEquals(200, state.bokehSpeed);
    assertEquals(450, state.bokehSize);
    assertEquals(90, state.bokehQuantity);
  }

  @Test
  public void leavingSavesForTheWallpaperAndRefreshesItWhileItRuns() throws Exception
  {
    wallpaper = new WallpaperHost(480, 800, false);
    openSettings();
    ((ListPreference) settings.findPreference("list_quantity")).setValue("90");
    ((ListPreference) settings.findPreference("lp_buttons")).setValue("240");
    ((CheckBoxPreference) settings.findPreference("cbp_touchable")).setChecked(true);
    // The pause saves the values and, with the wallpaper up, applies them to the scene: 90
    // particles shown and, for placement 240, the button at y 500.
    controller.pause();

    assertEquals(90, visibleParticles());
    TouchableSprite button = TitleBanner.getInstance().menuButton;
    assertEquals(500, button.getY(), 0);
    // Same file name and keys the wallpaper reads back at creation.
    SharedPreferences saved = settings.getSharedPreferences("applingwhitestone", 0);
    for (String key : new String[] { "sSettingsShortcut", "sScreenScrolling", "sCurAppVersion", "sButtonPlacement", "sFps",
        "sBokehSpeed", "sBokehQuantity", "sBokehSize", "sTouchable", "sMulticolor" })
      assertTrue(key, saved.contains(key));

    // After the wallpaper ended, leaving Settings saves but refreshes nothing.
    wallpaper.end();
    // Resumed first, so the next pause is a real one.
    controller.resume();
    ((ListPreference) settings.findPreference("list_quantity")).setValue("20");
    controller.pause();
    // The saved 20 is not applied, because the ended scene keeps its 90 particles and its button
    // position.
    assertEquals(90, visibleParticles());
    assertEquals(500, button.getY(), 0);

    // A new process starts the wallpaper from what was saved.
    WallpaperHost.newProcess();
    // The old reference points to the discarded singleton, so it must be fetched again.
    state = GameState.getInstance();
    wallpaper = new WallpaperHost(480, 800, false);
    // Quantity 20 and touchable come back from the file, and placement 240 again puts the button
    // at y 500.
    assertEquals(20, state.bokehQuantity);
    assertEquals(20, visibleParticles());
    assertTrue(state.touchable);
    assertEquals(500, TitleBanner.getInstance().menuButton.getY(), 0);
  }

  private static int visibleParticles()
  {
    int shown = 0;
    for (BokehParticles.Particle p : BokehParticles.particles) if (p.sprite.isVisible()) shown++;
    return shown;
  }

  @Test
  public void shareOpensChooserWithStoreLink()
  {
    openSettings();
    // Clicking the share row starts a chooser wrapping a plain-text ACTION_SEND whose text ends
    // with this package's store link.
    click("cbp_share");
    Intent chooser = shadowOf(settings).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.valnevo.bokehs"));
  }

  @Test
  public void shortcutDialogFlipsTheSettingsButton()
  {
    wallpaper = new WallpaperHost(480, 800, false);
    openSettings();
    click("checkBoxSettingsInfo");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    CheckBox box = dialog.findViewById(R.id.checkbox012);
    // The box opens checked, matching showSettingsShortcut's starting value of true.
    assertTrue(box.isChecked());
    // Unchecking flips the state at once; the pause then saves false and hides the menu button.
    box.performClick();
    assertFalse(state.showSettingsShortcut);
    controller.pause();
    assertFalse(settings.getSharedPreferences("applingwhitestone", 0).getBoolean("sSettingsShortcut", true));
    assertFalse(TitleBanner.getInstance().menuButton.isVisible());
  }
}
