package GarleDex;

class ResultInfo {
}
