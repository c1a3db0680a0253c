/*
 * Concatenates any number of arrays of one element type into a new array, in argument order, with
 * a small main that prints a merged sample.
 */
package de.dorrora.sesam.gui.common;

import java.lang.reflect.Array;

public class MergeArrays <T> {
	private T id;
	/* TEST if array can be merged */
	public static void main (String[] args){
		String[] t1 = new String[]{"a1","a2"};
		String[] t2 = new String[]{"b3","b4"};
		String[] t5 = new String[]{"c5","c7","c9"};
		Integer[] i1 = new Integer[]{15,17,19};
		Integer[] i2 = new Integer[]{16,18,10};
		// Eight arrays of lengths 2,2,2,2,2,3,3,2 give an 18-element result, printed one element
		// per line.
		String[] t3 = arrayMerge(t1,t1,t2,t2,t2,t5,t5,t1);
		for(int j = 0; j < t3.length; j++){
			System.out.println(t3[j]);
		}
	}
	/**
	 * Sums the lengths of the non-null arguments, creates an array of that size, then copies each
	 * argument in after the previous one; {"a1","a2"} and {"b3","b4"} give {"a1","a2","b3","b4"}.
	 */
	public static <T> T[] arrayMerge (T[]... arrays){
		int count = 0;

		for(T[] array : arrays){
			if (array != null)
				count += array.length;
		}
		T[] mergedArray = null;
		try{
			for (int i = 0 ; i < arrays.length; i++){
				if (arrays[i] != null){
					// The element type is taken from the declared element type of the
					// argument arrays.
					mergedArray = (T[])Array.newInstance(arrays.getClass().getComponentType().getComponentType(), count);
					break;
				}
			}
		}
		catch (NullPointerException e) { }
		int start = 0;
		for(T[] array : arrays) {
			try{
				// A null argument makes arraycopy throw before start advances, so the catch below
				// skips it without leaving a gap.
				System.arraycopy(array, 0, mergedArray, start, array.length);
				start += array.length;
			}

			catch (NullPointerException e){  }
		}
		return mergedArray;
	}
}
