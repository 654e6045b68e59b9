package prinolia.api.beans;

/**
 * The favourites service's answer: its data is mapped by the caller.
 */
public class FavoritoResponse {

	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
