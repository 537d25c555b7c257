package GarleDex;

class StateValue {
}
