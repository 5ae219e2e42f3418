/*
 * Holds one set of settings (server address and port, table count, the soneca interval and several
 * text values, the last synchronisation among them) as a plain value object. It is built by the
 * all-arguments constructor and read or changed through getters and setters. Neither the setters
 * nor the constructor check or convert anything.
 */
package br.com.pelriria.comandas;

public class Parametros {
	
	String ip;
	int porta;
	int mesas;
	/**
	 * Stored as an int, the same type as the minutes interval MesasImageAdapter takes and
	 * multiplies by 60000.
	 */
	int soneca;
	String configurar;
	String baseversao;
	String etiquetapesopreco;
	String permitircancelar;
	String ultimasincronizacao;
	
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public int getPorta() {
		return porta;
	}
	public void setPorta(int porta) {
		this.porta = porta;
	}
	public int getMesas() {
		return mesas;
	}
	public void setMesas(int mesas) {
		this.mesas = mesas;
	}
	public int getSoneca() {
		return soneca;
	}
	public void setSoneca(int soneca) {
		this.soneca = soneca;
	}
	public String getConfigurar() {
		return configurar;
	}
	public void setConfigurar(String configurar) {
		this.configurar = configurar;
	}
	public String getBaseversao() {
		return baseversao;
	}
	public void setBaseversao(String baseversao) {
		this.baseversao = baseversao;
	}
	public String getEtiquetapesopreco() {
		return etiquetapesopreco;
	}
	public void setEtiquetapesopreco(String etiquetapesopreco) {
		this.etiquetapesopreco = etiquetapesopreco;
	}
	public String getPermitircancelar() {
		return permitircancelar;
	}
	public void setPermitircancelar(String permitircancelar) {
		this.permitircancelar = permitircancelar;
	}
	public String getUltimasincronizacao() {
		return ultimasincronizacao;
	}
	public void setUltimasincronizacao(String ultimasincronizacao) {
		this.ultimasincronizacao = ultimasincronizacao;
	}
	/**
	 * Each argument is stored as given, so null strings or zero or negative numbers pass straight
	 * into the object.
	 */
	public Parametros(String ip, int porta, int mesas, int soneca,
			String configurar, String baseversao, String etiquetapesopreco,
			String permitircancelar,String ultimasincronizacao) {
		super();
		this.ip = ip;
		this.porta = porta;
		this.mesas = mesas;
		this.soneca = soneca;
		this.configurar = configurar;
		this.baseversao = baseversao;
		this.etiquetapesopreco = etiquetapesopreco;
		this.permitircancelar = permitircancelar;
		this.ultimasincronizacao = ultimasincronizacao;		
	}
	

}
