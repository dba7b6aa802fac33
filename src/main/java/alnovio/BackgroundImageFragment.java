/*
 * Fragment that inflates a fixed layout and gives its image view a background resource id that is
 * set on the fragment beforehand. It registers for neither the back key nor events, has no skin,
 * and ignores any event it receives.
 */
package alnovio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BackgroundImageFragment extends BaseFragment {

	private ImageView	imageView;
	private int			backgroundResId;

	// Create your fragment customized event subscription pattern by overriding this function.
	@Override
	protected EventFlags getEvents() {
		EventFlags result = new EventFlags(); // create the default view options set

		// Both flags are off, so this fragment does not ask to receive the back key or events.
		result.registerBackKey = false;
		result.registerEvents = false;
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(LayoutIds.W, container, false);

		return result;
	}

	@Override
	protected FragmentSkin createSkin() {
		return null;
	}

	@Override
	protected void onViewReady(View view, Bundle savedInstanceState) {
		imageView = (ImageView)view.findViewById(ViewIds.dD);
		// setBackgroundResId must run before the view is ready. Otherwise the field is still 0,
		// and Android treats a background resource of 0 as removing the background.
		imageView.setBackgroundResource(backgroundResId);

	}

	@Override
	protected void onEvent3(Event messageBase) {
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

}
