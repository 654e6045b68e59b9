/*
 * Wraps a list of favourites; the list is kept and returned as given, null included.
 */
package prinolia.api.beans;

import java.util.List;

public class FavoritoContainer {

	private List<Favorito> favoritos;

	public List<Favorito> getFavoritos() {
		return favoritos;
	}

	public void setFavoritos(List<Favorito> favoritos) {
		this.favoritos = favoritos;
	}
}
