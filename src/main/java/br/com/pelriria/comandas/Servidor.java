/*
 * Holds the connection settings (IP and port) and three connection flags, with plain getters and
 * setters and no logic of its own. The failure flag starts as true, and both status strings start
 * as Funcoes.DADO_NAO.
 */
package br.com.pelriria.comandas;

public class Servidor {

  public boolean isFalhouConexao() {
    return FalhouConexao;
  }

  public void setFalhouConexao(boolean falhouConexao) {
    FalhouConexao = falhouConexao;
  }

  boolean FalhouConexao = true;

  private String IP;
  private int Porta;


  public String getConectadoOld() {
    return ConectadoOld;
  }

  public void setConectadoOld(String conectadoOld) {
    ConectadoOld = conectadoOld;
  }

  String ConectadoOld = Funcoes.DADO_NAO;

  public String getConectado() {
    return Conectado;
  }

  public void setConectado(String conectado) {
    Conectado = conectado;
  }

  String Conectado = Funcoes.DADO_NAO;


  public String getIP() {
    return IP;
  }

  public void setIP(String IP) {
    this.IP = IP;
  }

  public int getPorta() {
    return Porta;
  }

  public void setPorta(int porta) {
    Porta = porta;
  }

}
