package GarleDex;

public interface BaseListener {
}
