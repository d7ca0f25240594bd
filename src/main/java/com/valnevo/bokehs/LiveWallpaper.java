/*
 * Android live wallpaper service that hosts a libGDX application. On create it loads one texture
 * and its text atlas into the shared regions array and initializes the BokehManager and
 * TitleBanner singletons. It also installs itself as input processor and copies stored preferences
 * into GameState. Each frame clears to white, renders the scene then the banner, updates both plus
 * MotionController, may open Settings, then resets touchAction and optionally sleeps. Touch
 * callbacks write touch data and an action name into GameState for the sprites to read. Swipes or
 * launcher offsets set xOffset, and resize switches between fixed 800×480 and 480×800 virtual
 * sizes.
 */
package com.valnevo.bokehs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.backends.android.InputProcessorLW;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class LiveWallpaper extends AndroidLiveWallpaperService
{
  private Texture texture;
  private SpriteBatch spriteBatch;
  private OrthographicCamera camera;
  private final String textureName = "appling_bokeh";
  /**
   * Static so that BokehManager.init can look up regions by index. It is filled in atlas row order
   * in create() and cleared in dispose(), so indices 1 and 2 must exist before init runs.
   */
  static Array<TextureRegion> regions = new Array<TextureRegion>();
  GameState state = GameState.getInstance();
  
  @Override
  public void onCreateApplication()
  {
    super.onCreateApplication();
    AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
    // Selects GLES 1.x, which BokehManager relies on through its direct Gdx.gl10 call. Sensors are
    // off and live wallpaper touch events are enabled.
    cfg.useGL20 = false;
    cfg.useAccelerometer = false;
    cfg.useCompass = false;
    cfg.getTouchEventsForLiveWallpaper = true;
    initialize(new WallpaperApplication(), cfg);
  }

  public void openSettings(Class aClass)
  {
    // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
    Intent intent = new Intent(getBaseContext(), Settings.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }
  
  /**
   * Parses the atlas text file. create() passes each row's left, top, right and bottom, in that
   * order, to TextureRegion's (x, y, width, height) constructor.
   */
  public ConfigLoader atlas = new ConfigLoader();
  
  private class WallpaperApplication 
  implements ApplicationListener, AndroidWallpaperListener, InputProcessorLW
  {
    /**
     * Both fields are replaced by the shared singletons in create(); these first instances are
     * only used until then.
     */
    private BokehManager manager = new BokehManager();
    private TitleBanner banner = new TitleBanner();
    public MotionController motion = new MotionController();    
    
    @Override
    public void create()
    {
      // Settings copies versionCode into savedVersionCode, so a later mismatch means Settings has
      // not been opened on this version.
      GameState.getInstance().versionCode = getVersionCode();
      GameState.getInstance().versionName = getVersionName();
      // wallpaperCreated stays true between create() and dispose(). Settings.onPause only refreshes
      // the scene while it is set.
      GameState.getInstance().wallpaperCreated = true; 
      
      camera = new OrthographicCamera();
      // Uses GameState's current virtual size. resize() sets it again once the orientation is
      // known.
      camera.setToOrtho(false, GameState.getInstance().screenWidth, GameState.getInstance().screenHeight);
      spriteBatch = new SpriteBatch();
      // The texture and its atlas share one base name, with .png for the image and .txt for the
      // rows.
      texture = new Texture(new WallpaperFileHandle(textureName + ".png", LiveWallpaper.this));
      texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
      
      atlas.load(LiveWallpaper.this, textureName + ".txt");
      
      for(int i = 0; i < atlas.size(); i++)
      {
        ConfigLoader.ConfigRow row = atlas.get(i);
        regions.add(new TextureRegion(texture, row.left, row.top, row.right, row.bottom));          
      }
      
      manager = BokehManager.getInstance();
      banner = TitleBanner.getInstance();
      // Must come after the loop above, since init reads regions 1 and 2.
      manager.init();
      banner.createButton();

      Gdx.input.setInputProcessor(this);
      
      // Each read falls back to the value already in GameState, so a missing key keeps the
      // GameState default. These keys match the ones Settings.onPause writes.
      SharedPreferences prefs = LiveWallpaper.this.getSharedPreferences("applingwhitestone", MODE_PRIVATE); 
      state.showSettingsShortcut = prefs.getBoolean("sSettingsShortcut", state.showSettingsShortcut);
      state.screenScrolling = prefs.getBoolean("sScreenScrolling", state.screenScrolling);
      state.savedVersionCode = prefs.getInt("sCurAppVersion", state.savedVersionCode);
      state.buttonPlacement  = prefs.getInt("sButtonPlacement", state.buttonPlacement );
      state.frameDelay = prefs.getInt("sFps", state.frameDelay);
      state.bokehSpeed = prefs.getInt("sBokehSpeed", state.bokehSpeed);
      state.bokehQuantity = prefs.getInt("sBokehQuantity", state.bokehQuantity);
      state.bokehSize = prefs.getInt("sBokehSize", state.bokehSize);
      state.touchable = prefs.getBoolean("sTouchable", state.touchable);
      state.multicolor = prefs.getBoolean("sMulticolor", state.multicolor);
      
      // A savedVersionCode that differs from the installed version code forces the shortcut on.
      if(GameState.getInstance().savedVersionCode != GameState.getInstance().versionCode) GameState.getInstance().showSettingsShortcut = true;  
                       
      // Runs after the preferences are applied, so the particles are rebuilt with the stored
      // quantity and size.
      manager.show();
      banner.refreshLayout();
    }

    @Override
    public void dispose()
    {
      spriteBatch.dispose();
      texture.dispose();
      // Clearing lets a later create() refill from index zero. Otherwise indices 1 and 2 would
      // still point at regions of the disposed texture.
      regions.clear();
      atlas.clear();
      GameState.getInstance().wallpaperCreated = false;
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void previewStateChange(boolean isPreview)
    {
      GameState.getInstance().preview = isPreview;
    }

    @Override
    public void render()
    {
      Gdx.gl.glClearColor(1, 1, 1, 1);
      Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);    
      
      camera.update();
      spriteBatch.setProjectionMatrix(camera.combined);
      
      // The scroll values become the translation applied inside BokehManager.render.
      manager.render(spriteBatch, GameState.getInstance().scrollX, GameState.getInstance().scrollY);
      banner.render(spriteBatch);
      
      // Updates run after drawing, so each frame shows the state from the previous update.
      manager.update(Gdx.graphics.getDeltaTime());
      banner.update(Gdx.graphics.getDeltaTime());
      motion.update(GameState.getInstance().xOffset);
      
      // Checks a static flag set on the banner side and opens the Settings screen while it is
      // true.
      if(TitleBanner.settingsRequested) openSettings(Settings.class);
      
      // The reset runs every frame, so each down, move or up is seen by the updates of one frame
      // only. If several events arrive between frames, only the last one survives.
      GameState.getInstance().touchAction = "none";
    
      /*frames per second*/
      if(GameState.getInstance().frameDelay != 0)
      {
        try
        {
          // frameDelay is a sleep in milliseconds after each frame, and 0 disables it. For
          // example, 29 ms limits the rate to at most about 34 frames per second.
          Thread.sleep(GameState.getInstance().frameDelay);
        } 
        catch(InterruptedException e)
        {
          e.printStackTrace();
        }
      }
    }

    @Override
    public void resize(int width, int height)
    {      
      
      // The real pixel size only decides orientation; a square surface counts as portrait. The
      // virtual size is always 800×480 or 480×800.
      if (width > height) 
      {
        GameState.getInstance().landscape = true; 
        GameState.getInstance().screenWidth = 800;
        GameState.getInstance().screenHeight = 480;
      } 
      else 
      {
        GameState.getInstance().landscape = false; 
        GameState.getInstance().screenWidth = 480;
        GameState.getInstance().screenHeight = 800;
      }

      
      camera.setToOrtho(false, GameState.getInstance().screenWidth, GameState.getInstance().screenHeight);
      // Runs after the camera change, so the banner and header are placed in the new virtual
      // coordinates.
      banner.layoutForOrientation();
      manager.updatePosition();
    }

    @Override
    public void resume()
    {
    }

    @Override
    public boolean keyDown(int keycode)
    {
      return false;
    }

    @Override
    public boolean keyTyped(char character)
    {
      return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
      return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
      return false;
    }

    @Override
    public boolean scrolled(int amount)
    {
      return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button)
    {
      GameState.getInstance().touchX = x;
      GameState.getInstance().touchY = y;
      GameState.getInstance().unprojectTouch(camera);
      GameState.getInstance().touchAction = "down";
      // Remembers the press x, so touchUp can turn the horizontal swipe distance into an
      // offset change.
      GameState.getInstance().swipeStartX = x;
      
      // Every input callback returns false, which reports the event as not consumed.
      return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer)
    {
      GameState.getInstance().touchX = x;
      GameState.getInstance().touchY = y;
      GameState.getInstance().unprojectTouch(camera);
      GameState.getInstance().touchAction = "move";
            
      return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button)
    {
      GameState.getInstance().touchX = x;
      GameState.getInstance().touchY = y;
      GameState.getInstance().unprojectTouch(camera);
      GameState.getInstance().touchAction = "up";
  
      // In preview, or SDK 14 and up. For a 240 px leftward swipe at width 480, the
      // change is 240 / 480 / 3 ≈ 0.167, and xOffset stays clamped to [0, 1].
      if (GameState.getInstance().preview || Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
      {
        GameState.getInstance().swipeEndX = x;
        GameState.getInstance().swipeOffsetChange= (GameState.getInstance().swipeStartX-GameState.getInstance().swipeEndX)/GameState.getInstance().screenWidth / 3.0f;
        GameState.getInstance().swipeStartX = GameState.getInstance().swipeEndX;
        GameState.getInstance().xOffset = Math.max(Math.min(GameState.getInstance().xOffset + GameState.getInstance().swipeOffsetChange, 1.0f), 0.0f);
      }
      
      return false;
    }
    
    @Override
    public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) 
    {
      // Launcher offsets (0 to 1) drive xOffset only outside preview. In preview, swipes in touchUp
      // drive it.
      if (!GameState.getInstance().preview) GameState.getInstance().xOffset = xOffset;
    }

    @Override
    public void touchDrop(int x, int y)
    {
    }
  }
     
  private int getVersionCode()
  {
     // Returns 0 when the lookup of the app's own package fails.
     int v = 0;
     try
     {
       v = (getPackageManager().getPackageInfo(getPackageName(), 0)).versionCode;
     }
     catch (NameNotFoundException e)
     {
       ;
     }
     return v;
  }

  private String getVersionName()
  {
     // Returns null when the lookup fails, after logging the exception message.
     String v = null;
     try
     {
       v = (getPackageManager().getPackageInfo(getPackageName(), 0)).versionName;
     }
     catch (NameNotFoundException e)
     {
       Log.v(">>>>>>>>>>>>", e.getMessage());
     }
     return v;
  }
  
}
