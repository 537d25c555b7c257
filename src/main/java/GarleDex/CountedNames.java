package GarleDex;

/**
 * This structure holds a list of names and the count of those names.
 */
class CountedNames {
	public int count = 0;
	public String[] names = new String[0];
}
