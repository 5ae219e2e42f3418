// Stand-in for the DataSnap REST connector (see DSRESTConnection): a parameter's name, direction
// (1 input; any other direction comes back from the server) and type.
package com.lanronia.javaandroid;

public class DSRESTParameterMetaData {
    static final int ENTRADA = 1;

    final String name;
    final int direction;
    final int dbxType;
    final String typeName;

    public DSRESTParameterMetaData(String name, int direction, int dbxType, String typeName) {
        this.name = name;
        this.direction = direction;
        this.dbxType = dbxType;
        this.typeName = typeName;
    }
}
