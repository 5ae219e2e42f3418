package br.com.pelriria.comandas;

/**
 * The product picked from a search, with its sale price, observation and scale-label weight.
 */
public class ProdutoSelecionado {
    String registro, codigo, descricao, referencia, unidade, obs;
    double preco, peso;
    boolean pesado;

    public ProdutoSelecionado(String registro, String codigo, String descricao, String referencia,
                              String unidade, double preco, String obs, double peso, boolean pesado) {
        this.registro = registro;
        this.codigo = codigo;
        this.descricao = descricao;
        this.referencia = referencia;
        this.unidade = unidade;
        this.preco = preco;
        this.obs = obs;
        this.peso = peso;
        this.pesado = pesado;
    }
}
