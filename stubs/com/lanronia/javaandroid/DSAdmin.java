// Stand-in for the DataSnap REST connector (see DSRESTConnection): the base of the generated proxy.
package com.lanronia.javaandroid;

public class DSAdmin {
    private final DSRESTConnection connection;

    public DSAdmin(DSRESTConnection connection) {
        this.connection = connection;
    }

    public DSRESTConnection getConnection() {
        return connection;
    }
}
