package prinolia.forms.fields;

public class Option extends Field {
	
	public Option()
	{
		this(null, null, null);
	}
	
	/**
	 * The required argument is not passed on, so options always keep required null.
	 */
	public Option(Boolean required, String id, String value)
	{
		super(null, id, null, FieldTypeOption);
		this.setLabel(value);
	}
	
	/**
	 * Overrides only to narrow the return type, so chained calls keep the Option type.
	 */
	@Override
	public Option setOrder(String order) {
		this.order = order;
		return this;
	
	}

}
