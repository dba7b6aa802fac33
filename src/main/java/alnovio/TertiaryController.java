/*
 * Base for a view controller built from a Context. bindView records the screen dimensions, runs
 * beforeBind, stores what prepareContent builds from the view, runs afterBind, and returns that
 * content. Subclasses also create views and update content at an index with extra parameters.
 */
package alnovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telletia.infra.application.BaseApplication;

public abstract class TertiaryController {

	private int screenWidth;
	private int screenHeight;
	private Context context;
	private Object content;

	public TertiaryController( Context context ) {
			this.context = context;
	}

	public final Object bindView( View view ) {

			loadScreenSize();

			beforeBind( );

			content = prepareContent( view );

			afterBind( );

			return content;
	}

	/**
	 * Null until bindView has run.
	 */
	protected Object getContent() {
			return this.content;
	}


	private void loadScreenSize() {
			ResourceManager resourceManager = BaseApplication.getInstance().getRenderer();
			this.screenWidth = resourceManager.getHeight();
			this.screenHeight = resourceManager.getWidth();

	}

	public final int getScreenWidth() {
			return this.screenWidth;
	}

	protected abstract void beforeBind();

	public abstract Object prepareContent( View view );

	public abstract void update( Object content, int index, Object... params );

	public abstract View createView( LayoutInflater inflater );

	public abstract void afterBind( );

}
