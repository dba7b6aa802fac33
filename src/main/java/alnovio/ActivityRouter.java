/*
 * Maps screen numbers to activity classes: 300 goes to the category selection activity and 301 to
 * the game activity, and any other number resolves to null. Starting and configuring a screen are
 * left as empty overrides.
 */
package alnovio;

import android.content.Intent;

import com.telletia.videopoker.activities.GameActivity;
import com.telletia.videopoker.activities.SelectCategoryActivity;

public class ActivityRouter extends ScreenNavigator2 {

    @Override
    protected void startScreenActivity(int name, Intent intent) {
    }

    @Override
    protected Class<?> resolveScreenClass(ScreenHost sounds, int name) {
        Class<?> clazz = null;
        switch (name) {
            case 300:
                clazz = SelectCategoryActivity.class;
                break;
            case 301:
                clazz = GameActivity.class;
                break;
        }
        return clazz;
    }

    @Override
    protected void configureScreen(ScreenHost activity, ScreenParamsBuilder params, int name, ScreenData data, String ... args) {

    }
}
