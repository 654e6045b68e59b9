package prinolia.forms.fields;

public class Option extends Field {
	
	public Option()
	{
		this(null, null, null);
	}
	
	/**
	 * The required argument is not passed on, so options always keep required null.
	 */
	public Option(Boolean required, String id, String label)
	{
		super(null, id, null, FieldTypeOption);
		this.setLabel(label);
	}
	
	/**
	 * For subclasses: hands every argument, the type among them, on to Field.
	 */
	protected Option(Boolean required, String id, String value, String type)
	{
		super(required, id, value, type);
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
