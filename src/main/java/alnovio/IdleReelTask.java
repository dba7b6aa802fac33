/*
 * Idle attract effect. Each tick turns off the pair lit on the previous tick and lights two slice
 * images on opposite sides of the wheel, stepping around half the wheel and repeating.
 */
package alnovio;

import android.view.View;
import android.widget.ImageView;

public class IdleReelTask extends ReelAnimationTask {
    private ImageView highlightA;
    private ImageView highlightB;

    public IdleReelTask(WheelOfFortuneDialog host) {
        super(host, ReelState.IDLE);
    }

    @Override
    protected void tick() {
        if(this.highlightA != null) {
            this.highlightA.setVisibility(View.INVISIBLE);
        }

        if(this.highlightB != null) {
            this.highlightB.setVisibility(View.INVISIBLE);
        }

        // With 12 images the partner is frameIndex + 11/2 + 1, which is frameIndex + 6. Pairs
        // therefore run 0/6, 1/7 up to 5/11 before frameIndex wraps to 0.
        this.highlightA = (ImageView)this.host.getSliceImages().get(this.frameIndex);
        this.highlightB = (ImageView)this.host.getSliceImages().get(this.frameIndex + (this.host.getSliceImages().size() - 1) / 2 + 1);
        this.highlightA.setVisibility(View.VISIBLE);
        this.highlightB.setVisibility(View.VISIBLE);
        ++this.frameIndex;
        if(this.frameIndex > (this.host.getSliceImages().size() - 1) / 2) {
            this.frameIndex = 0;
        }

    }

}
