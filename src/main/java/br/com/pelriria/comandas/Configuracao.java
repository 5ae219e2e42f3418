/*
 * Holds the device's runtime settings on top of the Servidor connection data and builds the XML
 * that identifies the device. The garçom, device and app version fragments are kept in tag fields,
 * and each setter that changes one also calls getXmlDispositivo so the cached XmlDispositivo
 * string follows. Table count, idle time, weight label type and cancel permission start at 100,
 * 30, "KG" and "N" and are plain fields whose setters do nothing else.
 */
package br.com.pelriria.comandas;

public class Configuracao extends Servidor {
	private int numeroDeMesas = 100;
	private int tempoSemConsumo = 30;
	private String XmlDispositivo = "";
	private String nomeGarcomLogado = "";
	private String tagNomeGarcom =  "";
	private String tagDispositivo = "";
    private String versaoApp = "";
    private String tagVersaoApp = "";
	/**
	 * Static and shared by all instances; declares UTF-8 standalone XML and ends with a space
	 * before the root element.
	 */
	private static String CabecalhoXML = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?> ";
	private String primeiraExecucao = "";
	private String tipoEtiquetaPesado = "KG";
	private String permitirCancelar = "N";
	

    public String getVersaoApp() {
        return versaoApp;
    }

    public void setVersaoApp(String versao) {
        // String.valueOf turns a null argument into the text "null", so the version tag is never
        // built from null.
        this.versaoApp = String.valueOf(versao);
        tagVersaoApp = Funcoes.tagXmlVersaoApp(this.versaoApp);
        getXmlDispositivo();

    }

	public String getTagDispositivo() {
		return tagDispositivo;
	}

	public void setTagDispositivo(String tagDispositivo) {
		this.tagDispositivo = tagDispositivo;
		getXmlDispositivo();
	}

    public String getTagVersaoApp() {
        return tagVersaoApp;
    }

    /**
     * Takes the plain version, not a tag, and stores both the version and its tag, the same as
     * setVersaoApp except that a null is kept as null.
     */
    public void setTagVersaoApp(String versaoApp) {
        this.versaoApp = versaoApp;
        this.tagVersaoApp = Funcoes.tagXmlVersaoApp(versaoApp);
        getXmlDispositivo();
    }

    public String getTagNomeGarcom() {
		return tagNomeGarcom;
	}

	public String getNomeGarcomLogado() {
		return nomeGarcomLogado;
	}

	public void setNomeGarcomLogado(String nomeGarcomLogado) {
		this.nomeGarcomLogado = nomeGarcomLogado;
		this.tagNomeGarcom = Funcoes.tagXmlGarcom(this.nomeGarcomLogado);
		getXmlDispositivo();
	}

	/**
	 * Rebuilt on every read in the fixed order garçom, device, version, so anything set through
	 * setXmlDispositivo is overwritten. With all tags empty the result is the header plus
	 * "<Pelriria><dispositivos></dispositivos></Pelriria>".
	 */
	public String getXmlDispositivo() {
		XmlDispositivo = 
				CabecalhoXML + 
				"<Pelriria>" +
				"<dispositivos>" +
				tagNomeGarcom + tagDispositivo + tagVersaoApp +
				"</dispositivos>" +
		 		"</Pelriria>";
		return XmlDispositivo;
	}

	public void setXmlDispositivo(String xmlDispositivo) {
		XmlDispositivo = xmlDispositivo;
	}

	public int getNumeroDeMesas() {
		return numeroDeMesas;
	}

	public void setNumeroDeMesas(int numeroDeMesas) {
		this.numeroDeMesas = numeroDeMesas;
	}

	public int getTempoSemConsumo() {
		return tempoSemConsumo;
	}

	public void setTempoSemConsumo(int tempoSemConsumo) {
		this.tempoSemConsumo = tempoSemConsumo;
	}

	public String getTipoEtiquetaPesado() {
		return tipoEtiquetaPesado;
	}

	public void setTipoEtiquetaPesado(String tipoEtiquetaPesado) {
		this.tipoEtiquetaPesado = tipoEtiquetaPesado;
	}

	public String getPermitirCancelar() {
		return permitirCancelar;
	}

	public void setPermitirCancelar(String permitirCancelar) {
		this.permitirCancelar = permitirCancelar;
	}

	public String getPrimeiraExecucao() {
		return primeiraExecucao;
	}

	public void setPrimeiraExecucao(String primeiraExecucao) {
		this.primeiraExecucao = primeiraExecucao;
	}

}
