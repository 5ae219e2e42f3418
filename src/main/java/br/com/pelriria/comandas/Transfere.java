/*
 * Carries one order item's data for a transfer between an origin table and a destination table.
 * The fields are filled mainly by the constructor, and TransfereItemAdapter reads them to draw a
 * list row. The adapter reads mesaDestino directly to decide whether the row shows as checked.
 */
package br.com.pelriria.comandas;

public class Transfere {
    /**
     * The adapter shows this value as the row label when item is empty.
     */
    int index;
    String obs;
    String mesaOrigem;
    String mesaDestino;
    long id;
    long transfereId;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMesaOrigem() {
        return mesaOrigem;
    }

    public void setMesaOrigem(String mesaOrigem) {
        this.mesaOrigem = mesaOrigem;
    }

    public String getMesaDestino() {
        return mesaDestino;
    }

    public void setMesaDestino(String mesaDestino) {
        this.mesaDestino = mesaDestino;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }




    String item;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getdescricao() {
        return descricao;
    }

    public void setdescricao(String descricao) {
        this.descricao = descricao;
    }

    public Double getPreco() {
        return preco;
    }

    public void setPreco(Double Preco) {
        // Turns the price into two-decimal text with Funcoes.sFormata2Decimais and parses it back,
        // so the stored value keeps only that precision. Double.valueOf needs dot-decimal text and
        // throws on anything else.
        this.preco = Double.valueOf(Funcoes.sFormata2Decimais(Preco));
    }

    public long getTransfereId() {
        return transfereId;
    }

    public void setTransfereId(long id) { transfereId = id;    }

    String descricao;
    /**
     * This is a Float, while the price and total are Doubles.
     */
    Float qtd;
    Double preco;

    public Float getQtd() {
        return qtd;
    }

    public void setQtd(Float qtd) {
        this.qtd = qtd;
    }

    /**
     * There is no setter, so the constructor fixes this value, and a later setQtd or setPreco
     * doesn't change it.
     */
    Double total;

    public Double getTotal() {
        return total;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    /**
     * Stores preco exactly as given, without the two-decimal rounding that setPreco applies.
     */
    public Transfere(int index, long id, long transfereId, String descricao, Float qtd, Double preco, Double total, String obs, String item, String mesaOrigem, String mesaDestino) {
        this.index = index;
        this.id = id;
        this.transfereId = transfereId;
        this.descricao = descricao;
        this.qtd = qtd;
        this.preco = preco;
        this.total = total;
        this.obs = obs;
        this.item = item;
        this.mesaOrigem = mesaOrigem;
        this.mesaDestino = mesaDestino;
    }
}
