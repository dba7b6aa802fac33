/*
 * Holds one public EnhancedTextView reference for a list row.
 */
package alnovio;

import com.telletia.infra.ui.components.EnhancedTextView;

public class ItemViewHolder2 {

    public EnhancedTextView textView;

}
