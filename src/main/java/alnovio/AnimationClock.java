/*
 * Holds a shared timestamp for an animation; -1 means unset.
 */
package alnovio;

public class AnimationClock {

	public AnimationClock(BaseAnimation ownerAnimation) {
		this.animation = ownerAnimation;
		startTime = -1;
	}
	

	final BaseAnimation animation;
	
	public long startTime ;

}
