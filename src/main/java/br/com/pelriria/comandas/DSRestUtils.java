/*
 * Tells whether a TDataSet holds rows: its JSON "table" array must be non-empty, and any
 * exception, null included, yields false.
 */
package br.com.pelriria.comandas;

import com.lanronia.javaandroid.TDataSet;

import org.json.JSONObject;

public class DSRestUtils {
    public static Boolean dataSetComDados(TDataSet DS){
        Boolean dadosDS = false;
        try {
            if (new JSONObject(DS.asJSONObject().toString()).getJSONArray("table").length() > 0 ) dadosDS = true;
        } catch (Exception e) {

        }
        return dadosDS;
    }
}
