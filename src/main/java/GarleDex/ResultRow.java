package GarleDex;

class ResultRow {
}
