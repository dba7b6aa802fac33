package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Sends the renderer's size as the width, a capital X, then the height under
 * ClientInfo.AndroidMobile.Resolution; for example, 1280 and 720 give "1280X720".
 */
public class ResolutionParameter extends RequestParameter {

    public ResolutionParameter() {
        this.value = BaseApplication.getInstance()
                .getRenderer()
                .getWidth() + "X" +
                BaseApplication.getInstance()
                        .getRenderer()
                        .getHeight();
    }

    @Override
    public String getKey() {
        return "ClientInfo.AndroidMobile.Resolution";
    }

}
