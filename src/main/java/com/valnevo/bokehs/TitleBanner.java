package com.valnevo.bokehs;

import android.os.Build;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * createButton must run before layoutForOrientation, refreshLayout, render or update, since all of
 * them use menuButton.
 */
public class TitleBanner {

	static boolean settingsRequested;
	 private static TitleBanner instance = null;
	 public TouchableSprite menuButton;
	 private float scale=1.0f;
	 private int scaleDirection=1;
		
		public static TitleBanner getInstance() {
			if(instance == null) {
				instance = new TitleBanner();
			}
			return instance;
		}

	public void createButton() {
		menuButton=new TouchableSprite(5.0f,670.0f,LiveWallpaper.regions.get(0));
		
	}

	// create and layout for first time
	public void layoutForOrientation() {
		// The base y is 420 in landscape or 740 in portrait, minus buttonPlacement. The default of
		// 120 gives 300 or 620.
		if (GameState.getInstance().landscape==true) menuButton.setBase(5.0f, 420-GameState.getInstance().buttonPlacement);
		else menuButton.setBase(5.0f, 740-GameState.getInstance().buttonPlacement);
	}

	
  // update position on display change if needed
	public void refreshLayout() {
		menuButton.setVisible(GameState.getInstance().showSettingsShortcut);
		if (GameState.getInstance().landscape==true) menuButton.setBase(5.0f, 420-GameState.getInstance().buttonPlacement);
		else menuButton.setBase(5.0f, 740-GameState.getInstance().buttonPlacement);
		
	}
	
	
	/**
	 * Scale swings about 0.9..1.1 at 1 unit per second. It can overshoot either bound by one
	 * frame's dt before turning.
	 */
	private void pulse(float dt) {
		if (scale>1.1f) {scaleDirection=-1; }
		if (scale<0.9f) {scaleDirection=1; }
		
		scale=scale+(scaleDirection*dt);
		
		menuButton.setScale(scale);
		
	}
	
	public void render(SpriteBatch spriteBatch) {
		spriteBatch.begin();
		menuButton.draw(spriteBatch,0.5f);
		spriteBatch.end();
	}


	public void update(float deltaTime) {
			
		// settingsRequested is true only in the frame where the button fires.
		settingsRequested=false;
		
		if (GameState.getInstance().savedVersionCode!=GameState.getInstance().versionCode) {
			pulse(deltaTime);
				
		}
		
		// Build.VERSION.SDK is a string. From API level 14 the button fires on release.
		if ((Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (menuButton.handleUp())) {
			
			settingsRequested=true;
				
		}
		// older platform versions react on touch down instead of up
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH && (menuButton.handleDown())){
			
			settingsRequested=true;
		}
	}
		

}
