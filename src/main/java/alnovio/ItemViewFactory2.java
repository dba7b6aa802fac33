/*
 * TertiaryController that builds each list row as an EnhancedTextView on the fragment's activity
 * and wraps it in an ItemViewHolder. Before binding, it derives every size from 70% of the screen
 * width. After binding, it applies padding, label text size and white text. Each update then
 * applies the icon width and the icon margin.
 */
package alnovio;

import android.view.LayoutInflater;
import android.view.View;

import com.telletia.infra.ui.components.EnhancedTextView;

public class ItemViewFactory2 extends TertiaryController {

    private BaseFragment fragment;

    @Override
    public View createView(LayoutInflater inflater) {
        return createTextView(inflater);
    }

    @Override
    public Object prepareContent(View view) {
        return wrapHolder(view);
    }

    public ItemViewFactory2(BaseFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    protected void beforeBind() {
        // With a 1000-pixel screen, width is 700, textSize 94 (used as the icon width), lineHeight
        // 17 (used as the icon margin), fontSize 56 and padding 16; each value is truncated by the
        // int cast.
        final int width = (int) ((double) getScreenWidth() * 0.7);
        this.textSize = (int) ((double) width * 0.135);
        this.lineHeight = (int) ((double) width * 0.025);
        this.fontSize = (int)(((double) width * 0.08));
        this.padding = (int) ((double)this.fontSize * 0.3);
    }


    public EnhancedTextView createTextView(LayoutInflater inflater) {
        return new EnhancedTextView(this.fragment.getBaseActivity());
    }

    public ItemViewHolder wrapHolder(View view) {
        final ItemViewHolder holder = new ItemViewHolder();
        holder.textView = (EnhancedTextView)view;
        return holder;
    }

    private int textSize;
    private int lineHeight;
    private int padding;
    private int fontSize;

    @Override
    public void afterBind() {
        final EnhancedTextView textView = ((ItemViewHolder)getContent()).textView;
        textView.setPadding(padding, padding, padding, padding);
        textView.setLabelTextSize(this.fontSize);
        // 0xFFFFFFFF is opaque white in ARGB.
        textView.label.setTextColor(0xFFFFFFFF);
    }

    @Override
    public void update(Object data, int position, Object... extras) {
        final EnhancedTextView textView = ((ItemViewHolder)getContent()).textView;
        textView.setIconSizeByType(this.textSize, SizeAxis.WIDTH);
        textView.setIconMargin(this.lineHeight);
    }


}
