// Stand-in for the DataSnap REST connector (see DSRESTConnection): one server-method call.
package com.lanronia.javaandroid;

import java.util.ArrayList;
import java.util.List;

public class DSRESTCommand {
    DSHTTPRequestType requestType = DSHTTPRequestType.GET;
    String text;
    final List<DSRESTParameter> parametros = new ArrayList<>();

    public void setRequestType(DSHTTPRequestType requestType) {
        this.requestType = requestType;
    }

    /** The server method, as "Class.Method". */
    public void setText(String text) {
        this.text = text;
    }

    /** One parameter slot for each metadata entry, in the same order. */
    public void prepare(DSRESTParameterMetaData[] metaData) {
        parametros.clear();
        for (DSRESTParameterMetaData item : metaData) {
            parametros.add(new DSRESTParameter(item));
        }
    }

    public DSRESTParameter getParameter(int index) {
        return parametros.get(index);
    }
}
