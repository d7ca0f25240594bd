// Stand-in for libGDX's Android backend (see AndroidLiveWallpaperService): the settings the wallpaper sets.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration
{
  public boolean useGL20 = false;
  public boolean useAccelerometer = true;
  public boolean useCompass = true;
  public boolean getTouchEventsForLiveWallpaper = false;
}
