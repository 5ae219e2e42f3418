package br.com.pelriria.comandas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BancoEntidades extends BancoAbstrato {

	/**
	 * Versão default.
	 */
	public static final int VERSAO = 1;

	/**
	 * Nome default.
	 */
	public static final String NAME = Funcoes.nomeBanco;

	/**
	 * Utilizado na declaração de tags de log.
	 */
	public static final String TAG_LOG = "Banco";

	/**
	 * NAME comes from Funcoes.nomeBanco and is fixed once this class is initialised. Raising
	 * VERSAO triggers onUpgrade, which does nothing.
	 */
	public BancoEntidades(Context context) {
		super(context, NAME, VERSAO);
	}

	/**
	 * Cria as tabelas da base.
	 */
	private void criaTabelas(SQLiteDatabase db) {
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		criaTabelas(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
