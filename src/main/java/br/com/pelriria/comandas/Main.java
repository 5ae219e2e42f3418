/*
 * Runs a table-service order pad inside one Activity that swaps layouts instead of starting new
 * screens: most screen methods call chamaTela, then inicializacaoObj and listners to rebind the
 * views of the new layout. Orders and their items live in a local SQLite database reached through
 * bancoDados, and server reads (table totals, items of a table, catalogue import) run on plain
 * threads that return to the UI through runOnUiThread. A ThreadProcessamento posts messages to the
 * handler, and updateUI uses them to send pending items while a waiter is logged in, the device is
 * online and the table grid is showing. The field sPedidoId holds "0" while no order is open, and
 * that value gates the background updates.
 */
package br.com.pelriria.comandas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps every screen's widgets and all session state as fields shared by the UI thread and the
 * worker threads it starts, so a layout switch only replaces the widget references, never the
 * lists or flags.
 */
public class Main extends Activity {

    /**
     * Static final and null, so every method below that returns a SimpleAdapter returns null;
     * callers only use those methods for their side effects on the shared lists and widgets.
     */
    private static final SimpleAdapter ItemAdapter = null;

    //CONEXÃO COM SERVIDOR
    Servidor Server;

    //CONFIGURAÇÃO
    Configuracao config;

    //BANCO E CONTROLADOR DE MESAS
    public Banco bancoDados;


    //PADRÃO
    private Handler handler = null;
    /**
     * True while the table grid is showing or right after a successful login; chamaTela recomputes
     * it on every layout change, onOptionsItemSelected ignores menu taps while it is false, and
     * updateUI's worker requires it before sending pending items.
     */
    private boolean bMenuOptions = false;
    /**
     * Set while a background send is running, and also by the login, restart and exit paths, so
     * updateUI does not start a second send; it starts true, so nothing is sent until
     * chamaMenuPrincipal clears it.
     */
    private boolean bProcessandoBackGround = true;
    /**
     * Result of the last catalogue import; importandoDados reads false as "no sellers came in",
     * warns and then closes the application.
     */
    private boolean bDeletouVendedores = false;
    /**
     * While true, updateUI's worker skips the automatic send and leaves bProcessandoBackGround
     * untouched; it is set while an order is open or a table's items are being read from the
     * server, and cleared by chamaMenuPrincipal, finalizaPedido and the end of
     * getItensLancadosNaMesa.
     */
    public boolean bBloquearBackGround = true;
    /**
     * Created paused in onCreate, paused and resumed through setExecutando, and started only once,
     * from chamaMenuPrincipal, when its state is still NEW.
     */
    ThreadProcessamento threadProcessamento = null;

    //VARIAVEIS
    private int iTentaScroll = 0;
    /**
     * Holds -1 until the first chamaTela call; onBackPressed and onPrepareOptionsMenu compare it
     * with the layout ids to decide what the back key and the options menu do on each screen.
     */
    private int layoutAtual = -1;
    Dialog avisoIntegracao;

    //LAYOUT
    private final int layoutLogin = R.layout.login,
            layoutPrincipal = R.layout.activitymain,
            layoutConfiguraParametros = R.layout.configuraparametros,
            layoutPedidoCabecalho = R.layout.pedidocabecalho,
            layoutPedidoItens = R.layout.pedidoitens,
            layoutPesquisaEstoqueSelecionado = R.layout.pesquisaestoqueselecionado,
            layoutSobre = R.layout.sobre;
    final int layoutTotalConta = R.layout.totalconta;
    final int layoutTransfereItens = R.layout.transfereitens;

    //PEDIDO ITENS
    private int listviewPedidosItensIndex = 0;
    /**
     * Together with listviewPedidosItensIndex, saved from the long-pressed row so the item list
     * can be put back at the same row and pixel offset after getPedidoItens reloads it.
     */
    private int listviewPedidosItensTop = 0;

    //LOGIN
    boolean bLoginOk = false;
    /**
     * Starts at 1 and grows after each wrong password; the check "≥ 3" means the third wrong
     * attempt closes the application instead of showing another message.
     */
    int iTentativaLogin = 1;
    /**
     * Reset to 1 by gravaPedidoCabecalho each time a new order header is written.
     */
    int iTentativaEnvio = 1;
    /**
     * Grows each time the table-totals worker in getTotalPorMesa ends in its outer failure branch.
     */
    int iTentativaGetTotalPorMesa = 1;
    /**
     * Starts at 1 and grows on each failed read of a table's items; the error dialog appears only
     * when it reaches exactly 3, so it shows on the second failure and not again after that.
     */
    int iTentativaGetItensNaMesa = 1;

    //PEDIDOS
    String sPedidoGarcomNome, sPedidoMesa, sPedidoId = "0";
    /**
     * Table numbers of a transfer's source and destination, set by abrirMesaOrigem; the source is
     * parsed with Long.parseLong for every Transfere row, so it must hold digits only.
     */
    String sTransfereOrigemId = "0", sTransfereDestinoId = "0";
    /**
     * Index into estoque of the product chosen from the search results, kept so the confirm button
     * can hand the same position to confirmaProdutoSelecionado.
     */
    int pesquisaPosicaoProdutoSelecionado;

    //DIALOG
    Dialog dialogTotalConta;

    //LIST VIEWS
    GridView gridViewMesas;
    ImageButton imgbtMenuControl;
    ListView listvPedidoItens, listvTransfereItens;

    //ADAPTADORES
    MesasImageAdapter adptMesasLista;
    PedidoItemAdapter adptPedidoItens;
    EstoqueItemAdapter adptEstoqueItem;
    TransfereItemAdapter adptTransfereItens;

    //PADRÃO
    Button btPedidoCabecalhoAvancar, btPedidoCabecalhoCancelar, btMenuPrincipal,
            btLoginOk, btConfiguraParametrosSalvar, btConfiguraParametrosCancelar,
            btPesquisaProdutoSelecionadoConfirmar, btPesquisaProdutoSelecionadoCancelar,
            btConfiguraParametrosSpinEditMenos, btConfiguraParametrosSpinEditMais,
            btPesquisaProdutoSelecionadoSpinEditMenos, btPesquisaProdutoSelecionadoSpinEditMais,
            btTotalContaSpinEditMenos, btTotalContaSpinEditMais, btTransfereCabecalhoAvancar,
            btTransfereCabecalhoCancelar, btTransfereItensTodos;

    //TEXTVIEWS
    TextView tvLoginUsuario, tvLoginSenha, tvPesquisaProdutoSelecionadoProduto, tvTransfereItensMesaOrigem,
            tvPesquisaProdutoSelecionadoPreco, tvPesquisaProdutoSelecionadoQtd, tvPesquisaProdutoSelecionadoObs,
            tvPedidoItensTotalConta, tvTituloPrincipal, tvSobreVersao, tvSobreCopyright,
            tvSobreEmail, tvTransfereItensMesaDestino, tvTransfereItensTotalConta, tvTransfereItensTotalTranfere,
            tvTotalContaValorConsumo, tvTotalContaNumeroPessoa, tvTotalContaValorPessoa, tvAvisoIntegracao1,
            tvAvisoIntegracao2, tvAvisoIntegracao3, tvAvisoIntegracao4, tvAvisoIntegracao5, tvAvisoIntegracao6;

    /**
     * Typed as TextView; the code only reads its text and listens for the Enter key on it.
     */
    TextView etPedidoCabecalhoMesa;

    //LISTAS
    List<Mesas> mesas = new ArrayList<Mesas>();
    /**
     * Backing list of adptPedidoItens, rebuilt by getPedidoItens; row positions in the list view
     * equal indexes here, which is what the long-press handler relies on.
     */
    List<Pedido> pedido = new ArrayList<Pedido>();
    /**
     * Search results from getEstoqueProdutos; the position chosen in the selection dialog indexes
     * this list.
     */
    List<Estoque> estoque = new ArrayList<Estoque>();
    /**
     * Cleared and refilled with exactly one entry each time a search result is chosen.
     */
    List<ProdutoSelecionado> produtoSelecionado = new ArrayList<ProdutoSelecionado>();
    List<Vendedor> vendedorList = new ArrayList<Vendedor>();
    List<Parametros> parametrosList = new ArrayList<Parametros>();
    /**
     * Backing list of adptTransfereItens, rebuilt by getTransfereItens.
     */
    List<Transfere> transfere = new ArrayList<>();

    //IMAGE VIEWS
    ImageView imgConfigura, imgEstoquePesquisaProduto, imgEstoquePesquisaProdutoBarras, imgvPedidoItensCheck,
            imgvTransfereItensCheck;

    //SPINNERS
    Spinner spnLoginUsuario;

    //EDIT TEXTS
    EditText etLoginSenha, etConfiguraParametrosIP, etConfiguraParametrosPorta,
            etConfiguraParametrosSpinEditQtd, etPesquisaProdutoSelecionadoSpinEditQtd,
            etPesquisaProdutoSelecionadoObs, etTotalContaSpinEditQtd, etTotalContaValorConsumo,
            etTransfereCabecalhoMesaOrigem, etTransfereCabecalhoMesaDestino, etPesquisaProdutoProduto,
            etConfiguraParametrosIdDispositivo, etPesquisaProdutoSelecionadoProduto,
            etPesquisaProdutoSelecionadoPreco;

    /**
     * Builds the server and configuration holders before the database because getParametros writes
     * into both; the handler must exist before ThreadProcessamento is created with it, and the
     * thread is only created, not started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any setContentView call, and chamaTela makes
        // that call later through chamaLogin.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //CONECTADO AO SERVIDOR
        Server = new Servidor();

        //LÊ CONFIGURAÇÕES INICIAIS
        config = new Configuracao();

        //PEGA O NOME DO DISPOSITIVO
        config.setTagDispositivo("<dispositivo>" + getDeviceName() + "</dispositivo>");
        // If the package lookup fails, the app version stays unset; chamaSobre later takes the
        // first four characters of it.
        try {
            //PEGA A VERSÃO DO APP
            config.setVersaoApp(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //INICIA E CRIA O BANCO DE DADOS
        bancoDados = new Banco(new BancoEntidades(this));
        // The database has to be open before criaEstrutura can create or check its tables.
        bancoDados.open();
        //SE NÃO CONSEGUIU ABRIR OU CRIAR O BANCO FINALIZA A APLICAÇÃO
        if (!bancoDados.criaEstrutura()) {
            // Shows the message and then finishes the Activity; fechaBanco inside
            // finalizaAplicacao closes the connection again.
            exibeMsg("Atenção", "Erro ao abrir ou criar o banco de dados");
            finalizaAplicacao();
        }

        //CARREGA OS PARÂMETROS
        getParametros();

        // Created on the UI thread, so its looper is the main one: handleMessage and any Runnable
        // posted to it (by FinalizaDialogo and onActivityResult) run on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
               // Messages from the processing thread are dropped while an order is open (sPedidoId
               // not "0"), so no send dialog appears over an order being edited.
               if(sPedidoId.equals("0")) updateUI(msg);
            }
        };
        // Cleared so updateUI's send path stays off until the login button succeeds.
        bLoginOk = false;
        //CHAMA A TELA DE LOGIN
        chamaLogin();

        //INICIA E PAUSA A THREAD
        threadProcessamento = new ThreadProcessamento(handler);

        // Paused before it ever runs; chamaMenuPrincipal switches it on and starts it.
        threadProcessamento.setExecutando(false);
        Funcoes.logs("THREAD", "STATE apos iniciar = " + threadProcessamento.getState());
        // Both gates start closed, so the automatic send cannot run before the table grid is
        // shown.
        bProcessandoBackGround = true;
        bBloquearBackGround = true;
    }

    /**
     * Handles one message from the processing thread: counts unfinished items, sets how long the
     * thread sleeps before its next round, and, when items are pending, message what is 1 and the
     * waiter is logged in, tests the server on a worker thread and may start a send. A failure
     * anywhere is only logged.
     */
    private void updateUI(Message threadMessages) {
        // A new dialog is made per message; it is shown only when items are pending and the last
        // connection attempt did not fail, and each branch below dismisses it.
        ProgressDialog dialogo = new ProgressDialog(Main.this);

        int iQtdPendentes = 0;
        Funcoes.logs("THREAD", "updateUI msg = " + threadMessages);
        try {

            // Counts item rows still marked with ITEM_FINALIZADO_NAO across all orders; this count
            // alone decides whether any send is tried.
            String sql = "select count(PEDIDOS_ID) as PENDENTES " +
                    " from PEDIDOSITENS " +
                    " where FINALIZADO = '" + Funcoes.ITEM_FINALIZADO_NAO + "' ";
            Cursor curPedidos = bancoDados.get().rawQuery(sql, null);

            //PEGA A QUANTIDADE DE PEDIDOS PENDENTES
            curPedidos.getCount();
            // An aggregate query returns one row, so moving to it once is enough to read the
            // count.
            curPedidos.moveToNext();
            iQtdPendentes = curPedidos.getInt(curPedidos.getColumnIndexOrThrow("PENDENTES"));
            curPedidos.close();

            // DEFINE O TEMPO DE RECONEXÃO COM O SERVIDOR
            threadProcessamento.setMilisegundosSleep(5000);
            // SE FALHOU A CONEXÃO COM O SERVIDOR DEIXA O TEMPO MAIS LONGO
            // 30 SEGUNDOS
            if (Server.isFalhouConexao()) {
                // Example: after a failed connection the thread sleeps 30000 ms between rounds
                // instead of 5000 ms, so a down server is polled six times less often.
                threadProcessamento.setMilisegundosSleep(30000);
            }
            Funcoes.logs("Server", "sleep:" + threadProcessamento.getMilisegundosSleep());

            //SE TIVER PENDENTE INICIA A VERIFICAÇÃO E ENVIO
            if (iQtdPendentes > 0) {

                dialogo.setMessage("Enviando pedidos");
                //SO MOSTRA O DIALOGO SE NÃO TIVER FALHADO A CONEXÃO
                if (!Server.isFalhouConexao()) {
                    dialogo.show();
                }

                // what == 1 means "run a round"; what == 2 only closes the dialog and logs that
                // the thread stopped.
                if (threadMessages.what == 1) {

                    //INICIA O LOGIN
                    if (bLoginOk) {

                        //VERIFICA SE TEM INTERNET
                        boolean bTemInternet = verificaConexaoInternet();

                        //SE TIVER 3G OU WIFI RODA A THREAD
                        if (bTemInternet) {

                            // The connection test goes over the network, so it runs off the UI
                            // thread; the dialog is closed from here through runOnUiThread when
                            // the worker ends.
                            new Thread() {
                                public void run() {
                                    try {
                                        if (bLoginOk) {
                                            Funcoes.logs("THREAD", "Login: Ok ");
                                        } else {
                                            Funcoes.logs("THREAD", "Login: Não logado ");
                                        }

                                        //CONECTA COM O SERVIDOR DATASNAP
                                        ConexaoApiDataSnap ExisteConexaoDataSnap = new ConexaoApiDataSnap(Server);

                                        //TESTE DE CONEXÃO
                                        String sTesteConexao = ExisteConexaoDataSnap.servidorDataSnap.TestaConexao(config.getXmlDispositivo());

                                        //FECHA A CONEXÃO COM O SERVIDOR
                                        ExisteConexaoDataSnap.fecha();
                                        // Any non-empty reply to the test call marks the server as
                                        // connected; an empty reply or an exception marks it as
                                        // not connected.
                                        if (!sTesteConexao.equals("")) {
                                            Server.setConectado(Funcoes.DADO_SIM);
                                        } else {
                                            Server.setConectado(Funcoes.DADO_NAO);
                                        }

                                    } catch (Exception e) {
                                        Server.setConectado(Funcoes.DADO_NAO);
                                    }

                                    //INICIA A TRANSMISSÃO AUTOMATICA
                                    if (!bBloquearBackGround) {
                                        //Entra: Conectado com o servidor e MENU ativo e o transmite pedido não está rodando
                                        if (Server.Conectado.equals(Funcoes.DADO_SIM) && bMenuOptions && !bProcessandoBackGround) {
                                            // Raised before the send so a later round sees a send
                                            // in progress; TransmitePendentes is only constructed
                                            // here and no method is called on the object
                                            // afterwards.
                                            bProcessandoBackGround = true;
                                            TransmitePendentes transmitePedidos = new TransmitePendentes(bancoDados.get(), Server, config);
                                        }
                                        // Lowered after the block whether or not a send happened,
                                        // but only when the background was not blocked.
                                        bProcessandoBackGround = false;
                                    }

                                    // The dialog is a UI object, so closing it goes back to the
                                    // main thread.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            dialogo.setMessage("Pedidos enviados");
                                            dialogo.dismiss();
                                        }
                                    });
                                }
                            }.start();

                            //SE É 3G OU WIFI RODA A THREAD ACIMA
                        } else {
                            // With no active network the send is skipped and the server is marked
                            // offline right away, without a network call.
                            Server.setConectado(Funcoes.DADO_NAO);
                            //SEM INTERNET MARCA LOG SEM EXECUTAR NADA
                            Funcoes.logs("Server", "Offline");
                            dialogo.dismiss();
                        }

                        //MOSTRA O STATUS DA CONEXÃO NO TITULO
                        if (Server.Conectado.equals(Funcoes.DADO_NAO)) {
                            // Runs on the UI thread right after the worker starts, so it reads the
                            // connection flag as it stood before this round's test finishes.
                            setTitle(Funcoes.TITILO_APLICATIVO + " Off-line");

                            // ConectadoOld follows Conectado in both branches, so it always holds
                            // the last value seen by this check.
                            if (!Server.ConectadoOld.equals(Server.Conectado)) {
                                //RECEBE VALOR ANTERIOR
                                Server.setConectadoOld(Server.Conectado);
                            }
                        } else {
                            if (!Server.ConectadoOld.equals(Server.Conectado)) {
                                Server.setConectadoOld(Server.Conectado);
                            }
                        }

                    } else {
                        // Not logged in: pending items stay unsent and the dialog is closed.
                        dialogo.dismiss();
                    }
                } else if (threadMessages.what == 2) {
                    // Stop message from the processing thread.
                    dialogo.dismiss();
                    Funcoes.logs("TRHEAD", "PARADA");
                }
            }
        } catch (Exception e) {
            // Any exception, such as a cursor error, ends the round with only a log line; the
            // sleep time may already have been changed.
            Funcoes.logs("FALHA", "updateUI msg = " + threadMessages);
        }
    }

    /**
     * Looks up the widgets of every screen after each setContentView; views missing from the
     * current layout come back null, so the calls made on them throw and are logged. Each screen
     * section has its own try so one missing view does not stop the others from binding.
     */
    public void inicializacaoObj() {

        //LOGIN
        try {
            tvLoginUsuario = (TextView) findViewById(R.id.tvLoginUsuario);
            spnLoginUsuario = (Spinner) findViewById(R.id.spnLoginUsuario);
            tvLoginSenha = (TextView) findViewById(R.id.tvLoginSenha);
            etLoginSenha = (EditText) findViewById(R.id.etLoginSenha);
            btLoginOk = (Button) findViewById(R.id.btLoginOk);

            //EXIBE A SENHA SE NÃO FOR A PRIMEIRA EXECUÇÃO
            if (primeiraExecucao().equals(Funcoes.DADO_NAO)) {
                etLoginSenha.setVisibility(Funcoes.OBJ_VISIBLE);
            } else {
                etLoginSenha.setVisibility(Funcoes.OBJ_INVISIBLE);
            }

            // Overrides the check above: with no recorded sync the password field is hidden even
            // after configuring.
            if(ultimaSincronizacao().equals("")){
                etLoginSenha.setVisibility(Funcoes.OBJ_INVISIBLE);
            }

        } catch (Exception e) {
            Funcoes.logs("FALHA", "inicializacaoObj() = " + e.getMessage());
        }

        //SOBRE
        try {
            tvSobreVersao = (TextView) findViewById(R.id.tvSobreVersao);
            tvSobreCopyright = (TextView) findViewById(R.id.tvSobreCopyright);
            tvSobreEmail = (TextView) findViewById(R.id.tvSobreEmail);
        } catch (Exception e) {
            Funcoes.logs("FALHA", "tvSobreVersao = " + e.getMessage());
        }

        //MENU PRINCIPAL
        try {
            // Only present on the table-grid layout; on other screens these lookups return null.
            gridViewMesas = (GridView) findViewById(R.id.gridViewMesas);
            imgbtMenuControl = (ImageButton) findViewById(R.id.imgbtMenuControl);
            // Registers the menu button for a context menu; the click listener below opens the
            // options menu instead.
            registerForContextMenu(imgbtMenuControl);
            tvTituloPrincipal = (TextView) findViewById(R.id.tvTituloPrincipal);
        } catch (Exception e) {
            Funcoes.logs("FALHA", "gridViewMesas = " + e.getMessage());
        }

        //CONFIGURA PARAMETROS
        try {
            btConfiguraParametrosSalvar = (Button) findViewById(R.id.btConfiguraParametrosSalvar);
            btConfiguraParametrosCancelar = (Button) findViewById(R.id.btConfiguraParametrosCancelar);
            etConfiguraParametrosIP = (EditText) findViewById(R.id.etConfiguraParametrosIP);
            etConfiguraParametrosPorta = (EditText) findViewById(R.id.etConfiguraParametrosPorta);
            etConfiguraParametrosIdDispositivo = (EditText) findViewById(R.id.etConfiguraParametrosIdDispositivo);
            etConfiguraParametrosSpinEditQtd = (EditText) findViewById(R.id.etConfiguraParametrosSpinEditQtd);
            btConfiguraParametrosSpinEditMenos = (Button) findViewById(R.id.btConfiguraParametrosSpinEditMenos);
            btConfiguraParametrosSpinEditMais = (Button) findViewById(R.id.btConfiguraParametrosSpinEditMais);

        } catch (Exception e) {
            Funcoes.logs("FALHA", "inicializacaoObj() = " + e.getMessage());
        }

        //PEDIDO CABECALHO
        try {
            btPedidoCabecalhoAvancar = (Button) findViewById(R.id.btPedidoCabecalhoAvancar);
            btPedidoCabecalhoCancelar = (Button) findViewById(R.id.btPedidoCabecalhoCancelar);
            etPedidoCabecalhoMesa = (TextView) findViewById(R.id.etPedidoCabecalhoMesa);
        } catch (Exception e) {
            Funcoes.logs("FALHA", "inicializacaoObj() = " + e.getMessage());
        }

        //PEDIDO ITENS
        try {
            imgvPedidoItensCheck = (ImageView) findViewById(R.id.imgvPedidoItensCheck);
            tvPedidoItensTotalConta = (TextView) findViewById(R.id.tvPedidoItensTotalConta);
            // A new adapter is built on the shared pedido list each time, so the list view always
            // points at the current list object.
            listvPedidoItens = (ListView) findViewById(R.id.listvPedidoItens);
            adptPedidoItens = new PedidoItemAdapter(this, pedido);
            listvPedidoItens.setAdapter(adptPedidoItens);
        } catch (Exception e) {
            Funcoes.logs("FALHA", "inicializacaoObj() = " + e.getMessage());
        }

        //PESQUISAR PRODUTO
        try {
            etPesquisaProdutoProduto = (EditText) findViewById(R.id.etEstoquePesquisaProdutoProduto);
            imgEstoquePesquisaProdutoBarras = (ImageView) findViewById(R.id.imgEstoquePesquisaProdutoBarras);
            imgEstoquePesquisaProduto = (ImageView) findViewById(R.id.imgEstoquePesquisaProduto);
        } catch (Exception e) {
            Funcoes.logs("FALHA", "inicializacaoObj() = " + e.getMessage());
        }

        //PESQUISAR ESTOQUE SELECIONADO
        try {
            btPesquisaProdutoSelecionadoCancelar = (Button) findViewById(R.id.btPesquisaProdutoSelecionadoCancelar);
            btPesquisaProdutoSelecionadoConfirmar = (Button) findViewById(R.id.btPesquisaProdutoSelecionadoConfirmar);
            tvPesquisaProdutoSelecionadoProduto = (TextView) findViewById(R.id.tvEstoquePesquisaSelecionadoProduto);
            etPesquisaProdutoSelecionadoProduto = (EditText) findViewById(R.id.etEstoquePesquisaSelecionadoProduto);
            tvPesquisaProdutoSelecionadoPreco = (TextView) findViewById(R.id.tvEstoquePesquisaSelecionadoPreco);
            etPesquisaProdutoSelecionadoPreco = (EditText) findViewById(R.id.etEstoquePesquisaSelecionadoPreco);
            tvPesquisaProdutoSelecionadoQtd = (TextView) findViewById(R.id.tvEstoquePesquisaSelecionadoQtd);
            tvPesquisaProdutoSelecionadoObs = (TextView) findViewById(R.id.tvEstoquePesquisaSelecionadoObs);
            etPesquisaProdutoSelecionadoObs = (EditText) findViewById(R.id.etEstoquePesquisaSelecionadoObs);
            btPesquisaProdutoSelecionadoSpinEditMenos = (Button) findViewById(R.id.btEstoquePesquisaSelecionadoSpinEditMenos);
            btPesquisaProdutoSelecionadoSpinEditMais = (Button) findViewById(R.id.btEstoquePesquisaSelecionadoSpinEditMais);
            etPesquisaProdutoSelecionadoSpinEditQtd = (EditText) findViewById(R.id.etEstoquePesquisaSelecionadoSpinEditQtd);

        } catch (Exception e) {
            Funcoes.logs("FALHA", "inicializacaoObj() = " + e.getMessage());
        }

        //transferência
        try {
            btTransfereCabecalhoAvancar = (Button) findViewById(R.id.btTransfereCabecalhoAvancar);
            btTransfereCabecalhoCancelar = (Button) findViewById(R.id.btTransfereCabecalhoCancelar);
            etTransfereCabecalhoMesaOrigem = (EditText) findViewById(R.id.etTransfereCabecalhoMesaOrigem);
            etTransfereCabecalhoMesaDestino = (EditText) findViewById(R.id.etTransfereCabecalhoMesaDestino);
        } catch (Exception e) {
            Funcoes.logs("FALHA", "inicializacaoObj() = " + e.getMessage());
        }

        //Transfere itens
        try {
            imgvTransfereItensCheck = (ImageView) findViewById(R.id.imgvTransfereItensCheck);
            tvTransfereItensTotalConta = (TextView) findViewById(R.id.tvTransfereItensTotalConta);
            tvTransfereItensTotalTranfere = (TextView) findViewById(R.id.tvTransfereItensTotalTranfere);
            tvTransfereItensMesaOrigem = (TextView) findViewById(R.id.tvTransfereItensMesaOrigem);
            tvTransfereItensMesaDestino = (TextView) findViewById(R.id.tvTransfereItensMesaDestino);
            btTransfereItensTodos = (Button) findViewById(R.id.btTransfereItensTodos);
            listvTransfereItens = (ListView) findViewById(R.id.listvTransfereItens);
            // The transfer adapter is rebuilt the same way on the shared transfere list.
            adptTransfereItens = new TransfereItemAdapter(this, transfere);
            listvTransfereItens.setAdapter(adptTransfereItens);
        } catch (Exception e) {
            Funcoes.logs("FALHA", "Obj transferenciaItens = " + e.getMessage());
        }

    }

    /**
     * Attaches listeners to whatever widgets inicializacaoObj found for the current layout; it
     * runs after every screen change, and a section whose first widget is null throws on its first
     * call, is logged and leaves later sections still wired.
     */
    public void listners() {
        //LOGIN
        try {
            // On the first run no password is asked: a help dialog is shown and the literal "1" is
            // passed as the password. After that the typed password is checked, and the result
            // leads to the configuration screen, the table grid, or a retry count that ends the
            // app.
            btLoginOk.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    //REALIZA O LOGIN
                    String senha;
                    // primeiraExecucao reads CONFIGURAR from the database at click time, not the
                    // value cached in config.
                    if (primeiraExecucao().equals(Funcoes.DADO_NAO)) {
                        senha = etLoginSenha.getText().toString();
                    } else {
                        avisoIntegracao = new Dialog(Main.this);

                        //INFLOU A IMAGEM DE BOAS VINDAS E O TEXTO EXPLICATIVO
                        avisoIntegracao.setContentView(R.layout.avisointegracao);

                        try{
                            // These views belong to the help dialog's layout, so they are looked
                            // up on the dialog, not on the Activity.
                            tvAvisoIntegracao1 = (TextView) avisoIntegracao.findViewById(R.id.tvAvisoIntegracao1);
                            tvAvisoIntegracao2 = (TextView) avisoIntegracao.findViewById(R.id.tvAvisoIntegracao2);
                            tvAvisoIntegracao3 = (TextView) avisoIntegracao.findViewById(R.id.tvAvisoIntegracao3);
                            tvAvisoIntegracao4 = (TextView) avisoIntegracao.findViewById(R.id.tvAvisoIntegracao4);
                            tvAvisoIntegracao5 = (TextView) avisoIntegracao.findViewById(R.id.tvAvisoIntegracao5);
                            tvAvisoIntegracao6 = (TextView) avisoIntegracao.findViewById(R.id.tvAvisoIntegracao6);
                        }catch (Exception e){
                            Funcoes.logs("FALHA", "criando textview aviso integradacao = " + e.getMessage());
                        }

                        avisoIntegracao.setTitle(Funcoes.TITILO_APLICATIVO);

                        try{
                            // Overrides the second line of the help text from the layout.
                            tvAvisoIntegracao2.setText("com o Small, acesse a pasta");
                        }catch (Exception e){
                            Funcoes.logs("FALHA", "tvAvisoIntegracao2 = " + e.getMessage());
                        }

                        tvAvisoIntegracao1.setTextColor(Color.BLACK);
                        tvAvisoIntegracao2.setTextColor(Color.BLACK);
                        tvAvisoIntegracao3.setTextColor(Color.BLACK);
                        tvAvisoIntegracao4.setTextColor(Color.BLACK);
                        tvAvisoIntegracao5.setTextColor(Color.BLACK);
                        tvAvisoIntegracao6.setTextColor(Color.BLACK);

                        avisoIntegracao.show();
                        // validaLogin accepts any password while no sync has been recorded, so
                        // this fixed value passes on a fresh install.
                        senha = "1";
                    }

                    // VALIDA A LOGIN
                    if (validaLogin(spnLoginUsuario.getSelectedItem().toString(), senha)) {

                        // The field, not validaLogin's local variable, is what updateUI and the
                        // other screens read.
                        bLoginOk = true;

                        //GRAVA O NOME DO GARCOM EM UMA VAR DE SESSÃO
                        sPedidoGarcomNome = spnLoginUsuario.getSelectedItem().toString();
                        // The waiter's name is kept both for new order headers and in config for
                        // the server calls.
                        config.setNomeGarcomLogado(spnLoginUsuario.getSelectedItem().toString());

                        //ESCONDE O TECLADO DEPOIS DE LOGAR
                        if (etLoginSenha.getVisibility() == Funcoes.OBJ_VISIBLE) {
                            // Hides the keyboard only when the password field was visible, because
                            // only then could it have raised it.
                            hideSoftKeyboard(Main.this);
                        }

                        //verifica se já não chamou o configurar
                        if(!config.getPrimeiraExecucao().equals(Funcoes.DADO_NAO)){
                            // validaLogin has just refreshed config's first-run flag from
                            // CONFIGURAR; anything other than DADO_NAO sends the waiter to the
                            // parameters screen first.
                            chamaConfiguraParametros();
                        }
                        else {
                            chamaMenuPrincipal();
                            // Logged in but never synced: the grid is shown together with a prompt
                            // to open Configurar and sync.
                            if(ultimaSincronizacao().equals("")){
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Main.this);
                                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                alertDialog.setTitle("Atenção");
                                alertDialog.setMessage("Acesse a opção Configurar no canto superior direito, ajuste os dados da conexão para sincronizar com Small");
                                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.show();

                            }

                        }

                    }
                    else {
                        // Trace: first wrong password shows "Senha incorreta" and the counter goes
                        // 1→2, the second goes 2→3, the third meets "≥ 3" and the exit dialog
                        // closes the app when confirmed.
                        bLoginOk = false;
                        //SE ERROU SENHA TENTA 3X
                        if (iTentativaLogin >= 3) {

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Main.this);
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.setTitle("Finalizando o aplicativo");
                            alertDialog.setMessage("Senha inválida");
                            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finalizaAplicacao();
                                }
                            });
                            alertDialog.show();
                        } else {
                            exibeMsg(Funcoes.TITILO_APLICATIVO, "Senha incorreta");
                            ++iTentativaLogin;
                        }
                    }
                }
            });

            // Enter in the password field acts as a tap on the login button.
            etLoginSenha.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        btLoginOk.performClick();
                        return true;
                    }
                    return false;
                }
            });

            //BOTÃO CONFIGURAR
            imgConfigura.setOnClickListener(new OnClickListener() {

                // Opens the parameters screen from the login screen.
                public void onClick(View v) {
                    chamaConfiguraParametros();
                }

            });

        } catch (Exception e) {
            Funcoes.logs("FALHA", "Listners " + e.getMessage());
        }

        //SOBRE
        try {
            // Tapping the e-mail line on the about screen starts a mail chooser.
            tvSobreEmail.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    enviarEmail();
                }
            });
        } catch (Exception e) {
            Funcoes.logs("FALHA", "tvSobreEmail = " + e.getMessage());
        }

        //OBJETOS DO MENU PRINCIPAL
        try {
            // Pulling the grid to the top refreshes the tables. iTentaScroll counts scroll state
            // changes so the refresh needs at least two earlier changes before an idle state at
            // row 0.
            gridViewMesas.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    int topRowVerticalPosition = gridViewMesas.getFirstVisiblePosition();


                    // Trace: from 0, TOUCH_SCROLL makes it 1, IDLE at the top with 1 does not
                    // refresh and makes it 2; the next gesture makes it 3, then IDLE at the top
                    // refreshes and resets it to 0.
                    if ((scrollState == SCROLL_STATE_IDLE) && (topRowVerticalPosition == 0) && iTentaScroll >= 2) {
                        iTentaScroll = 1;
                        getMesasLista(true);
                        iTentaScroll = 0;
                    } else
                        ++iTentaScroll;
                }


                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }

            });

            // A long press on a table opens it for ordering.
            gridViewMesas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                //MESA SELECIONADA
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid positions start at 0 and tables at 1, so position 4 opens table "5".
                    sPedidoMesa = String.valueOf(position + 1);
                    // Blocks and pauses the background work before the order is created so no send
                    // runs while it is edited.
                    bBloquearBackGround = true;
                    threadProcessamento.setExecutando(false);
                    abrirMesa(sPedidoMesa);
                    // Returning false leaves the event unconsumed, so a normal item click handler
                    // would still run.
                    return false;
                }
            });

            // The menu button opens the options menu through the overridden openOptionsMenu.
            imgbtMenuControl.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    openOptionsMenu();
                }
            });

        } catch (Exception e) {
            Funcoes.logs("FALHA", "Listners " + e.getMessage());
        }

        //PARAMETROS
        try {

            // Saves IP, port and the idle-minutes value into the single PARAMETROS row, reloads
            // them into Server and config, and then decides between importing the catalogue,
            // returning to the grid or going back to login.
            btConfiguraParametrosSalvar.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    hideSoftKeyboard(Main.this);
                    try {
                        // Only used to see whether a PARAMETROS row exists, which picks insert or
                        // update.
                        String sql = "select IP, CONFIGURAR from PARAMETROS ";
                        Cursor curParam = bancoDados.get().rawQuery(sql, null);

                        sql = "";
                        if (curParam.getCount() == 0) {
                            // A new row also gets CONFIGURAR 'N' and ETIQUETAPESOPRECO 'KG'.
                            sql = "insert into PARAMETROS (IP, PORTA, SONECA, CONFIGURAR, ETIQUETAPESOPRECO) values (?, ?, ?, 'N', 'KG')";

                        } else {

                            // No where clause, so every PARAMETROS row is updated; CONFIGURAR is
                            // set to 'N' on each save.
                            sql = "update PARAMETROS set IP = ?, PORTA = ?, SONECA = ?, CONFIGURAR = 'N'";
                        }

                        // Binds the three ? in order: IP, port, then the idle-minutes field; IP
                        // and port are trimmed.
                        bancoDados.get().execSQL(sql, new Object[]{
                                etConfiguraParametrosIP.getText().toString().trim(),
                                etConfiguraParametrosPorta.getText().toString().trim(),
                                etConfiguraParametrosSpinEditQtd.getText().toString()});
                        curParam.close();

                        // Reloads so the new IP and port are in Server before any import starts.
                        getParametros();

                        // config's first-run flag is still the value read at login; when it equals
                        // DADO_SIM the import runs without asking (see sincronizarDados).
                        if(config.getPrimeiraExecucao().equals(Funcoes.DADO_SIM)) {
                            sincronizarDados();
                        } else {

                            if (bLoginOk) {
                                if (ultimaSincronizacao().equals("")) {
                                    // A VERIFICAÇÃO RODA QUANDO A IMPORTAÇÃO TERMINA
                                    importandoDados(new Runnable() {
                                        // Runs after the import's own handling; a sync timestamp
                                        // now present means the import worked, and the app is
                                        // restarted from the dialog.
                                        public void run() {
                                            if(!ultimaSincronizacao().equals("")){
                                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Main.this);
                                                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                                alertDialog.setTitle("Atenção");
                                                alertDialog.setMessage("Dados sincronizados com Small\nAplicação será reiniciada");
                                                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        restartApp();
                                                    }
                                                });
                                                alertDialog.show();
                                            }
                                        }
                                    });

                                } else {
                                    //VOLTA PARA O MENU PRINCIPAL
                                    chamaMenuPrincipal();
                                }
                            } else {
                                //PEDE PRA FAZER O LOGIN
                                sincronizarDados();
                                // Not logged in: the import prompt comes first and the login
                                // screen is shown behind it.
                                chamaLogin();
                            }
                        }
                    } catch (Exception e) {
                        // Any database error leaves the old values in place and shows this
                        // message.
                        exibeMsg("Atenção", "Não foi possível salvar os dados");
                        Funcoes.logs("FALHA", "Salvar parametros " + e.getMessage());

                    }
                }
            });

            // Back to the grid when logged in, otherwise back to login; nothing is saved.
            btConfiguraParametrosCancelar.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    hideSoftKeyboard(Main.this);
                    if (bLoginOk) {
                        chamaMenuPrincipal();
                    } else {
                        chamaLogin();
                    }
                }
            });

            // Enter in the port field saves the form.
            etConfiguraParametrosPorta.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        btConfiguraParametrosSalvar.performClick();
                        return true;
                    }
                    return false;
                }
            });

            // Lowers the idle minutes by one but not below 1; "5" becomes "4", "1" stays "1", and
            // text that is not a number is only logged.
            btConfiguraParametrosSpinEditMenos.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    try {
                        if (Integer.parseInt(etConfiguraParametrosSpinEditQtd.getText().toString()) > 1)
                            etConfiguraParametrosSpinEditQtd.setText(String.valueOf((Integer.parseInt(etConfiguraParametrosSpinEditQtd.getText().toString()) - 1)));
                    } catch (Exception e) {
                        Funcoes.logs("FALHA", "btConfiguraParametrosSpinEditMenos = " + e.getMessage());
                    }
                }
            });

            // Raises the idle minutes with no upper bound.
            btConfiguraParametrosSpinEditMais.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    try {
                        etConfiguraParametrosSpinEditQtd.setText(String.valueOf((Integer.parseInt(etConfiguraParametrosSpinEditQtd.getText().toString()) + 1)));
                    } catch (Exception e) {
                        Funcoes.logs("FALHA", "btConfiguraParametrosSpinEditMais = " + e.getMessage());
                    }
                }
            });

        } catch (Exception e) {
            Funcoes.logs("FALHA", "Listners " + e.getMessage());
        }

        // PEDIDOS
        try {
            // Opens the typed table when a waiter is set and the number is within config's table
            // count; with 100 tables, "12" opens table 12 and "150" shows "Mesa inválida".
            btPedidoCabecalhoAvancar.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    hideSoftKeyboard(Main.this);
                    sPedidoMesa = etPedidoCabecalhoMesa.getText().toString();

                    //SE TIVER GARÇOM
                    if (sPedidoGarcomNome.length() > 0 && sPedidoMesa.length() > 0
                            && Integer.valueOf(sPedidoMesa) <= config.getNumeroDeMesas()) {
                        abrirMesa(sPedidoMesa);

                    } else  if (sPedidoGarcomNome.length() == 0) {
                        exibeMsg("Atenção", "Garçom não encontrado");
                        chamaPedidoCabecalho("");
                        etPedidoCabecalhoMesa.requestFocus();
                    }
                    //MESA INVÁLIDA
                    else {
                        exibeMsg("Atenção", "Mesa inválida");
                        chamaPedidoCabecalho("");
                        etPedidoCabecalhoMesa.requestFocus();
                    }
                }
            });

            // Leaves the order header screen without creating anything.
            btPedidoCabecalhoCancelar.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    hideSoftKeyboard(Main.this);
                    chamaMenuPrincipal();
                }
            });

            // Enter in the table field acts as the Advance button.
            etPedidoCabecalhoMesa.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        btPedidoCabecalhoAvancar.performClick();
                        return true;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            Funcoes.logs("FALHA", "Listners " + e.getMessage());
        }

        //PEGA PRODUTOS DO ESTOQUE E EXIBE
        try {

            // Searches the local stock with the typed text; getEstoqueProdutos picks code,
            // reference, weighed label or description search from the text's shape.
            imgEstoquePesquisaProduto.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    getEstoqueProdutos(etPesquisaProdutoProduto.getText().toString());
                }
            });

            // Starts the ZXing scanner for one-dimensional barcodes with the orientation locked on
            // camera 0; the result comes back in onActivityResult and runs the same stock search.
            imgEstoquePesquisaProdutoBarras.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    try {
                        IntentIntegrator integrator = new IntentIntegrator(Main.this);
                        integrator.setOrientationLocked(true);
                        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                        integrator.setPrompt("Aponte para o código de barras");
                        integrator.setCameraId(0);
                        integrator.initiateScan();
                    } catch (Exception e) {
                        exibeMsg("Atenção", "Não foi possível iniciar a leitura do código de barras");
                    }
                }
            });

            // Enter in the search field runs the search.
            etPesquisaProdutoProduto.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        imgEstoquePesquisaProduto.performClick();
                        return true;
                    }
                    return false;
                }
            });

            // A long press toggles an item between cancelled and active, writes the new STATUS and
            // FINALIZADO to PEDIDOSITENS, and reloads the list at the same scroll position.
            listvPedidoItens.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                //SELECIONADO ITEM DA LISTA
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    String sql = "";
                    String sStatus = "", sFinalizado = "";

                    Pedido itemPedido = pedido.get(position);

                    sStatus = itemPedido.status;
                    sFinalizado = itemPedido.finalizado;

                    Funcoes.logs("Log", "Status item '" + itemPedido.status.trim() + "' - '" + sStatus + "'");

                    // Allowed when the PERMITIRCANCELAR parameter is "S" or when the item has a
                    // blank status.
                    if (config.getPermitirCancelar().equals("S") || itemPedido.status.trim().equals("")) {

                        //SE ITEM NÃO TIVER CODIGO (NOVO), ALTERNA ENTRE CANCELADO E PEDINDO
                        if (itemPedido.item.trim().length() == 0) {
                            // Item with no ITEM value: CANCELADO becomes PEDINDO and anything else
                            // becomes CANCELADO, so repeated presses flip between the two.
                            if (itemPedido.status.equals(Funcoes.ITEM_STATUS_CANCELADO)) {
                                sStatus = Funcoes.ITEM_STATUS_PEDINDO;
                            } else {
                                sStatus = Funcoes.ITEM_STATUS_CANCELADO;
                            }

                            // A new item that was finished goes back to not finished so it is sent
                            // again.
                            if (sFinalizado.equals(Funcoes.ITEM_FINALIZADO_SIM)) {
                                sFinalizado = Funcoes.ITEM_FINALIZADO_NAO;
                            }

                        } else {
                            //SE FOI LANÇADO ITEM COM CODIGO MARCA PRA CANCELAR
                            if (!itemPedido.status.equals(Funcoes.ITEM_STATUS_CANCELADO)) {
                                // Item with an ITEM value that is not cancelled: mark it cancelled
                                // and unfinished so the cancellation gets sent.
                                sStatus = Funcoes.ITEM_STATUS_CANCELADO;
                                sFinalizado = Funcoes.ITEM_FINALIZADO_NAO;
                            } else {
                                //SE JÁ ESTÁ MARCADO PRA CANCELAR
                                //DEVOLVE O STATUS QUE ANTES DE CANCELAR
                                if (!itemPedido.statusold.equals(Funcoes.ITEM_STATUS_CANCELADO)) {

                                    // Already cancelled: put back the status it had before, or
                                    // PEDINDO when that was blank, and mark it unfinished so the
                                    // change is sent.
                                    sStatus = itemPedido.getStatusold();

                                    if (sStatus.trim().equals("")) {
                                        sStatus = Funcoes.ITEM_STATUS_PEDINDO;
                                    }

                                    sFinalizado = Funcoes.ITEM_FINALIZADO_NAO;

                                } else {
                                    // Both the current and the previous status are CANCELADO: the
                                    // status stays cancelled and the row is marked finished.
                                    sFinalizado = Funcoes.ITEM_FINALIZADO_SIM;
                                }
                            }
                        }

                        //ATUALIZA O CURSOR
                        itemPedido.setStatus(sStatus);
                        itemPedido.setFinalizado(sFinalizado);

                        //GRAVA O ITEM PEDIDO
                        sql = "update PEDIDOSITENS set " +
                                " STATUS = ? , FINALIZADO = ? ";
                        // Items with an ITEM value are matched by that column and new items by
                        // their local ID; both updates are further limited to the open order.
                        Object[] sqlArgs;
                        //COM CODIGO
                        if (itemPedido.item.length() > 0) {
                            sql += " where ITEM = ?";
                            sqlArgs = new Object[]{sStatus, sFinalizado, itemPedido.getItem()};
                        }//É NOVO
                        else {
                            sql += " where ID = " + itemPedido.getId();
                            sqlArgs = new Object[]{sStatus, sFinalizado};
                        }

                        //COMPLEMENTA COM WHERE
                        sql += " and PEDIDOS_ID = " + sPedidoId;

                        // A failed update is only logged, but the in-memory item was already
                        // changed above; the reload below rereads the database.
                        try {
                            bancoDados.get().execSQL(sql, sqlArgs);
                            Funcoes.logs("ITEM PEDIDO", "Marcado/Desmarcado: " + sFinalizado + ", " + sStatus);
                        } catch (Exception e) {
                            Funcoes.logs("FALHA", "Atualizando itens para transmitir " + e.getMessage());
                        }

                    } else {
                        exibeMsg(Funcoes.TITILO_APLICATIVO, "Sem permissão");
                    }

                    //REFRESH
                    adptPedidoItens.notifyDataSetChanged();

                    // Saves the row index and its top offset before the reload rebuilds the list.
                    listviewPedidosItensIndex = position;
                    //retrieves the top position of the required item. that will be shown at the
                    //top position on the list view
                    listviewPedidosItensTop = (view == null) ? 0 : (view.getTop());
                    // Passing false keeps the list from jumping to its end, so the restored
                    // position below holds.
                    getPedidoItens(sPedidoId, false);

                    // Puts the pressed row back at the same pixel offset.
                    listvPedidoItens.setSelectionFromTop(listviewPedidosItensIndex, listviewPedidosItensTop);

                    return false;
                }

            });

            // A long press on the total opens the bill-splitting dialog for the current table.
            tvPedidoItensTotalConta.setOnLongClickListener(new OnLongClickListener() {

                public boolean onLongClick(View v) {

                    chamaTotalConta(sPedidoMesa);

                    return false;
                }
            });

        } catch (Exception e) {
            Funcoes.logs("FALHA", "Eventos da tela pedido itens " + e.getMessage());
        }

        //PESQUISA - ESTOQUE SELECIONADO
        try {
            // Adds the chosen product with the typed quantity and note to the open order.
            btPesquisaProdutoSelecionadoConfirmar.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    hideSoftKeyboard(Main.this);
                    confirmaProdutoSelecionado(pesquisaPosicaoProdutoSelecionado);
                }
            });

            // Cancel goes back to the item list and scrolls to its end.
            btPesquisaProdutoSelecionadoCancelar.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    chamaPedidoItens();
                    getPedidoItens(sPedidoId, true);
                }
            });

            // Enter in the note field confirms the product.
            etPesquisaProdutoSelecionadoObs.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        btPesquisaProdutoSelecionadoConfirmar.performClick();
                        return true;
                    }
                    return false;
                }
            });

            // Enter in the quantity field moves to the note field.
            etPesquisaProdutoSelecionadoSpinEditQtd.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        etPesquisaProdutoSelecionadoObs.requestFocus();
                        return true;
                    }
                    return false;
                }
            });

            // Keeps the quantity in comma-decimal form with at most one comma: dots become commas
            // and a later second comma is removed. Each setText here fires the watcher again, and
            // the second pass leaves the text alone.
            etPesquisaProdutoSelecionadoSpinEditQtd.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                public void afterTextChanged(Editable s) {

                    String sQtd = s.toString();
                    // Trace: "1.5" becomes "1,5"; the single comma leaves x equal to x2, the text
                    // differs from the field, so the field is set to "1,5".
                    sQtd = sQtd.replace(".", ",");

                    if (sQtd.length() > 0) {
                        int x = sQtd.indexOf(",");
                        int x2 = sQtd.lastIndexOf(",");
                        int h;
                        String sTempString = "";

                        try {

                            if (sQtd.contains(",")) {

                                // Trace: "1,5," has x 1 and x2 4, so the character at 4 is dropped
                                // and the field becomes "1,5"; for "1,5,3" the later comma goes
                                // and it becomes "1,53".
                                if (x2 > x) {

                                    for (h = 0; h <= sQtd.length() - 1; h++) {
                                        if (x2 != h) {
                                            sTempString = sTempString + sQtd.charAt(h);
                                        }
                                    }

                                    etPesquisaProdutoSelecionadoSpinEditQtd.setText(sTempString);
                                } else {
                                    sTempString = sQtd;
                                }

                                // Only writes back when the dot-to-comma swap changed something,
                                // so the pass triggered by this setText does not loop.
                                if (x2 == x && !sQtd.equals(s.toString())) {
                                    etPesquisaProdutoSelecionadoSpinEditQtd.setText(sTempString);
                                }

                                // Keeps the cursor at the end after the text was replaced.
                                etPesquisaProdutoSelecionadoSpinEditQtd.setSelection(etPesquisaProdutoSelecionadoSpinEditQtd.getText().length());
                            }
                        } catch (Exception e) {
                            Funcoes.logs("PEDIDO Qtd", "Bloqueio de '.' ou ',' 2x " + e.getMessage());
                        }
                    }
                }

            });

            // Lowers the quantity by one; when that would drop below 1, it keeps only the part
            // after 1, up to three digits, and a result of 0 or less leaves the text as it was, so
            // "1,0" is the floor.
            btPesquisaProdutoSelecionadoSpinEditMenos.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    // An empty field is treated as "1,0" so the parsing below has a number.
                    if (etPesquisaProdutoSelecionadoSpinEditQtd.getText().toString().equals("")) {
                        etPesquisaProdutoSelecionadoSpinEditQtd.setText("1,0");
                    }

                    Float temp1;
                    /*
                    * Se ficar menor que 1, mantém apenas a parte
                    * fracionária (até 3 dígitos), ou seja, 1,65 vira 0,65
                    */
                    if (Float.parseFloat(etPesquisaProdutoSelecionadoSpinEditQtd.getText().toString().replaceAll(",", ".")) - 1 < 1) {
                        // Trace for "1,65": 1.65 − 1 gives 0.65, times 1000 gives 650.0, the first
                        // three characters "650" become 0.65, which is written as "0.65" and
                        // changed to "0,65" by the watcher.
                        temp1 = (Float.parseFloat(etPesquisaProdutoSelecionadoSpinEditQtd.getText().toString().replaceAll(",", ".")) - 1) * 1000;
                        temp1 = Float.valueOf(String.valueOf(temp1).substring(0, 3));
                        // Trace for "1,0": 0 × 1000 is "0.0", which is 0 again, so nothing is
                        // written; "0,5" gives "-50", then -0.05, which is also skipped.
                        temp1 = temp1 / 1000;
                        if (temp1 > 0) {
                            etPesquisaProdutoSelecionadoSpinEditQtd.setText(String.valueOf(temp1));
                        }
                    }
                    /*
                    * Se for maior que 1, subtrai 1
                    */
                    if (Float.parseFloat(etPesquisaProdutoSelecionadoSpinEditQtd.getText().toString().replaceAll(",", ".")) > 1) {
                        // Trace: "2,5" skips the block above because 1.5 is not below 1, and here
                        // becomes "1,5".
                        etPesquisaProdutoSelecionadoSpinEditQtd.setText(String.valueOf(Float.parseFloat(etPesquisaProdutoSelecionadoSpinEditQtd.getText().toString().replaceAll(",", "."))
                                - 1).replace(".", ","));
                    }
                }
            });

            // Adds one to the quantity, writing it back with a comma: "1,0" becomes "2,0", and an
            // empty field starts as "0,0" and becomes "1,0".
            btPesquisaProdutoSelecionadoSpinEditMais.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    if (etPesquisaProdutoSelecionadoSpinEditQtd.getText().toString().equals("")) {
                        etPesquisaProdutoSelecionadoSpinEditQtd.setText("0,0");
                    }

                    Funcoes.logs("PEDIDO", "Mais qtd: " + etPesquisaProdutoSelecionadoSpinEditQtd.getText().toString());

                    etPesquisaProdutoSelecionadoSpinEditQtd.setText(String.valueOf(Float.parseFloat
                            (etPesquisaProdutoSelecionadoSpinEditQtd.getText().toString().replaceAll(",", ".")) + 1).replace(".", ","));

                }
            });

        } catch (Exception e) {

        }

        try {
            // Wires the main-menu button when the current layout has one.
            btMenuPrincipal.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    chamaMenuPrincipal();
                }
            });

        } catch (Exception e) {
            Funcoes.logs("FALHA", "btMenuPrincipal.setOnClickListener() " + e.getMessage());
        }
    }

    /**
     * Returns the ANDROID_ID secure setting, or a fixed text when it cannot be read.
     */
    public String getDeviceID() {
        try {
            return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "NÃO IDENTIFICADO";
        }

    }

    /**
     * Builds a device label from manufacturer and model: manufacturer "abc" with model "Z9" gives
     * "ABC Z9", while a model already starting with the manufacturer is kept as is.
     */
    public String getDeviceName() {
        try {
            String sFabricante = Build.MANUFACTURER;
            String sModelo = Build.MODEL;
            if (!sModelo.startsWith(sFabricante)) {
                sModelo = sFabricante.toUpperCase() + " " + sModelo;
            }

            // An empty result falls back to the device ID.
            if (sModelo.equals("")) {
                sModelo = getDeviceID();
            }

            return sModelo;
        } catch (Exception e) {
            return "NÃO IDENTIFICADO";
        }
    }

    /**
     * Closes the shared database connection; failures are reported in a dialog.
     */
    public void fechaBanco() {
        try {
            bancoDados.get().close();
        } catch (Exception e) {
            exibeMsg("Alerta", "Erro ao fechar o banco de dados: " + e.getMessage());
        }
    }

    /**
     * Blank messages are ignored, so callers can pass an empty error text without showing an empty
     * dialog.
     */
    public void exibeMsg(String sTitulo, final String sMensagem) {
        try{
            if (!sMensagem.trim().equals("")) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);

                alert.setTitle(sTitulo);
                alert.setMessage(sMensagem);
                alert.setNeutralButton("Ok", null);

                alert.show();
            }
        }catch (Exception e){
            Funcoes.logs("FALHA", "exibeMsg() = " + e.getMessage());
        }

    }

    /**
     * Splits the bill shown in the dialog among the number of people and shows one person's share;
     * an unparsable total stays 0 and an unparsable count stays 1.
     */
    private void DividirConta() {
        double dbTotalConta = 0, dbParteConta = 0;
        int iQtdPessoas = 1;
        try {
            // The total is shown with a comma, so it is turned back into a dot before parsing.
            dbTotalConta = Double.parseDouble(etTotalContaValorConsumo.getText().toString().replace(",", "."));
        } catch (Exception e) {

        }

        try {
            iQtdPessoas = Integer.parseInt(etTotalContaSpinEditQtd.getText().toString());
        } catch (Exception e) {

        }

        // With 100,00 and 3 people the raw share is 33.333…
        dbParteConta = dbTotalConta / iQtdPessoas;

        try {
            // If the formatter gives 33.33, the rebuilt total is 99.99, below 100, so the share
            // becomes (100 + 0.01) / 3 ≈ 33.3367, formatted again for display.
            double dbDividido = Double.parseDouble(Funcoes.sFormata2Decimais(dbParteConta));
            double dbTotal = dbDividido * iQtdPessoas;
            //SE O ARREDONDAMENTO FICOU ABAIXO DO TOTAL, COMPENSA A DIFERENÇA
            if(dbTotal < dbTotalConta) dbDividido = (dbTotalConta + (dbTotalConta - dbTotal)) / iQtdPessoas;

            tvTotalContaValorPessoa.setText("Valor por pessoa: R$ " + Funcoes.sFormata2Decimais(dbDividido).replace(".", ","));
            return;
        } catch (Exception e) {
        }

        try {
            tvTotalContaValorPessoa.setText("Valor por pessoa: R$ 0,00");
        } catch (Exception e) {
            Funcoes.logs("FALHA", "DividirConta() = " + e.getMessage());
        }
    }

    /**
     * Every screen change goes through here: it records the layout, enables the options menu only
     * for the table grid, and replaces the content view.
     */
    public void chamaTela(int layout) {
        try{
            layoutAtual = layout;

            //LAYOUT PRINCIPAL
            bMenuOptions = (layout == layoutPrincipal);

            // Replaces every widget, so the screen methods must run inicializacaoObj and listners
            // again after this call.
            setContentView(layout);


            //COLOCA A THREAD PARA SLEEP NO BACKGROUND
            //SE A THREAD ESTIVER RODANDO
            if (this.threadProcessamento.getState().toString().equals("RUNNABLE")
                    //e O LAYOUT QUE ESTOU NÃO SEJA O DO MENU PRINCIPAL
                    && layoutAtual != layoutPrincipal) {
                // Leaving the grid while the processing thread runs blocks the automatic send and
                // pauses the thread.
                bBloquearBackGround = true;
                this.threadProcessamento.setExecutando(false);
                Funcoes.logs("THREAD", "STATE apos trocar tela = " + threadProcessamento.getState());
            }

        }catch (Exception e){
            Funcoes.logs("FALHA", "chamaTela() = " + e.getMessage());
        }

    }

    /**
     * Fills the login spinner with seller names sorted by the device locale; with no sellers the
     * spinner is empty.
     */
    private void loadSpinnerUsuarios() {
        try{
            Cursor curVendedor = bancoDados.get().rawQuery("select NOME from VENDEDOR order by NOME COLLATE LOCALIZED ASC", null);
            List<String> listNomes = new ArrayList<String>();

            //TEM VENDEDORES
            if (curVendedor.getCount() > 0) {
                while (curVendedor.moveToNext())
                    listNomes.add(curVendedor.getString(curVendedor.getColumnIndexOrThrow("NOME")));
            }

            ArrayAdapter<String> arrayAdpUsuarios = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listNomes);
            arrayAdpUsuarios.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnLoginUsuario.setAdapter(arrayAdpUsuarios);

            curVendedor.close();

        }catch (Exception e){
            Funcoes.logs("FALHA", "loadSpinnerUsuarios() = " + e.getMessage());
        }
    }

    /**
     * Checks the typed password against the stored one for the chosen seller, and on success
     * reloads config's first-run flag from CONFIGURAR and enables the options menu.
     */
    public boolean validaLogin(String sLoginUsuario, String sLoginSenha) {
        // Local result, separate from the field of the same name; the click handler copies it to
        // the field.
        boolean bLoginOk = false;
        try {
            String sql = "select REGISTRO, NOME, SENHA from VENDEDOR where NOME = ?";

            Cursor cursorVendedor = bancoDados.get().rawQuery(sql, new String[]{sLoginUsuario});
            if (cursorVendedor.getCount() > 0) {
                cursorVendedor.moveToFirst();

                String sSenha = "";
                String sSenhaCriptografada = "";
                //CAPTURA A SENHA DO BANCO
                sSenha = cursorVendedor.getString(cursorVendedor.getColumnIndexOrThrow("SENHA"));

                //CRIPTOGRAFA A SENHA QUE O USUÁRIO DIGITOU
                sSenhaCriptografada = Funcoes.cifraTexto(sLoginSenha);

                // A seller with no stored password cannot log in: the dialog closes the app when
                // confirmed and the method returns false.
                if (sSenha.equals("")) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Main.this);
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setTitle("Cadastro incompleto");
                    alertDialog.setMessage("Acesse o Small e cadastre uma senha para "
                            + cursorVendedor.getString(cursorVendedor.getColumnIndexOrThrow("NOME")));
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finalizaAplicacao();
                        }
                    });
                    alertDialog.show();

                } else if (sSenha.equals(sSenhaCriptografada) || ultimaSincronizacao().equals("")) {

                    //VALIDA SENHA
                    bLoginOk = true;

                    /**
                     * INICIALIZA VARIAVEL DE CONFIGURAÇÕES CONFIGURAR
                     */
                    Cursor curParametros = null;

                    //PEGA O NOME DOS DISPOSITIVO
                    config.setTagDispositivo("<dispositivo>" + getDeviceName() + "</dispositivo>");

                    // Failures while reading CONFIGURAR are logged and do not undo the accepted
                    // login.
                    try {

                        Funcoes.logs("CURSOR CONFIGURAR", "VAI SELECIONAR PARAMETROS");
                        curParametros = bancoDados.get().rawQuery("select CONFIGURAR from PARAMETROS", null);
                        Funcoes.logs("CURSOR CONFIGURAR", "selecionou");
                        // With no PARAMETROS row the first-run flag is set to DADO_NAO.
                        if (curParametros.getCount() > 0) {
                            curParametros.moveToFirst();
                            int primeiraExecucao = curParametros.getColumnIndexOrThrow("CONFIGURAR");
                            curParametros.moveToFirst();
                            config.setPrimeiraExecucao(curParametros.getString(primeiraExecucao));
                        } else {
                            config.setPrimeiraExecucao(Funcoes.DADO_NAO);
                        }

                    } catch (Exception e) {
                        Funcoes.logs("FALHA", "validaLogin() = " + e.getMessage());
                    } finally {
                        if (curParametros != null) {
                            curParametros.close();
                        }
                    }

                    // Also set on this path; the assignment after the try sets it from the final
                    // result either way.
                    bMenuOptions = true;

                } else {
                    //SENHA INVÁLIDA
                    bLoginOk = false;

                }
            }

            cursorVendedor.close();

        } catch (Exception e) {
            bLoginOk = false;
            Toast.makeText(this, "Falha ao validar senha" + "\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
            Funcoes.logs("FALHA", "Falha ao validar senha " + e.getMessage());
        }

        // A failed check turns the options menu off.
        bMenuOptions = bLoginOk;
        return bLoginOk;

    }

    /**
     * The header must be written first because it sets sPedidoId, which the item read and the
     * later screens use.
     */
    public void abrirMesa(String sMesa) {

        gravaPedidoCabecalho(sPedidoGarcomNome, sMesa);

        getItensLancadosNaMesa(sMesa, sPedidoId, true);
    }

    /**
     * Shows the order header screen; the table argument is stored after the screen is built.
     */
    public void chamaPedidoCabecalho(String sPedidoMesa) {

        chamaTela(layoutPedidoCabecalho);
        setTitle("Garçom: " + sPedidoGarcomNome);
        inicializacaoObj();
        listners();

        this.sPedidoMesa = sPedidoMesa;
    }

    /**
     * Shows the item list for the current order; the caller loads the items afterwards with
     * getPedidoItens.
     */
    public void chamaPedidoItens() {
        chamaTela(layoutPedidoItens);

        // Pads the table to three digits: "5" becomes "0005", whose last three characters are
        // "005".
        String sMesa = "000" + sPedidoMesa;
        setTitle("Mesa: " + sMesa.substring(sMesa.length() - 3) + "   Garçom: " + sPedidoGarcomNome);
        inicializacaoObj();
        listners();

    }

    /**
     * Shows the chosen product with its description, price and starting quantity; a weighed-label
     * product is confirmed at once without waiting for input.
     */
    public void chamaPesquisaEstoqueSelecionado(int posicaoSelecionado) {
        chamaTela(layoutPesquisaEstoqueSelecionado);
        setTitle("Mesa: " + sPedidoMesa);
        inicializacaoObj();
        listners();

        // The position must be valid in estoque, which getEstoqueProdutos has just refilled.
        Estoque itemSelecionado = estoque.get(posicaoSelecionado);
        etPesquisaProdutoSelecionadoProduto.setText(itemSelecionado.getdescricao());
        etPesquisaProdutoSelecionadoPreco.setText(Funcoes.sFormata2Decimais(itemSelecionado.getPreco()).replace(".", ","));

        // Weighed product with weight labels: the weight read from the barcode becomes the
        // quantity; in every other case it starts at "1,0". In both weighed cases the confirm
        // button is then pressed right away.
        if(itemSelecionado.getPesado()){
            if(config.getTipoEtiquetaPesado().equals(Funcoes.ETIQUETA_PESADO_PESO)){
                etPesquisaProdutoSelecionadoSpinEditQtd.setText(Double.toString(itemSelecionado.getPeso()).replace(".", ","));
            }else{
                etPesquisaProdutoSelecionadoSpinEditQtd.setText("1,0");
            }
        }else{
            etPesquisaProdutoSelecionadoSpinEditQtd.setText("1,0");
        }

        etPesquisaProdutoSelecionadoSpinEditQtd.requestFocus();

        //SE FOR PRODUTO DE ETIQUETA PESADO CONFIRMA O PRODUTO
        if(itemSelecionado.getPesado()) btPesquisaProdutoSelecionadoConfirmar.performClick();

        hideSoftKeyboard(Main.this);

    }

    /**
     * Starts a transfer from a source table: writes a new order header for it, records both
     * tables, reads its items in the background, shows the transfer screen and lists the source
     * items.
     */
    public void abrirMesaOrigem(String sOrigem, String sDestino) {
        gravaPedidoCabecalho(sPedidoGarcomNome, sOrigem);

        sTransfereOrigemId = sOrigem;
        sTransfereDestinoId = sDestino;

        //IMPORTA OS ITENS
        getItensLancadosNaMesa(sOrigem, sOrigem, false);

        chamaTransfereItens(sOrigem, sDestino);

        getTransfereItens(sOrigem, sDestino, true);
    }

    /**
     * Shows the transfer screen with both tables padded to three digits, as in chamaPedidoItens.
     */
    public void chamaTransfereItens(String sOrigem, String sDestino) {
        chamaTela(layoutTransfereItens);
        setTitle("Transferência entre mesas");
        inicializacaoObj();
        listners();
        sOrigem = "000" + sOrigem;
        sDestino = "000" + sDestino;
        tvTransfereItensMesaOrigem.setText("Origem: " + sOrigem.substring(sOrigem.length() - 3));
        tvTransfereItensMesaDestino.setText("Destino: " + sDestino.substring(sDestino.length() - 3));
    }

    /**
     * Clears the table list and starts getTotalPorMesa, which fills it on a worker thread and
     * draws the grid when done.
     */
    public SimpleAdapter getMesasLista(boolean mostraDialog) {

        try {

            // Pauses the processing thread while the list is rebuilt.
            threadProcessamento.setExecutando(false);

            //ZERA ARRAY
            mesas.clear();

            Funcoes.logs("getTotalPorMesa","getTotalPorMesa inicio");
            getTotalPorMesa("", mostraDialog);
            Funcoes.logs("getTotalPorMesa","getTotalPorMesa fim");

        } catch (Exception e) {
            exibeMsg("Atenção", e.getMessage());
            Funcoes.logs("FALHA", "Listando mesas " + e.getMessage());
        }finally {
            // Runs as soon as the worker has been started, not when it finishes, so the processing
            // thread resumes while the table read is still going on.
            threadProcessamento.setExecutando(true);
        }
        //RETORNA NULL
        return ItemAdapter;
    }

    /**
     * Writes the chosen product as a new item of the open order with status PEDINDO and not
     * finished, then returns to the item list scrolled to the end.
     */
    public void confirmaProdutoSelecionado(int pos) {
        Estoque itemSelecionado = estoque.get(pos);
        try {
            // Parsed once first only to check it; "1,5" passes as 1.5, while "abc" raises
            // NumberFormatException, which resets the field to "1,0" with a toast.
            Double.parseDouble(etPesquisaProdutoSelecionadoSpinEditQtd.getText().toString().replace(",", "."));

            ControllerMesas itemController = new ControllerMesas(this, bancoDados);
            // Nothing changes on screen when gravaPedidoItem reports a failure.
            if (itemController.gravaPedidoItem(
                    sPedidoId,
                    itemSelecionado.getCodigo(),
                    itemSelecionado.getdescricao(),
                    Double.parseDouble(etPesquisaProdutoSelecionadoSpinEditQtd.getText().toString().replace(",", ".")),
                    etPesquisaProdutoSelecionadoObs.getText().toString(),
                    itemSelecionado.getPreco(),
                    Funcoes.ITEM_FINALIZADO_NAO,
                    "",
                    Funcoes.ITEM_STATUS_PEDINDO, Funcoes.ITEM_STATUS_PEDINDO, Funcoes.ITEM_IMPORTADO_NAO)
                    ) {

                chamaPedidoItens();
                getPedidoItens(sPedidoId, true);
            }

        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "Quantidade inválida", Toast.LENGTH_SHORT).show();
            etPesquisaProdutoSelecionadoSpinEditQtd.setText("1,0");
        }
    }

    /**
     * Starts a new order for a table and moves into it the unfinished items of any other order on
     * the same table, deleting those older headers, so a table has one open order with all its
     * open items.
     */
    public boolean gravaPedidoCabecalho(String sGarcom, String sMesa) {
        try {
            //LIMPA O PEDIDO
            pedido.clear();
            String sData = "", sHora = "";

            // Computed from max(ID) + 1 before the insert; the local variable shadows the field
            // until the assignment below.
            String sPedidoId = proximoPedidoId();

            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");

            //FORMATA A DATA E A HORA
            sData = sdf.format(date);
            sHora = sdf2.format(date);

            // The field is updated before the insert, so it already holds the new ID if the insert
            // fails.
            this.sPedidoId = sPedidoId;

            //NOVA TENTATIVA DE GRAVAÇÃO / 1 TENTATIVA
            iTentativaEnvio = 1;

            //CABECALHO
            String sql = "insert into PEDIDOS (ID, DATA, HORA, GARCOM, MESA, TRANSMITIDO)"
                    + " values ("
                    + sPedidoId + ", '"
                    + sData + "', '"
                    + sHora + "', ?, ?, "
                    + "'" + Funcoes.DADO_NAO + "' )";
            // Garçom and table are bound as parameters; ID, date (yyyy-MM-dd) and time (HH:mm:ss)
            // are built into the text.
            bancoDados.get().execSQL(sql, new Object[]{sGarcom, sMesa});

            try{

                // Finds other orders on this table that still have unfinished items, one row per
                // order.
                String pedidoCriadoComItem = "select P.ID, P.MESA, count(PI.CODIGO) as TOTALITENS " +
                        " from PEDIDOS P " +
                        " join PEDIDOSITENS PI on PI.PEDIDOS_ID = P.ID " +
                        " where P.MESA = ? " +
                        " and P.ID <> '" + sPedidoId +"' " +
                        " and PI.FINALIZADO = '" + Funcoes.ITEM_FINALIZADO_NAO + "' " +
                        " group by P.MESA, P.ID " +
                        " having count(PI.CODIGO) > 0";

                Cursor itensDaMesa  = bancoDados.get().rawQuery(pedidoCriadoComItem, new String[]{sMesa});

                // The having clause already drops orders with no counted items, so any row here
                // has items to move.
                if(itensDaMesa.getCount() > 0){
                    itensDaMesa.moveToFirst();

                    //EXISTE MESA COM PEDIDO E ITENS NÃO FINALIZADOS
                    if(itensDaMesa.getInt(itensDaMesa.getColumnIndexOrThrow("TOTALITENS")) > 0){

                        //PEGA O ÚLTIMO ID E CONSIDERA QUE É O PEDIDO
                        //QUE INICIALIZEI ACIMA
                        String sUltimoPedidoId = String.valueOf(ultimoPedidoId());

                        //VOLTA O "CURSOR" PARA PEGAR TODOS OS ITENS
                        itensDaMesa.moveToPrevious();

                        // Each older order's items are moved to the newest order ID and its header
                        // is deleted; a failure on one order is reported and the loop goes on with
                        // the next.
                        while (itensDaMesa.moveToNext()){
                            try{
                                String idPedido = String.valueOf(itensDaMesa.getInt(itensDaMesa.getColumnIndexOrThrow("ID")));
                                sql = "update PEDIDOSITENS set PEDIDOS_ID = '" + sUltimoPedidoId + "' where PEDIDOS_ID = '" + idPedido + "'";
                                bancoDados.get().execSQL(sql);

                                sql = "delete from PEDIDOS where ID = '" + idPedido + "'";
                                bancoDados.get().execSQL(sql);
                            }
                            catch (Exception e){
                                Funcoes.logs("FALHA", "gravaPedidoCabecalho() = " + e.getMessage());
                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }
                itensDaMesa.close();

            }catch (Exception e){
                Funcoes.logs("FALHA", "gravaPedidoCabecalho() = " + e.getMessage());
            }


            return true;

        } catch (Exception e) {
            exibeMsg("Atenção", "Erro ao gravar pedido: " + e.getMessage());
            return false;
        }
    }

    /**
     * Next PEDIDOSITENS ID as max(ID) + 1; an empty table gives a NULL maximum, read as 0, so the
     * result is "1".
     */
    public String proximoPedidosItensID() {
        String sLastPedidoID = "";
        Cursor curPedidoID = null;
        try {
            curPedidoID = bancoDados.get().rawQuery("select max(ID) as ULTIMO_PEDIDOITENS from PEDIDOSITENS", null);
            if (curPedidoID.getCount() > 0) {
                curPedidoID.moveToFirst();
                sLastPedidoID = Integer.toString(curPedidoID.getInt(curPedidoID.getColumnIndexOrThrow("ULTIMO_PEDIDOITENS")) + 1);
            } else {
                sLastPedidoID = "1";
            }
        } catch (Exception e) {
            Funcoes.logs("FALHA", "proximoPedidosItensID() = " + e.getMessage());

        } finally {
            if (curPedidoID != null) {
                curPedidoID.close();
            }
        }
        return sLastPedidoID;
    }

    /**
     * max(ID) returns one row even when PEDIDOS is empty; the NULL then reads as 0, so the first
     * order gets ID 1 from proximoPedidoId.
     */
    public int ultimoPedidoId() {
        int nUltimoPedido = 0;
        Cursor curPedidoID = null;
        try {
            curPedidoID = bancoDados.get().rawQuery("select max(ID) as ULTIMO_PEDIDO from PEDIDOS", null);
            if (curPedidoID.getCount() > 0) {
                curPedidoID.moveToFirst();
                nUltimoPedido = curPedidoID.getInt(curPedidoID.getColumnIndexOrThrow("ULTIMO_PEDIDO"));
            } else {
                nUltimoPedido = 1;
            }
            curPedidoID.close();
        } catch (Exception e) {
            Toast.makeText(this, "Falha ao obter última comanda", Toast.LENGTH_SHORT).show();
            return 0;
        } finally {
            if (curPedidoID != null) {
                curPedidoID.close();
            }
        }
        return nUltimoPedido;
    }

    /**
     * "0" is returned only if ultimoPedidoId throws, which its own catch already prevents.
     */
    public String proximoPedidoId() {
        try {
            return String.valueOf((ultimoPedidoId() + 1));
        } catch (Exception e) {
            Toast.makeText(this, "Falha ao gerar próxima comanda", Toast.LENGTH_SHORT).show();
            return "0";
        }
    }

    /**
     * Closes the open order: deletes new items (no ITEM value) that were cancelled, marks that no
     * order is open and lets the background send run again.
     */
    public void finalizaPedido() {
        try {
            //EXCLUI OS ITENS NOVOS (SEM ITEM) QUE FORAM CANCELADOS
            String sql = "";
            // Items that have an ITEM value stay even when cancelled, so the cancellation can
            // still be sent.
            sql = "delete from PEDIDOSITENS " +
                    " where PEDIDOS_ID = " + sPedidoId
                    + " and STATUS = '" + Funcoes.ITEM_STATUS_CANCELADO + "' "
                    + " and coalesce(ITEM, '') = '' ";

            bancoDados.get().execSQL(sql);

            //LIMPA O NÚMERO DO PEDIDO
            sPedidoId = "0";

            //DESBLOQUEIA A THREAD DE TRANSMISSÃO
            bBloquearBackGround = false;

        } catch (Exception e) {
            exibeMsg("Atenção", "Não foi possível salvar\n" + e.getMessage());
        }
    }

    /**
     * Reloads the items of one order into the shared pedido list, shows the total without
     * cancelled items, and optionally keeps the list scrolled to its end.
     */
    public SimpleAdapter getPedidoItens(String sPedidoId, boolean bRolarListaFinalItens) {
        Cursor cursor = null;
        try {
            String sql = "";

            // Ordered by IMPORTADO descending and then ID, so imported rows come before the ones
            // added on this device.
            sql = "select PI.ID, PI.PEDIDOS_ID, PI.CODIGO, PI.DESCRICAO, PI.QTD, PI.OBS, " +
                    " PI.PRECO, PI.FINALIZADO, " +
                    " cast(PI.QTD * PI.PRECO as numeric(18,2)) as TOTAL, PI.ITEM, PI.STATUS, PI.STATUSOLD " +
                    " from PEDIDOSITENS PI " +
                    " where PI.PEDIDOS_ID = '" + sPedidoId + "' " +
                    " order by PI.IMPORTADO desc, PI.ID ";

            cursor = bancoDados.get().rawQuery(sql, null);

            // Cleared after the query succeeds, so a failing query leaves the old list on screen.
            pedido.clear();

            double dbTotalConta = 0;

            double dbValor;
            double dbQtd;
            double dbTotal;

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    // Price and line total are each formatted and parsed back; a price of 3.5 with
                    // quantity 3 gives a line total of 10.5.
                    dbValor = Double.parseDouble(Funcoes.sFormata2Decimais(
                            cursor.getDouble(cursor.getColumnIndexOrThrow("PRECO"))));

                    dbQtd = cursor.getFloat(cursor.getColumnIndexOrThrow("QTD"));
                    dbTotal = Double.parseDouble(Funcoes.sFormata2Decimais(
                            dbValor * dbQtd));

                    // The order ID stored in each row comes from the field sPedidoId, not from the
                    // argument used in the query.
                    pedido.add(new Pedido(
                            pedido.size() + 1,
                            cursor.getLong(cursor.getColumnIndexOrThrow("ID")),
                            Long.parseLong(Main.this.sPedidoId),
                            cursor.getString(cursor.getColumnIndexOrThrow("DESCRICAO")),
                            cursor.getFloat(cursor.getColumnIndexOrThrow("QTD")),
                            dbValor,
                            dbTotal,
                            cursor.getString(cursor.getColumnIndexOrThrow("OBS")),
                            cursor.getString(cursor.getColumnIndexOrThrow("FINALIZADO")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ITEM")),
                            cursor.getString(cursor.getColumnIndexOrThrow("STATUS")),
                            cursor.getString(cursor.getColumnIndexOrThrow("STATUSOLD")))
                    );

                    //SE FOR CANCELADO NÃO SOMA
                    if (!cursor.getString(cursor.getColumnIndexOrThrow("STATUS")).equals(Funcoes.ITEM_STATUS_CANCELADO)) {
                        // Cancelled lines stay in the list but are left out of the total.
                        dbTotalConta += dbTotal;
                    }

                }
            } else {
                //SEM ITENS NÃO ROLA A LISTA
                bRolarListaFinalItens = false;
            }

            // The total is shown with a comma as the decimal mark.
            tvPedidoItensTotalConta.setText("Total: R$ " + Funcoes.sFormata2Decimais(dbTotalConta).replace(".", ","));
            cursor.close();

            adptPedidoItens.notifyDataSetChanged();

            listvPedidoItens.setAdapter(adptPedidoItens);

            // Transcript mode and stacking from the bottom keep the end of the list in view as
            // rows are added.
            if (bRolarListaFinalItens) {
                listvPedidoItens.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                listvPedidoItens.setStackFromBottom(true);
            }
            hideSoftKeyboard(Main.this);


        } catch (Exception e) {
            exibeMsg("Atenção", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ItemAdapter;
    }

    /**
     * Searches the local stock by the shape of the text and fills estoque: one match goes straight
     * to the product screen, several open a selection dialog, none shows a message. A weighed-item
     * barcode also supplies the weight or the price carried in the label.
     */
    public SimpleAdapter getEstoqueProdutos(String sLabel) {
        Cursor cursor = null;
        try {
            String sql = "select REGISTRO, CODIGO, DESCRICAO, REFERENCIA, UNIDADE, "
                    + "cast(PRECO as numeric(18,2)) as PRECO "
                    + "from ESTOQUE ";

            //VARIAVEL DE ETIQUETA PESADO
            boolean b_isEtiquetaPesado = false;
            String[] args = null;

            // Blank text lists the whole stock.
            if (sLabel.trim().length() > 0) {
                String sWhere = "";
                // The text counts as numeric when Funcoes.limpaNumero returns as many characters
                // as the trimmed text.
                if (Funcoes.limpaNumero(sLabel).length() == sLabel.trim().length()) {
                    // Numeric text shorter than 6 is compared as an integer code, so "00123" and
                    // "123" find the same product.
                    if (Funcoes.limpaNumero(sLabel).length() < 6) {
                        sWhere = "where cast(CODIGO as integer) = cast(? as integer) ";
                        args = new String[]{Funcoes.limpaNumero(sLabel)};
                    } else {
                        if(sLabel.length() >= 8) {
                            // A 13-character label starting with "2" is a weighed-item label:
                            // characters 2 to 6 hold the product code, so for "2001230012345" the
                            // code is "01230", compared as 1230.
                            if ((sLabel.substring(0, 1).equals("2")) && (sLabel.length() == 13)) {
                                b_isEtiquetaPesado = true;
                                sWhere = "where cast(CODIGO as integer) = cast(? as integer) ";
                                // Any other numeric text of 6 or more characters is matched
                                // against REFERENCIA.
                                args = new String[]{Funcoes.limpaNumero(sLabel.substring(2, 7).trim())};
                            } else {
                                sWhere = "where REFERENCIA = ?";
                                args = new String[]{sLabel.trim()};
                            }
                        }else{
                            sWhere = "where REFERENCIA = ?";
                            args = new String[]{sLabel.trim()};
                        }
                    }
                } else {
                    // Non-numeric text matches anywhere in the description, ignoring case.
                    sWhere = "where upper(trim(DESCRICAO)) like upper(?)";
                    args = new String[]{"%" + sLabel.trim() + "%"};
                }
                sql = "select REGISTRO, CODIGO, DESCRICAO, REFERENCIA, UNIDADE, "
                        + "cast(PRECO as numeric(18,2)) as PRECO "
                        + "from ESTOQUE " + sWhere;
            }

            // Applied to both the full list and the filtered query.
            sql += " order by DESCRICAO COLLATE LOCALIZED ASC";

            // args stays null for the unfiltered query, which has no placeholders.
            cursor = bancoDados.get().rawQuery(sql, args);

            estoque.clear();

            if (cursor.getCount() > 0) {

                double dbPrecoPesado = 0,
                        dbPreco = 0;

                String ultimoCodigo = "", ultimaDescricao = "";
                while (cursor.moveToNext()) {
                    try {
                        //SE FOR PESADO
                        if(b_isEtiquetaPesado){
                            double dbPeso;
                            // Reads the value in characters 7 to 11 when the label qualifies: a
                            // 13-character label starting with "2" for a unit of KU, any label for
                            // a unit of KG, and in both cases with digits left after position 7.
                            // Any other case, or a parse error, clears the weighed flag and uses
                            // 0.
                            try {
                                //SE (13 DÍGITOS, 1º caractere = '2' E UNIDADE 'KU') OU UNIDADE 'KG', E TIVER OS DIGITOS p/ LER O VALOR
                                if( ((Funcoes.limpaNumero(sLabel).length() == 13) && (Funcoes.limpaNumero(sLabel).substring(0, 1).equals("2"))
                                        && cursor.getString(cursor.getColumnIndexOrThrow("UNIDADE")).equals("KU")
                                        || cursor.getString(cursor.getColumnIndexOrThrow("UNIDADE")).equals("KG"))
                                        && (Funcoes.limpaNumero(sLabel.substring(7)).length() > 0)){

                                    //SE A UNIDADE FOR KU
                                    if( cursor.getString(cursor.getColumnIndexOrThrow("UNIDADE")).equals("KU")){
                                        // With unit KU the digits are used as read: "01234" gives
                                        // 1234.
                                        dbPeso = Double.parseDouble(Funcoes.limpaNumero(sLabel.substring(7, 12)));
                                    }
                                    else {
                                        //SE O TIPO DE ETIQUETA FOR POR PESO
                                        if (config.getTipoEtiquetaPesado().equals(Funcoes.ETIQUETA_PESADO_PESO)) {

                                            //SE FOR ETIQUETA POR PESO
                                            dbPeso = Double.parseDouble(Funcoes.limpaNumero(sLabel.substring(7, 12))) / 1000;

                                        } else{
                                            //SE FOR ETIQUETA POR PREÇO
                                            dbPeso = Double.parseDouble(Funcoes.limpaNumero(sLabel.substring(7, 12))) / 100;
                                        }
                                    }

                                } else {
                                    // This reset also holds for the rows after this one, which are
                                    // then added as normal products.
                                    b_isEtiquetaPesado = false;
                                    dbPeso = 0.0;
                                }
                            }catch(Exception e){
                                b_isEtiquetaPesado = false;
                                dbPeso = 0.0;
                            }

                            //SE FOR ETIQUETA POR PREÇO
                            if (config.getTipoEtiquetaPesado().equals(Funcoes.ETIQUETA_PESADO_PRECO)) {

                                //O VALOR LIDO DA ETIQUETA É O PREÇO
                                dbPrecoPesado = 0;
                                // Price labels: the value read is the price itself and no weight
                                // is kept.
                                dbPreco = Double.parseDouble(Funcoes.sFormata2Decimais(dbPeso));

                            } else { //SE FOR ETIQUETA POR PESO
                                // Weight labels: the value read is kept as the weight and the
                                // price comes from the stock table.
                                dbPrecoPesado = dbPeso;
                                dbPreco = Double.parseDouble(Funcoes.sFormata2Decimais(
                                        cursor.getDouble(cursor.getColumnIndexOrThrow("PRECO"))));
                            }

                            //SE NÃO FOR ETIQUETA PESADO
                        }else{

                            //LANÇA NORMAL
                            dbPreco = Double.parseDouble(Funcoes.sFormata2Decimais(
                                    cursor.getDouble(cursor.getColumnIndexOrThrow("PRECO"))));

                        }

                        // Kept only so the error toast below can name the product that failed.
                        ultimoCodigo = cursor.getString(cursor.getColumnIndexOrThrow("CODIGO"));
                        ultimaDescricao = cursor.getString(cursor.getColumnIndexOrThrow("DESCRICAO"));

                        // The seventh argument holds the weight read from the label, which
                        // chamaPesquisaEstoqueSelecionado later reads back through getPeso().
                        estoque.add(new Estoque(
                                cursor.getString(cursor.getColumnIndexOrThrow("REGISTRO")),
                                cursor.getString(cursor.getColumnIndexOrThrow("CODIGO")),
                                cursor.getString(cursor.getColumnIndexOrThrow("DESCRICAO")),
                                cursor.getString(cursor.getColumnIndexOrThrow("REFERENCIA")),
                                cursor.getString(cursor.getColumnIndexOrThrow("UNIDADE")),
                                dbPreco,
                                dbPrecoPesado,
                                b_isEtiquetaPesado)
                        );
                    } catch (Exception e) {
                        // A row that fails is skipped with a toast, and the loop goes on.
                        Toast.makeText(this, "Falha ao listar produtos pesquisados" + "\n" + ultimoCodigo + "\n" + ultimaDescricao, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                exibeMsg("Atenção", "Nenhum produto encontrado");
            }
            cursor.close();

            // A fresh adapter over estoque backs the selection dialog.
            adptEstoqueItem = new EstoqueItemAdapter(Main.this, estoque);
            AlertDialog.Builder menuBuilder;

            if (adptEstoqueItem.getCount() > 0) {
                //SE TIVER UM PRODUTO SELECIONA ELE

                if (adptEstoqueItem.getCount() == 1) {
                    // A single match, such as a barcode, opens the product at once.
                    selecionaProdutoPesquisado(0);
                }
                //SE A PESQUISA RETORNAR MAIS DE 1 PRODUTO CHAMA O MENU PARA SELECIONAR
                else {
                    menuBuilder = new AlertDialog.Builder(Main.this);
                    // The chosen row's index in the dialog is the same index in estoque.
                    menuBuilder.setSingleChoiceItems(adptEstoqueItem, 0,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    selecionaProdutoPesquisado(which);
                                }
                            });
                    menuBuilder.show();
                }
            }

        } catch (Exception e) {
            exibeMsg("Atenção", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ItemAdapter;
    }

    /**
     * Stores the chosen position for the confirm button, copies the product into
     * produtoSelecionado and opens the product screen.
     */
    public void selecionaProdutoPesquisado(int pos) {
        pesquisaPosicaoProdutoSelecionado = pos;
        Estoque itemSelecionado = estoque.get(pos);

        // The price is passed through the two-decimal formatter and parsed back.
        double nVdaPreco = Double.parseDouble(Funcoes.sFormata2Decimais(itemSelecionado.getPreco()));

        produtoSelecionado.clear();
        produtoSelecionado.add(new ProdutoSelecionado(
                itemSelecionado.registro,
                itemSelecionado.getCodigo(),
                itemSelecionado.getdescricao(),
                itemSelecionado.getReferencia(),
                itemSelecionado.getUnidade(),
                nVdaPreco, "",
                itemSelecionado.getPeso(),
                itemSelecionado.getPesado()));


        // Uses the stored position, the same one confirmaProdutoSelecionado receives later.
        chamaPesquisaEstoqueSelecionado(pesquisaPosicaoProdutoSelecionado);
    }

    /**
     * Lists the items of the source order for a transfer and shows two totals: every listed line,
     * and the lines with a non-empty PEDIDOTRANSFERE.
     */
    public SimpleAdapter getTransfereItens(String sOrigem, String sDestino, boolean bRolarListaFinalItens) {
        Cursor cursor = null;
        try {
            String sql = "";

            sql = "select PI.ID, PI.PEDIDOS_ID, PI.CODIGO, PI.DESCRICAO, PI.QTD, PI.OBS, " +
                    " PI.PRECO, " +
                    " cast(PI.QTD * PI.PRECO as numeric(18,2)) as TOTAL, PI.ITEM, PI.PEDIDOTRANSFERE " +
                    " from PEDIDOSITENS PI " +
                    " where PI.PEDIDOS_ID = ? " +
                    " and STATUS <> '" + Funcoes.ITEM_STATUS_CANCELADO + "' " +
                    " order by PI.IMPORTADO desc, PI.ID ";

            // Cancelled items are excluded in the query itself, so every listed line counts toward
            // the total.
            cursor = bancoDados.get().rawQuery(sql, new String[]{sOrigem});

            transfere.clear();

            double dbTotalConta = 0;

            double dbValor;
            double dbQtd;
            double dbTotal;

            double dbTotalTransfere = 0;

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    dbValor = Double.parseDouble(Funcoes.sFormata2Decimais(
                            cursor.getDouble(cursor.getColumnIndexOrThrow("PRECO"))));

                    dbQtd = cursor.getFloat(cursor.getColumnIndexOrThrow("QTD"));
                    dbTotal = Double.parseDouble(Funcoes.sFormata2Decimais(
                            dbValor * dbQtd));

                    transfere.add(new Transfere(
                            transfere.size() + 1,
                            cursor.getLong(cursor.getColumnIndexOrThrow("ID")),
                            Long.parseLong(sTransfereOrigemId),
                            cursor.getString(cursor.getColumnIndexOrThrow("DESCRICAO")),
                            cursor.getFloat(cursor.getColumnIndexOrThrow("QTD")),
                            dbValor,
                            dbTotal,
                            cursor.getString(cursor.getColumnIndexOrThrow("OBS")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ITEM")),
                            cursor.getString(cursor.getColumnIndexOrThrow("PEDIDOS_ID")),
                            cursor.getString(cursor.getColumnIndexOrThrow("PEDIDOTRANSFERE")))
                    );

                    //SOMA EM QUALQUER CASO
                    dbTotalConta += dbTotal;

                    //SE SELECIONOU COMO TRANSFERE SOMA
                    if(!cursor.getString(cursor.getColumnIndexOrThrow("PEDIDOTRANSFERE")).equals("")){
                        // Example: lines of 10.00 and 5.00 with only the second marked give
                        // "Total: R$ 15,00" and "Transfere: R$ 5,00".
                        dbTotalTransfere += dbTotal;
                    }
                }
            } else {
                //SEM ITENS NÃO ROLA A LISTA
                bRolarListaFinalItens = false;
            }

            // Both totals are shown with a comma as the decimal mark.
            tvTransfereItensTotalConta.setText("Total: R$ " + Funcoes.sFormata2Decimais(dbTotalConta).replace(".", ","));
            tvTransfereItensTotalTranfere.setText("Transfere: R$ " + Funcoes.sFormata2Decimais(dbTotalTransfere).replace(".", ","));

            cursor.close();

            adptTransfereItens.notifyDataSetChanged();

            listvTransfereItens.setAdapter(adptTransfereItens);

            if (bRolarListaFinalItens) {
                listvTransfereItens.setTranscriptMode( ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                listvTransfereItens.setStackFromBottom(true);
            }
            hideSoftKeyboard(Main.this);

        } catch (Exception e) {
            exibeMsg("Atenção", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ItemAdapter;
    }

    public void chamaSobre() {
        setTitle("Sobre " + Funcoes.TITILO_APLICATIVO);
        chamaTela(layoutSobre);
        inicializacaoObj();
        listners();

        try {
            String sVersao = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvSobreVersao.setText("Versão " + sVersao);
            // Needs a version name of at least four characters; otherwise the exception only
            // leaves this text unset.
            tvSobreCopyright.setText("© " + config.getVersaoApp().substring(0, 4) + " Empresa Exemplo");
            tvSobreEmail.setTextColor(Color.BLUE);
            tvSobreEmail.setPaintFlags(tvSobreEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } catch (Exception e) {
            Funcoes.logs("FALHA", "chamaSobre() = " + e.getMessage());
        }

    }

    /**
     * Shows the login screen, with both background gates closed, sellers loaded into the spinner
     * and the password field shown by the same rules as in inicializacaoObj.
     */
    public void chamaLogin() {

        // Closed here so no background send runs while logged out.
        bProcessandoBackGround = true;
        bBloquearBackGround = true;

        chamaTela(R.layout.login);
        setTitle(Funcoes.TITILO_APLICATIVO);

        inicializacaoObj();
        listners();

        // The spinner must be filled before the login button reads its selected item.
        loadSpinnerUsuarios();

        //EXIBE A SENHA SE NÃO FOR A PRIMEIRA EXECUÇÃO
        if (primeiraExecucao().equals(Funcoes.DADO_NAO)) {
            etLoginSenha.setVisibility(Funcoes.OBJ_VISIBLE);
        } else {
            etLoginSenha.setVisibility(Funcoes.OBJ_INVISIBLE);
        }

        if(ultimaSincronizacao().equals("")){
            etLoginSenha.setVisibility(Funcoes.OBJ_INVISIBLE);
        }

        // The password label follows the field's visibility.
        tvLoginSenha.setVisibility(etLoginSenha.getVisibility());
    }

    /**
     * Default entry to the grid, with the progress dialog shown.
     */
    public void chamaMenuPrincipal() {
        chamaMenuPrincipal(true);
    }

    /**
     * Shows the table grid, starts refreshing the tables, then opens the background gates and
     * starts or resumes the processing thread.
     */
    public void chamaMenuPrincipal(boolean mostraDialog) {
        chamaTela(layoutPrincipal);
        inicializacaoObj();
        listners();

        Funcoes.logs("CURSOR", "CHAMOU MENU PRINCIPAL");

        tvTituloPrincipal.setText("");

        // Called before the gates open, so the refresh worker is already running when they do.
        getMesasLista(mostraDialog);

        //DEIXA O MENU DE OPTION LIBERADO
        bMenuOptions = true;
        Funcoes.logs("CURSOR", "EXECUTOU GETMESALISTA()");

        //EXECUTA A THREAD
        threadProcessamento.setExecutando(true);

        //DESBLOQUEIA A BACK GROUND
        bBloquearBackGround = false;
        // Both gates open only here and in the two places noted on bBloquearBackGround, so the
        // automatic send waits for the grid.
        bProcessandoBackGround = false;

        Funcoes.logs("THREAD", "STATE antes de iniciar = " + threadProcessamento.getState());

        // A Thread can be started once, so start is only called while its state is NEW; later
        // visits just rely on setExecutando(true).
        if (threadProcessamento.getState().toString().equals("NEW")) {
            threadProcessamento.start();
            Funcoes.logs("THREAD", "STATE apos iniciada = " + threadProcessamento.getState());
        }

        // Only logs; setExecutando above already resumed it.
        if (threadProcessamento.getState().toString().equals("TIMED_WAITING")) {
            Funcoes.logs("THREAD", "STATE apos RESUME = " + threadProcessamento.getState());
        }
    }

    /**
     * Shows the parameters form filled from Server and config, then replaced by the PARAMETROS row
     * when one exists.
     */
    public void chamaConfiguraParametros() {
        chamaTela(layoutConfiguraParametros);
        setTitle("Configuração de parâmetros");
        inicializacaoObj();
        listners();
        Cursor curParam = null;

        try {

            String sql = "select IP, PORTA, SONECA from PARAMETROS";

            curParam = bancoDados.get().rawQuery(sql, null);

            // The device name is shown for display only; the save handler does not read this
            // field.
            etConfiguraParametrosIdDispositivo.setText(getDeviceName());
            etConfiguraParametrosIP.setText(Server.getIP());
            etConfiguraParametrosPorta.setText(String.valueOf(Server.getPorta()));
            etConfiguraParametrosSpinEditQtd.setText(String.valueOf(config.getTempoSemConsumo()));

            // Values from the database win over those loaded by getParametros.
            if (curParam.getCount() > 0) {
                curParam.moveToFirst();
                etConfiguraParametrosIP.setText(curParam.getString(curParam.getColumnIndexOrThrow("IP")));
                etConfiguraParametrosPorta.setText(curParam.getString(curParam.getColumnIndexOrThrow("PORTA")));
                etConfiguraParametrosSpinEditQtd.setText(curParam.getString(curParam.getColumnIndexOrThrow("SONECA")));
            }

        } catch (Exception e) {
            Funcoes.logs("FALHA", "chamaConfiguraParametros() = " + e.getMessage());
        }finally {
            if (curParam != null) curParam.close();
        }

        // Focus goes to the IP field and the keyboard is hidden until the user taps a field.
        etConfiguraParametrosIP.requestFocus();
        hideSoftKeyboard(Main.this);
    }

    /**
     * Shows the bill total for the current table in a dialog with a people counter that starts at
     * 2 and recalculates each share as it changes.
     */
    public void chamaTotalConta(String sMesa) {
        dialogTotalConta = new Dialog(Main.this);

        //INFLA O LAYOUT DO TOTAL DA CONTA
        dialogTotalConta.setContentView(R.layout.totalconta);

        try {
            tvTotalContaValorConsumo = (TextView) dialogTotalConta.findViewById(R.id.tvTotalContaValorConsumo);
            etTotalContaValorConsumo = (EditText) dialogTotalConta.findViewById(R.id.etTotalContaValorConsumo);
            tvTotalContaNumeroPessoa = (TextView) dialogTotalConta.findViewById(R.id.tvTotalContaNumeroPessoa);
            tvTotalContaValorPessoa = (TextView) dialogTotalConta.findViewById(R.id.tvTotalContaValorPessoa);
            btTotalContaSpinEditMenos = (Button) dialogTotalConta.findViewById(R.id.btTotalContaSpinEditMenos);
            btTotalContaSpinEditMais = (Button) dialogTotalConta.findViewById(R.id.btTotalContaSpinEditMais);
            etTotalContaSpinEditQtd = (EditText) dialogTotalConta.findViewById(R.id.etTotalContaSpinEditQtd);


            // Any edit of the people count, typed or from the buttons, recalculates the share.
            etTotalContaSpinEditQtd.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    try {
                        DividirConta();
                    } catch (Exception e) {
                        Funcoes.logs("FALHA", "afterTextChanged() = " + e.getMessage());
                    }

                }
            });

            btTotalContaSpinEditMenos.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    try {
                        // Lowers the count but not below 1; "3" becomes "2" and "1" stays "1".
                        if (Integer.valueOf(etTotalContaSpinEditQtd.getText().toString()) > 1) {
                            etTotalContaSpinEditQtd.setText(String.valueOf((Integer.valueOf(etTotalContaSpinEditQtd.getText().toString()) - 1)));
                            DividirConta();
                        }
                    } catch (Exception e) {
                        Funcoes.logs("FALHA", "btTotalContaSpinEditMenos = " + e.getMessage());
                    }
                }
            });

            btTotalContaSpinEditMais.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    try {
                        // Raises the count with no upper bound; the text watcher and this direct
                        // call both recompute the share.
                        etTotalContaSpinEditQtd.setText(String.valueOf((Integer.parseInt(String.valueOf(etTotalContaSpinEditQtd.getText())) + 1)));
                        DividirConta();
                    } catch (Exception e) {
                        Funcoes.logs("FALHA", "btTotalContaSpinEditMais = " + e.getMessage());
                    }
                }
            });

        } catch (Exception e) {
            Funcoes.logs("FALHA", "chamaTotalConta() = " + e.getMessage());
        }

        // These widgets are set outside the try, so a failed lookup above throws here.
        tvTotalContaValorConsumo.setTextColor(Color.BLACK);
        tvTotalContaNumeroPessoa.setTextColor(Color.BLACK);
        tvTotalContaValorPessoa.setTextColor(Color.BLACK);

        dialogTotalConta.setTitle("Total dos itens");
        dialogTotalConta.show();

        try {

            Cursor curParam = null;
            // Adds up quantity times price of every non-cancelled item across all orders of the
            // table, whether or not they were sent.
            String sql = "select sum(PI.QTD * PI.PRECO) as TOTAL" +
                    " from PEDIDOS P" +
                    " join PEDIDOSITENS PI on PI.PEDIDOS_ID = P.ID " +
                    " where P.MESA = ?" +
                    " and PI.STATUS <> '" + Funcoes.ITEM_STATUS_CANCELADO + "'";

            // Binds the field sPedidoMesa, not the sMesa argument.
            curParam = bancoDados.get().rawQuery(sql, new String[]{sPedidoMesa});

            if (curParam.getCount() > 0) {
                curParam.moveToFirst();
                double dbConsumo = curParam.getDouble(curParam.getColumnIndexOrThrow("TOTAL"));
                etTotalContaValorConsumo.setText(Funcoes.sFormata2Decimais(dbConsumo).replace(".", ","));
                // Starts the split at 2 people, which runs DividirConta through the watcher.
                etTotalContaSpinEditQtd.setText(String.valueOf(2));
            }

            // Called again directly so the share is shown even when the count text did not change.
            DividirConta();

            curParam.close();

        } catch (Exception e) {
            chamaMenuPrincipal();
        }

    }

    /**
     * Turns a server error into a message for the waiter: a missing host name means a bad IP, a
     * timeout or refused connection means the IP or port needs checking, and anything else is
     * shown as title plus details.
     */
    private String tratarMensagemErroServidor(String Descricao, String Titulo) {
        String sTituloAux = "";

        if (Descricao.indexOf("Host name may not be null") != -1) {
            sTituloAux = "IP do servidor é inválido.";
        }

        // Checked after the host test, so a text with both matches ends with the connection
        // message.
        if ((Descricao.indexOf("timed out") != -1) || (Descricao.indexOf("refused") != -1)) {
            sTituloAux = "Não foi possível conectar com o Monitor Small Comandas.\n\nVerifique o IP e a Porta configurada.";
        }

        // Example: "Consultando itens" with no match becomes the title, a period, a line break and
        // the original text.
        if (sTituloAux.length() == 0) {
            sTituloAux = Titulo + ".\n" + Descricao;
        }
        return sTituloAux;
    }

    /**
     * Reports a result on the UI thread through the handler: without an error a non-empty message
     * becomes a toast, with an error a non-blank message becomes an alert, and an empty message
     * shows nothing.
     */
    private void FinalizaDialogo(Boolean bTemErro, final String msg) {
        handler.post(new Runnable() {
            public void run() {
                // Callers use FinalizaDialogo(false, "") to mean "nothing to report".
                if (bTemErro || !msg.equals("")) {
                    if (!bTemErro)
                        Toast.makeText(Main.this, msg, Toast.LENGTH_SHORT).show();
                    else {
                        if (!msg.trim().equals(""))
                            exibeMsg("Alerta", msg);
                    }
                }
            }
        });
    }

    /**
     * Loads IP, port, table count, idle minutes, label type and cancel permission from PARAMETROS
     * into Server and config; with no row, or on any error, the same fixed defaults are used.
     */
    private void getParametros() {
        Cursor curParam = null;
        try {

            String sql = "select IP, PORTA, MESAS, SONECA, CONFIGURAR, ETIQUETAPESOPRECO, PERMITIRCANCELAR from PARAMETROS ";

            curParam = bancoDados.get().rawQuery(sql, null);

            // Only the first row is read.
            if (curParam.getCount() > 0) {
                curParam.moveToFirst();
                Server.setIP(curParam.getString(curParam.getColumnIndexOrThrow("IP")).trim());
                Server.setPorta(curParam.getInt(curParam.getColumnIndexOrThrow("PORTA")));
                config.setNumeroDeMesas(curParam.getInt(curParam.getColumnIndexOrThrow("MESAS")));
                config.setTempoSemConsumo(curParam.getInt(curParam.getColumnIndexOrThrow("SONECA")));
                config.setTipoEtiquetaPesado(curParam.getString(curParam.getColumnIndexOrThrow("ETIQUETAPESOPRECO")).trim());
                config.setPermitirCancelar(curParam.getString(curParam.getColumnIndexOrThrow("PERMITIRCANCELAR")).trim());
                
            } else {
                // Defaults give 100 tables, 30 idle minutes, "KG" labels and no cancel permission.
                Server.setIP("192.168.0.1");
                Server.setPorta(5001);
                config.setNumeroDeMesas(100);
                config.setTempoSemConsumo(30);
                config.setTipoEtiquetaPesado("KG");
                config.setPermitirCancelar("N");
            }
        } catch (Exception e) {
            // Same defaults as the empty case, so a partly read row is overwritten completely.
            Server.setIP("192.168.0.1");
            Server.setPorta(5001);
            config.setNumeroDeMesas(100);
            config.setTempoSemConsumo(30);
            config.setTipoEtiquetaPesado("KG");
            config.setPermitirCancelar("N");
            Funcoes.logs("Falha", "Falhou getParametros() " + e);
        } finally {
            if (curParam != null) curParam.close();
        }
    }

    /**
     * Refreshes table totals from the server on a worker thread, then builds one Mesas entry per
     * table from local data and redraws the grid and its summary line on the UI thread.
     */
    private void getTotalPorMesa(String sMesa, boolean bMostraDialog) {

        final String Mesa = sMesa;
        // The progress dialog is built here but shown only when asked for; the UI step closes it
        // in every case.
        final ProgressDialog dialogItensMesa = new ProgressDialog(Main.this);

        dialogItensMesa.setTitle(Funcoes.TITILO_APLICATIVO);
        dialogItensMesa.setMessage("Atualizando mesas...");
        dialogItensMesa.setCancelable(false);
        dialogItensMesa.setIndeterminate(true);

        if (bMostraDialog) {
            dialogItensMesa.show();
        }

        // The worker fills the shared mesas list, which the UI step then hands to a new grid
        // adapter.
        new Thread() {
            private ControllerMesas mesa;
            int iMesasOcupadas = 0;

            public void run() {
                try {
                    // Locks only this Thread object, which no other code uses as a lock.
                    synchronized (this) {
                        try {
                            //ATUALIZA A LISTA A PARTIR DO SERVIDOR
                            try {
                                // A failed server refresh is only logged, and the tables are then
                                // built from the local data.
                                mesa = new ControllerMesas(Main.this, bancoDados);
                                mesa.TotalPorMesa(Mesa, Server, config);
                            } catch (Exception e) {
                                Funcoes.logs("FALHA", "getTotalPorMesa() TotalPorMesa(): " + e.getMessage());
                            }

                            String sql = "";
                            Cursor cursorMesas = null, cursorPedidos = null;

                            Funcoes.logs("MESAS", "Selecionando mesas início");
                            Funcoes.logs("thread", "Threadprocessamento executando:"+threadProcessamento.isExecutando());

                            try {
                                iMesasOcupadas = 0;
                                // Tables are numbered from 1 to config's table count, each with
                                // two queries.
                                for (int i = 1; i <= config.getNumeroDeMesas(); i++) {
                                    // First source: the MESAS row holds the table's total, date
                                    // and time.
                                    sql = "select MESA, TOTAL, DATA, HORA from MESAS where MESA = " + i;
                                    cursorMesas = bancoDados.get().rawQuery(sql, null);

                                    double dbValorMesa = 0.0;
                                    String sHaPedidos = Funcoes.DADO_NAO;
                                    String sData = "";
                                    String sHora = "";

                                    if (cursorMesas.getCount() > 0) {
                                        cursorMesas.moveToFirst();

                                        if (cursorMesas.getInt(cursorMesas.getColumnIndexOrThrow("MESA")) == i) {
                                            dbValorMesa += cursorMesas.getDouble(cursorMesas.getColumnIndexOrThrow("TOTAL"));
                                            sData = cursorMesas.getString(cursorMesas.getColumnIndexOrThrow("DATA"));
                                            sHora = cursorMesas.getString(cursorMesas.getColumnIndexOrThrow("HORA"));
                                        }
                                    }
                                    cursorMesas.close();

                                    // Second source: unfinished local items are added on top and
                                    // mark the table as having orders.
                                    sql = "select P.MESA, sum(PI.PRECO * PI.QTD) as TOTAL, max(DATA) as DATA, max(HORA) as HORA "
                                            + " from PEDIDOS P "
                                            + " join PEDIDOSITENS PI on PI.PEDIDOS_ID = P.ID "
                                            + " where PI.FINALIZADO = '" + Funcoes.ITEM_FINALIZADO_NAO + "' and cast(P.MESA as integer) = " + i
                                            + " group by P.MESA";

                                    cursorPedidos = bancoDados.get().rawQuery(sql, null);

                                    if (cursorPedidos.getCount() > 0) {
                                        cursorPedidos.moveToFirst();
                                        if (cursorPedidos.getInt(cursorPedidos.getColumnIndexOrThrow("MESA")) == i) {
                                            sHaPedidos = Funcoes.DADO_SIM;
                                            dbValorMesa += cursorPedidos.getDouble(cursorPedidos.getColumnIndexOrThrow("TOTAL"));

                                            // The order's date and time are used only when the
                                            // MESAS row gave none.
                                            if (sData.trim().length() == 0) {
                                                sData = cursorPedidos.getString(cursorPedidos.getColumnIndexOrThrow("DATA"));
                                                sHora = cursorPedidos.getString(cursorPedidos.getColumnIndexOrThrow("HORA"));
                                            }
                                        }
                                    }
                                    cursorPedidos.close();

                                    //SE TIVER VALOR CONTA A MESA COMO "OCUPADA"
                                    if (dbValorMesa > 0) ++iMesasOcupadas;

                                    // One entry per table number, so the grid position of an entry
                                    // is its number minus one.
                                    mesas.add(new Mesas(
                                            i,
                                            dbValorMesa,
                                            sData,
                                            sHora,
                                            sHaPedidos));
                                }
                            } catch (Exception e) {
                                Funcoes.logs("FALHA", "Listando mesas " + sql + e.getMessage());
                                Toast.makeText(Main.this, "Falha ao listar as mesas " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } finally {
                                if (cursorMesas != null) {
                                    cursorMesas.close();
                                }

                                if (cursorPedidos != null) {
                                    cursorPedidos.close();
                                }

                            }
                            Funcoes.logs("MESAS", "Selecionando mesas fim");

                        } catch (Exception e) {
                            Funcoes.logs("FALHA", "thread getTotalPorMesa() = " + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // Reached only by an exception escaping the inner catches; it counts the
                    // failure and marks the server connection as failed.
                    ++iTentativaGetTotalPorMesa;
                    Server.setFalhouConexao(true);
                    Funcoes.logs("Falha", "Falhou getTotalPorMesa() " + e.getMessage());
                }

                //FINALIZA THREAD
                runOnUiThread(new Runnable() {
                    public void run() {

                        // On a failed connection the dialog shows "Falha na importação" and is
                        // then closed by the next call.
                        if (Server.FalhouConexao) {
                            dialogItensMesa.show();
                            dialogItensMesa.setMessage("Falha na importação");
                        }

                        dialogItensMesa.dismiss();

                        try{

                            // Example: 30 tables with 12 occupied leave 18 free.
                            int nLivres = config.getNumeroDeMesas() - iMesasOcupadas ;

                            // Counts are padded to three digits as in chamaPedidoItens: 7 shows as
                            // "007".
                            String sTotalMesas = "000" + config.getNumeroDeMesas();
                            String sOcupadas = "000" + iMesasOcupadas;
                            String sLivres = "000" + nLivres;

                            Funcoes.logs("MESAS", "Renderizando mesas início");

                            // A new adapter with the idle minutes is built on each refresh.
                            adptMesasLista = new MesasImageAdapter(Main.this, mesas, config.getTempoSemConsumo());
                            adptMesasLista.notifyDataSetChanged();
                            // Looked up again because chamaTela may have replaced the content view
                            // while the worker ran.
                            gridViewMesas = (GridView) findViewById(R.id.gridViewMesas);

                            // Hidden while the adapter is swapped and shown again at the end, even
                            // after a drawing error.
                            gridViewMesas.setVisibility(View.INVISIBLE);
                            gridViewMesas.invalidateViews();
                            gridViewMesas.setAdapter(adptMesasLista);

                            Funcoes.logs("MESAS", "Renderizando mesas fim");

                            // The summary is left out only when the total equals both the occupied
                            // and the free counts, which happens only with 0 tables.
                            String sMesas = "";
                            //SE NÃO HOUVER MESAS NÃO MOSTRA O RESUMO
                            if (config.getNumeroDeMesas() != iMesasOcupadas || config.getNumeroDeMesas() != nLivres){
                                sMesas = "Mesas: " + sTotalMesas.substring(sTotalMesas.length() - 3)
                                        + "   Ocupadas: " + sOcupadas.substring(sOcupadas.length() - 3)
                                        + "   Livres: " + sLivres.substring(sLivres.length() - 3);
                            }

                            // A failed connection replaces the summary with this notice.
                            if (Server.isFalhouConexao()) {
                                sMesas = "Sem conexão com servidor";
                            }

                            tvTituloPrincipal.setText(sMesas);

                        }catch (Exception e){
                            Funcoes.logs("FALHA", "Renderizando mesas: " + e.getMessage());
                        }

                        // Shown again whatever happened above; throws only when the grid was not
                        // found.
                        gridViewMesas.setVisibility(View.VISIBLE);

                    }
                });
            }
        }.start();
    }

    /**
     * Reads a table's items from the server on a worker thread, counts failures, and then always
     * shows the item list for the given order.
     */
    private void getItensLancadosNaMesa(String sMesa, String Pedido, final Boolean bCancelados) {
        //BLOQUEIA A THREAD DE TRANSMISSÃO AUTOMATICA
        bBloquearBackGround = true;

        final String Mesa = sMesa;
        final String pedidoId = Pedido;

        new Thread() {
            public void run() {
                try {
                    synchronized (this) {
                        try {
                            // bCancelados is passed through to the controller unchanged.
                            ControllerMesas mesa = new ControllerMesas(Main.this, bancoDados);

                            //ATUALIZA A LISTA A PARTIR DO SERVIDOR
                            mesa.ItensLancadosNaMesa(Server, config, Mesa, pedidoId, bCancelados);
                        } catch (Exception e) {
                            Funcoes.logs("FALHA", "thread run() getItensLancadosNaMesa() = " + e.getMessage());
                        }
                        //FALHA NA CONSULTA DOS ITENS VAI PARA O TRATAMENTO ABAIXO
                        if (Server.isFalhouConexao()) throw new Exception("Sem conexão com servidor");
                        // Reached only when the connection flag is clear; a flag left set by an
                        // earlier call also sends control to the catch below.
                        FinalizaDialogo(false, "");
                    }
                } catch (Exception e) {
                    // Trace: the counter starts at 1, so the first failure makes it 2 with nothing
                    // shown and the second makes it 3 and shows the translated error.
                    Server.setFalhouConexao(true);
                    ++iTentativaGetItensNaMesa;
                    if (iTentativaGetItensNaMesa == 3) {
                        FinalizaDialogo(true, tratarMensagemErroServidor("Consultando itens da mesa\n" + e.getMessage(), "Falha ao consultar itens da mesa"));
                    } else {
                        FinalizaDialogo(false, "");
                    }
                }

                // Reopens the background gate, shows the item list and loads the given order
                // scrolled to the end, whether or not the server read worked.
                runOnUiThread(new Runnable() {
                    public void run() {
                        bBloquearBackGround = false;
                        chamaPedidoItens();
                        getPedidoItens(pedidoId, true);
                    }
                });
            }
        }.start();
    }

    /**
     * Returns the CONFIGURAR value, or DADO_NAO when PARAMETROS is empty or cannot be read.
     */
    private String primeiraExecucao() {
        Cursor curParam = null;
        String sParametro = Funcoes.DADO_NAO;
        try {
            String sql = "select CONFIGURAR from PARAMETROS";
            curParam = bancoDados.get().rawQuery(sql, null);

            if (curParam.getCount() > 0) {
                curParam.moveToFirst();
                sParametro = curParam.getString(curParam.getColumnIndexOrThrow("CONFIGURAR"));
            }

        } catch (Exception e) {
            Funcoes.logs("FALHA", "primeiraExecucao() = " + e.getMessage());
        } finally {
            if (curParam != null) curParam.close();
        }
        return sParametro;
    }

    /**
     * Returns ULTIMASINCRONIZACAO, or "" when there is no row, the value is NULL or the read
     * fails; callers use "" to mean never synced.
     */
    private String ultimaSincronizacao() {
        Cursor curParam = null;
        String sUltimaSincronizacao = "";
        String sql;
        try {
            sql = "select IP, ULTIMASINCRONIZACAO from PARAMETROS";
            curParam = bancoDados.get().rawQuery(sql, null);

            if (curParam.getCount() > 0) {
                curParam.moveToFirst();
                String sTempUltSinc = curParam.getString(curParam.getColumnIndexOrThrow("ULTIMASINCRONIZACAO"));
                if (sTempUltSinc != null) // possuiu dado || será null caso nunca tenha sincronizado
                {
                    sUltimaSincronizacao = sTempUltSinc;
                }
            }

        } catch (Exception e) {
            Funcoes.logs("FALHA", "ultimaSincronizacao() = " + e.getMessage());
        } finally {
            if (curParam != null) curParam.close();
        }
        return sUltimaSincronizacao;
    }

    /**
     * config's first-run flag equal to DADO_NAO asks before importing; any other value imports at
     * once.
     */
    private void sincronizarDados() {

        if(config.getPrimeiraExecucao().equals(Funcoes.DADO_NAO)){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setTitle("Importar cadastros");
            alertDialog.setMessage("Deseja importar os cadastros do Small?");
            alertDialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    importandoDados(null);
                }
            });
            alertDialog.setNegativeButton("Não", null);
            alertDialog.show();

        } else {
            importandoDados(null);
        }
    }

    /**
     * Imports the catalogue on a worker thread behind a progress dialog, then on the UI thread
     * handles the first-run result and runs aposImportar when one was given.
     */
    private void importandoDados(final Runnable aposImportar){

        final AlertDialog.Builder dialogoBuilder = new AlertDialog.Builder(this);
        final ProgressDialog dialogImportar = new ProgressDialog(Main.this);

        dialogImportar.setTitle(Funcoes.TITILO_APLICATIVO);
        dialogImportar.setMessage("Importando cadastros...");
        dialogImportar.setCancelable(false);
        dialogImportar.setIndeterminate(true);

        dialogImportar.show();

        new Thread() {
            public void run() {
                // The importer gets the same database, server and configuration objects as the
                // rest of the screen.
                ImportacaoCadastrosSmall importacaoSmall = new ImportacaoCadastrosSmall(bancoDados, Server, config);
                // The importer's boolean result decides below whether the first-run import counts
                // as having brought in sellers.
                bDeletouVendedores = importacaoSmall.ImportaCadastrosSmallDataSnap();
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialogImportar.dismiss();

                        // Only on a first run: no sellers ends the app after the warning, and a
                        // logged-in session restarts the app.
                        if (!config.getPrimeiraExecucao().equals(Funcoes.DADO_NAO)) {
                            if (!bDeletouVendedores) {
                                dialogoBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                                dialogoBuilder.setTitle("Importar cadastros");
                                dialogoBuilder.setMessage("Nenhum vendedor importado\n\n" +
                                        "No Small, crie um login para cada vendedor.\n" +
                                        "Após reinicie o aplicativo e sincronize os dados.\n\n" +
                                        "O Small Comanda será fechado");
                                dialogoBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                       finalizaAplicacao();
                                    }
                                });
                                dialogoBuilder.show();
                            }
                            else {
                                // Not logged in: nothing more happens here and the caller's screen
                                // stays.
                                if(bLoginOk) {
                                    restartApp();
                                }
                            }
                        }
                        // Runs after the first-run handling, also after a restart has been
                        // started.
                        if (aposImportar != null) aposImportar.run();
                    }
                });
            }
        }.start();
    }

    /**
     * Hides the keyboard for the focused view; with nothing focused, getCurrentFocus is null and
     * the exception is only logged.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            Funcoes.logs("FALHA", "hideSoftKeyboard() = " + e.getMessage());
        }
    }

    /**
     * Opens a chooser for a support e-mail with the subject and the start of the body filled in.
     */
    public void enviarEmail() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("plain/text");
            i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"suporte@empresa.example" });
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Small Comandas");
            i.putExtra(android.content.Intent.EXTRA_TEXT, "Informe o seu Serial: ");
            startActivity(Intent.createChooser(i, "Escolha o aplicativo para enviar"));
        } catch (Exception e) {
            Funcoes.logs("FALHA", "enviarEmail() = " + e.getMessage());
        }
    }

    /**
     * On the grid and login screens, back asks before closing the app; on other screens it runs
     * the screen's cancel or return action.
     */
    @Override
    public void onBackPressed() {
        try {
            // These two screens have nothing to go back to, so back means exit.
            if (layoutAtual == layoutPrincipal || layoutAtual == layoutLogin) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Main.this);
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

                alertDialog.setTitle("Finalizando o aplicativo");
                alertDialog.setMessage("Deseja sair?");

                alertDialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finalizaAplicacao();
                    }
                });

                alertDialog.setNegativeButton("Não", null);
                alertDialog.show();

            } else {
                // Each branch acts as that screen's cancel button, so back and cancel behave the
                // same.
                if (layoutAtual == layoutConfiguraParametros) {
                    btConfiguraParametrosCancelar.performClick();
                } else if (layoutAtual == layoutPedidoCabecalho) {
                    btPedidoCabecalhoCancelar.performClick();
                } else if (layoutAtual == layoutPedidoItens) {
                    // Refreshes the list before closing the order.
                    try {
                        //REFRESH
                        adptPedidoItens.notifyDataSetChanged();
                        //ROLA PARA O FIM DA LISTA
                        getPedidoItens(sPedidoId, true);
                    } catch (Exception e) {
                        Funcoes.logs("FALHA", "onBackPressed() = " + e.getMessage());
                    }
                    // Must run before chamaMenuPrincipal: it resets sPedidoId to "0" so handler
                    // messages reach updateUI again, and deletes cancelled new items.
                    finalizaPedido();
                    chamaMenuPrincipal();

                } else if (layoutAtual == layoutPesquisaEstoqueSelecionado) {
                    btPesquisaProdutoSelecionadoCancelar.performClick();
                } else if (layoutAtual == layoutTotalConta) {
                    chamaPedidoItens();
                    getPedidoItens(sPedidoId, true);
                } else if (layoutAtual == layoutSobre) {
                    chamaMenuPrincipal();
                }
            }

        } catch (Exception e) {
            exibeMsg("", e.getMessage());
        }

    }

    /**
     * Inflates the XML menu; onPrepareOptionsMenu clears it and builds the items in code each
     * time.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater(); //Use the MenuInflater to create the Options Menu
        inflater.inflate(R.menu.activity_small_comandas, menu); //Inflate the menu XML resource

        return true;
    }

    /**
     * Acts only while bMenuOptions is true; the case ids match the items added in
     * onPrepareOptionsMenu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With the flag off every tap falls through to the framework.
        if (bMenuOptions) {
            switch (item.getItemId()) {
                case 1:
                    chamaPedidoCabecalho("");
                    return true;
                case 2:
                    chamaMenuPrincipal();
                    return true;
                case 3:
                    // Import starts, and the grid is redrawn at once without its progress dialog.
                    sincronizarDados();
                    chamaMenuPrincipal(false);
                    return true;
                case 4:
                    chamaConfiguraParametros();
                    return true;
                case 5:
                    chamaSobre();
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the menu each time it opens and shows it only on the table grid.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clears the inflated items so only the items added here appear.
        menu.clear();

        if (layoutAtual == layoutPrincipal) {
            // The item ids 1 to 5 are what onOptionsItemSelected switches on; the order argument
            // puts Configurar (2) before Importar cadastros (3).
            menu.add(Menu.FIRST, 1, Menu.NONE, "Abrir mesa");
            menu.add(Menu.FIRST, 2, 1, "Atualizar mesas");
            menu.add(Menu.FIRST, 3, 3, "Importar cadastros");
            menu.add(Menu.FIRST, 4, 2, "Configurar");
            menu.add(Menu.FIRST, 5, 4, "Sobre");
        }

        // False keeps the menu from showing on every other screen.
        return (layoutAtual == layoutPrincipal);
    }

    /**
     * Screen rotation only reaches updateCurrentResolution, which takes no action for either
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateCurrentResolution();

    }

    private void updateCurrentResolution() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //HORIZONTAL
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //VERTICAL
        }
    }

    /**
     * Handles the scanner result: a cancelled scan shows a toast, and a non-empty code runs the
     * stock search.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns null when the result does not come from the scanner, and the else branch then
        // passes it to the superclass again.
        final IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            if (scanResult.getContents() == null) {
                Toast.makeText(getBaseContext(), "Cancelled", Toast.LENGTH_SHORT).show();
            } else {
                // Posted Runnables run directly and bypass handleMessage, so this search runs even
                // while an order is open.
                handler.post(new Runnable() {
                    public void run() {
                        //PEGA A MENSAGEM
                        if (scanResult.getContents().length() > 0) {

                            getEstoqueProdutos(scanResult.getContents());
                        }
                    }
                });
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Closes both background gates, interrupts the processing thread when it is running, and
     * starts the app's launch Activity with CLEAR_TOP.
     */
    public void restartApp() {

        bProcessandoBackGround = true;
        bBloquearBackGround = true;

        // Only a RUNNABLE thread is interrupted; a sleeping one keeps its state.
        if (threadProcessamento.getState().toString().equals("RUNNABLE")) {
            threadProcessamento.interrupt();
        }

        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(
                getBaseContext().getPackageName()
        );
        // CLEAR_TOP removes Activities above an existing instance of the target in the task.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
    }

    /**
     * Closes both background gates, interrupts a running processing thread, closes the database
     * and finishes the Activity.
     */
    public void finalizaAplicacao() {
        try {

            bProcessandoBackGround = true;
            bBloquearBackGround = true;

            // Checks for null because this can run from onCreate before the thread exists.
            if (threadProcessamento != null && threadProcessamento.getState().toString().equals("RUNNABLE")) {
                threadProcessamento.interrupt();
                Funcoes.logs("THREAD", "Interrompida ");
            }

            // The database is closed before finish, so code that runs afterwards must not use
            // bancoDados.
            fechaBanco();

            finish();

        } catch (Exception e) {
            Funcoes.logs("FALHA", "finalizaAplicacao() = " + e.getMessage());
        }
    }

    /**
     * True only when an active network exists and reports itself available and connected; any
     * error counts as offline.
     */
    public boolean verificaConexaoInternet() {
        boolean conectado = false;

        try {
            ConnectivityManager gerenciador = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (gerenciador.getActiveNetworkInfo() != null) {
                if (gerenciador.getActiveNetworkInfo().isAvailable() && gerenciador.getActiveNetworkInfo().isConnected()) {
                    conectado = true;
                }
            }

        } catch (Exception e) {
            Funcoes.logs("FALHA", "verificaConexaoInternet() = " + e.getMessage());
        }

        return conectado;
    }

    /**
     * Vibrates for the given number of milliseconds.
     */
    public void vibrate(int milisegundos) {
        Vibrator vibrador = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrador.vibrate(milisegundos);
    }

    /**
     * On screens larger than LARGE, reports the size as LARGE while the framework opens the
     * options menu, then restores the real value.
     */
    @Override
    public void openOptionsMenu() {
        Configuration config = getResources().getConfiguration();
        // Only the size bits of screenLayout are compared.
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
            int originalScreenLayout = config.screenLayout;
            config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
            super.openOptionsMenu();
            config.screenLayout = originalScreenLayout;
        } else {
            super.openOptionsMenu();
        }
    }

    /**
     * Sends a body to a URL with the given method and content type and returns the response text,
     * or "" on any failure.
     */
    private class MyHttpRequestTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {

            /// params comes from the execute() call: params[0] is the url.
            String msg = "";
            // params must hold, in order, the URL, the body, the HTTP method and the content type.
            String urlStr = params[0],
                    jParams = params[1],
                    method = params[2],
                    contentType = params[3];

            try {
                URL url = new URL(urlStr);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod(method);
                urlConnection.setRequestProperty("Content-Type",contentType);

                try {
                    urlConnection.setDoOutput(true);
                    // Chunked streaming with 0 uses the default chunk size, so the body length
                    // need not be known.
                    urlConnection.setChunkedStreamingMode(0);

                    OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                    OutputStreamWriter osw = new OutputStreamWriter(out);

                    osw.write(jParams);

                    osw.flush();
                    osw.close();

                    Log.d("httpTask", "MyHttpRequestTask doInBackground : " + urlConnection.getResponseCode());
                    Log.d("httpTask", "MyHttpRequestTask doInBackground : " + urlConnection.getResponseMessage());

                    //get response
                    InputStream in = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuffer buffer = new StringBuffer();
                    String line = "";
                    // Each response line is followed by "\n", so the result ends with a line
                    // break.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                        buffer.append("\n");
                    }
                    Funcoes.logs("httpTask", "MyHttpRequestTask response : " + buffer.toString());

                    msg = buffer.toString();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays "" when the connection, write or read fails, because each catch only prints
            // the stack trace.
            return msg;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Turns the title-bar progress indicator on while the request runs and off when it
            // ends.
            setProgressBarIndeterminateVisibility(true);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            setProgressBarIndeterminateVisibility(false);
            if (result != null) {
                AlertDialog.Builder response = new AlertDialog.Builder(Main.this);
                // The dialog text is the first 200 characters of the response followed by "...".
                response.setMessage(result.substring(0,200)+"...");
                response.setPositiveButton("OK", null);
                response.create().show();
            }
        }
    }
}
