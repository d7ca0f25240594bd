package com.valnevo.bokehs;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

/**
 * Shared mutable state read by particles, banner and motion. The screen size defaults to 480x800
 * until it is set.
 */
public class GameState {

	private static GameState instance = null;
	float scrollX;
	float scrollY;
	float velocity;
	float tiltOffset;
	float tiltFactor;
	int touchX;
	int touchY; 
	boolean landscape;
	boolean paused;
	String backgroundName = new String();
	int screenWidth=480;
	int screenHeight=800;
	String touchAction = new String();
	float zoom=0.5f;
	boolean touched=false;
	boolean musicOn=true;
	boolean fastScroll=false;
	int currentScreen=0;
	int bannerHeight=120;
	int selectedIndex=0;
	
	int blurRadius=100;
	int fadeAngle=45;
	int maxRadius=300;
	int mode;
	boolean debugMode=false;
	boolean showHints=false;

	private GameState() {		
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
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
		// Overwrites touchX/touchY in place and truncates them to int, so a second call would
		// unproject already-converted values.
		cam.unproject(touch);
		touchX=(int)touch.x;
		touchY=(int)touch.y;

	}
	
}
