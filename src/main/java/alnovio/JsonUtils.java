/*
 * Parses the JSON text (or starts an empty object when it is null or empty), sets key to value,
 * and returns the serialized result.
 */
package alnovio;

import android.text.TextUtils;

public class JsonUtils {

  public static String setJsonField(String json, String key, String value) {

    JsonTreeParser parser = new JsonTreeParser();
    JsonTreeObject mainObject;

    if (!TextUtils.isEmpty(json)) {
      // The cast requires the top-level JSON value to be an object.
      mainObject = (JsonTreeObject) parser.parse(json);
    } else {
      mainObject = new JsonTreeObject();
    }

    mainObject.put(key, value);
    return mainObject.toString();
  }

}
