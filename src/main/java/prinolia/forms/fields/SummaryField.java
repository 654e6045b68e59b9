/*
 * A summary-type field with a title, a subtitle, a list of key values and a finalSummary flag;
 * required, id and value stay null.
 */
package prinolia.forms.fields;

import java.util.List;

public class SummaryField extends Field {

	private String title, subtitle;
	private List keyValues;
	private Boolean finalSummary;
		
	public SummaryField()
	{
		this(null, null, null);
	}
	
	/**
	 * The keyValues list is kept by reference; finalSummary stays null until it is set.
	 */
	public SummaryField(String title, String subtitle, List keyValues)
	{
		super(null, null, null, FieldTypeSummary);
		this.setTitle(title);
		this.setSubtitle(subtitle);
		this.setKeyValues(keyValues);
	}
	
	public Boolean getFinalSummary() {
		return finalSummary;
	}

	public void setFinalSummary(Boolean finalSummary) {
		this.finalSummary = finalSummary;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public List getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List keyValues) {
		this.keyValues = keyValues;
	}
}
