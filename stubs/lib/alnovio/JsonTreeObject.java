// Stand-in for the JSON object node of a small JSON tree library (json-simple's JSONObject-like: put,
// and toString giving JSON text); built on org.json through JsonMap.
package alnovio;

public class JsonTreeObject extends JsonMap {
}
