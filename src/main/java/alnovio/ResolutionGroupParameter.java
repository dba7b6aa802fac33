package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Sends the renderer's screen resolution object, as its toString text taken at construction, under
 * ClientInfo.AndroidMobile.ResolutionGroup.
 */
public class ResolutionGroupParameter extends RequestParameter {

    public ResolutionGroupParameter() {
        this.value = BaseApplication.getInstance()
                .getRenderer()
                .getScreenRes().toString();
    }

    @Override
    public String getKey() {
        return "ClientInfo.AndroidMobile.ResolutionGroup";
    }

}
