package prinolia.forms;

import java.util.List;

import prinolia.api.beans.CampoErrorTrad;

/**
 * A form as the front end gets it: its fields, and the errors the payment service gave on it.
 */
public class Form {

	private String id, title, headerTitle;
	private List fields;
	private List<CampoErrorTrad> errors;

	public Form()
	{
		this(null, null, null);
	}

	public Form(String id, String title, List fields)
	{
		this.setId(id);
		this.setTitle(title);
		this.setFields(fields);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}

	public List getFields() {
		return fields;
	}

	public void setFields(List fields) {
		this.fields = fields;
	}

	public void setErrors(List<CampoErrorTrad> errors) {
		this.errors = errors;
	}
}
