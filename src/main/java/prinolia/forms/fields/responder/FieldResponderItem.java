package prinolia.forms.fields.responder;

import prinolia.forms.Form;

/**
 * The form that answers the option with this code.
 */
public class FieldResponderItem {

	private String code;
	private Form form;

	public FieldResponderItem(String code, Form form)
	{
		this.code = code;
		this.form = form;
	}
}
