package br.com.pelriria.comandas;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backoffice.BackOfficeServer;

/**
 * Runs the app as its user does, against the back-office stand-in started on a free port of
 * 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JornadaBase {
    BackOfficeServer servidor;
    private final List<Main> abertas = new ArrayList<>();

    @Before
    public void iniciaServidor() throws Exception {
        servidor = BackOfficeServer.inicia(0, Paths.get("stubs/backoffice"));
    }

    @After
    @SuppressWarnings("removal")
    public void encerra() {
        servidor.para();
        // ThreadProcessamento never ends by itself; it must not reach the next test's database.
        for (Main main : abertas) main.threadProcessamento.stop();
    }

    Main inicia(Intent intent) {
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        abertas.add(main);
        return main;
    }

    /** Idles the main looper until the condition holds, while the app's threads work. */
    static void espera(BooleanSupplier condicao) {
        long limite = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) return;
            if (System.currentTimeMillis() > limite) fail("tempo esgotado");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void clica(Main main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void digita(Main main, int id, String texto) {
        ((TextView) main.findViewById(id)).setText(texto);
    }

    static String texto(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The first column of the first row of a query on the app's local database. */
    static String consulta(Banco banco, String sql) {
        android.database.Cursor cursor = banco.get().rawQuery(sql, null);
        cursor.moveToFirst();
        String valor = cursor.getString(0);
        cursor.close();
        return valor;
    }

    static String mensagem() {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        return dialogo == null ? null : shadowOf(dialogo).getMessage().toString();
    }

    /** Presses the positive button of the latest alert, or of the shown one with that title. */
    static void confirma(String titulo) {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        for (android.app.Dialog mostrado : ShadowDialog.getShownDialogs()) {
            if (mostrado instanceof AlertDialog && titulo != null
                    && titulo.equals(String.valueOf(shadowOf((AlertDialog) mostrado).getTitle()))) {
                dialogo = (AlertDialog) mostrado;
            }
        }
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void escolheVendedor(Main main, String nome) {
        Spinner vendedores = main.findViewById(R.id.spnLoginUsuario);
        for (int i = 0; i < vendedores.getCount(); i++) {
            if (vendedores.getItemAtPosition(i).equals(nome)) vendedores.setSelection(i);
        }
    }

    /** Saves the Configure screen pointed at the stand-in, as a user types it. */
    void salvaConfiguracao(Main main) {
        digita(main, R.id.etConfiguraParametrosIP, "127.0.0.1");
        digita(main, R.id.etConfiguraParametrosPorta, String.valueOf(servidor.porta()));
        clica(main, R.id.btConfiguraParametrosSalvar);
    }

    /** First run: Ok, Configure, Salvar imports and restarts; returns the restarted app. */
    Main configurado() {
        Main primeira = inicia(null);
        clica(primeira, R.id.btLoginOk);
        salvaConfiguracao(primeira);
        espera(() -> shadowOf(primeira).peekNextStartedActivity() != null);
        Intent reinicio = shadowOf(primeira).getNextStartedActivity();
        assertNotNull(reinicio.getComponent());
        return inicia(reinicio);
    }

    /** Logged in as Ana with her password, on the tables screen once they are drawn. */
    Main logado() {
        Main main = configurado();
        escolheVendedor(main, "Ana Garçonete");
        digita(main, R.id.etLoginSenha, "1234");
        clica(main, R.id.btLoginOk);
        espera(() -> texto(main, R.id.tvTituloPrincipal).length() > 0);
        return main;
    }
}
