/*
 * Holds static constants and helpers shared across the app: single-letter flags stored in
 * PEDIDOSITENS, XML fragments for server requests, text clean-up, number rounding and formatting,
 * view utilities and a column check. Most helpers catch exceptions and return a fallback instead
 * of throwing.
 */
package br.com.pelriria.comandas;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Funcoes {

	public static String BASE_VERSAO_ATUAL = "2019.0.0.2";
	// Constantes utilizadas na tabela PEDIDOSITENS, como forma de representar TRUE / FALSE.
	public static String DADO_SIM = "S";
	public static String DADO_NAO = "N";
	public static String TITILO_APLICATIVO = "Small Comandas";
	public static String nomeBanco     = "smalltablet";
	public static String AVISO_INTEGRACAO = "Para integrar o " + TITILO_APLICATIVO + " com o Small Commerce acesse \nwww.fornecedor.example e faça o download do Small Comandas Monitor para Windows";
	public static String sCabecalhoXML = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?> ";

	/**
	 * This status is a single space, which trim() reduces to an empty string.
	 */
	public static String ITEM_STATUS_PEDINDO = " ";
	public static String ITEM_STATUS_PEDIDO = "P";
	public static String ITEM_STATUS_EM_PRODUCAO = "R";
	public static String ITEM_STATUS_PRODUZIDO = "S";
	public static String ITEM_STATUS_CANCELADO = "C";
	
	public static String ITEM_IMPORTADO_SIM = DADO_SIM;
	public static String ITEM_IMPORTADO_NAO = DADO_NAO;
	public static String ITEM_FINALIZADO_SIM = DADO_SIM;
	public static String ITEM_FINALIZADO_NAO = DADO_NAO;
	/**
	 * A third FINALIZADO value, alongside the S and N flags.
	 */
	public static String ITEM_FINALIZADO_ATRANSMITIR = "T";

	public static String ETIQUETA_PESADO_PESO = "KG";
	
	public static String ETIQUETA_PESADO_PRECO = "R$";

    public static int OBJ_VISIBLE = View.VISIBLE;

    public static int OBJ_INVISIBLE = View.INVISIBLE;

    public static String COLOR_VERDE = "#336633";

	// Retira caracteres especiais
	public static String limitaTextoComplemento(String txtComplemento) {
		// Replaces each of | < > ; & ' " with a space, trims, and keeps at most 40 characters:
		// "a<b>" becomes "a b". A null input yields "".
		try{
			txtComplemento = txtComplemento.replace("|", " ");
			txtComplemento = txtComplemento.replace("<", " ");
			txtComplemento = txtComplemento.replace(">", " ");
			txtComplemento = txtComplemento.replace(";", " ");
			txtComplemento = txtComplemento.replace("&", " ");
			txtComplemento = txtComplemento.replace("'", " ");
			txtComplemento = txtComplemento.replace("\"", " ");
			txtComplemento = txtComplemento.trim();
			if (txtComplemento.length() > 40)
				txtComplemento = txtComplemento.substring(0, 40);

			return txtComplemento;
		}catch(Exception error){
			return  "";
		}
	}

	/**
	 * Keeps only the characters Character.isDigit accepts: "(11) 9-8" becomes "1198". A null input
	 * is returned as is.
	 */
	public static String limpaNumero(String texto){
		try{
			String soNumeros = "";
			for (int x = 0; x < texto.length(); x++){
				if (Character.isDigit(texto.charAt(x)))
					soNumeros += texto.charAt(x);
			}
			return soNumeros;
		}catch(Exception ex){ return  texto; }
	}

	/**
	 * Each character code is multiplied by 137, then 7×(position+1) is subtracted, and the result
	 * is formatted to at least five digits. Each block is prepended, so the last character's block
	 * comes first; "A" gives 65×137−7 = 8898, written "08898". A null input is returned as is.
	 */
	public static String cifraTexto(String texto){
		try {
			String sCifrado = "";
			for (int x = 0, xx = texto.length(); x < xx; x++){
				sCifrado = String. format("%05d", ((int) texto.charAt(x) * 137) - ((x + 1) * 7)) + sCifrado;
			}
			return sCifrado;
		} catch (Exception ex){
			return  texto;
		}
	}

	public static Double arredondaDecimais(Double numero, int iNumberDecimal){

		try{
			// new BigDecimal(double) keeps the exact binary value, so HALF_UP rounds that value:
			// 2.675 is stored slightly below that number and rounds to 2.67. A null numero lands
			// in the catch and is returned.
			numero = new BigDecimal(numero).setScale(iNumberDecimal, BigDecimal.ROUND_HALF_UP).doubleValue();
			return numero;
		}catch(Exception ex){
			return numero;
		}
	}




	public static Double formataDecimais(Double numero, String formato){

		try{
			DecimalFormat df = new DecimalFormat(formato);
			// Formats with the pattern, turns commas into dots and parses the result back. If
			// parsing fails, the input comes back unchanged.
			numero = Double.valueOf(df.format(numero).replaceAll(",", "." ));
			return numero;
		}catch(Exception ex){
			return numero;
		}
	}

	/**
	 * Rounds to two places, then pads the decimals: 3.5 gives "3.5", the decimals ".5" become
	 * ".50", and the result is "3.50".
	 */
	public static String sFormata2Decimais(Double numero){
		int iPosicao_em_caracteres;
		String sDecimais;

		try{
			String sNumero = Funcoes.arredondaDecimais(numero, 2).toString();

			iPosicao_em_caracteres = sNumero.indexOf(".");
			sDecimais = sNumero.substring(iPosicao_em_caracteres, sNumero.length());
			if (sDecimais.length() < 3) sDecimais = sDecimais + "0";
			sDecimais = sDecimais.substring(0, 3);

			sNumero = sNumero.substring(0, iPosicao_em_caracteres) + sDecimais;

			return sNumero;
		}catch(Exception ex){
			return String.valueOf(numero);
		}
	}

	/**
	 * Returns the display density, or 1.0 when the view is null or has no resources.
	 */
	public static Float getEscala(View v){
		try {
			DisplayMetrics displayMetrics =
					v.getResources().getDisplayMetrics();

			return displayMetrics.density;
		}catch (Exception e){
			return 1.0f;
		}
	}

	public  static Bitmap loadBitmapFromView(View v) {
		// Always renders into an 80×100 pixel bitmap and lays the view out to that box before
		// drawing, whatever its own size.
		Bitmap b = Bitmap.createBitmap( 80, 100, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(0, 0, 80, 100);
		v.draw(c);
		return b;
	}

	//Verifica se existe o campo na tabela
	public static boolean campoExiste(SQLiteDatabase db, String tabela, String coluna){
		try{
			// With limit 0 the query returns no rows, but the cursor still carries the column
			// names, so getColumnIndex can find the column.
			Cursor cursor = db.rawQuery("select * from " + tabela + " limit 0", null);
			int test = cursor.getColumnIndex(coluna);
			cursor.close();
			return test != -1;
		}catch(Exception error){
			logs("Atenção", "Erro ao verificar se campo " + coluna + " existe na tabela " + tabela + ": " + error.getMessage());
			return false;
		}
	}

	public static String tagXmlGarcom(String garcom){
		return "<garcom>" + garcom + "</garcom>";
	}

	public static String tagXmlVersaoApp(String versao){
		return "<versaoApp>" + versao + "</versaoApp>";
	}

	public static void logs(String tipo, String msg){
	}

    public static void exibeMsg(Context ctx, String titulo, String mensagem){

        try{
            // Blank messages show nothing; a null message throws and is ignored.
            if (!mensagem.trim().equals("")) {
                new android.app.AlertDialog.Builder(ctx).setTitle(titulo).setMessage(mensagem)
                        .setNeutralButton("Ok", null).show();
            }
        }catch(Exception ex){
            //Do nothing
        }
    }
}
