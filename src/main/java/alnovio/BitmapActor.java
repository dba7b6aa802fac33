/*
 * Draws one Bitmap as a UiComponent sized to the bitmap's pixel dimensions. The bitmap arrives
 * through setBitmap or setResource. The ownsBitmap flag decides whether releaseBitmap, which
 * close3 also calls, recycles the bitmap or only drops the reference.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;

public class BitmapActor extends UiComponent {
    /**
     * Shared by every instance and left as identity, so drawContent draws the bitmap at the canvas
     * origin in its own pixel size.
     */
    static Matrix identityMatrix = new Matrix();
    protected Bitmap bitmap;
    protected boolean ownsBitmap;

    public BitmapActor(StageView stage) {
        super(stage);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public void close3() {
        super.close3();
        releaseBitmap();
    }

    public void releaseBitmap() {
        if (this.ownsBitmap && this.bitmap != null) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
    }

    public void setBitmap(Bitmap bitmap, boolean ownsBitmap, String dispatcherName) {
        if (bitmap == null) {
            throw new NullPointerException("Set bitmap with null bitmap id: " + dispatcherName);
        }
        setDispatcherName(dispatcherName);
        this.ownsBitmap = ownsBitmap;
        this.bitmap = bitmap;
        releaseCache();
        setSize((float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
    }

    public void setResource(int resId, boolean fromContentResolver) {
        // A content-resolver bitmap is not owned, so releaseBitmap will not recycle it. loadBitmap
        // must return a non-null bitmap here, because its width and height are read next.
        this.ownsBitmap = !fromContentResolver;
        this.bitmap = BaseApplication.getInstance().getRenderer().loadBitmap(resId, fromContentResolver);
        releaseCache();
        setSize((float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
        setDispatcherName("Resource id: " + String.valueOf(resId));
    }

    @Override
    protected void layout(ScreenResolution res) {
    }

    private void releaseCache() {
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (this.bitmap != null && !this.bitmap.isRecycled() && getScaledWidth() != 0.0f && getScaledHeight() != 0.0f) {
            canvas.drawBitmap(this.bitmap, identityMatrix, this.paint);
        }
    }
}
