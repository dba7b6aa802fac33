package alnovio;

import com.telletia.infra.activities.OpeningGenActivity;

/**
 * Component factory that supplies an OpeningScreen as the opening controller for the given opening
 * activity.
 */
public class OpeningScreenFactory extends ComponentFactory
{
  @Override
  public OpeningController createOpeningController(OpeningGenActivity activity)
  {
    return new OpeningScreen(activity);
  }
}
