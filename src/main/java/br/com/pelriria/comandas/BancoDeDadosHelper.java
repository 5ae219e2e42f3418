/*
 * SQLiteOpenHelper for the file named by nomeDoBanco at version 1; onCreate only stores the handle
 * it receives in banco and creates no tables, and onUpgrade does nothing.
 */
package br.com.pelriria.comandas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BancoDeDadosHelper extends SQLiteOpenHelper {
	SQLiteDatabase banco = null;
	private static String nomeDoBanco  = "smalltablet";
	private final static int VERSAO = 1;
	
	public BancoDeDadosHelper(Context ctx) {
		super(ctx, nomeDoBanco, null, VERSAO);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		banco(db);
	}
	
	private SQLiteDatabase banco(SQLiteDatabase db) {	       
	       banco = db;
	       
	       return banco;
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
