package br.com.pelriria.comandas;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {
    @Test
    public void inicioMostraLoginComVendedorSemente() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Spinner vendedores = main.findViewById(R.id.spnLoginUsuario);
        assertEquals("Vendedor Demo", vendedores.getSelectedItem());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.etLoginSenha).getVisibility());
    }
}
