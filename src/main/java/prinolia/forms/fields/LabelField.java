/*
 * A label-type field whose value and label are applied by setters after the Field constructor
 * runs.
 */
package prinolia.forms.fields;

public class LabelField extends Field {

	public LabelField()
	{
		this(null, null, null, null);
	}
	
	public LabelField(Boolean required, String id, String value, String label) {
		super(required, id, null, FieldTypeLabel);
		this.setValue(value);
		this.setLabel(label);
	}
}
