/*
 * Holds the wallpaper's shared mutable state in one lazily created singleton. That state covers
 * scroll offsets, screen size and orientation, the last touch point and action, and user settings
 * such as bokeh speed, quantity and size. Other classes read and write the package-private fields
 * directly.
 */
package com.valnevo.bokehs;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

public class GameState {

	private static GameState instance = null;
	float scrollX;
	float scrollY;
	float swipeStartX;
	float swipeEndX;
	float swipeOffsetChange;
	int touchX;
	int touchY; 
	boolean landscape;
	boolean preview;
	String versionName = "";
	int screenWidth=480;
	int screenHeight=800;
	String touchAction = "";
	float xOffset=0.5f;
	boolean wallpaperCreated=false;
	boolean showSettingsShortcut=true;
	boolean screenScrolling=false;
	int savedVersionCode=0;
	int buttonPlacement=120;
	int frameDelay=0;
	
	int bokehSpeed=100;
	int bokehQuantity=45;
	int bokehSize=300;
	int versionCode;
	boolean touchable=false;
	boolean multicolor=false;

	private GameState() {		
	}

	public static synchronized GameState getInstance() {
		if(instance == null) {
			instance = new GameState();
		}
		return instance;
	}
	
	// convert screen touch coords to world
	public void unprojectTouch(OrthographicCamera cam) {
		Vector3 touch=new Vector3();
		touch.set(touchX, touchY, 0);
		cam.unproject(touch);
		touchX=(int)touch.x;
		touchY=(int)touch.y;

	}
	
}
