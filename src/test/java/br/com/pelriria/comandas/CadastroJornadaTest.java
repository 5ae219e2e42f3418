/*
 * Drives Main through the first-run and account flows: the seeded login, the first configuration
 * and import with its restart, imports from the menu, password checks, and the about and exit
 * screens. configurado and logado import from the server JornadaBase starts, so after them the
 * sellers and parameters come from that server's data rather than the seeds. Assertions read
 * widgets and the latest dialogs once the main looper has idled.
 */
package br.com.pelriria.comandas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

import backoffice.BackOfficeServer;

/** Jobs 1 to 5, 14 and 15, from Main through its screens. */
public class CadastroJornadaTest extends JornadaBase {

    @Test
    public void inicioMostraLoginComVendedorSementeESenhaOculta() {
        // Before any import only the seed seller is listed, and the password field stays hidden.
        Main main = inicia(null);
        Spinner vendedores = main.findViewById(R.id.spnLoginUsuario);
        assertEquals(1, vendedores.getCount());
        assertEquals("Vendedor Demo", vendedores.getSelectedItem());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.etLoginSenha).getVisibility());
    }

    @Test
    public void primeiroLoginMostraAvisoEAbreConfiguracao() {
        Main main = inicia(null);
        // On a base never configured, Ok shows the integration notice and opens the Configure
        // screen. That screen starts at port 5001 and 30 minutes.
        clica(main, R.id.btLoginOk);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvAvisoIntegracao1) != null);
        assertEquals("5001", texto(main, R.id.etConfiguraParametrosPorta));
        assertEquals("30", texto(main, R.id.etConfiguraParametrosSpinEditQtd));
    }

    @Test
    public void configurarSalvaImportaEReiniciaComSenhaVisivel() {
        Main main = configurado();
        Spinner vendedores = main.findViewById(R.id.spnLoginUsuario);
        // After the import the three sellers from the server replace the seed, and the password
        // field becomes visible.
        assertEquals(3, vendedores.getCount());
        assertEquals("Ana Garçonete", vendedores.getItemAtPosition(0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.etLoginSenha).getVisibility());
    }

    @Test
    public void configurarAjustaMinutosEVoltaComCancelar() {
        Main main = inicia(null);
        clica(main, R.id.btLoginOk);
        // Starting from 30, two + and one - leave 31, so each button steps by one.
        clica(main, R.id.btConfiguraParametrosSpinEditMais);
        clica(main, R.id.btConfiguraParametrosSpinEditMais);
        clica(main, R.id.btConfiguraParametrosSpinEditMenos);
        assertEquals("31", texto(main, R.id.etConfiguraParametrosSpinEditQtd));
        // Cancelar leaves Configure without saving and shows the tables grid.
        clica(main, R.id.btConfiguraParametrosCancelar);
        assertTrue(main.findViewById(R.id.gridViewMesas) != null);
    }

    @Test
    public void primeiraImportacaoSemServidorAvisaEFecha() throws Exception {
        Main main = inicia(null);
        clica(main, R.id.btLoginOk);
        // With the server stopped, saving the configuration imports no seller. The app warns, and
        // it finishes once the warning is confirmed.
        servidor.para();
        salvaConfiguracao(main);
        espera(() -> mensagem() != null && mensagem().startsWith("Nenhum vendedor importado"));
        confirma(null);
        assertTrue(main.isFinishing());

        // configured but never synced: Salvar from the menu imports, then offers the restart
        servidor = BackOfficeServer.inicia(0, Paths.get("stubs/backoffice"));
        // The base now holds a configuration, so Ok leads to the tables screen instead of
        // Configure. The title is waited for before the menu is used.
        Main outra = inicia(null);
        clica(outra, R.id.btLoginOk);
        espera(() -> texto(outra, R.id.tvTituloPrincipal).length() > 0);
        // Menu item 4 reopens the Configure screen.
        shadowOf(outra).clickMenuItem(4);
        salvaConfiguracao(outra);
        espera(() -> "Dados sincronizados com Small\nAplicação será reiniciada".equals(mensagem()));
        confirma(null);
        assertNotNull(shadowOf(outra).getNextStartedActivity().getComponent());
    }

    @Test
    public void importarCadastrosPeloMenuTrazOsDadosDoServidor() {
        // A parameter set before logado reaches the first import. Those set after it reach only
        // the menu import below.
        servidor.parametros.setProperty("mesas", "12");
        Main main = logado();
        servidor.parametros.setProperty("etiqueta", "R$");
        servidor.parametros.setProperty("cancelar", "N");
        // Emptying ESTOQUE and clearing the sync time lets the asserts show that the menu import
        // refills products and stamps the time again.
        main.bancoDados.get().execSQL("delete from ESTOQUE");
        main.bancoDados.get().execSQL("update PARAMETROS set ULTIMASINCRONIZACAO = null");
        // Menu item 3 asks for confirmation before importing. The wait ends once the imported
        // cancel permission N shows in main.config.
        shadowOf(main).clickMenuItem(3);
        confirma(null);
        espera(() -> main.config.getPermitirCancelar().equals("N"));
        assertEquals(12, main.config.getNumeroDeMesas());
        assertEquals("R$", main.config.getTipoEtiquetaPesado());
        // Expects 12 products back, a sync time set (hence 0) and the R$ label type.
        assertEquals("12|0|R$", consulta(main.bancoDados, "select (select count(*) from ESTOQUE) || '|'"
                + " || (ULTIMASINCRONIZACAO is null) || '|' || ETIQUETAPESOPRECO from PARAMETROS"));
    }

    @Test
    public void loginComSenhaCertaAbreMesas() {
        Main main = logado();
        // With the default 40 tables and none occupied, each count is padded to three digits.
        assertEquals("Mesas: 040   Ocupadas: 000   Livres: 040", texto(main, R.id.tvTituloPrincipal));
    }

    @Test
    public void senhaErradaTresVezesFechaOAplicativo() {
        Main main = configurado();
        // Bruno's stored password is not 1234. The first wrong try warns, and the third ends in an
        // alert that closes the app when confirmed.
        escolheVendedor(main, "Bruno Garçom");
        digita(main, R.id.etLoginSenha, "1234");
        clica(main, R.id.btLoginOk);
        assertEquals("Senha incorreta", mensagem());
        clica(main, R.id.btLoginOk);
        clica(main, R.id.btLoginOk);
        assertEquals("Senha inválida", mensagem());
        confirma(null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void vendedorSemSenhaTemCadastroIncompleto() {
        Main main = configurado();
        // A seller with no stored password cannot log in with any text. The alert is pressed by
        // its title, Cadastro incompleto.
        escolheVendedor(main, "Carlos Sem Senha");
        digita(main, R.id.etLoginSenha, "x");
        clica(main, R.id.btLoginOk);
        confirma("Cadastro incompleto");
        assertTrue(main.isFinishing());
    }

    @Test
    public void sobreMostraVersaoAnoEEnviaEmail() {
        Main main = logado();
        // Menu item 5 opens the about screen. Touching the e-mail starts a chooser intent rather
        // than one mail app.
        shadowOf(main).clickMenuItem(5);
        assertEquals("Versão 2021.0.0.14", texto(main, R.id.tvSobreVersao));
        assertTrue(texto(main, R.id.tvSobreCopyright).startsWith("© 2021"));
        clica(main, R.id.tvSobreEmail);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void voltarNasMesasPerguntaESimFecha() {
        Main main = logado();
        // Back on the tables screen asks before leaving. The looper must idle for that alert to
        // appear.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deseja sair?", mensagem());
        confirma(null);
        assertTrue(main.isFinishing());
    }
}
