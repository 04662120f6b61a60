/*
 * Prints 100000 * 8000 / 10000 in int arithmetic, which is 80000; the 800000000 intermediate still
 * fits in an int.
 */
package zalleren.ead;

public class Test {
	public static void main(String[] args){
		int a = 8000;
		
		int b = 100000 * a / 10000;
		System.out.println(b);
	}
}
