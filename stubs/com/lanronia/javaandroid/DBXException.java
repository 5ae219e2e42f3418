// Stand-in for the DataSnap REST connector (see DSRESTConnection): any failed call.
package com.lanronia.javaandroid;

public class DBXException extends Exception {
    public DBXException(String message, Throwable cause) {
        super(message, cause);
    }
}
