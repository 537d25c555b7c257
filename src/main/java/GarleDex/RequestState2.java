package GarleDex;

import java.util.ArrayList;

class RequestState2 {
  public MessageData request = null;
  public MessageData response = null;

  private java.util.ArrayList<ParameterData> parameters = new java.util.ArrayList();



  private ArrayList<ResultData> results = new ArrayList();


  public void setRequest(MessageData req) {
    this.request = req;
  }


  public void setResponse(MessageData resp) {
    this.response = resp;
  }


  public void addParameter(
          ParameterData param
  ) {
    this.parameters.add(param);
  }

  public ArrayList<ResultData> getResults() {
    return this.results;
  }


}
