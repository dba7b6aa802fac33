/*
 * Builds each list row as an EnhancedTextView wrapped in an ItemViewHolder and sizes it from the
 * screen width. createView and prepareContent route to createTextView and wrapView. beforeBind
 * computes the sizes that afterBind and update apply to the holder from getContent, and those
 * fields stay zero until it runs.
 */
package alnovio;

import android.view.LayoutInflater;
import android.view.View;

import com.telletia.infra.ui.components.EnhancedTextView;

public class ItemViewFactory extends TertiaryController {

	private BaseFragment host;
	private int strokeWidth;
	private int iconSize;
	private int contentSize;
	private int paddingSize;

	public ItemViewFactory(BaseFragment host2) {
		super(host2.getActivity());
		this.host = host2;
	}

	@Override
	protected void beforeBind() {
		// all sizes are derived from 70% of the screen width
		int refSize = (int) (this.getScreenWidth() * 0.7);
		// Casts truncate: a 1000 px screen gives refSize 700, contentSize 94, strokeWidth 17,
		// iconSize 56 and paddingSize 16.
		contentSize = (int) (refSize * 0.135);
		strokeWidth = (int) (refSize * 0.025);
		iconSize = (int) (refSize * 0.08);
		paddingSize = (int) (iconSize * 0.3);
	}

	public EnhancedTextView createTextView(LayoutInflater inflater) {
		// Built in code with the host's base activity as context, not inflated from a layout.
		return new EnhancedTextView(host.getBaseActivity());
	}

	public ItemViewHolder wrapView(View contentView) {
		ItemViewHolder holder = new ItemViewHolder();
		holder.textView = (EnhancedTextView) contentView;
		return holder;
	}

	@Override
	public void afterBind() {
		EnhancedTextView textView = ((ItemViewHolder) this.getContent()).textView;
		textView.setPadding(this.paddingSize, this.paddingSize, this.paddingSize, this.paddingSize);
		// The label text size reuses iconSize, and the label text is drawn opaque white.
		textView.setLabelTextSize(this.iconSize);
		textView.label.setTextColor(0xFFFFFFFF);

	}

	@Override
	public void update(Object data, int position, Object... viewHolderWrapper) {
		// Every row gets the same icon width and margin from the cached sizes, whatever data and
		// position are.
		EnhancedTextView textView = ((ItemViewHolder) this.getContent()).textView;
		textView.setIconSizeByType(contentSize, SizeAxis.WIDTH);
		textView.setIconMargin(strokeWidth);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return createTextView(inflater);
	}

	@Override
	public Object prepareContent(View contentView) {
		return wrapView(contentView);
	}

}
