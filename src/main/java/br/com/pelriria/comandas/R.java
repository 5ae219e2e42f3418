package br.com.pelriria.comandas;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 2131034145;
        public static final int cor_cupom = 2131034159;
        public static final int cor_fundo_azul = 2131034160;
        public static final int cor_verde = 2131034161;
        public static final int plano_fundo = 2131034686;
        public static final int purple_200 = 2131034695;
        public static final int purple_500 = 2131034696;
        public static final int purple_700 = 2131034697;
        public static final int teal_200 = 2131034711;
        public static final int teal_700 = 2131034712;
        public static final int white = 2131034718;

        private color() {}
    }

    public static final class dimen {
        public static final int font_size14sp = 2131099797;
        public static final int font_size15sp = 2131099798;
        public static final int padding_5dp = 2131100217;
        public static final int padding_large = 2131100218;
        public static final int padding_medium = 2131100219;
        public static final int padding_small = 2131100220;

        private dimen() {}
    }

    public static final class drawable {
        public static final int barras = 2131165272;
        public static final int ic_launcher = 2131165288;
        public static final int ic_launcher_background = 2131165289;
        public static final int ic_launcher_foreground = 2131165290;
        public static final int ic_menu_control = 2131165294;
        public static final int mesa_100 = 2131165317;
        public static final int mesa_ocupada_100 = 2131165318;
        public static final int mesa_ocupada_sem_consumo_100 = 2131165319;
        public static final int procura = 2131165343;
        public static final int setup = 2131165344;
        public static final int small = 2131165345;
        public static final int small_1024 = 2131165346;
        public static final int small_128 = 2131165347;

        private drawable() {}
    }

    public static final class id {
        public static final int GridItem = 2131230725;
        public static final int btConfiguraParametrosCancelar = 2131230810;
        public static final int btConfiguraParametrosSalvar = 2131230811;
        public static final int btConfiguraParametrosSpinEditMais = 2131230812;
        public static final int btConfiguraParametrosSpinEditMenos = 2131230813;
        public static final int btEstoquePesquisaSelecionadoSpinEditMais = 2131230814;
        public static final int btEstoquePesquisaSelecionadoSpinEditMenos = 2131230815;
        public static final int btLoginOk = 2131230816;
        public static final int btPedidoCabecalhoAvancar = 2131230817;
        public static final int btPedidoCabecalhoCancelar = 2131230818;
        public static final int btPesquisaProdutoSelecionadoCancelar = 2131230819;
        public static final int btPesquisaProdutoSelecionadoConfirmar = 2131230820;
        public static final int btTansferenciaItensTodos = 2131230821;
        public static final int btTotalContaSpinEditMais = 2131230822;
        public static final int btTotalContaSpinEditMenos = 2131230823;
        public static final int btTransfereCabecalhoAvancar = 2131230824;
        public static final int btTransfereCabecalhoCancelar = 2131230825;
        public static final int btTransfereItensTodos = 2131230826;
        public static final int etConfiguraParametrosIP = 2131230902;
        public static final int etConfiguraParametrosIdDispositivo = 2131230903;
        public static final int etConfiguraParametrosPorta = 2131230904;
        public static final int etConfiguraParametrosSpinEditQtd = 2131230905;
        public static final int etEstoquePesquisaProdutoProduto = 2131230906;
        public static final int etEstoquePesquisaSelecionadoObs = 2131230907;
        public static final int etEstoquePesquisaSelecionadoPreco = 2131230908;
        public static final int etEstoquePesquisaSelecionadoProduto = 2131230909;
        public static final int etEstoquePesquisaSelecionadoSpinEditQtd = 2131230910;
        public static final int etLoginSenha = 2131230911;
        public static final int etPedidoCabecalhoMesa = 2131230912;
        public static final int etTotalContaSpinEditQtd = 2131230913;
        public static final int etTotalContaValorConsumo = 2131230914;
        public static final int etTransfereCabecalhoMesaDestino = 2131230915;
        public static final int etTransfereCabecalhoMesaOrigem = 2131230916;
        public static final int form_layout = 2131230934;
        public static final int gridViewMesas = 2131230942;
        public static final int imageView1 = 2131230957;
        public static final int imgEstoquePesquisaProduto = 2131230958;
        public static final int imgEstoquePesquisaProdutoBarras = 2131230959;
        public static final int imgbtMenuControl = 2131230960;
        public static final int imgvPedidoItensCheck = 2131230961;
        public static final int imgvTransfereItensCheck = 2131230962;
        public static final int layoutPedidoItensPesquisa = 2131230976;
        public static final int layoutPedidoItensTable1 = 2131230977;
        public static final int layoutPesquisaEstoqueSelecionado = 2131230978;
        public static final int layoutTansferenciaItensPesquisa = 2131230979;
        public static final int layoutTransfereItensPesquisa = 2131230980;
        public static final int layoutTransfereItensTable1 = 2131230981;
        public static final int layoutTransfereItensTotal = 2131230982;
        public static final int linearLayoutPrincipal = 2131230988;
        public static final int linearLayoutPrincipal1 = 2131230989;
        public static final int linearlayoutPedidoItensLista = 2131230990;
        public static final int linearlayoutTransfereItensLista = 2131230991;
        public static final int linerarLayoutPesquisaEstoqueLista = 2131230992;
        public static final int listvPedidoItens = 2131230995;
        public static final int listvTansferenciaItens = 2131230996;
        public static final int listvTransfereItens = 2131230997;
        public static final int menuItemAbrirMesaMenu = 2131231020;
        public static final int menuItemAtualizarMesasMenu = 2131231021;
        public static final int menuItemConfigurarMenu = 2131231022;
        public static final int menuItemImportarCadastrosMenu = 2131231023;
        public static final int menuItemSobreMenu = 2131231024;
        public static final int menu_settings = 2131231025;
        public static final int relativeLayoutConfiguraParametros = 2131231097;
        public static final int relativeLayoutLogin = 2131231098;
        public static final int relativeLayoutPedidoCabecalho = 2131231099;
        public static final int relativeLayoutPedidoItens = 2131231100;
        public static final int relativeLayoutPrincipal = 2131231101;
        public static final int relativeLayoutTotalConta = 2131231102;
        public static final int relativeLayoutTransfereCabecalho = 2131231103;
        public static final int relativeLayoutTransfereItens = 2131231104;
        public static final int relativeLayoutTransferenciaItens = 2131231105;
        public static final int spnLoginUsuario = 2131231151;
        public static final int tableRow1 = 2131231171;
        public static final int tableRow10 = 2131231172;
        public static final int tableRow11 = 2131231173;
        public static final int tableRow2 = 2131231174;
        public static final int tableRow21 = 2131231175;
        public static final int tableRow211 = 2131231176;
        public static final int tableRow214 = 2131231177;
        public static final int tableRow22 = 2131231178;
        public static final int tableRow23 = 2131231179;
        public static final int tableRow2411 = 2131231180;
        public static final int tableRow3 = 2131231181;
        public static final int tableRow31 = 2131231182;
        public static final int tableRow4 = 2131231183;
        public static final int tableRow5 = 2131231184;
        public static final int tableRow51 = 2131231185;
        public static final int tableRow6 = 2131231186;
        public static final int tableRow7 = 2131231187;
        public static final int tableRow8 = 2131231188;
        public static final int tableRowBotoes = 2131231189;
        public static final int tbConfiguracaoParametrosTable1 = 2131231203;
        public static final int tbConfiguracaoParametrosTable2 = 2131231204;
        public static final int tbConfiguracaoParametrosTable3 = 2131231205;
        public static final int tbPedidoCabecalhoTable1 = 2131231206;
        public static final int tbPedidoCabecalhoTable2 = 2131231207;
        public static final int tbTotalContaMesaTable2 = 2131231208;
        public static final int tbTransfereCabecalhoTable1 = 2131231209;
        public static final int tbTransfereCabecalhoTable2 = 2131231210;
        public static final int tvAvisoIntegracao1 = 2131231247;
        public static final int tvAvisoIntegracao2 = 2131231248;
        public static final int tvAvisoIntegracao3 = 2131231249;
        public static final int tvAvisoIntegracao4 = 2131231250;
        public static final int tvAvisoIntegracao5 = 2131231251;
        public static final int tvAvisoIntegracao6 = 2131231252;
        public static final int tvConfiguraParametrosIP = 2131231253;
        public static final int tvConfiguraParametrosIdDispositivo = 2131231254;
        public static final int tvConfiguraParametrosPorta = 2131231255;
        public static final int tvConfiguraParametrosServidor = 2131231256;
        public static final int tvConfiguraParametrosSoneca = 2131231257;
        public static final int tvEstoquePesquisaSelecionadoObs = 2131231258;
        public static final int tvEstoquePesquisaSelecionadoPreco = 2131231259;
        public static final int tvEstoquePesquisaSelecionadoProduto = 2131231260;
        public static final int tvEstoquePesquisaSelecionadoQtd = 2131231261;
        public static final int tvEstoquePesquisaSelecionadoTableLayout1 = 2131231262;
        public static final int tvEstoquePesquisaSelecionadoTableLayout2 = 2131231263;
        public static final int tvEstoque_Itens_ListaCodigo = 2131231264;
        public static final int tvEstoque_Itens_ListaDescricao = 2131231265;
        public static final int tvEstoque_Itens_ListaPreco = 2131231266;
        public static final int tvEstoque_Itens_ListaReferencia = 2131231267;
        public static final int tvLoginSenha = 2131231268;
        public static final int tvLoginUsuario = 2131231269;
        public static final int tvMesasListaNumero = 2131231270;
        public static final int tvPedidoItensId = 2131231271;
        public static final int tvPedidoItensListaDescricao = 2131231272;
        public static final int tvPedidoItensListaObs = 2131231273;
        public static final int tvPedidoItensListaQTD = 2131231274;
        public static final int tvPedidoItensListaTotal = 2131231275;
        public static final int tvPedidoItensTotalConta = 2131231276;
        public static final int tvPedidoMesa = 2131231277;
        public static final int tvSobreCopyright = 2131231278;
        public static final int tvSobreEmail = 2131231279;
        public static final int tvSobreNomeAplicativo = 2131231280;
        public static final int tvSobreVersao = 2131231281;
        public static final int tvTansferenciaItensMesaDestino = 2131231282;
        public static final int tvTansferenciaItensMesaOrigem = 2131231283;
        public static final int tvTansferenciaItensTotalConta = 2131231284;
        public static final int tvTituloPrincipal = 2131231285;
        public static final int tvTotalContaNumeroPessoa = 2131231286;
        public static final int tvTotalContaValorConsumo = 2131231287;
        public static final int tvTotalContaValorPessoa = 2131231288;
        public static final int tvTransfereItensId = 2131231289;
        public static final int tvTransfereItensListaDescricao = 2131231290;
        public static final int tvTransfereItensListaObs = 2131231291;
        public static final int tvTransfereItensListaQTD = 2131231292;
        public static final int tvTransfereItensListaTotal = 2131231293;
        public static final int tvTransfereItensMesaDestino = 2131231294;
        public static final int tvTransfereItensMesaOrigem = 2131231295;
        public static final int tvTransfereItensTotalConta = 2131231296;
        public static final int tvTransfereItensTotalTranfere = 2131231297;
        public static final int tvTransfereMesaDestino = 2131231298;
        public static final int tvTransfereMesaOrigem = 2131231299;

        private id() {}
    }

    public static final class layout {
        public static final int activitymain = 2131427356;
        public static final int avisointegracao = 2131427357;
        public static final int configuraparametros = 2131427358;
        public static final int login = 2131427375;
        public static final int menuopcoes = 2131427394;
        public static final int mesaslista = 2131427395;
        public static final int pedidocabecalho = 2131427441;
        public static final int pedidoitens = 2131427442;
        public static final int pedidoitenslista = 2131427443;
        public static final int pesquisaestoqueitenslista = 2131427444;
        public static final int pesquisaestoqueselecionado = 2131427445;
        public static final int sobre = 2131427449;
        public static final int totalconta = 2131427467;
        public static final int transferecabecalho = 2131427468;
        public static final int transfereitens = 2131427469;
        public static final int transfereitenslista = 2131427470;
        public static final int transferenciaitens = 2131427471;

        private layout() {}
    }

    public static final class menu {
        public static final int activity_small_comandas = 2131492864;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131755036;
        public static final int avancar = 2131755038;
        public static final int cancelar = 2131755041;
        public static final int confirmar = 2131755047;
        public static final int garcom = 2131755052;
        public static final int hello_world = 2131755053;
        public static final int menu_abrir_mesas = 2131755093;
        public static final int menu_atualizar_mesas = 2131755094;
        public static final int menu_configurar = 2131755095;
        public static final int menu_importar_cadastros = 2131755096;
        public static final int menu_settings = 2131755097;
        public static final int menu_sobre = 2131755098;
        public static final int mesa = 2131755099;
        public static final int mesa_destino = 2131755100;
        public static final int mesa_origem = 2131755101;
        public static final int msg_default_status = 2131755102;
        public static final int nome = 2131755139;
        public static final int ok = 2131755140;
        public static final int produto = 2131755146;
        public static final int salvar = 2131755147;
        public static final int senha = 2131755149;
        public static final int title_activity_small_comandas = 2131755151;
        public static final int tvId = 2131755152;
        public static final int tvProduto = 2131755153;
        public static final int usuario = 2131755154;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131820552;
        public static final int Theme_SmallComandas = 2131821155;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;
        public static final int network_security_config = 2131951618;

        private xml() {}
    }
}
