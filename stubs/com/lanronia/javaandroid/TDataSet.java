// Stand-in for the DataSnap REST connector (see DSRESTConnection): a table result, {"table":[rows]},
// each row an object of named columns, read forward with next().
package com.lanronia.javaandroid;

import org.json.JSONArray;
import org.json.JSONObject;

public class TDataSet {
    private final JSONObject json;
    private final JSONArray linhas;
    private int linha = -1;

    TDataSet(JSONObject json) {
        this.json = json;
        this.linhas = json.optJSONArray("table") == null ? new JSONArray() : json.optJSONArray("table");
    }

    public boolean next() {
        return ++linha < linhas.length();
    }

    public DBXValue getValue(String coluna) {
        return new DBXValue(linhas.optJSONObject(linha).optString(coluna, ""));
    }

    public TJSONObject asJSONObject() {
        return new TJSONObject(json);
    }
}
