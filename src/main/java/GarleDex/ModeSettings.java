/*
 * Holds mode values; kind 1 starts at level 3, and other kinds at 1.
 */
package GarleDex;

class ModeSettings {

	public int kind = 0;
	public int offset = 0;
	public int level = 1;

	public ModeSettings(int kind) {
		this.kind = kind;
		if (kind == 1)
			this.level = 3;
	}
}
