/*
 * Holds the data of one form field: id, value, label, a type tag, display flags and limits, with
 * chainable setters for order and hidden. The public constructors set the tag to none, and
 * subclasses pass their own through the protected one. setSubservicios turns service DTOs into
 * child fields of type listOption.
 */
package prinolia.forms.fields;

import prinolia.api.beans.CampoErrorTrad;
import prinolia.forms.fields.responder.FieldResponder;

import java.util.ArrayList;
import java.util.List;

import org.datacontract.schemas._2004._07.RSHKAP_Base.ServicioDTO;

public class Field {
	
	private String keyboardType;
	
	private String debugInfo;

	public String getDebugInfo() {
		return debugInfo;
	}

	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}

	/**
	 * Defaults to an empty string, not null; setOrder returns this for chaining, and Option
	 * narrows its return type.
	 */
	protected String order = "";

	public Field setOrder(String order) {
		this.order = order;
		return this;
	
	}

	public String getOrder() {
		return order;
	}

	protected String id, value, type, label;
	
	protected Boolean hidden;
	
	protected Boolean required;
	
	protected Boolean editable;
	
	protected Integer maxLength, minLength;
	
	protected Integer size;
	
	protected Long maxValue;
	
	protected Long minValue;
	
	private String urlImagen;
	
	private String verTicket;
	
	private String pagoConTdc;
	
	private String formato;
	
	private List<Field> subservicios;
	
	protected CampoErrorTrad error;
	
//	informacion referida a como se debe responder el campo
	protected FieldResponder fieldResponder;
	
	private String dataType;
	
	/**
	 * Tags stored in type; subclasses pick one, e.g. InputTextField passes inputText and ListField
	 * overwrites select with list.
	 */
	public static final String FieldTypeNone = "none";
	public static final String FieldTypeSelect = "select";
	public static final String FieldTypeList = "list";
	public static final String FieldTypeOption = "option";
	public static final String FieldTypeInputText = "inputText";
	public static final String FieldTypeLabel = "label";
	public static final String FieldTypeSummary = "summary";
	public static final String FieldTypeKeyValue = "keyValue";
	// para reflejar los subservicios
	public static final String FieldTypeListOption = "listOption";
	
	public static final String FieldTypeSubmitButton = "submit";
	public static final String FieldTypeFinishButton = "finish";

	
	/**
	 * Creates a field with no id or value and type none.
	 */
	public Field(Boolean required)
	{
		this(required, null, null);
	}
	
	public Field(Boolean required, String id, String value)
	{
		this(required, id, value, FieldTypeNone);
	}
	
	/**
	 * Every constructor ends here. hidden, editable and the limits stay null until set.
	 */
	protected Field(Boolean required, String id, String value, String type)
	{
		this.id = id;
		this.value = value;
		this.type = type;
		this.required = required;
	}

	public FieldResponder getFieldResponder() {
		return fieldResponder;
	}

	public CampoErrorTrad getError() {
		return error;
	}
	
	public String getFormato() {
		return formato;
	}

	public void setFormato(String formato) {
		this.formato = formato;
	}
	
	public void setError(CampoErrorTrad error) {
		this.error = error;
	}

	public void setFieldResponder(FieldResponder formResponder) {
		this.fieldResponder = formResponder;
	}
	
	public void setRequired(Boolean required) {
		this.required = required;
	}
	public Boolean getRequired() {
		return this.required;
	}
	
	public Boolean getHidden() {
		return this.hidden;
	}

	/**
	 * Boxes the primitive and delegates, so both overloads store a Boolean and return this.
	 */
	public Field setHidden(boolean b) {
		return setHidden(new Boolean(b));
	}

	public Field setHidden(Boolean b) {
		this.hidden = b;
		return this;
	}
	
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}	
	
	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setKeyboardType(String keyboardType) {
		this.keyboardType = keyboardType;
	}

	public String getKeyboardType() {
		return this.keyboardType;
	}


	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}
	
	public String getUrlImagen() {
		return urlImagen;
	}

	public void setUrlImagen(String urlImagen) {
		this.urlImagen = urlImagen;
	}
	

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public Integer getMinLength() {
		return minLength;
	}

	public void setMinLength(Integer minLength) {
		this.minLength = minLength;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public Long getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Long maxValue) {
		this.maxValue = maxValue;
	}
	

	public Long getMinValue() {
		return minValue;
	}


	public void setMinValue(Long minValue) {
		this.minValue = minValue;
	}
	
	public String getVerTicket() {
		return verTicket;
	}

	public void setVerTicket(String verTicket) {
		this.verTicket = verTicket;
	}
	
	public String getPagoConTdc() {
		return pagoConTdc;
	}
	
	public void setPagoConTdc(String pagoConTdc) {
		this.pagoConTdc = pagoConTdc;
	}
	
	public Boolean getEditable() {
		return editable;
	}

	public void setEditable(Boolean editable) {
		this.editable = editable;
	}
	
	
	public List<Field> getSubservicios() {
		return subservicios;
	}

	/**
	 * Always installs a new list, so a null or empty array leaves an empty list, never null, and
	 * earlier children are dropped. Each DTO becomes a plain Field of type listOption with codigo
	 * as id and nombre as label. Null urlImagen, verTicket and pagoConTdc become empty strings.
	 * getOrden must be non-null; an orden of 3 gives order "3".
	 */
	public void setSubservicios(ServicioDTO[] subservicios) {

		List<Field> listOptions = new ArrayList<Field>();
		// The list is attached before it is filled, so the loop adds directly into the field's own
		// list.
		this.subservicios = listOptions;

		if (subservicios != null && subservicios.length > 0) {
			
			for (ServicioDTO servicioDTO : subservicios) {
				Field subservicioField = new Field(null, servicioDTO.getCodigo() , null, Field.FieldTypeListOption);
				subservicioField.setLabel(servicioDTO.getNombre());
				
				subservicioField.setUrlImagen((servicioDTO.getUrlImagen() != null) ? servicioDTO.getUrlImagen() : "");
				subservicioField.setVerTicket((servicioDTO.getVerTicket() != null) ? servicioDTO.getVerTicket() : "");
				subservicioField.setPagoConTdc((servicioDTO.getPagoConTdc() != null ) ? servicioDTO.getPagoConTdc() : "");
				
				subservicioField.setOrder(servicioDTO.getOrden().toString());
				
				listOptions.add(subservicioField);
			}
		}
	}

	
}
