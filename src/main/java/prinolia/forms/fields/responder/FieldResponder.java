package prinolia.forms.fields.responder;

import java.util.Map;

/**
 * How a field is answered: for each option code, the form that answers it.
 */
public class FieldResponder {

	private Map<String, FieldResponderItem> items;

	public void setItems(Map<String, FieldResponderItem> items) {
		this.items = items;
	}
}
