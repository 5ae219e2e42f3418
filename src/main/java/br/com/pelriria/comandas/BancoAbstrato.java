/*
 * Base for the app's SQLite helpers: passes name and version to SQLiteOpenHelper with the default
 * cursor factory, keeps the Context for subclasses, and makes them implement onCreate and
 * onUpgrade.
 */
package br.com.pelriria.comandas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BancoAbstrato extends SQLiteOpenHelper {

    /**
     * Contexto da Aplicacao.
     */
    protected Context context;

    public BancoAbstrato(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
    }

    @Override
    public abstract void onCreate(SQLiteDatabase db);

    @Override
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
