/*
 * Sorts a list in place with insertion sort over an array copy, ordered by an IComparable.
 */
package zalleren.ead.indicator.algorithm;

import java.util.List;

public final class Sort {
	public static <T> void insertSort(List<T> list, IComparable<T> cmp) {
		if(list == null || list.size() <= 1) {
			return;
		}
		@SuppressWarnings("unchecked")
		T[] arrs = (T[])list.toArray();
		int n = arrs.length;
		for(int i = 1; i < n; i++) {
			for(int j = i; j > 0 && cmp.compare(arrs[j], arrs[j-1]) < 0; --j) {   
				T tmp = arrs[j];
				arrs[j] = arrs[j-1];
				arrs[j-1] = tmp;
			}
		} 
		// Needs a list that supports clear and add.
		list.clear();
		for(T t : arrs) {
			list.add(t);
		}
	} 
}
