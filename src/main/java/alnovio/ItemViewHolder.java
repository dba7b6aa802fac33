package alnovio;

import com.telletia.infra.ui.components.EnhancedTextView;

/**
 * Filled by ItemViewFactory.wrapView or ItemViewFactory2.wrapHolder and kept as the row view's tag.
 */
public class ItemViewHolder {

	public EnhancedTextView textView;
}
