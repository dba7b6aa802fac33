package alnovio;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog
{
    /**
     * isShowing reports this flag, set by show and cleared by hide and dismiss, rather than the
     * platform's state.
     */
    private boolean shown;
    private ImageCache resources;

    public BaseDialog(Activity ownerActivity, int layoutRes)
    {
        super(ownerActivity, layoutRes);
        attachOwner(ownerActivity);
    }

    private void attachOwner(Activity ownerActivity)
    {
        resources = new ImageCache();
        setOwnerActivity(ownerActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceStates)
    {
        super.onCreate(savedInstanceStates);
        // Touching outside the dialog never cancels it.
        setCanceledOnTouchOutside(false);
        // Subclasses set their content in onLayout before onInit runs.
        onLayout();
        onInit();
    }

    @Override
    public void show()
    {
        // The window is shown unfocusable so the owner's immersive flags are copied before it
        // takes focus. Focus is then restored so it accepts input.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        AppUtils.applyImmersiveFlags(getOwnerActivity().getWindow(), getWindow());
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        shown = true;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are reapplied on every focus change.
        AppUtils.applyImmersiveFlags(getOwnerActivity().getWindow(), getWindow());
    }

    @Override
    public void hide() {
        super.hide();
        shown = false;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        shown = false;
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#isShowing()
     */
    @Override
    public boolean isShowing() {
        return shown;
    }

    @Override
    protected void onStop()
    {
        // The image cache is released before the platform stop.
        if (resources != null)
            resources.close3();
        super.onStop();
    }

    /**
     * Passes the bitmap to the image cache under the given id
     * @param id id of the resource
     * @param bitmap bitmap to cache
     * @return the cache's result, or null without a cache
     */
    public Bitmap getBitmap(String id, Bitmap bitmap)
    {
        if (resources != null)
        {
            return resources.putBitmap(id, bitmap);
        }
        else
        {
            return null;
        }
    }

    /**
     * Passes the drawable to the image cache under the given id
     * @param id id of the resource
     * @param drawable drawable to cache
     */
    public StateBitmapDrawable getStateDrawable(String id, StateBitmapDrawable drawable)
    {
        if (resources != null)
        {
            return resources.putResource(id, drawable);
        }
        else
            return null;
    }

    protected abstract void onLayout();

    protected abstract void onInit();

    public abstract Message2 getModel();

}
