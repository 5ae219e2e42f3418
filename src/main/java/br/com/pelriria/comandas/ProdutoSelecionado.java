package br.com.pelriria.comandas;

/**
 * The product picked from a search, with its sale price, observation and scale-label weight.
 */
public class ProdutoSelecionado extends Estoque {
    String obs;

    public ProdutoSelecionado(String registro, String codigo, String descricao, String referencia,
                              String unidade, double preco, String obs, double peso, boolean pesado) {
        super(registro, codigo, descricao, referencia, unidade, preco, peso, pesado);
        this.obs = obs;
    }
}
