/*
 * Sprite with a public visible flag that both draw overloads check, so hidden sprites are skipped
 * when drawing. TouchableSprite also uses the flag to skip hit tests.
 */
package com.valnevo.bokehs;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class VisibleSprite extends Sprite
{
  /**
   * Defaults to true, so new sprites draw until setVisible(false) is called.
   */
  public boolean visible = true;
  
  public VisibleSprite(TextureRegion texture)
  {
    super(texture);
  }
  
  public void setVisible(boolean state)
  {
    visible = state;
  }
  
  public boolean isVisible()
  {
    return visible;
  }

  @Override
  public void draw(SpriteBatch batch)
  {
    if(visible) super.draw(batch);
  }

  @Override
  public void draw(SpriteBatch batch, float alphaModulation)
  {
    if(visible) super.draw(batch, alphaModulation);
  }
  
}
