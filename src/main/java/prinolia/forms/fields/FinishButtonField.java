package prinolia.forms.fields;

public class FinishButtonField extends Field {

	/**
	 * Type is fixed to finish. The id names the button and the label is its caption.
	 */
	public FinishButtonField(Boolean required, String id, String label) {
		super(required, id, null, FieldTypeFinishButton);
		this.setLabel(label);
	}
}
