/*
 * Preference screen for the wallpaper, stored in the "applingwhitestone" shared preferences file,
 * with a banner ad and an interstitial ad helper. Opening it sets savedVersionCode to the
 * installed version code, which hides the header and stops forcing the shortcut. Preference
 * changes are parsed into GameState as they happen. onPause then writes the GameState fields under
 * separate "s…" keys that LiveWallpaper.create reads and, if the wallpaper is running, rebuilds
 * particles and banner layout. Two preferences open a share chooser and a dialog with a checkbox.
 */
package com.valnevo.bokehs;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // A theme must be set before super.onCreate for it to apply to the window.
    setTheme(android.R.style.Theme_Black);
    super.onCreate(savedInstanceState);
    // Uses the same file name as LiveWallpaper and onPause, so the preference UI keys and the "s…"
    // keys live in one file.
    getPreferenceManager().setSharedPreferencesName("applingwhitestone");
    addPreferencesFromResource(R.xml.wallpaper_settings);
    setContentView(R.layout.main); 
    // Registered here and unregistered in onDestroy, so the listener lives exactly as long as the
    // activity.
    getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    
    StartAppSDK.init(this, getString(R.string.startapp_dev_id), getString(R.string.startapp_app_id));
    AdView adView = (AdView)this.findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
    // Changes only the in-memory value here; onPause stores it under sCurAppVersion.
    GameState.getInstance().savedVersionCode = GameState.getInstance().versionCode;
    
    Preference sharePref = findPreference("cbp_share");
    sharePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
    {
      @Override
      public boolean onPreferenceClick(Preference preference)
      {
        shareApp();
        return true;
      }
    });
    
    Preference shortcutInfoPref = findPreference("checkBoxSettingsInfo");
    shortcutInfoPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
    {
      @Override
      public boolean onPreferenceClick(Preference preference)
      {
        // custom dialog
        final Dialog dialog = new Dialog(Settings.this);
        dialog.setContentView(R.layout.layout_settings_shortcut);
        dialog.setTitle("Info about settings shortcut");
        dialog.setCancelable(true);
        
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Widens the dialog to the full window width.
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        dialog.getWindow().setAttributes(lp);
                    
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox012);
        // Changes showSettingsShortcut in memory only. It is written to storage in onPause.
        checkBox.setChecked(GameState.getInstance().showSettingsShortcut);
        checkBox.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            if (checkBox.isChecked())
            {
              GameState.getInstance().showSettingsShortcut = true;
            }
            else
            {
              GameState.getInstance().showSettingsShortcut = false;
            }
          }
        });
        
        dialog.show();
                  
        return true;
      }
    });
    
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();    
    SharedPreferences prefs = getSharedPreferences("applingwhitestone", MODE_PRIVATE); 
    // Every field is written, changed or not, and commit() writes synchronously, so the values are
    // stored before the refresh below.
    SharedPreferences.Editor editor = prefs.edit(); 
    editor.putBoolean("sSettingsShortcut", GameState.getInstance().showSettingsShortcut);
    editor.putBoolean("sScreenScrolling", GameState.getInstance().screenScrolling);
    editor.putInt("sCurAppVersion", GameState.getInstance().savedVersionCode);
    editor.putInt("sButtonPlacement", GameState.getInstance().buttonPlacement );
    editor.putInt("sFps", GameState.getInstance().frameDelay);
    editor.putInt("sBokehSpeed", GameState.getInstance().bokehSpeed);
    editor.putInt("sBokehQuantity", GameState.getInstance().bokehQuantity);
    editor.putInt("sBokehSize", GameState.getInstance().bokehSize);
    editor.putBoolean("sTouchable", GameState.getInstance().touchable);
    editor.putBoolean("sMulticolor", GameState.getInstance().multicolor);
    editor.commit();
    
    // wallpaperCreated is only true between the wallpaper's create() and dispose(), so the
    // singletons are not refreshed when the engine is gone.
    if(GameState.getInstance().wallpaperCreated)
    {
      BokehManager.getInstance().show();
      TitleBanner.getInstance().refreshLayout();
    }
    
    
    // startAppAd is created with the activity. Its pause, resume and back-press hooks are
    // forwarded from the matching lifecycle methods.
    startAppAd.onPause();
  }
  
  
  @Override
  public void onResume()
  {
    super.onResume();
    startAppAd.onResume();
  }
  
  
  @Override
  public void onBackPressed()
  {
    startAppAd.onBackPressed();
    super.onBackPressed();
  }
  
  @Override
  protected void onDestroy()
  {
    getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    super.onDestroy();
  }
  
  
  @Override
  public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
  {
    // Each key sets one GameState field. List preferences are stored as strings and parsed with
    // Integer.parseInt, with "50", "29", "200", "200" and "45" as the fallbacks when a key is
    // missing.
    if(key.equals("cbp_screen_scroling")) GameState.getInstance().screenScrolling = prefs.getBoolean("cbp_screen_scroling", true);
    if(key.equals("lp_buttons"))GameState.getInstance().buttonPlacement = Integer.parseInt(prefs.getString("lp_buttons", "50"));
    // The lp_fps value becomes frameDelay, the sleep in milliseconds after each frame in
    // LiveWallpaper.render, not a frame rate.
    if(key.equals("lp_fps")) GameState.getInstance().frameDelay = Integer.parseInt(prefs.getString("lp_fps", "29"));
    
    if(key.equals("list_bokeh_speed")) GameState.getInstance().bokehSpeed = Integer.parseInt(prefs.getString("list_bokeh_speed", "200"));
    if(key.equals("list_bokeh_size")) GameState.getInstance().bokehSize = Integer.parseInt(prefs.getString("list_bokeh_size", "200"));
    if(key.equals("list_quantity")) GameState.getInstance().bokehQuantity = Integer.parseInt(prefs.getString("list_quantity", "45"));
    
    if(key.equals("cbp_multicolor")) GameState.getInstance().multicolor = prefs.getBoolean("cbp_multicolor", false);
    if(key.equals("cbp_touchable")) GameState.getInstance().touchable = prefs.getBoolean("cbp_touchable", false);
  }
  
  
  private void shareApp()
  {
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    // The shared text is a store link built from the app_package string resource.
    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getString(R.string.app_package));
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out my new live wallpaper <3");
    startActivity(Intent.createChooser(sendIntent, "Share via"));    
  }
  
  /** 
   * Startapp Ad
   */
  private StartAppAd startAppAd = new StartAppAd(this);
}
