/*
 * A SelectField retagged as list, adding a title and a grupoValor flag.
 */
package prinolia.forms.fields;

import java.util.List;

import util.ListUtil;

public class ListField extends SelectField {

	private String title;
	private Boolean grupoValor;

	public ListField()
	{
		// The cast to List selects the List constructor; a bare null would be ambiguous between
		// the array and List overloads.
		this(null, null, null, (List) null);
	}
	
	public ListField(Boolean required, String id, String title, ListOption[] arrayListOption)
	{
		this(required, id, title, ListUtil.fromArray(arrayListOption));
	}
	
	public ListField(Boolean required, String id, String title, List listOption) {
		super(required, id, listOption);
		// Overwrites the select tag that the SelectField constructor has just set.
		this.type = FieldTypeList;
		this.setTitle(title);
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public Boolean getGrupoValor() {
		return grupoValor;
	}


	public void setGrupoValor(Boolean grupoValor) {
		this.grupoValor = grupoValor;
	}
	

}
