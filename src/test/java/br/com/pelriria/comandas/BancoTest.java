/*
 * Checks the local SQLite base that Banco builds. A fresh base gets its seed rows only once. An
 * older PARAMETROS and PEDIDOSITENS gain the newer columns and keep their rows. The password
 * cipher matches the one kept for a seller in the server's data. Each test opens Banco through
 * abre, then calls criaEstrutura itself.
 */
package br.com.pelriria.comandas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The local database's structure and the password cipher the login compares. */
@RunWith(RobolectricTestRunner.class)
public class BancoTest {
    private final Context contexto = RuntimeEnvironment.getApplication();

    /**
     * Wraps a BancoEntidades bound to the test application's context and opens it. The caller
     * still has to run criaEstrutura.
     */
    private Banco abre() {
        Banco banco = new Banco(new BancoEntidades(contexto));
        banco.open();
        return banco;
    }

    @Test
    public void bancoNovoRecebeSementesUmaVezSo() {
        // the items' helper may be the first to open the base
        assertTrue(new BancoDeDadosHelper(contexto).getWritableDatabase().isOpen());
        Banco banco = abre();
        // criaEstrutura runs once before and once after an item row is inserted, so the second run
        // shows it keeps existing rows. That row's PEDIDOTRANSFERE must still read 3 at the end.
        assertTrue(banco.criaEstrutura());
        banco.get().execSQL("insert into PEDIDOSITENS (ID, PEDIDOS_ID, PEDIDOTRANSFERE) values (1, 1, '3')");
        assertTrue(banco.criaEstrutura());
        // One concatenated query checks the single PARAMETROS row and its defaults together. The
        // last field is 1 because a new base has no last sync time.
        assertEquals("1|192.168.0.1|S|KG|S|1", JornadaBase.consulta(banco, "select count(*) || '|' || IP || '|' || CONFIGURAR || '|' || ETIQUETAPESOPRECO"
                + " || '|' || PERMITIRCANCELAR || '|' || (ULTIMASINCRONIZACAO is null) from PARAMETROS"));
        // A fresh base holds 51 seed products and one seed seller before any import.
        assertEquals("51", JornadaBase.consulta(banco, "select count(*) from ESTOQUE"));
        assertEquals("Vendedor Demo", JornadaBase.consulta(banco, "select group_concat(NOME) from VENDEDOR"));
        assertEquals("3", JornadaBase.consulta(banco, "select PEDIDOTRANSFERE from PEDIDOSITENS"));
    }

    @Test
    public void bancoAntigoGanhaAsColunasNovas() {
        // Builds a base in the older shape under the app's own database name before Banco opens
        // it. It has a parameter row and an item whose CODIGO must survive the upgrade.
        SQLiteDatabase antigo = contexto.openOrCreateDatabase(Funcoes.nomeBanco, Context.MODE_PRIVATE, null);
        antigo.execSQL("create table PARAMETROS (IP varchar(20), PORTA integer, MESAS integer, SONECA integer, CONFIGURAR varchar(1), BASEVERSAO varchar(20))");
        antigo.execSQL("insert into PARAMETROS values ('10.0.0.5', 211, 20, 15, 'N', '2019.0.0.1')");
        antigo.execSQL("create table PEDIDOSITENS (ID integer PRIMARY KEY, PEDIDOS_ID integer, CODIGO varchar(5))");
        antigo.execSQL("insert into PEDIDOSITENS values (1, 1, '00002')");
        antigo.close();

        Banco banco = abre();
        assertTrue(banco.criaEstrutura());
        // The old IP is kept and the new columns take KG and S. The last field is 0, so
        // ULTIMASINCRONIZACAO is not null on the upgraded row.
        assertEquals("10.0.0.5|KG|S|0", JornadaBase.consulta(banco, "select IP || '|' || ETIQUETAPESOPRECO || '|' || PERMITIRCANCELAR"
                + " || '|' || (ULTIMASINCRONIZACAO is null) from PARAMETROS"));
        // In SQLite a null makes the whole concatenation null. The result starts with the
        // separator, so the added PEDIDOTRANSFERE holds an empty string, not null.
        assertEquals("|00002", JornadaBase.consulta(banco, "select PEDIDOTRANSFERE || '|' || CODIGO from PEDIDOSITENS"));

        // parameters the app cannot read: it starts on the defaults
        banco.get().execSQL("alter table PARAMETROS drop column SONECA");
        // Once SONECA is dropped, Main must still start, fall back to port 5001 and show the login
        // button.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(5001, main.Server.getPorta());
        assertTrue(main.findViewById(R.id.btLoginOk) != null);
    }

    @Test
    public void senhaCifradaConfereComADoServidor() throws Exception {
        // Takes the third field of the second line of the server's seller file, which is the first
        // row after the header. That field is the stored cipher the login compares with 1234.
        String ana = Files.readAllLines(Paths.get("stubs/backoffice/vendedores.csv")).get(1).split(";")[2];
        assertEquals(ana, Funcoes.cifraTexto("1234"));
        assertFalse(ana.equals(Funcoes.cifraTexto("4321")));
    }
}
