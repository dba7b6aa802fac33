/*
 * Base for help dialogs that show a titled list with a close button. onCreate loads a rounded font
 * before any view exists. initViews binds the list to the subclass adapter and styles the title
 * with that font. onResume sizes the window from the screen. Subclasses supply only the adapter
 * and the title.
 */
package alnovio;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

public abstract class AbstractListDialog extends BaseDialogFragment {
	/**
	 * Null until initViews finds it in the inflated layout.
	 */
	protected ListView list;
	/**
	 * Loaded in onCreate, before the views are built, because both the title and the adapter rows
	 * read it.
	 */
	protected Typeface typeface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setCancelable(true);
		Activity activity = getActivity();
		typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/aerzzo_rounded.ttf");
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		View v = inflater.inflate(LayoutResources.list_dialog, container, false);
		
		return v;
	}

	@Override
	protected void initViews(View v) {
		
		list = (ListView)v.findViewById(IdResources.list);

		// createAdapter is called here, after onCreate, so a subclass can rely on state it set in
		// its own onCreate.
		list.setAdapter(createAdapter());
		// Rows take no clicks or focus, so the close button is the only control.
		list.setClickable(false);
		list.setFocusable(false);
		list.setFocusableInTouchMode(false);
		
		TextView title = (TextView)v.findViewById(IdResources.title);
		title.setTypeface(typeface);
		title.setText(getTitle());
		
		Button close = (Button)v.findViewById(IdResources.close_button);
		close.setOnClickListener(new ListDialogDismissListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ResourceManager renderer = BaseApplication.getInstance().getRenderer();
		ScreenResolution res = renderer.getScreenRes();
		
		// Height is 90% of the renderer height, so 1200 gives 1080. The width depends on the
		// resolution class below.
		int h = (int)(renderer.getHeight() * 0.9f);
		int w;
		// WUXGA and any unlisted value use 70%, so a 1920-wide screen gets 1344. WQXGA uses 65%,
		// LARGE 95%, and X_LARGE and XX_LARGE 80%.
		switch (res) {
			case WUXGA:
			default:
				w = Math.round(renderer.getWidth() * 0.7f);
			break;
			
			case WQXGA:
				w = Math.round(renderer.getWidth() * 0.65f);
			break;
			
			case LARGE:
				w = Math.round(renderer.getWidth() * 0.95f);
			break;
			
			case X_LARGE:
			case XX_LARGE:
				w = Math.round(renderer.getWidth() * 0.8f);
			break;
		}
		
		getDialog().getWindow().setLayout(w, h);
	}
	
	protected abstract HelpListAdapter createAdapter();
	
	protected abstract String getTitle();
}
