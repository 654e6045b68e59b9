package util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtil {

	/**
	 * A new list with the array's items, which can be added to.
	 */
	public static <T> List<T> fromArray(T[] array) {
		return new ArrayList<T>(Arrays.asList(array));
	}
}
