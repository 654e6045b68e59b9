/*
 * Bean for one saved favourite, posted to and read back from the favourites service. The example
 * sets only codigoServicio and the serialized form before posting.
 */
package prinolia.api.beans;

import org.datacontract.schemas._2004._07.RSHKAP_Base.ServicioDTO;

import prinolia.forms.Form;

/**
 * A saved favourite: the forms of a payment, stored serialized, and the Form rebuilt from them.
 */
public class Favorito {

	/**
	 * In the example, this is the value of the confirmation form's __extFormInfoField field.
	 */
	private String formularioDatosSerializado;
	private String codigoServicio;
	/**
	 * Not set in the example before posting, so these two stay null there.
	 */
	private ServicioDTO servicio;
	private Form formularioDatos;

	public String getFormularioDatosSerializado() {
		return formularioDatosSerializado;
	}

	public void setFormularioDatosSerializado(String formularioDatosSerializado) {
		this.formularioDatosSerializado = formularioDatosSerializado;
	}

	public String getCodigoServicio() {
		return codigoServicio;
	}

	public void setCodigoServicio(String codigoServicio) {
		this.codigoServicio = codigoServicio;
	}

	public ServicioDTO getServicio() {
		return servicio;
	}

	public void setServicio(ServicioDTO servicio) {
		this.servicio = servicio;
	}

	public Form getFormularioDatos() {
		return formularioDatos;
	}

	public void setFormularioDatos(Form formularioDatos) {
		this.formularioDatos = formularioDatos;
	}
}
