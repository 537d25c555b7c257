/*
 * Collects clauses into a nested structure of groups and items, and also keeps a flat list of
 * every clause added. addClause puts a clause in the ungrouped list while no group exists, into
 * the newest group's parameters while that group has no items, and otherwise into that group's
 * last item.
 */
package GarleDex;

import java.util.ArrayList;

class ClauseBuilder
{
  private Token first = null;
  private Token second = null;
  private ArrayList<RequestState2> groups = new ArrayList();
  private ArrayList<Clause> ungrouped = new ArrayList();
  private ArrayList<Clause> clauses = new ArrayList();

  public void setFirst(Token token) {
    this.first = token;
  }
  public void setSecond(Token token) {
    this.second = token;
  }

  public void addToCurrent(Token token) {
    // Each call starts a new group, and later additions target it as the top group.
    newGroup().setRequest(token);
  }
  public void addToFirst(Token token) {
    topGroup().setResponse(token);
  }
  public void addToSecond(Token token) {
    newItem().setStart(token);
  }
  public void addToLast(Token token) {
    // lastItem returns null when the top group has no items, so calling this before any
    // addToSecond throws a NullPointerException.
    lastItem().setEnd(token);
  }

  public void addClause(Clause clause) {
    if (this.groups.size() == 0)
      this.ungrouped.add(clause);
    else if (topGroup().getResults().size() == 0)
      topGroup().addParameter(clause);
    else {
      lastItem().addClause(clause);
    }
    this.clauses.add(clause);
  }

  private RequestState2 topGroup()
  {
    if (this.groups.size() == 0) {
      // Creates a group on demand, so addToFirst or addToSecond on an empty builder first adds a
      // group.
      return newGroup();
    }
    return (RequestState2)this.groups.get(this.groups.size() - 1);
  }

  private RequestState2 newGroup() {
    RequestState2 group = new RequestState2();
    this.groups.add(group);

    return (RequestState2)this.groups.get(this.groups.size() - 1);
  }

  private ClauseItem lastItem() {
    ArrayList items = topGroup().getResults();
    if (items.size() == 0) return null;
    // Returns the item most recently added by newItem in the top group.
    return (ClauseItem)items.get(items.size() - 1);
  }

  private ClauseItem newItem() {
    ArrayList items = topGroup().getResults();
    items.add(new ClauseItem());
    return (ClauseItem)items.get(items.size() - 1);
  }
}
