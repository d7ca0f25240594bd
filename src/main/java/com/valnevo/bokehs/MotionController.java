package com.valnevo.bokehs;

import com.badlogic.gdx.Gdx;

public class MotionController {
	
	GameState state=GameState.getInstance();
	
	/**
	 * Eases scrollX toward -offset*(sceneWidth-screenWidth) at rate 3 per second, and stops inside
	 * 0.1 of the target. For example, 0.5, 1024 and width 480 give -272.
	 */
	private void followOffset(float offset, float sceneWidth) 
	{				
		// compute the desired x difference
		float dx = -offset * (sceneWidth - GameState.getInstance().screenWidth);
	
		if(state.scrollX > dx +0.10) 
		{				
			state.scrollX -= (state.scrollX - dx) * Gdx.graphics.getDeltaTime() *3;
		}
		
		if(state.scrollX < dx  -0.10) 
		{
			state.scrollX += (dx - state.scrollX) * Gdx.graphics.getDeltaTime() *3;
		}
	}

	public void update(float offset) {
		if (state.landscape==false) {
			// With screen scrolling on, the target follows the launcher's offset, else it stays at 0.5.
			if (GameState.getInstance().screenScrolling==true) {followOffset(offset, 1024);}
			else {followOffset(0.5f,1024);}			
			state.scrollY=0;
		}
		if (state.landscape==true) {
			
			// Landscape pins the scroll offsets every frame.
			state.scrollX=0;
			state.scrollY=-200;
		}
		
		
	}
}
