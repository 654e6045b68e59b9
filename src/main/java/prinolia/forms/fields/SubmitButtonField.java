package prinolia.forms.fields;

public class SubmitButtonField extends Field {

	/**
	 * Type is fixed to submit. The id names the button and the label is its caption.
	 */
	public SubmitButtonField(String id, String label) {
		super(null, id, null, FieldTypeSubmitButton);
		this.setLabel(label);
	}
}
