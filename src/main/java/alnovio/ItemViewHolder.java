package alnovio;

import com.telletia.infra.ui.components.EnhancedTextView;

/**
 * Filled by ItemViewFactory.wrapView and kept as the row view's tag.
 */
public class ItemViewHolder {

	public EnhancedTextView textView;
}
