/*
 * Supplies data in pulls; a null return from next ends the stream.
 */
package zalleren.ead.util.excel;

public interface CallBack {
	Object next();
}
