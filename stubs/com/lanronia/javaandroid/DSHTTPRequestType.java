// Stand-in for the DataSnap REST connector (see DSRESTConnection): the HTTP method of a command.
package com.lanronia.javaandroid;

public enum DSHTTPRequestType {
    GET, POST
}
