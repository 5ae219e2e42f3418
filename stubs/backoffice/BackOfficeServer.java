// Stand-in for the restaurant's back-office DataSnap server (TServerMethods1), which cannot be had
// here. Plain JDK: it answers the calls the app makes, in the wire format of the connector stand-in
// (stubs/com/lanronia/javaandroid), with sellers, products and settings from the files beside it,
// and keeps the orders it receives while it runs.
// Start: java stubs/backoffice/BackOfficeServer.java [port, default 5001] [data folder]
package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class BackOfficeServer {
    /** mesas, etiqueta ("KG" or "R$") and cancelar ("S" or "N"), as read from parametros.properties. */
    public final Properties parametros = new Properties();
    private final List<Map<String, String>> vendedores;
    private final List<Map<String, String>> estoque;
    private final List<Item> itens = new ArrayList<>();
    private int ultimoItem = 0;
    private final HttpServer http;

    static class Item {
        int mesa;
        String codigo, descricao, obs, numero, status, statusAnterior, data, hora;
        double qtd, unitario;
    }

    private BackOfficeServer(int porta, Path dados) throws IOException {
        try (Reader leitor = Files.newBufferedReader(dados.resolve("parametros.properties"))) {
            parametros.load(leitor);
        }
        vendedores = leCsv(dados.resolve("vendedores.csv"));
        estoque = leCsv(dados.resolve("estoque.csv"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        http.createContext("/datasnap/rest/TServerMethods1/", this::atende);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static BackOfficeServer inicia(int porta, Path dados) throws IOException {
        BackOfficeServer servidor = new BackOfficeServer(porta, dados);
        servidor.http.start();
        return servidor;
    }

    public int porta() {
        return http.getAddress().getPort();
    }

    public void para() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 5001;
        Path dados = Paths.get(args.length > 1 ? args[1] : "stubs/backoffice");
        System.out.println("Retaguarda em 127.0.0.1:" + inicia(porta, dados).porta());
    }

    private static List<Map<String, String>> leCsv(Path arquivo) throws IOException {
        List<String> linhas = Files.readAllLines(arquivo, StandardCharsets.UTF_8);
        String[] colunas = linhas.get(0).split(";", -1);
        List<Map<String, String>> tabela = new ArrayList<>();
        for (String linha : linhas.subList(1, linhas.size())) {
            if (linha.trim().isEmpty()) continue;
            String[] valores = linha.split(";", -1);
            Map<String, String> registro = new LinkedHashMap<>();
            for (int i = 0; i < colunas.length; i++) registro.put(colunas[i], i < valores.length ? valores[i] : "");
            tabela.add(registro);
        }
        return tabela;
    }

    private void atende(HttpExchange troca) throws IOException {
        int status = 200;
        String resposta;
        try {
            String[] partes = troca.getRequestURI().getRawPath().split("/");
            // "", "datasnap", "rest", "TServerMethods1", method, parameter
            String metodo = partes.length > 4 ? partes[4] : "";
            String dados = partes.length > 5 ? URLDecoder.decode(partes[5], StandardCharsets.UTF_8) : "";
            resposta = "{\"result\":[" + executa(metodo, dados) + "]}";
        } catch (Exception e) {
            status = 500;
            resposta = "{\"error\":" + json(String.valueOf(e.getMessage())) + "}";
        }
        byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(status, corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }

    private synchronized String executa(String metodo, String dados) throws Exception {
        switch (metodo) {
            case "TestaConexao":
                return json("OK");
            case "GetDadosVendedores":
                return tabela(vendedores);
            case "GetDadosEstoque":
                return tabela(estoque);
            case "GetNumeroMesas":
                return json(parametros.getProperty("mesas"));
            case "GetTipoInformacaoEtiquetaBalanca":
                return json(parametros.getProperty("etiqueta"));
            case "GetPermissaoCancelar":
                return json(parametros.getProperty("cancelar"));
            case "SetPedidoDados":
                return json(recebePedido(le(dados)));
            case "GetTotalPorMesa":
                return tabela(totalPorMesa(texto(le(dados).getDocumentElement(), "mesa")));
            case "GetItensNaMesa": {
                Element pedido = le(dados).getDocumentElement();
                return tabela(itensNaMesa(texto(pedido, "mesa"), Boolean.parseBoolean(texto(pedido, "cancelados"))));
            }
            default:
                throw new IllegalArgumentException("Método não atendido: " + metodo);
        }
    }

    /** New items get the next item number; a known item number is cancelled or restored. */
    private String recebePedido(Document pedido) {
        Element raiz = pedido.getDocumentElement();
        int mesa = Integer.parseInt(texto(raiz, "mesa"));
        LocalDateTime agora = LocalDateTime.now();
        NodeList lista = raiz.getElementsByTagName("item");
        for (int i = 0; i < lista.getLength(); i++) {
            Element entrada = (Element) lista.item(i);
            boolean cancelar = texto(entrada, "cancelar").equals("S");
            String numero = texto(entrada, "pedidoitem");
            if (numero.isEmpty()) {
                Item item = new Item();
                item.mesa = mesa;
                item.codigo = texto(entrada, "codigo");
                item.descricao = descricao(item.codigo);
                item.qtd = Double.parseDouble(texto(entrada, "qtd"));
                item.unitario = Double.parseDouble(texto(entrada, "valorunitario"));
                item.obs = texto(entrada, "obs");
                item.numero = String.valueOf(++ultimoItem);
                item.status = cancelar ? "C" : "P";
                item.statusAnterior = "P";
                item.data = agora.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                item.hora = agora.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
                itens.add(item);
            } else {
                for (Item item : itens) {
                    if (!item.numero.equals(numero)) continue;
                    if (cancelar && !item.status.equals("C")) {
                        item.statusAnterior = item.status;
                        item.status = "C";
                    } else if (!cancelar && item.status.equals("C")) {
                        item.status = item.statusAnterior;
                    }
                }
            }
        }
        return "OK";
    }

    /** The app keeps codes as numbers (ESTOQUE.CODIGO has numeric affinity), so 12 is 00012. */
    private String descricao(String codigo) {
        for (Map<String, String> produto : estoque) {
            if (produto.get("CODIGO").replaceFirst("^0+", "").equals(codigo.replaceFirst("^0+", ""))) return produto.get("DESCRICAO");
        }
        return codigo;
    }

    private List<Map<String, String>> totalPorMesa(String mesa) {
        Map<Integer, Map<String, String>> totais = new TreeMap<>();
        for (Item item : itens) {
            if (item.status.equals("C") || !(mesa.isEmpty() || Integer.parseInt(mesa) == item.mesa)) continue;
            Map<String, String> linha = totais.get(item.mesa);
            if (linha == null) {
                linha = new LinkedHashMap<>();
                linha.put("PEDIDO", String.valueOf(item.mesa));
                linha.put("DATA", item.data);
                linha.put("HORA", item.hora);
                linha.put("TOTAL", "0");
                totais.put(item.mesa, linha);
            }
            double total = Double.parseDouble(linha.get("TOTAL")) + item.qtd * item.unitario;
            linha.put("TOTAL", String.format(Locale.ROOT, "%.2f", total));
        }
        return new ArrayList<>(totais.values());
    }

    private List<Map<String, String>> itensNaMesa(String mesa, boolean cancelados) {
        List<Map<String, String>> linhas = new ArrayList<>();
        for (Item item : itens) {
            if (item.mesa != Integer.parseInt(mesa) || (item.status.equals("C") && !cancelados)) continue;
            Map<String, String> linha = new LinkedHashMap<>();
            linha.put("CODIGO", item.codigo);
            linha.put("DESCRICAO", item.descricao);
            linha.put("QUANTIDADE", String.valueOf(item.qtd));
            linha.put("OBS", item.obs);
            linha.put("UNITARIO", String.valueOf(item.unitario));
            linha.put("ITEM", item.numero);
            linha.put("STATUS", item.status);
            linhas.add(linha);
        }
        return linhas;
    }

    private static Document le(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
    }

    private static String texto(Element pai, String tag) {
        NodeList nos = pai.getElementsByTagName(tag);
        return nos.getLength() == 0 ? "" : nos.item(0).getTextContent().trim();
    }

    private static String tabela(List<Map<String, String>> linhas) {
        StringBuilder saida = new StringBuilder("{\"table\":[");
        for (int i = 0; i < linhas.size(); i++) {
            saida.append(i > 0 ? ",{" : "{");
            int c = 0;
            for (Map.Entry<String, String> coluna : linhas.get(i).entrySet()) {
                saida.append(c++ > 0 ? "," : "").append(json(coluna.getKey())).append(':').append(json(coluna.getValue()));
            }
            saida.append('}');
        }
        return saida.append("]}").toString();
    }

    private static String json(String valor) {
        StringBuilder saida = new StringBuilder("\"");
        for (char c : valor.toCharArray()) {
            if (c == '"' || c == '\\') saida.append('\\').append(c);
            else if (c < 0x20) saida.append(String.format("\\u%04x", (int) c));
            else saida.append(c);
        }
        return saida.append('"').toString();
    }
}
