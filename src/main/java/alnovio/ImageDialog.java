/*
 * Full-screen dialog that shows one downloaded image, with a progress bar while it loads and a
 * close button. onInit looks up the views and wires the close button. When loading completes,
 * onComplete takes the bitmap stored under the popup's image URL from the event manager, shows it
 * and sizes the image view to the bitmap's aspect ratio. The image itself then becomes a click
 * target for the primary action. A load that completes with failure dismisses the dialog.
 */
package alnovio;

import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telletia.infra.application.BaseApplication;

public class ImageDialog extends EventDialog 
{
    protected Button closeButton;
    protected ImageView imageView;
    protected ProgressBar progressBar;
    
    public ImageDialog(ScreenHost hostActivity, ServerPopup dialogData) 
    {
        super(hostActivity, dialogData);
    }

    @Override
    protected void onLayout() 
    {
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(LayoutIds.imageDialog); 

        // A value of -1 for both dimensions is MATCH_PARENT, so the window covers the whole
        // screen.
        getWindow().setLayout(-1, -1);

    }

    @Override
    protected void onInit()
    {
        imageView = (ImageView)findViewById(ViewIds.imageView );
        progressBar = (ProgressBar)findViewById(ViewIds.progressBar);
        closeButton = (Button)findViewById( ViewIds.closeButton );

        checkAndRegister();
    }

    protected void checkAndRegister() 
    {
        ResourceManager resManager = BaseApplication.getInstance().getRenderer();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();

        // Insets the close button from the top and right by 0.3% of the renderer height; for
        // example, a height of 1080 gives int(3.24) = 3 pixels.
        lp.rightMargin = lp.topMargin = (int) (resManager.getHeight() * 0.003);

        closeButton.setOnClickListener(new ImageDialogCloseClickListener( this ));
    }
    
    protected void layoutImage( float aspect ) 
    {
        ResourceManager resManager = BaseApplication.getInstance().getRenderer();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        // The image takes 96% of the renderer height, and its width follows the bitmap aspect; for
        // example, a height of 1000 gives 960, and an aspect of 1.5 then gives a width of 1440.
        lp.height = (int) (resManager.getHeight() * 0.96);
        lp.width = (int) (lp.height * aspect);
        imageView.setOnClickListener(new ConfirmClickListener( this ));
    }

    @Override
    protected void onComplete() 
    {
        progressBar.setVisibility(View.INVISIBLE);
        
        imageView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        
        HttpBundle payload = eventManager.findRequest(dialogData.imageUrl);
        Bitmap bitmap = (Bitmap)payload.out.data;
        
        float imageAspect = (float)bitmap.getWidth()/(float)bitmap.getHeight();
        
        imageView.setImageBitmap((Bitmap)payload.out.data);
        layoutImage( imageAspect );
    }
    
    @Override
    protected void onProgress( HttpBundle payload ) {
    }
    
    @Override
    protected void onFailure( HttpBundle payload ) {
    }

    @Override
    protected void onCompleteWithFailure() {
        
        dismiss();
    }

    @Override
    protected void onServerData( Message2 message ) {
    }
    
    @Override
    protected EventsBundle getEventsBundle()
    {
        final EventsBundle eventBundle = new EventsBundle();
        eventBundle.autoRegister = false;
        return eventBundle;
    }
}
