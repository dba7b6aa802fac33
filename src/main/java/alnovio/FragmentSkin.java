/*
 * Layout helper tied to one BaseFragment: it names the layout to inflate, holds data created at
 * construction, and prepares the inflated view. BaseFragment calls bindView after inflating, which
 * records the screen dimensions and then calls onBindView. Later it calls setupView, which runs
 * onPrepare, the background, the back button and onPostSetup in that order.
 */
package alnovio;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.button.BackButton;

public abstract class FragmentSkin implements Releasable {

	private Object data;
	private BaseFragment fragment;
	private ImageCache presenter;

	private int width;
	private int height;

	public FragmentSkin( BaseFragment fragment ) {

		this.fragment = fragment;
		// createData is called from this constructor, before presenter is set and before any
		// subclass field initializers run.
		setData(createData());
		this.presenter = new ImageCache();


	}

	public final void bindView( View view ) {

		loadScreenSize();
		onBindView( view );

	}

	public Object getData() {
		return this.data;
	}

	protected void setData( Object data ) {
		this.data = data;

	}

	protected BaseFragment getFragment() {
		return this.fragment;
	}

	private void loadScreenSize() {
		ResourceManager resourceManager = BaseApplication.getInstance().getRenderer();
		this.width = resourceManager.getHeight();
		this.height = resourceManager.getWidth();
	}
	
	public void setupBackButton( View rootFragmentView ) {
		BackButton backBtn = (BackButton) rootFragmentView.findViewById( ViewIds.backButton);
		if( backBtn != null ) {
			backBtn.attachToManager();
		}
	}

	protected void setupBackground( View rootFragmentView ) {

		// With no background bitmap, the view is set to GONE rather than left empty.
		ImageView backgroundView = (ImageView) rootFragmentView.findViewById(ViewIds.background);
		if( backgroundView != null ) {
			 Bitmap bitmap = BaseApplication.getInstance( ).getBackgroundBitmap( );
			 
			 if( bitmap != null ) {
				 backgroundView.setImageBitmap(bitmap);
			 } else {
				 backgroundView.setVisibility( android.view.View.GONE );
			 }
		}
	}


	protected final void setupView(View view){

		
		onPrepare();
		setupBackground(view);
		setupBackButton(view);		
		onPostSetup( );
		
	
	}
	
	
	protected void onPrepare() {
		
	}

	protected abstract void onPostSetup();

	protected abstract Object createData();

	protected abstract void onBindView( View view );

	public abstract int getLayoutId();

	/**
	 * Closes only the skin's own image cache; BaseFragment.dispose calls this.
	 */
	@Override
	public void close3() {
		
		if (presenter != null) {
			presenter.close3();
		}
	}	

	public final int getWidth( ) {
		return width;
	}

	public final int getHeight( ) {
		return height;
	}
}
