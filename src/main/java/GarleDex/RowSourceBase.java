package GarleDex;

public interface RowSourceBase {
}
