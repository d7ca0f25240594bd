/*
 * Button-like sprite that reads the shared touch fields in GameState. A "down" inside its bounds
 * marks it pressed and moves it 2 units right and 2 down. A later "up" while pressed restores the
 * base position and reports a release. Callers poll handleUp, which runs handleDown itself first.
 */
package com.valnevo.bokehs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TouchableSprite extends VisibleSprite
{
  private boolean pressed;
  private boolean hit;
  private boolean handled;
  private boolean released;
  GameState state = GameState.getInstance();

  private float baseX;
  private float baseY;
  
  public TouchableSprite (float x, float y, TextureRegion region)
  {
    super(region);
    super.setPosition(x,y);
    this.baseX = x;
    this.baseY = y;
  }

  /**
   * Moves the sprite and its base together, so the press offset is measured from the new position.
   */
  public void setBase(float x, float y)
  {
    setPosition(x,y);
    this.baseX = x;
    this.baseY = y;
  }

  private boolean isTouched()
  {
    hit = false;      
    if(isVisible())
    {
      float x = state.touchX;
      float y = state.touchY;    
      // The strict comparisons exclude the edges. For a sprite at x 10 with width 50, touches at x
      // 10 or 60 miss and x 11 hits. Hidden sprites never hit.
      if(x > this.getX() && x < this.getX()+this.getWidth() && y > this.getY() && y < this.getY()+this.getHeight()) hit =  true;
    }
    return hit;
  }

  public boolean handleDown()
  {
    handled = false;
    if(state.touchAction.equals("down") && isTouched())
    {
      pressed = true;
      setPosition(baseX+2, baseY-2);
      handled = true;
    }
    return handled; 
  }

  public boolean handleUp() 
  {
    // Running handleDown first lets one polling call handle both phases: a "down" frame sets
    // pressed, and a later "up" frame releases it. The return value reports only the release.
    handleDown(); 
    released = false;     
    if(state.touchAction.equals("up") && pressed)
    {
      pressed = false;
      setPosition(baseX, baseY);
      released = true;
    }       
    return released;
  }  
}
