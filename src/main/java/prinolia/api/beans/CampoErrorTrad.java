package prinolia.api.beans;

import org.datacontract.schemas._2004._07.RSHKAP_Base.ErrorDTO;

/**
 * The payment service's error on a form or a campo, as the front end gets it.
 */
public class CampoErrorTrad {

	private String mensaje;

	public CampoErrorTrad(ErrorDTO error)
	{
		this.mensaje = error.getMensaje();
	}

	public String getMensaje() {
		return mensaje;
	}
}
