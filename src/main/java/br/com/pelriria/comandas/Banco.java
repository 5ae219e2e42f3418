/*
 * Keeps one SQLite handle in a static field shared by every Banco instance, and builds or upgrades
 * the app's schema on it. open() must run first: get() returns null until the helper's writable
 * database is open, and criaEstrutura and the write methods all go through get() or the static
 * field. criaEstrutura creates PARAMETROS, ESTOQUE, VENDEDOR, MESAS, PEDIDOS and PEDIDOSITENS when
 * they are absent, seeds the empty ones it knows, adds columns that older files lack, and vacuums
 * before and after. Each write method catches its own exceptions, logs them through Funcoes.logs
 * and reports failure by its return value instead of throwing.
 */
package br.com.pelriria.comandas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class Banco {

	/**
	 * Static, so open() on any instance replaces the handle for all of them, and tableExists can
	 * use it without an instance.
	 */
	private static SQLiteDatabase database;
	/**
	 * Helper that opens the file; close() closes it, and SQLiteOpenHelper.close also closes the
	 * handle stored in database.
	 */
	private BancoAbstrato bancoDeDados;

	public Banco(BancoAbstrato bancoDeDados) {
		this.bancoDeDados = bancoDeDados;
	}

	public void open() {
		// getWritableDatabase creates or opens the file, running the helper's onCreate or
		// onUpgrade when needed.
		database = bancoDeDados.getWritableDatabase();
	}

    public SQLiteDatabase get() {
        // Returns null rather than a closed handle, so a caller that chains a call on the result
        // throws NullPointerException if open() was never called or close() has run.
        if((database != null ) && (database.isOpen()) ) {
            return database;
        }else
            return null;
    }

	public void close() {
		bancoDeDados.close();
	}


	/**
	 * Matches only entries of type 'table' in sqlite_master, so a view or index with the same name
	 * does not count. Returns false for a null name or when there is no open handle. COUNT(*)
	 * yields one row, so the moveToFirst guard matters only if the query returns nothing.
	 */
	public static boolean tableExists(String tableName) {
		if(tableName != null && database != null && database.isOpen()) {
			Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
			if(!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
			int count = cursor.getInt(0);
			cursor.close();
			return count > 0;
		}
		
		return false;
	}


    /**
     * Returns true only when every step up to the final VACUUM succeeds. Any exception that
     * reaches the outer catch is logged and yields false, and tables created before the failure
     * stay in place.
     */
    public boolean criaEstrutura() {
        boolean sucesso = false;
        try {
            get().execSQL("VACUUM;");

            String sl;

            if (!tableExists("PARAMETROS")) {
                sl = "create table if not exists PARAMETROS " +
                        "(IP varchar(20), " +
                        "PORTA integer, " +
                        "MESAS integer, " +
                        "SONECA integer, " +
                        "CONFIGURAR varchar(1), " +
                        "BASEVERSAO varchar(20), " +
                        "ETIQUETAPESOPRECO varchar(2), " +
                        "PERMITIRCANCELAR varchar(1), " +
                        "ULTIMASINCRONIZACAO timestamp " +
                        ") ";

                // Sets the locale that SQLite uses for LOCALIZED collation before the table is
                // created.
                database.setLocale(Locale.getDefault());
                database.execSQL(sl);
            }

            // The default row is inserted only when the table is empty, so PARAMETROS holds a
            // single row, which the unfiltered updates in parametrosUpdate and
            // setUltimaSincronizacao rely on.
            Cursor cur = database.rawQuery("select IP from PARAMETROS ", null);
            if (cur.getCount() == 0) {
                // Defaults: port 5001, 100 tables, SONECA 30, 'S' for CONFIGURAR and
                // PERMITIRCANCELAR, 'KG' label type and no sync time; BASEVERSAO is
                // Funcoes.BASE_VERSAO_ATUAL placed between quotes in the SQL text.
                sl = "insert into PARAMETROS (IP, PORTA, MESAS, SONECA, CONFIGURAR, BASEVERSAO, ETIQUETAPESOPRECO, PERMITIRCANCELAR, ULTIMASINCRONIZACAO) values " +
                        "('192.168.0.1', 5001, 100, 30, 'S', '" + Funcoes.BASE_VERSAO_ATUAL + "', 'KG', 'S', null)";
                database.execSQL(sl);
            }else {
                // Bases antigas: acrescenta as colunas que ainda nao existem
                cur.close();
                // Queried again with select * so the cursor carries every column of the current
                // schema; getColumnIndex returns -1 for a name that is not there.
                cur = database.rawQuery("select * from PARAMETROS ", null);
                int coluna = cur.getColumnIndex("ETIQUETAPESOPRECO");
                if (coluna == -1) {
                    // Each column is added in its own try, so a failure on one still lets the next
                    // ones be checked; the update fills existing rows, which would otherwise hold
                    // NULL.
                    try {
                        database.execSQL("alter table PARAMETROS add column ETIQUETAPESOPRECO varchar(2)");
                        database.execSQL("update PARAMETROS set ETIQUETAPESOPRECO = 'KG'");
                    } catch (Exception ignore) {}
                }
                coluna = cur.getColumnIndex("PERMITIRCANCELAR");
                if (coluna == -1) {
                    try {
                        database.execSQL("alter table PARAMETROS add column PERMITIRCANCELAR varchar(1)");
                        database.execSQL("update PARAMETROS set PERMITIRCANCELAR = 'S'");
                    } catch (Exception ignore) {}
                }

                coluna = cur.getColumnIndex("ULTIMASINCRONIZACAO");
                if (coluna == -1) {
                    try {
                        database.execSQL("alter table PARAMETROS add column ULTIMASINCRONIZACAO timestamp");
                        // Existing rows get the current time rather than a fixed default, as
                        // though a sync had just happened.
                        database.execSQL("update PARAMETROS set ULTIMASINCRONIZACAO = CURRENT_TIMESTAMP");
                    } catch (Exception ignore) {}
                }
            }
            // Closes whichever cursor cur holds at this point: the first query's when the default
            // row was inserted, or the select * one otherwise.
            cur.close();

            //ESTOQUE
            if (!tableExists("ESTOQUE")) {
                sl = "create table if not exists ESTOQUE (REGISTRO varchar(10) primary key, CODIGO varhcar(5), DESCRICAO varchar(120), REFERENCIA varchar(14), UNIDADE varchar(3), PRECO double precision,FOTO blob)";
                database.setLocale(Locale.getDefault());
                database.execSQL(sl);
            }




            // COUNT always returns one row, so the cursor has a value to read. Seeding happens
            // only while the table is empty, so a later run does not insert the products again.
            Cursor curEstoque = database.rawQuery("select count(REGISTRO) as TOTAL_REGISTROS from ESTOQUE", null);

            curEstoque.moveToFirst();
            int totalRegistros = curEstoque.getInt(curEstoque.getColumnIndexOrThrow("TOTAL_REGISTROS"));
            if (totalRegistros == 0) {
                // estoqueInserir catches its own errors and returns the message, so a failing row
                // is logged and the remaining rows are still inserted.
                try {
                    // REGISTRO is a ten-digit zero-padded primary key and CODIGO a five-digit
                    // code; REFERENCIA is empty for most rows.
                    estoqueInserir("0000000001", "00001", "Caneta Esf. Bic Cristal Azul - cx c/50 und", "", "UN", 19.8);
                    estoqueInserir("0000000002", "00002", "Havaianas Brasil Royal - cod.2254", "", "UN", 19.5);
                    estoqueInserir("0000000003", "00003", "Tênis Adidas Stabil 10th", "", "UND", 210.0);
                    estoqueInserir("0000000004", "00004", "Sapato social Giorgio Armani", "", "UND", 1250.0);
                    estoqueInserir("0000000005", "00005", "Sabão em Pó OMO Multi Ação Caixa 1Kg", "", "UND", 5.6);
                    estoqueInserir("0000000006", "00006", "Guaraná Antartica - Lata 350ml", "12345678", "UND", 2.4);
                    estoqueInserir("0000000007", "00007", "Energético Red Bull / Lata - 250ml", "", "UND", 4.5);
                    estoqueInserir("0000000008", "00008", "Monitor - LG - 17\" LCD L1753T", "", "UND", 602.0);
                    estoqueInserir("0000000009", "00009", "Forno Microondas 28L ME28S - ELETROLUX", "", "UND", 442.9);
                    estoqueInserir("0000000010", "00010", "Processador Intel PentiumD 945", "", "UND", 590.32);
                    estoqueInserir("0000000011", "00011", "Óleo de Motor Castrol GTX 20W50 1L", "", "UND", 11.5);
                    estoqueInserir("0000000012", "00012", "Pastilha de Freio Dianteira - Jogo", "", "UN", 63.0);
                    estoqueInserir("0000000013", "00013", "Televisor 32\" Widescreen Philips", "", "UND", 2099.0);
                    estoqueInserir("0000000014", "00014", "Maçã Verde", "200014", "UND", 2.7);
                    estoqueInserir("0000000015", "00015", "Sabonete Dove 100G TL", "", "UND", 1.34);
                    estoqueInserir("0000000016", "00016", "Achocolatado em Pó Nescau Power Lata 400g", "", "UND", 3.0);
                    estoqueInserir("0000000017", "00017", "Açúcar Refinado UNIÃO Pacote 1 kg", "", "UND", 1.38);
                    estoqueInserir("0000000018", "00018", "Açúcar em Cubos UNIÃO Pote 370g", "", "UND", 8.23);
                    estoqueInserir("0000000019", "00019", "Café Solúvel Matinal NESCAFÉ Vidro 200g", "", "UND", 13.46);
                    estoqueInserir("0000000020", "00020", "Vinho Tinto Cabernet Sauvignon Reserva", "", "3L", 43.85);
                    estoqueInserir("0000000021", "00021", "Bicicleta Aro 26\" - MTB Rígida - Aspen", "", "UND", 389.0);
                    estoqueInserir("0000000022", "00022", "High School Musical - Bonecos", "", "UND", 149.0);
                    estoqueInserir("0000000023", "00023", "Sanduíche X Burguer Hot Pocket SADIA 145g", "7801234596550", "UND", 4.58);
                    estoqueInserir("0000000024", "00024", "Kibe Bovino SADIA 500g", "", "UND", 6.82);
                    estoqueInserir("0000000025", "00025", "Macarrão Instantâneo NISSIN Lámen de Galinha", "", "UND", 0.81);
                    estoqueInserir("0000000026", "00026", "Macarrão Instantâneo NISSIN Lámen de Carne 85", "", "UND", 0.81);
                    estoqueInserir("0000000027", "00027", "Macarrão Instantaneo MAGGI Lámen Carne 85g", "", "UND", 0.81);
                    estoqueInserir("0000000028", "00028", "Lasanha à Bolonhesa PERDIGÃO 1,5 Kg", "", "UND", 15.7);
                    estoqueInserir("0000000029", "00029", "Motorola Razr V3i - Dolce & Gabanna GSM Claro", "", "UND", 1089.0);
                    estoqueInserir("0000000030", "00030", "Motorola Razr V3 Black GSM Desbloqueado", "", "UND", 649.0);
                    estoqueInserir("0000000031", "00031", "Motorola Razr V3 Pink GSM Tim", "", "UND", 540.0);
                    estoqueInserir("0000000032", "00032", "Motorola Razr V3 Prata GSM Telemig", "", "UND", 1685.0);
                    estoqueInserir("0000000033", "00033", "Nokia 7373 GSM Desbloqueado", "", "UND", 799.0);
                    estoqueInserir("0000000034", "00034", "Furadeira Best com maleta e acessórios", "", "UND", 245.0);
                    estoqueInserir("0000000035", "00035", "Sony Ericsson K790i GSM Tim", "", "UND", 1329.0);
                    estoqueInserir("0000000036", "00036", "Telefone Com fio Ibratele Capta", "", "UND", 69.9);
                    estoqueInserir("0000000037", "00037", "Lavadora Electra 1600 Amarelo - 220V", "", "UND", 2899.0);
                    estoqueInserir("0000000038", "00038", "Lavadora de Alta Pressão HLX-1001 Tekna", "", "UND", 268.5);
                    estoqueInserir("0000000039", "00039", "Caixa Interna", "", "UND", 0.05);
                    estoqueInserir("0000000040", "00040", "Creme Dental Sensodyne Branqueador", "", "UND", 10.33);
                    estoqueInserir("0000000041", "00041", "Palitos", "", "UND", 2.01);
                    estoqueInserir("0000000042", "00042", "Caixa Externa", "", "", 3.05);
                    estoqueInserir("0000000043", "00043", "Etiqueta", "", "UND", 0.32);
                    estoqueInserir("0000000044", "00044", "Carne Kg", "2000044", "KG", 4.58);
                    estoqueInserir("0000000045", "00045", "Produto Composto", "", "und", 5.00);
                    estoqueInserir("0000000046", "00046", "Suco de Laranja", "", "UN", 2.25);
                    estoqueInserir("0000000047", "00047", "Laranja", "", "UN", 0.50);
                    estoqueInserir("0000000048", "00048", "X-Salada", "7891098000156", "UN", 6.30);
                    estoqueInserir("0000000049", "00049", "Pão", "", "UN", 1.00);
                    estoqueInserir("0000000050", "00050", "Refrigerante", "", "UN", 4.00);
                    estoqueInserir("0000000051", "00051", "Água Mineral", "", "UN", 3.50);

                } catch (Exception ignore) {}
            }
            curEstoque.close();

            //VENDEDOR
            if (!tableExists("VENDEDOR")) {
                sl = "create table if not exists VENDEDOR " +
                        "(REGISTRO varchar(10) primary key, " +
                        "NOME varhcar(60), " +
                        "SENHA varchar(50)" +
                        ")";
                database.setLocale(Locale.getDefault());
                database.execSQL(sl);
            }



            // Same pattern as ESTOQUE: one starting seller row is written only when VENDEDOR has
            // no rows.
            Cursor curVendedor = database.rawQuery("select count(REGISTRO) as TOTAL_REGISTROS from VENDEDOR", null);
            curVendedor.moveToFirst();
            int totalRegistrosVendedor = curVendedor.getInt(curVendedor.getColumnIndexOrThrow("TOTAL_REGISTROS"));
            if (totalRegistrosVendedor == 0) {
                try {
                    sl = "insert into VENDEDOR (REGISTRO, NOME, SENHA) values " +
                            "('0000000003', 'Vendedor Demo', 'SENHA_PADRAO')";
                    database.execSQL(sl);
                } catch (Exception ignore) {}
            }
            curVendedor.close();


            //MESAS
            if (!tableExists("MESAS")) {
                // Created here but not seeded, unlike PARAMETROS, ESTOQUE and VENDEDOR.
                sl =
                        "create table if not exists MESAS " +
                                "(MESA integer PRIMARY KEY, " +
                                "DATA varchar(10), " +
                                "HORA varchar(8), " +
                                "TOTAL  numeric(18, 2)" +
                                ") ";
                database.setLocale(Locale.getDefault());
                database.execSQL(sl);
            }



            //PEDIDOS
            if (!tableExists("PEDIDOS")) {
                // PEDIDOSITENS points to its order only through PEDIDOS_ID; no foreign key is
                // declared, so the database does not tie the items to the order row.
                sl = "create table if not exists PEDIDOS " +
                        "(ID integer PRIMARY KEY, " +
                        "DATA varchar(10), " +
                        "HORA varchar(8), " +
                        "GARCOM varchar(5), " +
                        "MESA varchar(6), " +
                        "TRANSMITIDO varchar(1)" +
                        ")";
                database.setLocale(Locale.getDefault());
                database.execSQL(sl);
            }
            //PEDIDOSITENS
            if (!tableExists("PEDIDOSITENS")) {
                // A newly created PEDIDOSITENS already has PEDIDOTRANSFERE, so the column check
                // below changes only older files.
                sl = "create table if not exists PEDIDOSITENS " +
                        "(ID integer PRIMARY KEY, " +
                        "PEDIDOS_ID integer, " +
                        "CODIGO varchar(5), " +
                        "DESCRICAO varchar(120), " +
                        "QTD double precision, " +
                        "OBS varchar(40), " +
                        "PRECO double precision, " +
                        "FINALIZADO varchar(1), " +
                        "ITEM varchar(6), " +
                        "STATUS varchar(10), " +
                        "STATUSOLD varchar(10), " +
                        "IMPORTADO varchar(10), " +
                        "PEDIDOTRANSFERE varchar(6)" +
                        ")";
                database.setLocale(Locale.getDefault());
                database.execSQL(sl);
            }

            // This alter is not in its own try, unlike the PARAMETROS upgrades: if it throws, the
            // outer catch logs it and the method returns false without the final VACUUM.
            cur = database.rawQuery("select * from PEDIDOSITENS ", null);
            int coluna = cur.getColumnIndex("PEDIDOTRANSFERE");
            if (coluna == -1) {
                database.execSQL("alter table PEDIDOSITENS add column PEDIDOTRANSFERE varchar(6)");
                // Only when the column is added, so existing rows start with an empty value.
                database.execSQL("update PEDIDOSITENS set PEDIDOTRANSFERE  = ''");
            }
            cur.close();

            // Compacts the file again after the creates, inserts and alters above; sucesso becomes
            // true only after this succeeds.
            database.execSQL("VACUUM;");
            sucesso = true;
        } catch (Exception e) {
            Funcoes.logs("FALHA", "Criando banco " + e.getMessage());
        }

        return sucesso;
    }

	/**
	 * Binds all six values through execSQL's argument array, so quotes in a description need no
	 * escaping; FOTO stays NULL. Returns an empty string on success or the exception message on
	 * failure, for example when a repeated REGISTRO breaks the primary key.
	 */
	public String estoqueInserir(String registro, String codigo, String descricao, String referencia, String unidade, Double preco) {
        String sl;
		try {
			sl = "insert into ESTOQUE (REGISTRO, CODIGO, DESCRICAO, REFERENCIA, UNIDADE, PRECO) values "
					+ "(?, ?, ?, ?, ?, ?)";
			get().execSQL(sl, new Object[] {registro, codigo, descricao, referencia, unidade, preco});

			return "";
		} catch (Exception e) {
			Funcoes.logs("FALHA", "ESTOQUE: " + codigo + " " + e.getMessage());

			return e.getMessage();
		}
	}

    /**
     * Same contract as estoqueInserir, for VENDEDOR: empty string on success, the exception
     * message otherwise; a repeated REGISTRO fails on the primary key.
     */
    public String vendedorInserir(String registro, String nome, String senha) {
        String sl;
        try {
            sl = "insert into VENDEDOR (REGISTRO, NOME, SENHA) values "
                    + "(?, ?, ?)";
            get().execSQL(sl, new Object[] {registro, nome, senha});

            return "";
        } catch (Exception e) {
            Funcoes.logs("FALHA", "VENDEDOR: " + nome + " " + e.getMessage());

            return e.getMessage();
        }
    }

    /**
     * Has no WHERE clause, so it rewrites every PARAMETROS row, which is the one row criaEstrutura
     * inserts. MESAS arrives as text; SQLite's integer affinity stores numeric text as an integer.
     */
    public String parametrosUpdate(String mesas, String etiquetaPesoPreco, String permitirCancelar) {
        String sl;
        try {
            sl = "update PARAMETROS set MESAS = ?, ETIQUETAPESOPRECO = ?, PERMITIRCANCELAR = ?";
            get().execSQL(sl, new Object[] {mesas, etiquetaPesoPreco, permitirCancelar});

            return "";
        } catch (Exception e) {
            Funcoes.logs("FALHA", "PARAMETROS: " + e.getMessage());

            return e.getMessage();
        }
    }

    /**
     * CURRENT_TIMESTAMP is SQLite's UTC time in the form YYYY-MM-DD HH:MM:SS. A failure is only
     * logged, so the caller cannot tell whether the update happened.
     */
    public void setUltimaSincronizacao() {
        try {
            get().execSQL("update PARAMETROS set ULTIMASINCRONIZACAO = CURRENT_TIMESTAMP");
        } catch (Exception e) {
            Funcoes.logs("FALHA", "PARAMETROS: " + e.getMessage());
        }
    }

}
