/*
 * Builds a banner row from an icon, a bold white title and a bold yellow subtitle, with a
 * background strip from toast_bg underneath. setBanner sizes the panel from the row height plus
 * the background height. The row height is the icon height, or a height derived from the title
 * when there is no icon. It then puts the title just right of the icon, pins the subtitle
 * top-right and the background bottom-center.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import com.telletia.infra.engine.components.StageView;

public class BannerPanel extends ClippedGroup {
	BitmapSprite iconView;
	public BitmapSprite backgroundView;
	TextPanel titleLabel;
	TextPanel subtitleLabel;

	public BannerPanel(StageView stageView) {
		super(stageView);
		iconView = new BitmapSprite(stageView);
		iconView.setSize(0, 0);
		// Loaded by drawable id, so this background is marked recyclable and owned by its sprite.
		backgroundView = new BitmapSprite(stageView, R.drawable10.toast_bg);
		titleLabel = new TextPanel(stageView);
		subtitleLabel = new TextPanel(stageView);
		// Stays zero-sized until setBanner gives it a width and height.
		setSize(0, 0);
	}

	@Override
	protected void layoutChildren() {
		addChild(iconView);
		addChild(backgroundView);
		addChild(titleLabel);
		addChild(subtitleLabel);
	}

	@Override
	protected void layout(ScreenResolution resolution) {
		// The subtitle starts hidden; setBanner still sets its text and size.
		subtitleLabel.setVisible(false);
		subtitleLabel.setTextColor(Color.parseColor("#FFDE0A"));
		subtitleLabel.setTextStyle(Typeface.BOLD);
		subtitleLabel.setSize(-1.0f, -1.0f);
		titleLabel.setTextColor(Color.WHITE);
		titleLabel.setTextStyle(Typeface.BOLD);
		titleLabel.setSize(-1.0f, -1.0f);
	}
	public void setLabelSize(float size){
		titleLabel.setTextSize(size);
		subtitleLabel.setTextSize(size);
	}
	public void setBanner(float width, Bitmap icon, String title, String subtitle) {
		iconView.setBitmap(icon, false, "Banner_Icon");
		titleLabel.setText(title);
		subtitleLabel.setText(subtitle);
		float height = iconView.getScaledHeight();
		// A sprite with no bitmap has size 0, so without an icon the row uses 1.2 times the title
		// height, e.g. a 40-high title gives a 48-high row.
		if (height == 0) {
			height = titleLabel.getScaledHeight() * 1.2f;
		}
		// The panel height adds the background below the row, e.g. row 48 plus background 20 gives
		// 68.
		setSize(width, height + backgroundView.getScaledHeight());
		titleLabel.setSize(-1.0f, height);
		subtitleLabel.setSize(-1.0f, height);

		iconView.setPosition(0, 0);
		// The title starts 2% of the width past the icon's right edge, e.g. width 500 with a
		// 48-wide icon at 0 gives x = 10 + 48 = 58.
		titleLabel.setPosition(0.02f * width + (iconView.positionX
				+ iconView.getScaledWidth()), 0);
		subtitleLabel.setAlignment(0, 0, HAlign.RIGHT, VAlign.TOP);
		backgroundView.setAlignment(0, 0, HAlign.CENTER, VAlign.BOTTOM);

	}
	/**
	 * setBanner passes recyclable false, so this drops the icon sprite's references without
	 * recycling the caller's bitmap.
	 */
	public void releaseCache(){
		iconView.recycle();
	}
}
