// Stand-in for libGDX's Android backend (see AndroidLiveWallpaperService): input with the wallpaper's drop.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.InputProcessor;

public interface InputProcessorLW extends InputProcessor
{
  void touchDrop(int x, int y);
}
