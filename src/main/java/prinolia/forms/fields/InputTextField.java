/*
 * A text-input field whose tag is fixed to inputText and whose value starts null. It adds a
 * placeholder, a secret flag and an encriptionAlgorithm string.
 */
package prinolia.forms.fields;

public class InputTextField extends Field {

	private String placeholder;
	private Boolean secret;
	private String encriptionAlgorithm;
		
	/**
	 * Leaves required, id, placeholder and label null.
	 */
	public InputTextField()
	{
		this(null, null, null, null);
	}
	
	public InputTextField(Boolean required, String id, String placeholder, String label) {
		super(required, id, null, FieldTypeInputText);
		this.setPlaceholder(placeholder);
		this.setLabel(label);
	}

	public String getPlaceholder() {
		return this.placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}
	
	public Boolean isSecret() {
		return this.secret;
	}

	/**
	 * Boxes the flag and delegates; both overloads return this for chaining.
	 */
	public InputTextField setSecret(boolean secret) {
		return setSecret(new Boolean(secret));
	}
	
	public InputTextField setSecret(Boolean secret) {
		this.secret = secret;
		return this;
	}
	
	public String getEncriptionAlgorithm() {
		return encriptionAlgorithm;
	}

	public void setEncriptionAlgorithm(String encriptionAlgorithm) {
		this.encriptionAlgorithm = encriptionAlgorithm;
	}

}
