/*
 * Sends "True" under the ExternalStorageState key unless the storage query reports MEDIA_PROBLEM,
 * in which case it sends "False".
 */
package alnovio;

public class ExternalStorageStateParameter extends RequestParameter {

    public ExternalStorageStateParameter() {
        this.value = FileStorage.queryMediaState() != MediaState.MEDIA_PROBLEM ? "True" : "False";
    }

    @Override
    public String getKey() {
        return "ClientInfo.AndroidMobile.ExternalStorageState";
    }

}
