/*
 * Builds the opening screen. It sets the opening layout, then looks up the progress bar, images,
 * start button and text views. It fills them with drawables and slot-config strings and sizes text
 * and margins as fractions of the renderer's screen height and width. createViews stores its
 * holder in the inherited views field and ends by calling scheduleImageReveal. The bottom and
 * extra drawables share one cached 1x1 ALPHA_8 bitmap.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.activities.OpeningGenActivity;
import com.rentevo.jackpotmadness.global.R;
import com.rentevo.jackpotmadness.global.application.JackpotApplication;

public class OpeningScreen extends OpeningViewCreator
{
  public OpeningScreen(OpeningGenActivity activity)
  {
    super(activity);
  }

  @Override
  public void showContentView()
  {
    // createViews finds its views by id in this layout, so this must run first.
    this.activity.setContentView(R.layout.jackpot_opening_layout);
  }

  @Override
  protected BitmapDrawable createTopDrawable()
  {
    // The preferred bitmap config is switched only around the inherited decode and then reset, so
    // later images use the renderer's default again.
    JackpotApplication.getInstance().getRenderer().setPreferredConfig(Bitmap.Config.ARGB_8888);
    BitmapDrawable drawable = super.createTopDrawable();
    JackpotApplication.getInstance().getRenderer().resetConfig();
    return drawable;
  }

  @Override
  public LoadingScreenViews createViews()
  {
    OpeningViewHolder2 views = new OpeningViewHolder2(this);
    // The same holder object is kept in this.views and is also returned.
    this.views = views;

    views.progressBar = ((ProgressBar)this.activity.findViewById(R.id.ProgressBar));
    views.progressBar.setBackgroundDrawable(createBarBackground());

    views.progressBar.setProgressDrawable(createProgressDrawable());

    views.topImageView = ((ImageView)this.activity.findViewById(R.id.MainBg));
    views.bottomImageView = ((ImageView)this.activity.findViewById(R.id.MainFg));

    views.topDrawable = createTopDrawable();
    views.middleDrawable = createTopDrawable();
    views.bottomDrawable = createBottomDrawable();
    views.extraDrawable = createExtraDrawable();

    views.startLayout = ((LinearLayout)this.activity.findViewById(R.id.start_layout));
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)views.startLayout.getLayoutParams();

    ResourceManager resMgr = JackpotApplication.getInstance().getRenderer();
    int height = resMgr.getHeight();
    int width = resMgr.getWidth();

    // Margins are fractions of the renderer height: on a 720-pixel-high screen the start block
    // sits 79 px above the bottom (720 × 0.11 = 79.2, truncated).
    lp.bottomMargin = (int)(height * 0.11D);
    views.startLayout.setOnClickListener(new OpeningStartClickListener(this));
    RelativeLayout layout = (RelativeLayout)this.activity.findViewById(R.id.copyright_layout);
    lp = (RelativeLayout.LayoutParams)layout.getLayoutParams();
    lp.bottomMargin = (int)(height * 0.01D);

    GameSettings2 settings = JackpotApplication.getJackpotApplication().getSlotConfig();

    views.startText = ((TextView)this.activity.findViewById(R.id.start_text));
    views.startText.setText(settings.getString("OPENING_START_TEXT"));
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is raw pixels: 5% of the height, which is
    // 36 px at 720.
    views.startText.setTextSize(0, (int)(height * 0.05D));

    views.versionText = ((TextView)this.activity.findViewById(R.id.version_text));
    views.versionText.setText(settings.getString("OPENING_VERSION_PREFIX") + " " + AppUtils.getAppVersion());
    views.versionText.setTextSize(0, (int)(height * 0.02D));
    ((RelativeLayout.LayoutParams)views.versionText.getLayoutParams()).leftMargin = (int)(width * 0.01D);

    views.copyrightText = ((TextView)this.activity.findViewById(R.id.copyright_text));
    // The config text uses $ as a placeholder, and every $ becomes ©.
    String copyRightStr = settings.getString("OPENING_COPYRIGHT_TEXT").replace("$", "©");
    views.copyrightText.setText(copyRightStr);
    views.copyrightText.setTextSize(0, (int)(height * 0.02D));
    scheduleImageReveal();

    return views;
  }

  @Override
  protected BitmapDrawable createBottomDrawable()
  {
    return getBlankDrawable();
  }

  @Override
  protected BitmapDrawable createExtraDrawable()
  {
    return getBlankDrawable();
  }

  @Override
  protected Drawable createProgressDrawable()
  {
    return null;
  }

  @Override
  protected Drawable createBarBackground()
  {
    return this.activity.getResources().getDrawable(R.drawable.loader_bg);
  }

  private BitmapDrawable backgroundDrawable;

  private BitmapDrawable getBlankDrawable()
  {
    if (this.backgroundDrawable == null)
    {
      // Created once and then reused, so the bottom and extra drawables are the same object.
      this.backgroundDrawable = new BitmapDrawable(this.activity.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
    }
    return this.backgroundDrawable;
  }
}
