/*
 * A select-type field that holds a list of options and an optional label.
 */
package prinolia.forms.fields;

import java.util.List;

public class SelectField extends Field {
	
	protected List options;

	public SelectField()
	{
		this(null, null, null);
	}
	
	/**
	 * Leaves the label null.
	 */
	public SelectField(Boolean required, String id, List options) {
		this(required, id, options, null);
	}

	public SelectField(Boolean required, String id, List options, String label) {
		super(required, id, null, FieldTypeSelect);
		this.setOptions(options);
		this.setLabel(label);
	}

	public List getOptions() {
		return this.options;
	}

	/**
	 * Stores the caller's list itself, so later changes to it show through.
	 */
	public void setOptions(List options) {
		this.options = options;
	}

}
