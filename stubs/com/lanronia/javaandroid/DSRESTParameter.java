// Stand-in for the DataSnap REST connector (see DSRESTConnection): one parameter slot of a command.
package com.lanronia.javaandroid;

public class DSRESTParameter {
    final DSRESTParameterMetaData metaData;
    private final DBXValue value = new DBXValue(null);

    DSRESTParameter(DSRESTParameterMetaData metaData) {
        this.metaData = metaData;
    }

    public DBXValue getValue() {
        return value;
    }
}
