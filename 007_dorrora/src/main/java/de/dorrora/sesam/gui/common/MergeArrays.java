/*
 * Concatenates any number of same-typed arrays into one new array, in argument order. A small main
 * method shows the behaviour on string arrays.
 */
package de.dorrora.sesam.gui.common;

import java.lang.reflect.Array;

public class MergeArrays<T> {

	private T id;

	public static void main(String[] args) {
		String[] t1 = { "a1", "a2" };
		String[] t2 = { "b3", "b4" };
		String[] t5 = { "c5", "c7", "c9" };

		Integer[] i1 = { Integer.valueOf(15), Integer.valueOf(17), Integer.valueOf(19) };
		Integer[] i2 = { Integer.valueOf(16), Integer.valueOf(18), Integer.valueOf(10) };

		// t1, t1, t2, t2, t2, t5, t5, t1 hold 2+2+2+2+2+3+3+2 = 18 elements, so 18 lines are
		// printed.
		String[] t3 = MergeArrays.arrayMerge(t1, t1, t2, t2, t2, t5,
				t5, t1 );

		for (int i = 0; i < t3.length; i++) {
			System.out.println(t3[i]);
		}
	}

	/**
	 * Null arrays are skipped. The result's element class is the declared element type of the
	 * argument arrays.
	 */
	public static <T> T[] arrayMerge(T[]... arrays) {
		int count = 0;
		for (T[] array : arrays) {
			if (array != null) {
				count += array.length;
			}
		}
		T[] mergedArray = null;
		try {
			for(int i=0;i<arrays.length;i++){
				if (arrays[i] != null) {
					// The element class comes from the runtime type of the varargs array. For
					// String[][] that is String. It is created only once, at the first non-null
					// argument.
					mergedArray = (T[]) Array.newInstance(arrays.getClass().getComponentType().getComponentType(), count);
					break;
				}				
			}
		} catch(NullPointerException e) {

		}
		int start = 0;
		for (T[] array : arrays) {
			try {
				// A null argument throws inside arraycopy and is caught, so start does not
				// advance. If every argument is null, mergedArray stays null and null is returned.
				System.arraycopy(array, 0, mergedArray, start, array.length);
				start += array.length;
			}catch(NullPointerException e) {

			}

		}
		return mergedArray;

	}
}
