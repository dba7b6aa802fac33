package alnovio;

import android.util.FloatMath;

public class MoveSpeedHelper extends AnimationClock {
	
	// magnitude for acceleration. if equals 1 then no acceleration. 
	
	private float speed;


	public MoveSpeedHelper(MoveAnimation ownerAnimation) {
		super(ownerAnimation);
		owner= ownerAnimation; 		
	}


	final MoveAnimation owner;

	public MoveSpeedHelper(MoveAnimation ownerAnimation, float speed) {
		super(ownerAnimation);
		owner = ownerAnimation; 
		this.speed = speed; 
	}

	void apply() {
		computeMotion(speed); 
	}

	

	/**
	 * Computes the distance and the acceleration terms of the move. 
	 * 
	 * @param a magnitude for acceleration. 
	 */
	public void computeMotion(float a) {
		owner.deltaX = owner.startX - owner.startOffsetX;
		owner.deltaY = owner.startY - owner.startOffsetY;
		owner.distance = FloatMath.sqrt(owner.deltaX * owner.deltaX + owner.deltaY * owner.deltaY);		
		// Initial speed is the linear rate times a. accelA makes the distance covered at
		// t=duration equal distance. With a=1 it is 0, and with speed left at 0 the move starts at
		// rest and accelerates.
		owner.accelB = owner.distance / owner.duration * a ;
		owner.accelA = (owner.distance-owner.accelB*owner.duration)/(owner.duration*owner.duration)* 2.0;
	}
}
