/*
 * Two-argument ordering callback; a negative result places a before b in Sort.
 */
package zalleren.ead.indicator.algorithm;

public interface IComparable<T> {
	public int compare(T a, T b);
}
