package prinolia.api.beans;

import org.datacontract.schemas._2004._07.RSHKAP_Base.CampoDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO;

/**
 * What the front end carries of a FormularioDTO between two steps: its UUID and its campos.
 */
public class FormularioDTOTrad {

	private String UUID;
	private CampoDTO[] campos;

	public FormularioDTOTrad(FormularioDTO formulario)
	{
		this.UUID = formulario.getUUID();
		this.campos = formulario.getCampos();
	}
}
