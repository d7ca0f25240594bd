/*
 * Opens files through an Android Context's AssetManager instead of libGDX's own file lookup, while
 * still reporting itself as an Internal FileHandle to libGDX. Any IOException from opening becomes
 * a GdxRuntimeException that names the path.
 */
package com.valnevo.bokehs;

import android.content.Context;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the named file from the context's assets, so libGDX can load it without its own Files.
 */
public class WallpaperFileHandle extends FileHandle
{
  /**
   * Used on every read; only its AssetManager is touched.
   */
  private final Context context;

  public WallpaperFileHandle(String fileName, Context context)
  {
    super(fileName, FileType.Internal);
    this.context = context;
  }

  @Override
  public InputStream read()
  {
    try
    {
      // AssetManager.open reads relative to the assets root, so path() must name a file packed
      // there or the catch below runs.
      return context.getAssets().open(path());
    }
    catch (IOException e)
    {
      throw new GdxRuntimeException("Error reading asset: " + path(), e);
    }
  }
}
