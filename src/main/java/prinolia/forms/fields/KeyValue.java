package prinolia.forms.fields;

public class KeyValue extends Field {

	/**
	 * Type is fixed to keyValue. The key is kept as the label, beside its value.
	 */
	public KeyValue(String key, String value) {
		super(null, null, value, FieldTypeKeyValue);
		this.setLabel(key);
	}
}
