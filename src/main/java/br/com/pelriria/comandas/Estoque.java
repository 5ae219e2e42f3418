package br.com.pelriria.comandas;

/**
 * One product of the local ESTOQUE table, as a search lists it. For a scale label, peso holds the
 * weight (or price) read from the label and pesado is true.
 */
public class Estoque {
    String registro, codigo, descricao, referencia, unidade;
    Double preco;
    double peso;
    boolean pesado;

    public String getCodigo() {
        return codigo;
    }

    public String getdescricao() {
        return descricao;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getUnidade() {
        return unidade;
    }

    public Double getPreco() {
        return preco;
    }

    public double getPeso() {
        return peso;
    }

    public boolean getPesado() {
        return pesado;
    }

    public Estoque(String registro, String codigo, String descricao, String referencia, String unidade,
                   double preco, double peso, boolean pesado) {
        this.registro = registro;
        this.codigo = codigo;
        this.descricao = descricao;
        this.referencia = referencia;
        this.unidade = unidade;
        this.preco = preco;
        this.peso = peso;
        this.pesado = pesado;
    }
}
