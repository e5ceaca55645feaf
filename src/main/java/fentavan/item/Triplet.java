package fentavan.item;

/**
 * Three int values, read by position 0, 1 or 2.
 */
public class Triplet {
	private final int[] values;
	
	/**
	 * A triplet of three zeros.
	 */
	public Triplet() {
		this(0, 0, 0);
	}
	
	public Triplet(int first, int second, int third) {
		values= new int[] {first, second, third};
	}
	
	public int get(int index) {
		// An index outside 0 to 2 throws an ArrayIndexOutOfBoundsException.
		return values[index];
	}
}
