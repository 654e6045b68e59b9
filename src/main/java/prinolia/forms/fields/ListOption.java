/*
 * A listOption-typed Option carrying urlImagen, verTicket and pagoConTdc strings, child fields
 * built by setSubservicios, and an untyped subItems list.
 */
package prinolia.forms.fields;

import java.util.List;

import org.datacontract.schemas._2004._07.RSHKAP_Base.ServicioDTO;

public class ListOption extends Option {

	private List subItems;

	public ListOption()
	{
		this(null, null, null, null, null, (ServicioDTO[]) null);
		this.setUrlImagen(""); 
	}

	/**
	 * Unlike the seven-argument form, this one always sets urlImagen empty and keeps a null
	 * verTicket as null; only pagoConTdc defaults to empty.
	 */
	public ListOption(Boolean required, String id, String label, String verTicket, String pagoConTdc, ServicioDTO[] subservicios)
	{
		super(required, id, null, FieldTypeListOption);
		this.setLabel(label);
		this.setUrlImagen(""); 
		this.setVerTicket(verTicket);
		this.setPagoConTdc((pagoConTdc != null) ? pagoConTdc : "");
		this.setSubservicios(subservicios);
	}
	
	/**
	 * A null urlImagen, verTicket or pagoConTdc becomes an empty string.
	 */
	public ListOption(Boolean required, String id, String label, String urlImagen, String verTicket, String pagoConTdc, 
			ServicioDTO[] subservicios)
	{
		super(required, id, null, FieldTypeListOption);
		this.setLabel(label);
		this.setUrlImagen((urlImagen != null) ? urlImagen : "");
		this.setVerTicket((verTicket != null) ? verTicket : "");
		this.setPagoConTdc((pagoConTdc != null) ? pagoConTdc : "");
		this.setSubservicios(subservicios);
	}
	
	public List getSubItems() {
		return subItems;
	}
	
	public void setSubItems(List subItems) {
		this.subItems = subItems;
	}
}
