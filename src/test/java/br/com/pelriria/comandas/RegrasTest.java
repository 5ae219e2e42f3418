/*
 * Checks the rules under the journeys by calling the app's classes directly. It covers import
 * failures that keep the local data, two search edge cases, the grid adapter's drawables and
 * colours, the sending of pending orders, and the refresh of a table's items from the server.
 * pedidoLocal writes orders straight into the local base, and consulta reads the results back. The
 * server is stopped, or restarted on other data and ports, in the middle of a test to drive each
 * failure.
 */
package br.com.pelriria.comandas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import backoffice.BackOfficeServer;

/** The rules the jobs rest on: import failures, search, table states, sending and the items cache. */
public class RegrasTest extends JornadaBase {

    /** A local order of one item, pending (FINALIZADO N) or imported from the server. */
    private static void pedidoLocal(Main main, int id, String mesa, String codigo, String finalizado, String item) {
        // insert or ignore lets several items share one order header: a second call with the same
        // id adds only an item.
        main.bancoDados.get().execSQL("insert or ignore into PEDIDOS (ID, DATA, HORA, GARCOM, MESA, TRANSMITIDO) values (?, '2021-05-01', '12:00:00', 'Ana', ?, 'N')",
                new Object[]{id, mesa});
        // Each item has quantity 2 at 5,00, so the server later reports it as 2.0.
        main.bancoDados.get().execSQL("insert into PEDIDOSITENS (PEDIDOS_ID, CODIGO, DESCRICAO, QTD, OBS, PRECO, FINALIZADO, ITEM, STATUS, STATUSOLD, IMPORTADO)"
                + " values (?, ?, 'Produto', 2, '', 5.0, ?, ?, ' ', ' ', 'N')", new Object[]{id, codigo, finalizado, item});
    }

    @Test
    public void importacaoSemServidorOuSemVendedoresMantemOsCadastros() throws Exception {
        Main main = inicia(null);
        // Points the app at the server and then stops it, so the import fails on the connection
        // and sets the failure flag.
        main.Server.setIP("127.0.0.1");
        main.Server.setPorta(servidor.porta());
        servidor.para();
        assertFalse(new ImportacaoCadastrosSmall(main.bancoDados, main.Server, main.config).ImportaCadastrosSmallDataSnap());
        assertTrue(main.Server.isFalhouConexao());

        Path dados = Files.createTempDirectory("retaguarda");
        for (String arquivo : Arrays.asList("estoque.csv", "parametros.properties")) {
            Files.copy(Paths.get("stubs/backoffice", arquivo), dados.resolve(arquivo));
        }
        // A seller file with only its header lets the import reach the server yet bring no seller,
        // and the import is refused.
        Files.write(dados.resolve("vendedores.csv"), "REGISTRO;NOME;SENHA\n".getBytes());
        servidor = BackOfficeServer.inicia(0, dados);
        main.Server.setPorta(servidor.porta());
        assertFalse(new ImportacaoCadastrosSmall(main.bancoDados, main.Server, main.config).ImportaCadastrosSmallDataSnap());
        // The seed seller and the 51 seed products stay, and no sync time is written, so the
        // failed import left the base as it was.
        assertEquals("Vendedor Demo", consulta(main.bancoDados, "select group_concat(NOME) from VENDEDOR"));
        assertEquals("51", consulta(main.bancoDados, "select count(*) from ESTOQUE"));
        assertEquals(null, consulta(main.bancoDados, "select ULTIMASINCRONIZACAO from PARAMETROS"));

        // a product with a blank price, then a local table that cannot be cleared: both fail
        Files.copy(Paths.get("stubs/backoffice/vendedores.csv"), dados.resolve("vendedores.csv"), StandardCopyOption.REPLACE_EXISTING);
        Files.write(dados.resolve("estoque.csv"), "REGISTRO;CODIGO;DESCRICAO;REFERENCIA;MEDIDA;PRECO\n1;00001;Água;;UN;\n".getBytes());
        servidor.para();
        servidor = BackOfficeServer.inicia(0, dados);
        main.Server.setPorta(servidor.porta());
        // The blank price also fails the import and again leaves no sync time.
        assertFalse(new ImportacaoCadastrosSmall(main.bancoDados, main.Server, main.config).ImportaCadastrosSmallDataSnap());
        assertEquals(null, consulta(main.bancoDados, "select ULTIMASINCRONIZACAO from PARAMETROS"));
        main.bancoDados.get().execSQL("drop table ESTOQUE");
        assertFalse(new ImportacaoCadastrosSmall(main.bancoDados, main.Server, main.config).ImportaCadastrosSmallDataSnap());
    }

    @Test
    public void pesquisaDeReferenciaCurtaEEtiquetaDeProdutoNaoPesado() {
        Main main = inicia(null);
        // 7 digits: a reference, even when it starts with 2
        main.getEstoqueProdutos("2000044");
        // Idles so the search's work on the main looper finishes before main.estoque is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Carne Kg", main.estoque.get(0).getdescricao());
        assertFalse(main.estoque.get(0).getPesado());
        // a 13-digit scale label of a product not sold by weight keeps its own price
        main.getEstoqueProdutos("2000048005009");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("X-Salada", main.estoque.get(0).getdescricao());
        assertFalse(main.estoque.get(0).getPesado());
        assertEquals(6.30, main.estoque.get(0).getPreco(), 0.001);
    }

    @Test
    public void mesaDistingueValorSemDataPendenteEDataIlegivel() {
        Main main = inicia(null);
        String agora = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Builds three tables for the adapter. The first has no value but is dated today. The
        // second has a value, no date and DADO_SIM. The third has a value and an unparsable date.
        // All three are drawn with the occupied drawable.
        MesasImageAdapter adaptador = new MesasImageAdapter(main, Arrays.asList(
                new Mesas(1, 0.0, agora, "00:00:00", Funcoes.DADO_NAO),
                new Mesas(2, 8.0, "", "", Funcoes.DADO_SIM),
                new Mesas(3, 8.0, "ontem", "", Funcoes.DADO_NAO)), 60 * 24 * 365);
        FrameLayout grade = new FrameLayout(main);
        TextView ocupadaSemValor = (TextView) adaptador.getView(0, null, grade);
        TextView pendente = (TextView) adaptador.getView(1, null, grade);
        TextView dataIlegivel = (TextView) adaptador.getView(2, null, grade);
        // Table numbers are shown padded to three digits.
        assertEquals("001", ocupadaSemValor.getText().toString());
        assertEquals(R.drawable.mesa_ocupada_100, shadowOf(ocupadaSemValor.getBackground()).getCreatedFromResId());
        // The DADO_SIM table's number is drawn in dark grey.
        assertEquals(Color.DKGRAY, pendente.getCurrentTextColor());
        assertEquals(R.drawable.mesa_ocupada_100, shadowOf(pendente.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.mesa_ocupada_100, shadowOf(dataIlegivel.getBackground()).getCreatedFromResId());
    }

    @Test
    public void transmissaoSoConectadaMantemPendentesNaFalhaEEnviaTodosOsPedidos() throws Exception {
        Main main = configurado();
        pedidoLocal(main, 1, "8", "00003", "N", "");
        pedidoLocal(main, 2, "9", "00004", "N", "");
        // an order whose only item is new and cancelled has nothing to send: its header goes
        pedidoLocal(main, 3, "10", "00005", "N", "");
        // Marking its only item C makes that order new and cancelled.
        main.bancoDados.get().execSQL("update PEDIDOSITENS set STATUS = 'C' where PEDIDOS_ID = 3");

        main.Server.setConectado(Funcoes.DADO_NAO);
        new TransmitePendentes(main.bancoDados.get(), main.Server, main.config);
        // While not connected nothing is sent, and only orders 1 and 2 keep their headers.
        assertEquals("1,2", consulta(main.bancoDados, "select group_concat(ID) from PEDIDOS"));
        // Removes order 3's leftover item so the pending count below covers only orders 1 and 2.
        main.bancoDados.get().execSQL("delete from PEDIDOSITENS where PEDIDOS_ID = 3");
        assertEquals("2", consulta(main.bancoDados, "select count(*) from PEDIDOSITENS where FINALIZADO = 'N'"));

        // Marked connected but with the server stopped, the send fails and both items stay
        // pending.
        main.Server.setConectado(Funcoes.DADO_SIM);
        servidor.para();
        new TransmitePendentes(main.bancoDados.get(), main.Server, main.config);
        assertEquals("2", consulta(main.bancoDados, "select count(*) from PEDIDOSITENS where FINALIZADO = 'N'"));

        servidor = BackOfficeServer.inicia(0, Paths.get("stubs/backoffice"));
        main.Server.setPorta(servidor.porta());
        // With a live server on a new port both orders are sent, each to its own table. Each is
        // listed as quantity 2.0 with status P.
        new TransmitePendentes(main.bancoDados.get(), main.Server, main.config);
        assertEquals("0", consulta(main.bancoDados, "select count(*) from PEDIDOSITENS where FINALIZADO = 'N'"));
        assertEquals("00003x2.0:P", PedidoJornadaTest.itensNoServidor(main, "8"));
        assertEquals("00004x2.0:P", PedidoJornadaTest.itensNoServidor(main, "9"));
    }

    @Test
    public void itensDaMesaMantemOsLocaisQuandoOServidorNaoTemNenhum() throws Exception {
        Main main = configurado();
        // Order 1 on table 6 holds an item imported from the server (FINALIZADO S, server item 77)
        // and a pending local one.
        pedidoLocal(main, 1, "6", "00003", "S", "77");
        pedidoLocal(main, 1, "6", "00004", "N", "");
        ControllerMesas controle = new ControllerMesas(main, main.bancoDados);
        // The server has no items for table 6 yet, so both local rows stay.
        controle.ItensLancadosNaMesa(main.Server, main.config, "6", "1", true);
        assertEquals("00003,00004", consulta(main.bancoDados, "select group_concat(CODIGO) from (select CODIGO from PEDIDOSITENS order by ID)"));

        new ConexaoApiDataSnap(main.Server).getServidorDataSnap().SetPedidoDados(Funcoes.sCabecalhoXML + "<Pelriria><mesa>6</mesa>"
                + PedidoJornadaTest.item("00007", "1.0", "18.0", "N", "") + "</Pelriria>");
        controle.ItensLancadosNaMesa(main.Server, main.config, "6", "1", true);
        // Once the server has an item for table 6, the refresh drops the imported 00003, keeps the
        // pending 00004 and adds the server's 00007.
        assertEquals("00004,00007", consulta(main.bancoDados, "select group_concat(CODIGO) from (select CODIGO from PEDIDOSITENS order by ID)"));

        servidor.para();
        // With the server down the refresh fails and sets the connection flag, and the local rows
        // are left as they were.
        controle.ItensLancadosNaMesa(main.Server, main.config, "6", "1", true);
        assertTrue(main.Server.isFalhouConexao());
        assertEquals("00004,00007", consulta(main.bancoDados, "select group_concat(CODIGO) from (select CODIGO from PEDIDOSITENS order by ID)"));
    }

    @Test
    public void envioPeriodicoTerminaQuandoInterrompido() throws Exception {
        // Runs the thread once with the flag on and once with it off. In both cases the interrupt
        // must end it within five seconds.
        for (boolean executando : new boolean[]{true, false}) {
            ThreadProcessamento envio = new ThreadProcessamento(new Handler(Looper.getMainLooper()));
            envio.setExecutando(executando);
            envio.start();
            envio.interrupt();
            envio.join(5000);
            assertFalse(envio.isAlive());
        }
    }
}
