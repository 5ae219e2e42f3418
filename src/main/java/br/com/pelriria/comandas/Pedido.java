/*
 * Holds one line item of an order: identifiers, description, quantity, unit price, total, note and
 * two status strings. The status setters replace blank text with ITEM_STATUS_PEDINDO, and setPreco
 * rounds the price through sFormata2Decimais. The constructor skips all of that, so an object
 * built directly can hold a blank status or an unrounded price. There is no setter for total, so
 * it changes only through the constructor.
 */
package br.com.pelriria.comandas;

public class Pedido {

	int index;
	long id;
	long pedidoId;
	String descricao;
	Float qtd;
	Double preco;
	Double total;
	String obs;
	String finalizado;
	String item;
	String status;
	String statusold;

	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getStatusold() {
		return statusold;
	}
	public void setStatusold(String statusold) {
		// trim() makes whitespace-only text count as blank, and a null argument throws
		// NullPointerException here instead of being replaced.
		if (statusold.trim().equals("")){
			statusold = Funcoes.ITEM_STATUS_PEDINDO;
		}
		this.statusold = statusold;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		// Same rule as setStatusold: blank or whitespace-only status becomes ITEM_STATUS_PEDINDO
		// and null throws.
		if (status.trim().equals("")){
			status = Funcoes.ITEM_STATUS_PEDINDO;
		}
		this.status = status;
	}
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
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
	public void setPreco(Double preco) {
		// Rounds by formatting to text and parsing back; Double.valueOf only accepts the text if
		// it uses a dot as decimal separator.
		this.preco = Double.valueOf(Funcoes.sFormata2Decimais(preco));
	}
	public long getPedidoId() {
		return pedidoId;
	}

	public void setPedidoId(long pedidoId) {
		this.pedidoId = pedidoId;
	}
	public Float getQtd() {
		return qtd;
	}
	public void setQtd(Float qtd) {
		this.qtd = qtd;
	}
	public Double getTotal() {
		return total;
	}
	public String getObs() {
		return obs;
	}
	public void setObs(String obs) {
		this.obs = obs;
	}

    public String getFinalizado() {
        return finalizado;
    }

    public void setFinalizado(String finalizado) {
        this.finalizado = finalizado;
    }

    /**
     * Stores every argument unchanged, bypassing the blank-status and price-rounding rules that
     * the setters apply.
     */
    public Pedido(int index,
                  long id,
                  long pedidoId,
                  String descricao,
                  Float qtd,
                  Double preco,
                  Double total,
                  String obs,
                  String finalizado,
                  String item,
                  String status,
                  String statusold) {
        this.index = index;
				this.id = id;
				this.pedidoId = pedidoId;
        this.descricao = descricao;
        this.qtd = qtd;
        this.preco = preco;
        this.total = total;
        this.obs = obs;
        this.finalizado = finalizado;
				this.item = item;
				this.status = status;
				this.statusold = statusold;
    }
}
