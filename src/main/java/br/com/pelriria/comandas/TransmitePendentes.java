/*
 * Sends each order that still has unfinished items to the server and records the result in the
 * local SQLite database. An outer transaction is opened, distinct order ids with pending items are
 * read from PEDIDOSITENS, and for each id the joined PEDIDOS/PEDIDOSITENS rows are turned into one
 * XML document. If at least one item qualifies and the server is marked connected, the XML goes to
 * SetPedidoDados through a temporary ConexaoApiDataSnap, and a non-empty reply marks that order's
 * pending items finished. An order with no qualifying items is deleted instead. Failures are
 * logged rather than thrown, and the finally block commits and ends the outer transaction.
 */
package br.com.pelriria.comandas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TransmitePendentes {

    public TransmitePendentes(SQLiteDatabase dbTr, Servidor servidor, Configuracao cfg) {
        Cursor c_itens = null;//seleciona os itens para criar o pedido
        Cursor c_cab = null;//seleciona os pedidos com itens pendentes
        // Counts the items written into the XML for the current order; it is reset for each order,
        // and its first increment triggers the header tags.
        int int_item = 0;
        ConexaoApiDataSnap conexaoTmp;

        try {
            dbTr.beginTransaction();

            try {
                // Distinct gives one row per order even when several of its items are pending, so
                // each order is sent once.
                c_cab = dbTr.rawQuery("select distinct PEDIDOS_ID as ID "
                        + " from PEDIDOSITENS "
                        + " where FINALIZADO = '" + Funcoes.ITEM_FINALIZADO_NAO + "' ", null);
                int int_transmitir = c_cab.getCount();

                Funcoes.logs("PENDENTES", " Para transmitir " + int_transmitir);

                if (int_transmitir > 0) {
                    while (c_cab.moveToNext()) {
                        int_item = 0;

                        Funcoes.logs("PENDENTES",
                                "Selecionando itens do pedido "
                                + c_cab.getInt(c_cab.getColumnIndexOrThrow("ID")));

                        // Only this order's still-pending items, ordered by PI.ID so the XML keeps
                        // their insertion order.
                        c_itens = dbTr.rawQuery(
                                "select P.DATA, P.HORA, P.GARCOM, P.MESA, "
                                + "PI.CODIGO, PI.DESCRICAO, PI.PRECO, PI.QTD, PI.OBS, PI.ITEM, "
                                + "PI.STATUS "
                                + "from PEDIDOS P join PEDIDOSITENS PI on PI.PEDIDOS_ID = P.ID "
                                + "where P.ID = '" + c_cab.getInt(c_cab.getColumnIndexOrThrow("ID")) + "'  "
                                + "and PI.FINALIZADO = '" + Funcoes.ITEM_FINALIZADO_NAO + "'  "
                                + "order by PI.ID", null);

                        if (c_itens.getCount() > 0) {

                            Funcoes.logs("PENDENTES", "Itens selecionados " + c_itens.getCount());

                            String sXml = Funcoes.sCabecalhoXML + "<Pelriria>";

                            while (c_itens.moveToNext()) {

                                Funcoes.logs("PENDENTES", "Item " + c_itens.getString(c_itens.getColumnIndexOrThrow("DESCRICAO")));

                                // itens cancelados so sao enviados se ja tiverem numero de item
                                if (!c_itens.getString(c_itens.getColumnIndexOrThrow("STATUS")).equals(Funcoes.ITEM_STATUS_CANCELADO) ||
                                        (c_itens.getString(c_itens.getColumnIndexOrThrow("ITEM")).length() > 0 &&
                                        c_itens.getString(c_itens.getColumnIndexOrThrow("STATUS")).equals(Funcoes.ITEM_STATUS_CANCELADO))) {

                                    String obs = Funcoes.limitaTextoComplemento(c_itens.getString(c_itens.getColumnIndexOrThrow("OBS")));

                                    // Device, waiter and table tags are written once, from the
                                    // first qualifying row; every row repeats the same PEDIDOS
                                    // columns.
                                    if (++int_item == 1) {
                                        sXml += cfg.getTagDispositivo();
                                        sXml += Funcoes.tagXmlGarcom(c_itens.getString(c_itens.getColumnIndexOrThrow("GARCOM")));
                                        sXml += "<mesa>" + c_itens.getString(c_itens.getColumnIndexOrThrow("MESA")) + "</mesa>";
                                    }

                                    sXml += "<item>";
                                    sXml += "<codigo>" + c_itens.getString(c_itens.getColumnIndexOrThrow("CODIGO")) + "</codigo>";
                                    // Read as double, so a quantity of 2 is written as 2.0.
                                    sXml += "<qtd>" + c_itens.getDouble(c_itens.getColumnIndexOrThrow("QTD")) + "</qtd>";
                                    sXml += "<valorunitario>" + c_itens.getDouble(c_itens.getColumnIndexOrThrow("PRECO")) + "</valorunitario>";
                                    sXml += "<obs>" + obs + "</obs>";

                                    if (c_itens.getString(c_itens.getColumnIndexOrThrow("STATUS")).equals(Funcoes.ITEM_STATUS_CANCELADO)) {
                                        sXml += "<cancelar>S</cancelar>";
                                    } else {
                                        sXml += "<cancelar>N</cancelar>";
                                    }
                                    // New items have an empty ITEM, so pedidoitem is empty for
                                    // them.
                                    sXml += "<pedidoitem>" + c_itens.getString(c_itens.getColumnIndexOrThrow("ITEM")) + "</pedidoitem>";
                                    sXml += "</item>";
                                }
                            }

                            sXml += "</Pelriria>";

                            // int_item stays 0 when nothing qualified, for example an order whose
                            // only item is cancelled and has no item number; such an order is
                            // deleted in the else branch.
                            if (int_item > 0 && sXml.trim().length() > 0) {
                                String s_tmp = "";
                                // When the server is not marked connected nothing is sent and the
                                // items stay pending for the next run.
                                if (servidor.Conectado.equals(Funcoes.DADO_SIM)) {
                                    Funcoes.logs("PENDENTES", "Conectando servidor");
                                    conexaoTmp = new ConexaoApiDataSnap(servidor);

                                    try {
                                        s_tmp = conexaoTmp.servidorDataSnap.SetPedidoDados(sXml);
                                        // An empty reply leaves the items pending.
                                        if (s_tmp.length() > 0) {
                                            Funcoes.logs("RETORNO ENVIO", String.valueOf(s_tmp.length()));
                                            Funcoes.logs("RETORNO ENVIO", s_tmp);

                                            dbTr.beginTransaction();
                                            try {
                                                // Marks every pending row of the order, including
                                                // cancelled items without an item number that were
                                                // skipped in the XML, so they are not sent later.
                                                dbTr.execSQL("update PEDIDOSITENS set "
                                                        + "FINALIZADO = '" + Funcoes.ITEM_FINALIZADO_SIM + "' "
                                                        + " where PEDIDOS_ID = " + String.valueOf(c_cab.getInt(c_cab.getColumnIndexOrThrow("ID")))
                                                        + " and FINALIZADO = '" + Funcoes.ITEM_FINALIZADO_NAO + "' ");
                                                dbTr.setTransactionSuccessful();
                                            } catch (Exception e2) {
                                                Funcoes.logs("FALHA", "transmitir item " + e2.getMessage());
                                            } finally {
                                                dbTr.endTransaction();
                                            }
                                        }
                                    } catch (Exception ec) {
                                        Funcoes.logs("FALHA", "transmitir item " + ec.getMessage());
                                    }

                                    // Reached both after a reply and after a caught failure of the
                                    // call.
                                    conexaoTmp.fecha();
                                }
                            } else {
                                try {
                                    dbTr.execSQL("delete from PEDIDOS "
                                            + "where ID = " + c_cab.getInt(c_cab.getColumnIndexOrThrow("ID")));
                                } catch (Exception ep) {
                                    Funcoes.logs("FALHA", "SetPedidoDados() " + ep.getMessage());
                                }
                            }
                        }
                        // Closed before the next order's query replaces the cursor.
                        c_itens.close();
                    }
                }
                c_cab.close();
            } catch (Exception e) {
                Funcoes.logs("FALHA", "Selecionar itens para transmitir " + e.getMessage());
                // On an error the remaining orders are skipped and the open cursors are closed
                // here.
                if (c_itens != null) c_itens.close();
                if (c_cab != null) c_cab.close();
            }
        } finally {
            // Commits whatever updates and deletes ran before any error, since the outer
            // transaction is marked successful on every path through this block.
            dbTr.setTransactionSuccessful();
            dbTr.endTransaction();
        }
    }
}
