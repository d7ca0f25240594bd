package com.valnevo.bokehs;

import com.badlogic.gdx.Gdx;

public class MotionController {
	
	GameState state=GameState.getInstance();
	
	/**
	 * Eases scrollX toward -speed*(limit-screenWidth) at rate 3 per second, and stops inside 0.1
	 * of the target. For example, 0.5, 1024 and width 480 give -272.
	 */
	private void followTilt(float speed, float limit) 
	{				
		// compute the desired x difference
		float dx = -speed * (limit - GameState.getInstance().screenWidth);
	
		if(state.scrollX > dx +0.10) 
		{				
			state.scrollX -= (state.scrollX - dx) * Gdx.graphics.getDeltaTime() *3;
		}
		
		if(state.scrollX < dx  -0.10) 
		{
			state.scrollX += (dx - state.scrollX) * Gdx.graphics.getDeltaTime() *3;
		}
	}

	public void update(float deltaTime) {
		if (state.landscape==false) {
			// In fast scroll, deltaTime is passed as speed, so the target moves with frame time.
			if (GameState.getInstance().screenScrolling==true) {followTilt(deltaTime, 1024);}
			else {followTilt(0.5f,1024);}			
			state.scrollY=0;
		}
		if (state.landscape==true) {
			
			// Landscape pins the scroll offsets every frame.
			state.scrollX=0;
			state.scrollY=-200;
		}
		
		
	}
}
