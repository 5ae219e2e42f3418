// Stand-in for the DataSnap REST connector (see DSRESTConnection): a JSON object value.
package com.lanronia.javaandroid;

import org.json.JSONObject;

public class TJSONObject {
    final JSONObject json;

    public TJSONObject(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
