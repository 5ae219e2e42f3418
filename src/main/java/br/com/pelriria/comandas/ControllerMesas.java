/*
 * Fetches one table's totals and item list from a DataSnap server and mirrors them into the local
 * SQLite tables MESAS and PEDIDOSITENS. xmlMesa builds the request body that both server calls
 * send. TotalPorMesa and ItensLancadosNaMesa each open a ConexaoApiDataSnap, record the outcome on
 * the Servidor through setFalhouConexao, and close the connection in finally. Each item row goes
 * through gravaPedidoItem, which takes its ID from proximoPedidosItensID, so rows are inserted one
 * at a time, with max(ID) read again before each insert.
 */
package br.com.pelriria.comandas;

import android.content.Context;
import android.database.Cursor;

import com.lanronia.javaandroid.TDataSet;

/**
 * All reads and writes in this class go through myBanco.get(), not through the inherited helper.
 */
public class ControllerMesas extends BancoDeDadosHelper {
    /**
     * Used only by gravaPedidoItem, to show its error dialog.
     */
    Context myContext;
    private final Banco myBanco;

    public ControllerMesas(Context context, Banco mdb) {
        super(context);
        myContext = context;
        myBanco = mdb;
    }

    /**
     * The request is the XML header plus a Pelriria/total_mesa root holding the waiter tag, the
     * table and a cancelados flag, then the device tag; mesa "12" with false gives
     * ...<mesa>12</mesa><cancelados>false</cancelados>.... A null mostrarCancelados throws
     * NullPointerException when it is unboxed.
     */
    public  String xmlMesa(String mesa, Configuracao configuracao, Boolean mostrarCancelados){
        String sXMLMesa = Funcoes.sCabecalhoXML + "<Pelriria><total_mesa>" + configuracao.getTagNomeGarcom() +
                "<mesa>" + mesa + "</mesa>";
        if (mostrarCancelados) sXMLMesa = sXMLMesa + "<cancelados>true</cancelados>";
        else sXMLMesa = sXMLMesa + "<cancelados>false</cancelados>";
        sXMLMesa = sXMLMesa + configuracao.getTagDispositivo() + "</total_mesa></Pelriria>";

        return sXMLMesa;
    }

    /**
     * Always asks the server with cancelled items included, then replaces the cached MESAS rows
     * with the reply.
     */
    public void TotalPorMesa(String mesa, Servidor Server, Configuracao config){
        ConexaoApiDataSnap conexaoDataSnap = new ConexaoApiDataSnap(Server);
        try {
            // Serialises concurrent calls made on the same instance, so two refreshes cannot
            // interleave their delete and insert steps.
            synchronized(this) {
                TDataSet dsTotalMesa = null;
                try {
                    dsTotalMesa = conexaoDataSnap.servidorDataSnap.GetTotalPorMesa(xmlMesa(mesa, config, true));
                    Server.setFalhouConexao(false);
                } catch (Exception ex) {
                    // The failure is recorded but not rethrown; dsTotalMesa stays null and the
                    // write block below is skipped.
                    Server.setFalhouConexao(true);
                }
                // Local rows are deleted only when the server returned at least one row, so an
                // empty or failed reply keeps the cached totals.
                if ((dsTotalMesa != null) && (DSRestUtils.dataSetComDados(dsTotalMesa))) {

                    // A blank mesa clears the whole table; otherwise only that table's rows are
                    // removed before the reinsert.
                    if (mesa.trim().length() > 0)
                        myBanco.get().execSQL("delete from MESAS  where MESA = ?", new Object[]{mesa});
                    else
                        myBanco.get().execSQL("delete from MESAS ");
                    while ((dsTotalMesa.next())) {
                        String sqlInsert = "insert into MESAS (MESA, DATA, HORA, TOTAL) values (?, ?, ?, ?)";
                        // The MESA column is filled from the server's PEDIDO field.
                        Object[] argsInsert = new Object[]{
                                dsTotalMesa.getValue("PEDIDO").GetAsAnsiString(),
                                dsTotalMesa.getValue("DATA").GetAsAnsiString(),
                                dsTotalMesa.getValue("HORA").GetAsAnsiString(),
                                String.valueOf(dsTotalMesa.getValue("TOTAL").GetAsDouble()).replaceAll(",", ".")};
                        // A failed insert is ignored and the loop moves on to the next row, so one
                        // bad row does not stop the others.
                        try {
                            myBanco.get().execSQL(sqlInsert, argsInsert);
                        } catch (Exception ex) {
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Also catches local SQL errors from the delete, so those set the failure flag too.
            Server.setFalhouConexao(true);
            Funcoes.logs("Falha", "Falhou getTotalPorMesa() " + e.toString());
        } finally {
            // Runs on every path, including after the flag is set by the outer catch.
            conexaoDataSnap.fecha();
        }
    }

    /**
     * Replaces imported and finalised items with the server's list. Items still being typed
     * locally have an empty ITEM and are not finalised, so they are kept. falhouConexao ends false
     * when the items are read, and true when reading them, or building or closing the connection,
     * throws.
     */
    public void ItensLancadosNaMesa(Servidor Server, Configuracao configuracao, String mesa, String idPedido, Boolean mostrarCancelados){

        try {
            // If the constructor throws, control goes straight to the outer catch, and there is no
            // connection to close.
            ConexaoApiDataSnap conexaoDataSnap = new ConexaoApiDataSnap(Server);
            try {
                String sMesaXML = xmlMesa(mesa, configuracao, mostrarCancelados );

                TDataSet dsTotalMesa = conexaoDataSnap.servidorDataSnap.GetItensNaMesa(sMesaXML);
                Server.setFalhouConexao(false);
                if (dsTotalMesa != null && DSRestUtils.dataSetComDados(dsTotalMesa)) {

                    // Runs only when the server sent rows, so an empty reply keeps the existing
                    // imported items.
                    String sSql = "delete from PEDIDOSITENS  where FINALIZADO = '" +
                                   Funcoes.ITEM_FINALIZADO_SIM + "'  or " +
                                   " coalesce(ITEM, '') <> '' ";
                    myBanco.get().execSQL(sSql);

                    // Every row gets the same idPedido and is marked finalised and imported; the
                    // server STATUS fills both status and statusOld.
                    while ((dsTotalMesa.next())) {
                        //Gravar o item em PEDIDOSITENS
                        gravaPedidoItem(idPedido,
                                dsTotalMesa.getValue("CODIGO").GetAsAnsiString().toString(),
                                dsTotalMesa.getValue("DESCRICAO").GetAsAnsiString().toString(),
                                dsTotalMesa.getValue("QUANTIDADE").GetAsDouble(),
                                dsTotalMesa.getValue("OBS").GetAsAnsiString().toString(),
                                dsTotalMesa.getValue("UNITARIO").GetAsDouble(),
                                Funcoes.DADO_SIM,
                                dsTotalMesa.getValue("ITEM").GetAsAnsiString().toString(),
                                dsTotalMesa.getValue("STATUS").GetAsAnsiString().toString(),
                                dsTotalMesa.getValue("STATUS").GetAsAnsiString().toString(),
                                Funcoes.ITEM_IMPORTADO_SIM);
                    }
                }
            } catch (java.lang.Exception e) {
                Server.setFalhouConexao(true);
            } finally {
                conexaoDataSnap.fecha();
            }

        } catch (Exception e){
            Server.setFalhouConexao(true);
        }

    }

    /**
     * Returns true after the insert and false on any exception, after showing a dialog with the
     * message. obs is sanitised and cut to 40 characters first. A null qtd or preco throws inside
     * the try, so it ends in the dialog and returns false. PEDIDOTRANSFERE is always written
     * empty.
     */
    public boolean gravaPedidoItem(String pedidosId, String codigo, String descricao, Double qtd, String obs,
                                   Double preco, String finalizado, String item, String status,
                                   String statusOld, String importado){
        try {
            String sqlIdPedidoItem = proximoPedidosItensID();
            obs = Funcoes.limitaTextoComplemento(obs);

            String[] argList = new String[]{sqlIdPedidoItem,
                    pedidosId,
                    codigo,
                    descricao,
                    qtd.toString().replace(",", "."),
                    obs,
                    preco.toString(),
                    finalizado,
                    item,
                    status,
                    statusOld,
                    importado};

            String query = "insert into PEDIDOSITENS (ID, PEDIDOS_ID, CODIGO, DESCRICAO, QTD, OBS, PRECO, FINALIZADO, ITEM, STATUS, STATUSOLD, IMPORTADO, PEDIDOTRANSFERE) " +
                    "values (?, ?,          ?,      ?,         ?,   ?,   ?,     ?,          ?,    ?,      ?,         ?, '')";

            myBanco.get().execSQL(query, argList);

            return true;
        }catch (Exception e){
            String erro = e.getMessage();
            Funcoes.exibeMsg(myContext, "Atenção", "Erro ao gravar item do pedido: " + erro);
            return false;
        }
    }

    /**
     * Returns max(ID)+1 as text, for example 42 when the largest ID is 41. On an empty table max
     * gives NULL, getInt reads it as 0, and the result is "1". Any query error yields "", which
     * gravaPedidoItem then uses as the ID.
     */
    public String proximoPedidosItensID(){

        Cursor cursor = null;
        String idPedido;
        try
        {
            cursor = myBanco.get().rawQuery("select max(ID) as ULTIMO_PEDIDOITENS from PEDIDOSITENS", null);

            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                idPedido = Integer.toString(1 + cursor.getInt(cursor.getColumnIndex("ULTIMO_PEDIDOITENS")));
            }
            else
            {
                idPedido = "1";
            }

            return idPedido;
        }
        catch(Exception e){
            return "";
        }finally
        {
            if (cursor != null) cursor.close();
        }
    }
}
