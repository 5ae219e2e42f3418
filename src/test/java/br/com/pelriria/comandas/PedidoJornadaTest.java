/*
 * Drives order taking through Main after logado. It covers the tables grid and its drawables,
 * opening a table, and product search by code, reference, words, scale label and barcode. It also
 * covers adding, cancelling and restoring items, splitting the bill, and finishing an order so its
 * items reach the server. Server-side state is written and read through the app's own DataSnap
 * connector, so a test can put items on a table before opening it and check afterwards what the
 * server stored. Steps that finish on background threads are awaited with espera.
 */
package br.com.pelriria.comandas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanronia.javaandroid.TDataSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 13, from Main through its screens, logged in after an import. */
public class PedidoJornadaTest extends JornadaBase {

    /** An order sent to the server through the app's own connector, as TransmitePendentes does. */
    void enviaAoServidor(Main main, String mesa, String itens) throws Exception {
        // Wraps the item elements in the app's XML header, a fixed waiter and the table number,
        // then posts them as one order with SetPedidoDados.
        new ConexaoApiDataSnap(main.Server).getServidorDataSnap().SetPedidoDados(Funcoes.sCabecalhoXML
                + "<Pelriria><garcom>Ana</garcom><mesa>" + mesa + "</mesa>" + itens + "</Pelriria>");
    }

    static String item(String codigo, String qtd, String preco, String cancelar, String numero) {
        // Builds one item element. Every argument goes in verbatim; the tests pass N for cancelar
        // and an empty pedidoitem for a new item.
        return "<item><codigo>" + codigo + "</codigo><qtd>" + qtd + "</qtd><valorunitario>" + preco
                + "</valorunitario><obs></obs><cancelar>" + cancelar + "</cancelar><pedidoitem>" + numero
                + "</pedidoitem></item>";
    }

    /** The server's items of a table, through the app's own request. */
    static String itensNoServidor(Main main, String mesa) throws Exception {
        // Asks the server for a table's items with the XML that ControllerMesas.xmlMesa builds.
        // Each row is flattened to CODIGO x QUANTIDADE : STATUS, for example 00006x1.0:C.
        TDataSet itens = new ConexaoApiDataSnap(main.Server).getServidorDataSnap()
                .GetItensNaMesa(new ControllerMesas(main, main.bancoDados).xmlMesa(mesa, main.config, true));
        StringBuilder lista = new StringBuilder();
        while (itens.next()) {
            lista.append(itens.getValue("CODIGO").GetAsString()).append('x').append(itens.getValue("QUANTIDADE").GetAsString())
                    .append(':').append(itens.getValue("STATUS").GetAsString()).append(' ');
        }
        // Rows are joined with a trailing space, which trim removes, so an empty table gives an
        // empty string.
        return lista.toString().trim();
    }

    static Object fundoDaMesa(Main main, int posicao) {
        GridView grade = main.findViewById(R.id.gridViewMesas);
        // Builds the cell afresh from the adapter, so it reflects the adapter's data. The resource
        // id of its background tells which table state is drawn.
        TextView celula = (TextView) grade.getAdapter().getView(posicao, null, grade);
        return shadowOf(celula.getBackground()).getCreatedFromResId();
    }

    void abreMesa(Main main, String mesa) {
        // Menu item 1 opens the order header. The wait ends only once the item screen shows a
        // total, which happens after the table's items have loaded.
        shadowOf(main).clickMenuItem(1);
        digita(main, R.id.etPedidoCabecalhoMesa, mesa);
        clica(main, R.id.btPedidoCabecalhoAvancar);
        espera(() -> main.findViewById(R.id.tvPedidoItensTotalConta) != null
                && texto(main, R.id.tvPedidoItensTotalConta).length() > 0);
    }

    void pesquisa(Main main, String texto) {
        digita(main, R.id.etEstoquePesquisaProdutoProduto, texto);
        clica(main, R.id.imgEstoquePesquisaProduto);
    }

    static ListView itens(Main main) {
        return main.findViewById(R.id.listvPedidoItens);
    }

    static void pressionaItem(Main main, int posicao) {
        ListView lista = itens(main);
        // Calls the long-press listener directly, passing the position as both position and id. It
        // then idles so any alert or list refresh runs.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, posicao, posicao);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean riscado(Main main, int posicao) {
        ListView lista = itens(main);
        // Checks a freshly built row for strike-through, which marks a cancelled item.
        TextView descricao = lista.getAdapter().getView(posicao, null, lista).findViewById(R.id.tvPedidoItensListaDescricao);
        return (descricao.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    @Test
    public void mesasMostramLivreOcupadaESemConsumo() throws Exception {
        Main main = logado();
        // Table 3 gets an item on the server, and table 7 only a local unsent order in the app
        // base. Both count as occupied.
        enviaAoServidor(main, "3", item("00007", "1.0", "18.0", "N", ""));
        main.bancoDados.get().execSQL("insert into PEDIDOS (ID, DATA, HORA, GARCOM, MESA, TRANSMITIDO) values (90, '2020-01-01', '10:00:00', 'Ana', '7', 'N')");
        main.bancoDados.get().execSQL("insert into PEDIDOSITENS (ID, PEDIDOS_ID, CODIGO, DESCRICAO, QTD, OBS, PRECO, FINALIZADO, ITEM, STATUS) values (90, 90, '00001', 'Água', 1, '', 3.5, 'N', '', ' ')");
        // Menu item 2 redraws the grid, which picks up both tables.
        shadowOf(main).clickMenuItem(2);
        espera(() -> texto(main, R.id.tvTituloPrincipal).length() > 0);
        // 40 tables minus 2 occupied leaves 38 free.
        assertEquals("Mesas: 040   Ocupadas: 002   Livres: 038", texto(main, R.id.tvTituloPrincipal));
        assertEquals(40, ((GridView) main.findViewById(R.id.gridViewMesas)).getAdapter().getCount());
        // A grid position is the table number minus one: 0 is table 1, which is free, 2 is table 3
        // and 6 is table 7. Table 7, whose items exist only locally, gets the without-consumption
        // drawable.
        assertEquals(R.drawable.mesa_100, fundoDaMesa(main, 0));
        assertEquals(R.drawable.mesa_ocupada_100, fundoDaMesa(main, 2));
        assertEquals(R.drawable.mesa_ocupada_sem_consumo_100, fundoDaMesa(main, 6));

        // The menu button opens the options menu, which has five items.
        clica(main, R.id.imgbtMenuControl);
        assertEquals(5, shadowOf(main).getOptionsMenu().size());

        // With the server stopped, a refresh puts the connection message in the title instead of
        // the counts.
        servidor.para();
        shadowOf(main).clickMenuItem(2);
        espera(() -> texto(main, R.id.tvTituloPrincipal).length() > 0);
        assertEquals("Sem conexão com servidor", texto(main, R.id.tvTituloPrincipal));
    }

    @Test
    public void abrirMesaMostraItensDoServidorETotal() throws Exception {
        Main main = logado();
        // Two at 5,00 plus one at 4,00 make 14,00. The total uses a comma for decimals.
        enviaAoServidor(main, "5", item("00002", "2.0", "5.0", "N", "") + item("00006", "1.0", "4.0", "N", ""));
        abreMesa(main, "5");
        assertEquals(2, itens(main).getAdapter().getCount());
        assertEquals("Total: R$ 14,00", texto(main, R.id.tvPedidoItensTotalConta));

        main.onBackPressed();
        espera(() -> main.findViewById(R.id.gridViewMesas) != null && texto(main, R.id.tvTituloPrincipal).length() > 0);
        GridView grade = main.findViewById(R.id.gridViewMesas);
        // A long press on grid position 4, which is table 5, opens that table straight away and
        // shows the same total.
        grade.getOnItemLongClickListener().onItemLongClick(grade, null, 4, 4);
        espera(() -> main.findViewById(R.id.tvPedidoItensTotalConta) != null
                && texto(main, R.id.tvPedidoItensTotalConta).length() > 0);
        assertEquals("Total: R$ 14,00", texto(main, R.id.tvPedidoItensTotalConta));
    }

    @Test
    public void mesaVaziaOuAcimaDoNumeroEInvalida() {
        Main main = logado();
        shadowOf(main).clickMenuItem(1);
        // Both an empty table number and 41, above the 40 tables, get the same alert.
        clica(main, R.id.btPedidoCabecalhoAvancar);
        assertEquals("Mesa inválida", mensagem());
        digita(main, R.id.etPedidoCabecalhoMesa, "41");
        clica(main, R.id.btPedidoCabecalhoAvancar);
        assertEquals("Mesa inválida", mensagem());
    }

    @Test
    public void pesquisaPorCodigoReferenciaPalavrasENada() {
        Main main = logado();
        abreMesa(main, "1");
        // A short number finds its product directly and opens the selected-product screen, with
        // the price shown as 18,00.
        pesquisa(main, "7");
        assertEquals("X-Salada", texto(main, R.id.etEstoquePesquisaSelecionadoProduto));
        assertEquals("18,00", texto(main, R.id.etEstoquePesquisaSelecionadoPreco));
        clica(main, R.id.btPesquisaProdutoSelecionadoCancelar);

        // A 13-digit barcode finds the product whose reference it is.
        pesquisa(main, "7891234560012");
        assertEquals("Refrigerante Lata 350ml", texto(main, R.id.etEstoquePesquisaSelecionadoProduto));
        clica(main, R.id.btPesquisaProdutoSelecionadoCancelar);

        // A word matching two products opens a choice list. Clicking index 1 picks the second
        // entry.
        pesquisa(main, "suco");
        AlertDialog escolha = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, escolha.getListView().getAdapter().getCount());
        shadowOf(escolha).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Suco de Uva 300ml", texto(main, R.id.etEstoquePesquisaSelecionadoProduto));
        clica(main, R.id.btPesquisaProdutoSelecionadoCancelar);

        // A word with no match shows an alert instead of a list.
        pesquisa(main, "lagosta");
        assertEquals("Nenhum produto encontrado", mensagem());
    }

    @Test
    public void etiquetaDeBalancaPorPesoLancaOPeso() {
        Main main = logado();
        abreMesa(main, "1");
        // With the default KG label type, the label's weight becomes the quantity, 1.5. The item
        // is added at once, without the selected-product screen.
        pesquisa(main, "2000010015007");
        assertEquals(1, itens(main).getAdapter().getCount());
        assertEquals(1.5f, ((Pedido) itens(main).getAdapter().getItem(0)).getQtd(), 0.0001);
        assertEquals("Total: R$ 134,85", texto(main, R.id.tvPedidoItensTotalConta));
    }

    @Test
    public void etiquetaDeBalancaPorPrecoLancaOPreco() {
        // The R$ label type is set before logado so the first import brings it. The same label
        // then gives quantity 1 and a total of 15,00.
        servidor.parametros.setProperty("etiqueta", "R$");
        Main main = logado();
        abreMesa(main, "1");
        pesquisa(main, "2000010015007");
        assertEquals(1.0f, ((Pedido) itens(main).getAdapter().getItem(0)).getQtd(), 0.0001);
        assertEquals("Total: R$ 15,00", texto(main, R.id.tvPedidoItensTotalConta));
    }

    @Test
    public void leitorDeCodigoDeBarrasPesquisaOResultado() {
        Main main = logado();
        abreMesa(main, "1");
        clica(main, R.id.imgEstoquePesquisaProdutoBarras);
        // The barcode button starts the ZXing scan intent for a result. Sending back SCAN_RESULT
        // runs the search as if it had been typed.
        Intent leitura = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", leitura.getAction());
        shadowOf(main).receiveResult(leitura, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7891234560029"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cerveja Long Neck", texto(main, R.id.etEstoquePesquisaSelecionadoProduto));
    }

    @Test
    public void lancarItemComQuantidadeEObservacao() {
        Main main = logado();
        abreMesa(main, "1");
        pesquisa(main, "2");
        // Two + and one - leave 2,0, shown with one decimal and a comma. Two at 5,00 make a total
        // of 10,00.
        clica(main, R.id.btEstoquePesquisaSelecionadoSpinEditMais);
        clica(main, R.id.btEstoquePesquisaSelecionadoSpinEditMais);
        clica(main, R.id.btEstoquePesquisaSelecionadoSpinEditMenos);
        assertEquals("2,0", texto(main, R.id.etEstoquePesquisaSelecionadoSpinEditQtd));
        digita(main, R.id.etEstoquePesquisaSelecionadoObs, "sem gelo");
        clica(main, R.id.btPesquisaProdutoSelecionadoConfirmar);
        assertEquals(1, itens(main).getAdapter().getCount());
        assertEquals("sem gelo", ((Pedido) itens(main).getAdapter().getItem(0)).getObs());
        assertEquals("Total: R$ 10,00", texto(main, R.id.tvPedidoItensTotalConta));

        pesquisa(main, "2");
        // A cleared quantity is refused with a toast, and nothing is added to the list.
        digita(main, R.id.etEstoquePesquisaSelecionadoSpinEditQtd, "");
        clica(main, R.id.btPesquisaProdutoSelecionadoConfirmar);
        assertEquals("Quantidade inválida", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelarERestaurarItemNovoComToqueLongo() {
        Main main = logado();
        abreMesa(main, "1");
        pesquisa(main, "2");
        clica(main, R.id.btPesquisaProdutoSelecionadoConfirmar);
        // A long press on a new item cancels it, striking it through and dropping it from the
        // total. A second long press restores it.
        pressionaItem(main, 0);
        assertTrue(riscado(main, 0));
        assertEquals("Total: R$ 0,00", texto(main, R.id.tvPedidoItensTotalConta));
        pressionaItem(main, 0);
        assertEquals(false, riscado(main, 0));
        assertEquals("Total: R$ 5,00", texto(main, R.id.tvPedidoItensTotalConta));
    }

    @Test
    public void itemDoServidorSemPermissaoNaoCancela() throws Exception {
        // The permission is set before the import. Without it, a long press on an item that came
        // from the server only warns, and the item stays unstruck.
        servidor.parametros.setProperty("cancelar", "N");
        Main main = logado();
        enviaAoServidor(main, "2", item("00008", "1.0", "22.0", "N", ""));
        abreMesa(main, "2");
        pressionaItem(main, 0);
        assertEquals("Sem permissão", mensagem());
        assertEquals(false, riscado(main, 0));
    }

    @Test
    public void totalDaContaDivideEntrePessoas() {
        Main main = logado();
        abreMesa(main, "1");
        pesquisa(main, "2");
        clica(main, R.id.btEstoquePesquisaSelecionadoSpinEditMais);
        clica(main, R.id.btPesquisaProdutoSelecionadoConfirmar);
        // A long press on the total opens the split dialog. It starts at 2 people for the 10,00 of
        // two items at 5,00.
        main.findViewById(R.id.tvPedidoItensTotalConta).performLongClick();
        Dialog conta = ShadowDialog.getLatestDialog();
        assertEquals("10,00", ((EditText) conta.findViewById(R.id.etTotalContaValorConsumo)).getText().toString());
        assertEquals("2", ((EditText) conta.findViewById(R.id.etTotalContaSpinEditQtd)).getText().toString());
        TextView porPessoa = conta.findViewById(R.id.tvTotalContaValorPessoa);
        assertEquals("Valor por pessoa: R$ 5,00", porPessoa.getText().toString());
        // 10,00 / 3 = 3,33 leaves 0,01 unpaid, so the share is rounded up
        conta.findViewById(R.id.btTotalContaSpinEditMais).performClick();
        // At 3,34 each, three people pay 10,02, which covers the 10,00.
        assertEquals("Valor por pessoa: R$ 3,34", porPessoa.getText().toString());
        conta.findViewById(R.id.btTotalContaSpinEditMenos).performClick();
        assertEquals("Valor por pessoa: R$ 5,00", porPessoa.getText().toString());
        // a cleared count is one person, and - leaves it so
        ((EditText) conta.findViewById(R.id.etTotalContaSpinEditQtd)).setText("");
        conta.findViewById(R.id.btTotalContaSpinEditMenos).performClick();
        assertEquals("Valor por pessoa: R$ 10,00", porPessoa.getText().toString());
    }

    @Test
    public void finalizarEnviaAoServidorECancelaItemDoServidor() throws Exception {
        Main main = logado();
        // Table 4 starts with one server item. The long press cancels it, and product 12 is then
        // added as new.
        enviaAoServidor(main, "4", item("00006", "1.0", "4.0", "N", ""));
        abreMesa(main, "4");
        pressionaItem(main, 0);
        pesquisa(main, "12");
        clica(main, R.id.btPesquisaProdutoSelecionadoConfirmar);
        // Leaving the item screen sends the order. The server ends up listing the cancelled item
        // with C and the new one with P.
        main.onBackPressed();
        espera(() -> main.findViewById(R.id.gridViewMesas) != null && texto(main, R.id.tvTituloPrincipal).length() > 0);
        espera(() -> {
            try {
                return itensNoServidor(main, "4").equals("00006x1.0:C 12x1.0:P");
            } catch (Exception e) {
                return false;
            }
        });
        // Once no local item is pending, a refresh shows table 4 still occupied by its new item,
        // leaving 39 free.
        espera(() -> consulta(main.bancoDados, "select count(*) from PEDIDOSITENS where FINALIZADO = 'N'").equals("0"));
        shadowOf(main).clickMenuItem(2);
        espera(() -> texto(main, R.id.tvTituloPrincipal).length() > 0);
        assertEquals("Mesas: 040   Ocupadas: 001   Livres: 039", texto(main, R.id.tvTituloPrincipal));
        assertNotNull(main);

        // offline, the sending notice of a pending item does not stay on the screen
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Counts the shown dialogs before the items are marked pending again, so the wait below
        // notices the new sending notice.
        int mostrados = ShadowDialog.getShownDialogs().size();
        main.bancoDados.get().execSQL("update PEDIDOSITENS set FINALIZADO = 'N'");
        espera(() -> ShadowDialog.getShownDialogs().size() > mostrados);
        // The notice was shown and had already closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
