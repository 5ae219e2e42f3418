/*
 * Plain holder for one table's summary: its number, total, date, time and a pending flag, all set
 * by the constructor and exposed through getters and setters, with no validation.
 */
package br.com.pelriria.comandas;

public class Mesas {
    String data, hora;
    int numero;
    /**
     * A boxed Double, so getdTotal returns null if the object was built with a null total.
     */
    Double total;
    String pendente;

    public String getPendente(){
        return pendente;
    }

    public void setPendente(String sPendente){
        this.pendente = sPendente;
    }

    public String getsData(){
        return data;
    }
    
    public void setsData(String data){
        this.data = data;
    }
    
    public String getsHora(){
        return hora;
    }
    
    public void setsHora(String hora){
        this.hora = hora;
    }
      
    public int getiNumero(){
        return numero;
    }
    
    public void setiNumero(int iNumero){
        this.numero = iNumero;
    }
    
    public Double getdTotal(){
        return total;
    }
    
    public void setdTotal(Double total){
        this.total = total;
    }

    public Mesas(int iNumero, Double dTotal, String sData, String sHora, String sPendente) {
        this.numero = iNumero;
        this.data = sData;
        this.hora = sHora;
        this.total = dTotal;
        this.pendente = sPendente;
    }
}
