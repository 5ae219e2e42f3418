/*
 * Downloads sellers, products and three settings from the DataSnap server and replaces the local
 * VENDEDOR and ESTOQUE tables and the stored settings with them. Each of the five server calls has
 * its own try, so one failure does not stop the rest, and the falhouConexao flag ends up
 * reflecting the last call that set it. Local tables change only when both sellers and products
 * came back with rows. Errors are gathered into one message, and the method returns true only when
 * that message is empty.
 */
package br.com.pelriria.comandas;

import com.lanronia.javaandroid.TDataSet;

public class ImportacaoCadastrosSmall {
    private final Banco myBanco;
    private final Servidor Server;
    private final Configuracao config;

    public ImportacaoCadastrosSmall(Banco banco, Servidor server, Configuracao configuracao) {
        myBanco = banco;
        Server = server;
        config = configuracao;
    }

    public Boolean ImportaCadastrosSmallDataSnap(){
        ConexaoApiDataSnap conexaoDataSnap = new ConexaoApiDataSnap(Server);

        TDataSet dsEstoque = null;
        TDataSet dsVendedor = null;

        String estoqueInseridoComSucesso = "";
        String vendedorInseridoComSucesso = "";
        String parametrosInseridosComSucesso = "";
        String mensagemErro = "";
        boolean comVendedor = false;
        boolean comEstoque = false;
        String tipoEtiquetaPesado;
        String NumeroMesas = "";
        boolean deletouTabelaVendedores = false;

        try {
            // Serialises imports run on the same instance.
            synchronized(this) {

                try {
                    dsVendedor = conexaoDataSnap.servidorDataSnap.GetDadosVendedores(config.getXmlDispositivo());
                    // A null dataset leaves both comVendedor and the failure flag unchanged.
                    if (dsVendedor != null) {
                        comVendedor = DSRestUtils.dataSetComDados(dsVendedor);
                        Server.setFalhouConexao(false);
                    }
                }catch(java.lang.Exception e){
                    Funcoes.logs("FALHA", "Importando vendedores: " + e.getMessage());
                    Server.setFalhouConexao(true);
                }

                try {
                    dsEstoque = conexaoDataSnap.servidorDataSnap.GetDadosEstoque(config.getXmlDispositivo());
                    if (dsEstoque != null) {
                        comEstoque = DSRestUtils.dataSetComDados(dsEstoque);
                        Server.setFalhouConexao(false);
                    }
                }catch(java.lang.Exception e) {
                    Funcoes.logs("FALHA", "Importando estoque: " + e.getMessage());
                    Server.setFalhouConexao(true);
                }

                try {
                    NumeroMesas = conexaoDataSnap.servidorDataSnap.GetNumeroMesas(config.getXmlDispositivo());
                    Server.setFalhouConexao(false);
                }catch(java.lang.Exception e) {
                    Funcoes.logs("FALHA", "Importando número de mesas: " + e.getMessage());
                    Server.setFalhouConexao(true);
                }

                try {
                    tipoEtiquetaPesado = conexaoDataSnap.servidorDataSnap.GetTipoInformacaoEtiquetaBalanca(config.getXmlDispositivo());
                    Server.setFalhouConexao(false);
                }catch(java.lang.Exception e) {
                    // On failure the weighing-label type falls back to KG, and the cancel
                    // permission below falls back to N. The settings update can therefore still
                    // run if the table count arrived.
                    tipoEtiquetaPesado = Funcoes.ETIQUETA_PESADO_PESO;
                    Server.setFalhouConexao(true);
                }

                String permitirCancelar;
                try {
                    permitirCancelar = conexaoDataSnap.servidorDataSnap.GetPermissaoCancelar(config.getXmlDispositivo());
                    Server.setFalhouConexao(false);
                }catch(java.lang.Exception e) {
                    permitirCancelar = Funcoes.DADO_NAO;
                    Server.setFalhouConexao(true);
                }

                // Sellers and products are written only when both datasets have rows; otherwise
                // nothing local is touched and an error message is built.
                if (comVendedor && comEstoque) {

                    while (dsVendedor.next()) {
                        // VENDEDOR is cleared on the first row read, just before the first insert.
                        if (!deletouTabelaVendedores) {
                            String sSql = "delete from VENDEDOR";
                            myBanco.get().execSQL(sSql);
                            deletouTabelaVendedores = true;
                        }

                        try {
                            vendedorInseridoComSucesso = myBanco.vendedorInserir(dsVendedor.getValue("REGISTRO").GetAsAnsiString(),
                                    dsVendedor.getValue("NOME").GetAsAnsiString(),
                                    dsVendedor.getValue("SENHA").GetAsAnsiString());
                            if (!vendedorInseridoComSucesso.equals("")) {
                                Funcoes.logs("FALHA", "VENDEDOR: " + dsVendedor.getValue("NOME").GetAsAnsiString() + " " + vendedorInseridoComSucesso);
                            }
                        } catch(java.lang.Exception e){
                            vendedorInseridoComSucesso = String.valueOf(e.getMessage());
                            Funcoes.logs("FALHA", "VENDEDOR: " + dsVendedor.getValue("NOME").GetAsAnsiString() + " " +  e.getMessage());
                        }

                        // The first failed seller ends the loop, so the sellers after it are not
                        // inserted, and its error text goes into the final message.
                        if (!vendedorInseridoComSucesso.equals("")) {
                            break;
                        }
                    }

                    // ESTOQUE is cleared before the loop, so a product insert that fails and stops
                    // the loop leaves only the products inserted before it.
                    String sSql = "delete from ESTOQUE";
                    myBanco.get().execSQL(sSql);

                    while (dsEstoque.next()) {

                        try {
                            estoqueInseridoComSucesso = myBanco.estoqueInserir(dsEstoque.getValue("REGISTRO").GetAsAnsiString(),
                                    dsEstoque.getValue("CODIGO").GetAsAnsiString(),
                                    dsEstoque.getValue("DESCRICAO").GetAsString(),
                                    dsEstoque.getValue("REFERENCIA").GetAsAnsiString(),
                                    dsEstoque.getValue("MEDIDA").GetAsAnsiString(),
                                    dsEstoque.getValue("PRECO").GetAsDouble());
                            if (!estoqueInseridoComSucesso.equals("")) {
                                Funcoes.logs("FALHA", "ESTOQUE: " + dsEstoque.getValue("CODIGO").GetAsAnsiString() + " " +  estoqueInseridoComSucesso);
                            }
                        } catch(java.lang.Exception e){
                            estoqueInseridoComSucesso = String.valueOf(e.getMessage());
                            Funcoes.logs("IMPORTA ESTOQUE", "Produto: " + dsEstoque.getValue("CODIGO").GetAsAnsiString() + " " + e.getMessage());
                        }
                        if (!estoqueInseridoComSucesso.equals("")) {
                            break;
                        }
                    }

                    // The settings are written only when all three values are non-blank.
                    // NumeroMesas stays "" when its call failed, so the update is then skipped and
                    // no settings error is recorded.
                    if ((NumeroMesas.trim().length() > 0) &&
                         tipoEtiquetaPesado.trim().length() > 0 &&
                         permitirCancelar.trim().length() > 0){

                        try {
                            parametrosInseridosComSucesso = myBanco.parametrosUpdate(NumeroMesas, tipoEtiquetaPesado, permitirCancelar);
                            if (parametrosInseridosComSucesso.equals("")){
                                // The in-memory settings change only when parametrosUpdate returns
                                // "". A non-numeric NumeroMesas throws here after the stored
                                // update, and all three config values stay as they were.
                                config.setNumeroDeMesas(Integer.parseInt(NumeroMesas));
                                config.setTipoEtiquetaPesado(tipoEtiquetaPesado);
                                config.setPermitirCancelar(permitirCancelar);
                            }
                            else
                            {
                                Funcoes.logs("FALHA", "PARAMETROS: " + parametrosInseridosComSucesso);
                            }
                        }catch(java.lang.Exception e) {
                            Funcoes.logs("FALHA", "PARAMETROS: " + e.getMessage());
                        }
                    }

                    // The sync time is stored only when the seller, product and settings steps all
                    // returned empty strings; otherwise their texts are joined with newlines.
                    if (estoqueInseridoComSucesso.equals("") && vendedorInseridoComSucesso.equals("") && parametrosInseridosComSucesso.equals(""))
                        myBanco.setUltimaSincronizacao();
                    else {
                        if (!estoqueInseridoComSucesso.trim().equals(""))
                            mensagemErro = estoqueInseridoComSucesso;
                        if (!vendedorInseridoComSucesso.trim().equals(""))
                            mensagemErro += "\n" + vendedorInseridoComSucesso;
                        if (!parametrosInseridosComSucesso.trim().equals(""))
                            mensagemErro += "\n" + parametrosInseridosComSucesso;

                    }
                }
                else
                {
                    // With both sets empty the message reads "Nenhum vendedor importado\n\nNenhum
                    // produto importado".
                    if (!comVendedor) mensagemErro = "Nenhum vendedor importado\n";
                    if (!comEstoque) mensagemErro += "\nNenhum produto importado";
                }
            }

            // VACUUM runs after either branch, even when nothing was imported; if it fails, the
            // outer catch adds its message.
            myBanco.get().execSQL("VACUUM;");

        } catch (Exception e) {
            // Reached by database errors as well as server errors, and sets the failure flag in
            // both cases.
            Server.setFalhouConexao(true);
            mensagemErro += "\n" + e.getMessage();
        } finally {
            conexaoDataSnap.fecha();
        }

        return (mensagemErro.equals(""));
    }
}
