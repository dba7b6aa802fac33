/*
 * Sends the application's app id, read at construction, under the GameId key.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class GameIdParameter extends RequestParameter {

    public GameIdParameter() {
        this.value = BaseApplication.getInstance().getAppId();
    }

    @Override
    public String getKey() {
        return "GameId";
    }

}
