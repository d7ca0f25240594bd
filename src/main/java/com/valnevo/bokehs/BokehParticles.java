/*
 * Animates a fixed pool of 150 bokeh particles kept in a static array. createParticles must run
 * first, because the other methods read every slot it fills. update and draw each take a count and
 * touch only entries 0 to that count minus one, so the count must not exceed 150. Both return
 * early unless animate is set. Each frame update drifts, spins and twinkles each particle,
 * respawns it once it leaves the view, and may push it away from a touch. Scroll, orientation,
 * screen size and touch data are read from the shared GameState singleton.
 */
package com.valnevo.bokehs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Random;

public class BokehParticles {
	/**
	 * Shared by all instances. Slots stay null until createParticles fills them.
	 */
	public static Particle[] particles= new Particle[150];
	private static BokehParticles instance = null;
	/**
	 * Size factors in [0.3,0.6). They are multiplied by bokehSize*500 at creation and by
	 * sizeSetting on reset or respawn.
	 */
	final float minSizeFactor=0.3f;
	final float maxSizeFactor=0.6f;
	
	final float maxSpin=3.0f;
	final float dampingFactor=0.10f;
	final int drawLimit=120;
	final int scrollFactor=2;
	/**
	 * random drives every float range and angle. randomSource only picks the texture index.
	 */
	Random random;
	RandomSource randomSource;
	public BokehParticles() {
		random =new Random();
		randomSource=RandomSource.getInstance();
	}
	
	public static BokehParticles getInstance() {
		if(instance == null) {
			instance = new BokehParticles();
		}
		return instance;
	}
	
	/**
	 * The first loop allocates every slot. The second fills each one: x in 0..1023, y in
	 * 0..screenHeight-1, drift speeds 0.2..2.5 and spin 2..15.
	 */
	public void createParticles() {
		for (int i=0;i<particles.length;i++) {
			particles[i]=new Particle();
		}
			
		for (int i=0;i<particles.length;i++) {
			particles[i].posX=random.nextInt(1024);
			particles[i].posY=random.nextInt(GameState.getInstance().screenHeight);
			particles[i].speedX=randomRange(0.2f,2.5f);
			particles[i].speedY=randomRange(0.2f,2.5f);
			particles[i].spin=randomRange(2.0f,15.0f);
			particles[i].angle=random.nextInt(360);
			// nextInt(2)+1 yields 1 or 2, and 2 is remapped to -1, so the spin direction is +1 or
			// -1 with even odds.
			particles[i].direction=random.nextInt(2)+1;
			if (particles[i].direction==2) particles[i].direction=-1;
			particles[i].red=randomRange(0.1f,1.0f);
			particles[i].green=randomRange(0.1f,1.0f);
			particles[i].blue=randomRange(0.1f,1.0f);
			// Inclusive range, so only regions 3 and 4 are used.
			particles[i].textureIndex=randomSource.nextIntInRange(3,4);
			particles[i].sprite=createSprite(LiveWallpaper.regions.get(particles[i].textureIndex),particles[i].posX,particles[i].posY,1.0f);
			// With the default bokehSize of 300, this gives 300*500*[0.3,0.6), which is 45000 up
			// to 90000.
			particles[i].size=GameState.getInstance().bokehSize*500*randomRange(minSizeFactor,maxSizeFactor);
			// The origin is taken before setSize, so it is half of the region's own size, not half
			// of size.
			particles[i].sprite.setOrigin(particles[i].sprite.getWidth()/2, particles[i].sprite.getHeight()/2);
			particles[i].sprite.setSize(particles[i].size,particles[i].size);
			particles[i].alpha=randomRange(0.1f,0.25f);
			particles[i].twinkleInterval=randomRange(1.0f,5.0f);
				
			// sign flips both the horizontal drift and the horizontal touch push.
			if (random.nextInt(2)==0) {particles[i].sign=-1;}
			else {particles[i].sign=1;}
		
		}
	}

	/**
	 * Every sprite is hidden, then the first limit are shown again. limit must not exceed 150. All
	 * 150 are resized to sizeSetting*[0.3,0.6); for example, sizeSetting 100 gives 30..60.
	 */
	public void resetParticles(boolean enableSomeParticles, int limit,int sizeSetting) {
		for (int i=0;i<particles.length;i++) {
			particles[i].sprite.setVisible(false);
		}
		
		if (enableSomeParticles==true) {
			for (int i=0;i<limit;i++) {
				particles[i].sprite.setVisible(true);
			}
		}
		
		for (int i=0;i<particles.length;i++) {
			// This uses sizeSetting directly, without the 500 multiplier used in createParticles.
			particles[i].size=sizeSetting*randomRange(minSizeFactor,maxSizeFactor);
			particles[i].sprite.setSize(particles[i].size,particles[i].size);
			particles[i].sprite.setOrigin(particles[i].sprite.getWidth()/2, particles[i].sprite.getHeight()/2);
		
		}
	}
	
	
	/**
	 * The position comes from posX/posY, while origin, size and scale come from the sprite. Alpha
	 * is always the particle's own. The RGB is either the particle's tint or white, and the
	 * rotation is either the stored angle or 0.
	 */
	public void draw(SpriteBatch batch, boolean animate,int particlesLimit,boolean enableTint,boolean enableRotation) {
		if(animate) {
			
			for (int i=0;i<particlesLimit;i++) {
				
				if (enableTint==true)	 {
				batch.setColor(particles[i].red, particles[i].green, particles[i].blue, particles[i].alpha);
				}
										
				else {
					batch.setColor(1, 1, 1, particles[i].alpha);
				}
				
				if (enableRotation==true) {
				batch.draw(
					LiveWallpaper.regions.get(particles[i].textureIndex), 
					particles[i].posX,
					particles[i].posY,
					particles[i].sprite.getOriginX(),
					particles[i].sprite.getOriginY(),
					particles[i].sprite.getWidth(), 
					particles[i].sprite.getHeight(),
					particles[i].sprite.getScaleX(), 
					particles[i].sprite.getScaleY(), 
					particles[i].angle);
				}
				else {
					batch.draw(
							LiveWallpaper.regions.get(particles[i].textureIndex), 
							particles[i].posX,
							particles[i].posY,
							particles[i].sprite.getOriginX(),
							particles[i].sprite.getOriginY(),
							particles[i].sprite.getWidth(), 
							particles[i].sprite.getHeight(),
							particles[i].sprite.getScaleX(), 
							particles[i].sprite.getScaleY(), 
							0);
				}
				
			}
		}
		
		// Runs even when animate is false, so later batch draws are never left tinted.
		batch.setColor(1, 1, 1, 1);
			
	}
		
	/**
	 * The order per particle is drift, spin, twinkle, respawn check, then touch push. A push can
	 * therefore carry a particle past an edge until the next frame's check.
	 */
	public void update(float dt,boolean animate,int particlesLimit,int speedSetting, int sizeSetting, boolean enableTouchReaction,boolean enableTwinkle) {
		if (animate) {
			for (int i=0;i<particlesLimit;i++) {
				// Drift is speed*dt*speedSetting*0.1. For example, speedX 2, dt 0.016 and
				// speedSetting 10 give 0.032 per frame. sign sets the horizontal direction.
				particles[i].posX=particles[i].posX+(particles[i].speedX*dt*speedSetting*0.1f)*particles[i].sign;
				particles[i].posY=particles[i].posY+(particles[i].speedY*dt*speedSetting*0.1f);
					
				// The angle grows by direction*spin degrees per second and is never wrapped. For
				// example, spin 10 and dt 0.016 give ±0.16 per frame.
				particles[i].angle=particles[i].angle+(particles[i].direction*dt*particles[i].spin);
				
				if (enableTwinkle==true) {
					updateTwinkle(particles[i],dt);
				}
				
				// The same object is returned, so this assignment keeps the array unchanged.
				particles[i]=respawnIfOffscreen(particles[i],sizeSetting);
				
				if (enableTouchReaction==true) {
				
					
					//update particle position based on touch velocity
					if ((GameState.getInstance().touchAction.equals("down"))||(GameState.getInstance().touchAction.equals("move"))) {
						checkTouch(particles[i], GameState.getInstance().touchX,GameState.getInstance().touchY, speedSetting);
					}
					
				// touchTimer falls by 7 per second and doubles as the push strength. speedSetting
				// 10 starts it at 1.0, so the push dies out in about 0.14 s. velY is subtracted
				// because angleBetween mirrors the angle, which keeps the push pointing away from
				// the touch.
				if (particles[i].touchTimer>0) {
					particles[i].touchTimer=particles[i].touchTimer-(7.0f*dt);
					particles[i].velX=(float)(Math.cos(Math.toRadians(particles[i].touchAngle))*particles[i].touchTimer);
					particles[i].velY=(float)(Math.sin(Math.toRadians(particles[i].touchAngle))*particles[i].touchTimer);
					particles[i].posX=particles[i].posX+(particles[i].velX*dt*10*particles[i].sign);
					particles[i].posY=particles[i].posY-(particles[i].velY*dt*10);
							
					}
				} // end touch enabled block	
	
			}			
		}		
	}
	
	/**
	 * Mutates and returns the same particle. It counts as off screen past the right limit (1024 in
	 * portrait, screen width in landscape), a full width past the left edge, or outside the
	 * scroll-shifted vertical band. It then respawns at x 100..924, just below that band (-scrollY)
	 * by its new size.
	 */
	private Particle respawnIfOffscreen(Particle particle, int sizeSetting) {
		// Truncated to int for the culling test, while the respawn y uses the float scrollY.
		int scrolly=(int)GameState.getInstance().scrollY;
		int offscreenLimit=0;
		if (GameState.getInstance().landscape==false) {offscreenLimit=1024;}
		if (GameState.getInstance().landscape==true) {offscreenLimit=GameState.getInstance().screenWidth;}
		
		// test general culling
		if ((particle.posX>offscreenLimit)  || (particle.posX<-particle.sprite.getWidth()) || (particle.posY<-particle.sprite.getHeight()-scrolly) || (particle.posY>(GameState.getInstance().screenHeight-scrolly))) {
	
				particle.size=sizeSetting*randomRange(minSizeFactor,maxSizeFactor);
				particle.sprite.setSize(particle.size,particle.size);
				particle.sprite.setOrigin(particle.sprite.getWidth()/2, particle.sprite.getHeight()/2);
			
				particle.angle=random.nextInt(360);
				// Only speedX is redrawn, with a range that depends on orientation. speedY,
				// direction, sign, alpha and texture keep their previous values.
				if (GameState.getInstance().landscape==false) {
					particle.speedX=randomRange(0.2f,3.0f);
				}
				if (GameState.getInstance().landscape==true) {
					particle.speedX=randomRange(0.3f,3.0f);
				}
				particle.spin=randomRange(2.0f,15.0f);
				
				particle.red=randomRange(0.1f,1.0f);
				particle.green=randomRange(0.1f,1.0f);
				particle.blue=randomRange(0.1f,1.0f);
				particle.touchTimer=0.0f;
				
				// This x range is the same in both orientations.
				particle.posX=randomRange(100.0f,924.0f);
				particle.posY=-GameState.getInstance().scrollY - particle.size;
			}
		
		return  particle;
	}

	/**
	 * Adds the scroll to the particle centre to compare it with the touch point. The four
	 * inequalities reduce to the touch lying inside the shifted sprite rectangle. For example,
	 * posX 100, width 60 and scroll 0 accept centreX in (100,160).
	 */
	public void checkTouch(Particle p,float centreX,float centreY, int speedFactor) {
		int scrollx=(int)GameState.getInstance().scrollX;
		int scrolly=(int)GameState.getInstance().scrollY;
		
		float width = (p.sprite.getWidth() * 0.5f);
		float height= (p.sprite.getHeight() * 0.5f); 
	
		if ((p.posX+width+scrollx < centreX+width) 
				&& (p.posX+width+scrollx > centreX-width) 
				&& (p.posY+height+scrolly < centreY+height) 
				&& (p.posY+height+scrolly > centreY-height)) {
			// angleBetween runs from the touch point to the particle centre.
			p.touchAngle=angleBetween(centreX,centreY,(scrollx+(width+p.posX)),scrolly+(p.posY+height));
			
			// This restarts on every frame the touch stays over the particle, so the push keeps
			// its full strength while held.
			p.touchTimer= speedFactor*0.1f;
		}

	}
	
	/**
	 * The timer accumulates dt. Once it passes the interval, it resets to 0 and a new interval of
	 * 0.2..1 s and a new alpha of 0.1..0.25 are drawn. Only the first interval, set at creation,
	 * is 1..5 s.
	 */
	private void updateTwinkle(Particle p, float deltaTime) {
		p.twinkleTimer=p.twinkleTimer+deltaTime;
		if(p.twinkleTimer > p.twinkleInterval) {
			p.twinkleTimer=0.0f;
			p.twinkleInterval=randomRange(0.2f,1.0f);
			p.alpha=randomRange(0.1f,0.25f);
		}
	}

	/**
	 * An inner, non-static class, so each instance needs an enclosing BokehParticles.
	 * createParticles is called on one.
	 */
	public class Particle {
		VisibleSprite sprite;
		float posX;
		float posY;
		float velX;
		float velY;
		float size;
		float speedX;
		float speedY;
		float angle;
		float spin;
		float red;
		float green;
		float blue;
		/**
		 * +1 or -1, multiplied into the spin.
		 */
		int direction;
		float touchAngle;
		/**
		 * A value above 0 means a push is active; the value is also the push strength.
		 */
		float touchTimer;
		int sign; // horizontal direction positive or negative
		float alpha;
		float twinkleTimer;
		float twinkleInterval;
		int textureIndex;
		
	}
		

	// angle between 2 points
	public static float angleBetween(float x, float y, float x2, float y2)
	{
	    float angle = (float)Math.toDegrees(Math.abs(Math.atan2(y2 - y, x2 - x)));

	    if (y < y2) { 
	        angle = 360 - angle;
	    }

	    return angle;
	}
	
	/**
	 * Uniform in [minRange, maxRange), because nextFloat is in [0,1).
	 */
	private float randomRange(float minRange,float maxRange) {
		return (minRange+(random.nextFloat()*(maxRange-minRange))); 
	}
	
	/**
	 * The scale multiplies the region's current size. At the 1.0 used here, the size is unchanged.
	 */
	private VisibleSprite createSprite(TextureRegion textureAtlasRegion,float pos_x, float pos_y, float scale){
        VisibleSprite creatingSprite = new VisibleSprite(textureAtlasRegion);
        creatingSprite.setPosition(pos_x,pos_y);
        creatingSprite.setSize(creatingSprite.getWidth()*scale,creatingSprite.getHeight()*scale);
        return creatingSprite;
    }

}
