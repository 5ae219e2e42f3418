// Stand-in for the DataSnap REST connector (see DSRESTConnection): the value of a parameter or of a
// dataset column.
package com.lanronia.javaandroid;

public class DBXValue {
    Object valor;

    DBXValue(Object valor) {
        this.valor = valor;
    }

    public void SetAsString(String valor) {
        this.valor = valor;
    }

    public void SetAsJSONValue(TJSONObject valor) {
        this.valor = valor;
    }

    public String GetAsString() {
        return valor == null ? "" : valor.toString();
    }

    public String GetAsAnsiString() {
        return GetAsString();
    }

    public double GetAsDouble() {
        return Double.parseDouble(GetAsString());
    }

    public TDataSet GetAsTable() {
        return (TDataSet) valor;
    }
}
