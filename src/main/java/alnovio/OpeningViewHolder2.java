package alnovio;

import android.widget.LinearLayout;
import android.widget.TextView;

public class OpeningViewHolder2 extends OpeningViewHolder
{
  public LinearLayout startLayout;
  public TextView startText;
  public TextView versionText;
  public TextView copyrightText;
  final OpeningScreen screen;

  protected OpeningViewHolder2(OpeningScreen screen)
  {
    super(screen);
    this.screen = screen;
  }
}
