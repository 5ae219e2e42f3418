// Stand-in for the DataSnap REST connector (see DSRESTConnection): a parameter's description. Only
// its direction matters here: 1 is an input, any other direction comes back from the server.
package com.lanronia.javaandroid;

public class DSRESTParameterMetaData {
    static final int ENTRADA = 1;

    final int direction;

    public DSRESTParameterMetaData(String name, int direction, int dbxType, String typeName) {
        this.direction = direction;
    }
}
