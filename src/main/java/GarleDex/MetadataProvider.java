/*
 * Marker interface that adds no members to RowSourceBase.
 */
package GarleDex;

public interface MetadataProvider extends RowSourceBase {

}
