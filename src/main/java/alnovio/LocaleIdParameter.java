/*
 * Sends the configured language id, read at construction, under the key LocaleId, which is the
 * parent's Locale with Id appended.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class LocaleIdParameter extends LocaleKeyParameter {

    public LocaleIdParameter() {
        this.value = BaseApplication.getInstance().
                getConfig().
                getLanguageId();
    }

    @Override
    public String getKey() {
        return super.getKey() + "Id";
    }

}
