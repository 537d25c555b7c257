package GarleDex;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch implements ParamsSink
{
  private List<RequestParams> items = new ArrayList<RequestParams>();
  private int count = 0;

  @Override
  public void add(RequestParams requestParams) throws EngineException {
    OptimizedRequestParams optimizedRequestParams = (OptimizedRequestParams)requestParams;
    optimizedRequestParams.setOptimized(true);
    this.items.add(requestParams);
    this.count += 1;
  }

  public List<RequestParams> drainItems() {
    List items = this.items;
    this.items = new ArrayList();
    return items;
  }
}
