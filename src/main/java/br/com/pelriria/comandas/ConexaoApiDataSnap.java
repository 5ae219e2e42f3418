/*
 * Opens a DSRESTConnection to a Servidor's IP and port with a 5000 ms timeout and wraps it in a
 * TServerMethods1 proxy. The constructor connects at once, and fecha closes the session and drops
 * both references.
 */
package br.com.pelriria.comandas;

import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.DSRESTConnection;

public class ConexaoApiDataSnap extends DSRESTConnection {
	private DSRESTConnection conn;
    DSProxy.TServerMethods1 servidorDataSnap;

	public DSRESTConnection conecta(Servidor servidor) {
		conn = new DSRESTConnection();

		
		// If a setter or the proxy constructor throws, the exception is dropped: conn is still
		// returned and servidorDataSnap stays null on a first call.
		try {
			conn.setHost(servidor.getIP());
			conn.setPort(servidor.getPorta());
			conn.setConnectionTimeout(5000);

            servidorDataSnap =  new DSProxy.TServerMethods1(conn);
		} catch (Exception e) {
		}
		
		return conn;
	}

	public ConexaoApiDataSnap(Servidor servidor) {
		conecta(servidor);
        servidorDataSnap = getServidorDataSnap();
	}

    public DSProxy.TServerMethods1 getServidorDataSnap() {
        return servidorDataSnap;
    }

	public void fecha() {
        servidorDataSnap = null;
        conn.CloseSession();
	    conn = null;
	}

}
