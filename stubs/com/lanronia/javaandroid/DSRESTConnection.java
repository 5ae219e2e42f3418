// Stand-in for the DataSnap REST connector, which no package registry serves: it replaces the
// connector with plain HTTP and org.json, in a wire format of this project's own, answered by the
// back-office stand-in in stubs/backoffice. Only the members the app and DSProxy call are here.
package com.lanronia.javaandroid;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * One server address. Each execute is one HTTP request to
 * http://host:port/datasnap/rest/Class/Method: a GET carries the input parameters as path segments,
 * a POST carries them as a JSON array. The reply {"result":[...]} fills the output parameters in
 * order; any failure becomes a DBXException with the cause's message.
 */
public class DSRESTConnection {
    private String host;
    private int port;
    private int connectionTimeout;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public DSRESTCommand CreateCommand() {
        return new DSRESTCommand();
    }

    /** No session is kept between requests, so there is nothing to close. */
    public void CloseSession() {
    }

    public void execute(DSRESTCommand command) throws DBXException {
        try {
            StringBuilder url = new StringBuilder("http://" + host + ":" + port + "/datasnap/rest/"
                    + command.text.replace('.', '/'));
            JSONArray entrada = new JSONArray();
            for (DSRESTParameter parametro : command.parametros) {
                if (parametro.metaData.direction != DSRESTParameterMetaData.ENTRADA) continue;
                Object valor = parametro.getValue().valor;
                if (command.requestType == DSHTTPRequestType.GET) {
                    url.append('/').append(URLEncoder.encode(String.valueOf(valor), "UTF-8").replace("+", "%20"));
                } else {
                    entrada.put(valor instanceof TJSONObject ? ((TJSONObject) valor).json : valor);
                }
            }

            HttpURLConnection conexao = (HttpURLConnection) new URL(url.toString()).openConnection();
            conexao.setConnectTimeout(connectionTimeout);
            conexao.setReadTimeout(connectionTimeout);
            conexao.setRequestMethod(command.requestType.name());
            try {
                if (command.requestType == DSHTTPRequestType.POST) {
                    conexao.setDoOutput(true);
                    conexao.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream saida = conexao.getOutputStream()) {
                        saida.write(entrada.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = conexao.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    String erro = le(conexao.getErrorStream());
                    throw new DBXException("HTTP " + status + ": " + (erro.startsWith("{") ? new JSONObject(erro).optString("error") : erro), null);
                }
                JSONArray resultado = new JSONObject(le(conexao.getInputStream())).getJSONArray("result");
                int i = 0;
                for (DSRESTParameter parametro : command.parametros) {
                    if (parametro.metaData.direction == DSRESTParameterMetaData.ENTRADA) continue;
                    Object valor = resultado.get(i++);
                    parametro.getValue().valor = valor instanceof JSONObject ? new TDataSet((JSONObject) valor) : String.valueOf(valor);
                }
            } finally {
                conexao.disconnect();
            }
        } catch (DBXException e) {
            throw e;
        } catch (Exception e) {
            throw new DBXException(String.valueOf(e.getMessage()), e);
        }
    }

    private static String le(InputStream entrada) throws java.io.IOException {
        if (entrada == null) return "";
        try (InputStream in = entrada) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
