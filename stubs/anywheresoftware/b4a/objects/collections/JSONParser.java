// Stand-in for the Basic4Android runtime: JSONParser, which turns JSON arrays into Lists and
// objects into Maps.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

public class JSONParser {
    String text;

    public void Initialize(String text) {
        this.text = text;
    }

    /** The text as a List; throws when it is not a JSON array. */
    public List NextArray() throws JSONException {
        List list = new List();
        list.setObject((java.util.List<?>) convert(new JSONArray(text)));
        return list;
    }

    static Object convert(Object o) throws JSONException {
        if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < a.length(); i++)
                list.add(convert(a.get(i)));
            return list;
        }
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            Map.MyMap map = new Map.MyMap();
            for (Iterator<String> it = j.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, convert(j.get(key)));
            }
            return map;
        }
        return o == JSONObject.NULL ? null : o;
    }
}
