/*
 * Singleton that draws and advances the wallpaper scene: a background sprite, additive-blended
 * particles from BokehParticles, and a header sprite placed under TitleBanner's menu button.
 * init() must run after LiveWallpaper fills its regions array, because it takes region 2 for the
 * background and region 1 for the header. show() then rebuilds the particles from GameState. Each
 * frame render() draws and update() advances, both reading quantity, size, speed, touchable and
 * multicolor from GameState.
 */
package com.valnevo.bokehs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BokehManager
{
  private TitleBanner banner = new TitleBanner();
  private BokehParticles particles = BokehParticles.getInstance();
  
  public VisibleSprite[] sprites = new VisibleSprite[1];
  public VisibleSprite header;
  public float baseSpeed = 0.1f;
  private float damping = 0.99f;
  private int direction = 1;
  private int lastIndex = -1;

  private static BokehManager instance = null;
  
  public static BokehManager getInstance()
  {
    if(instance == null)
    {
      instance = new BokehManager();
    }
    return instance;
  }  
  
  public void init()
  {
    // Swaps the field's own TitleBanner for the shared instance, so the header follows the banner
    // that is actually laid out and drawn.
    banner = TitleBanner.getInstance();
    sprites[0] = new VisibleSprite(LiveWallpaper.regions.get(2));
    sprites[0].setSize(1024,800);
    
    particles.createParticles();
    
    header = new VisibleSprite(LiveWallpaper.regions.get(1)); 
    header.setPosition(5.0f,644.0f); 
  }
  
  public void show()
  {
    // Places the header 30 units below the menu button and rebuilds the particle set, so Settings
    // calls this after values change.
    header.setPosition(banner.menuButton.getX(), banner.menuButton.getY()-30.0f); 
    particles.resetParticles(true, GameState.getInstance().bokehQuantity, GameState.getInstance().bokehSize);
  }
  
  public void updatePosition()
  {
    header.setPosition(banner.menuButton.getX(), banner.menuButton.getY()-30.0f); 
  }
    
  public void render (SpriteBatch batch, float diffX, float diffY)
  {
    batch.begin();    
    // Shifts the GLES 1.x matrix by the scroll values before drawing. The background is drawn with
    // blending off, so its pixels replace the cleared color.
    Gdx.gl10.glTranslatef(diffX, diffY, 0);
    batch.disableBlending();
    sprites[0].draw(batch);
    
    batch.enableBlending();
    // GL_ONE as the destination factor adds particle color onto what is below, so overlapping
    // particles brighten. The next call restores normal alpha blending before the batch ends.
    batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE); 
    
    BokehParticles.getInstance().draw(batch, true, GameState.getInstance().bokehQuantity, GameState.getInstance().multicolor, false);     
    batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    
    batch.end();
    
    batch.begin();
    header.draw(batch); 
    batch.end();
  }
  
  public void update(float deltaTime)
  {     
    BokehParticles.getInstance().update(
        deltaTime, true, GameState.getInstance().bokehQuantity, GameState.getInstance().bokehSpeed, GameState.getInstance().bokehSize, GameState.getInstance().touchable, false    
    );
    
    // Hides the header once Settings has copied the installed version code into savedVersionCode.
    // Nothing in this class shows it again.
    if(GameState.getInstance().savedVersionCode == GameState.getInstance().versionCode)
    {
      header.setVisible(false);        
    }
  } 
}
