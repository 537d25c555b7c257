/*
 * Plain holder for a column's name, label, value and alias strings.
 */
package GarleDex;

class ColumnInfo {
    String name;
    String label;
    String value;
    String alias;
}
