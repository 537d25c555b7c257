package GarleDex;

public final class Literal extends Expression
{
  private SqlValue state;
  private final String name;
  private final boolean optional;
  private final String alias;

  private static final Literal EMPTY = new Literal(SqlValue.empty());
  private static final Literal NULL_VALUE = new Literal(SqlValue.nullValue());
  private static final Literal DEFAULT_VALUE = new Literal(SqlValue.defaultValue());
  
  public Literal(SqlType type, String value)
  {
    this(null, new SqlValue(type, value));
  }

  public Literal(String name) {
    this(name, null);
  }

  public Literal(SqlValue state) {
    this(null, state);
  }

  public Literal(String name, SqlValue state) {
    this(name, false, state);
  }

  public Literal(String name, boolean optional, SqlValue state) {
    this(name, optional, state, null);
  }

  public Literal(String name, boolean optional, SqlValue state, String alias) {
    this.state = state;
    this.name = name;
    this.optional = optional;
    this.alias = alias;
  }

  public boolean isOptional() {
    return this.optional;
  }

  @Override
  public SqlValue getSqlValue()
  {
    return ((this.state == null) ? SqlValue.empty() : this.state);
  }

  @Override
  public boolean hasSqlValue() {
    return (this.state != null);
  }

  public boolean hasName() {
    return ((this.name != null) && (!this.name.equals("")));
  }

  public String getName() {
    return this.name;
  }

  public Object getValue()
  {
    return ((this.state != null) ? ((this.state.isNull()) ? null : this.state.getObject()) : null);
  }

  public String getText()
  {
    return ((this.state != null) ? this.state.asString((String) null) : null);
  }

  public int getLength()
  {
    return ((this.state != null) ? this.state.getLength() : -99);
  }

  public String buildQuery(SqlFormatContext context)
  {
		String queryStr = CommonUtils.defaultIfNull(context.getParameterFormat(), "?");
		String colName = "";
		// the name carries a one-character prefix
		if ((name != null) && (name.length() > 0)) {
			colName = name.substring(1);
		}
		String relativeName = colName;
		return CommonUtils.format(queryStr, new String[] { relativeName });
  }

  public void setState(SqlValue state)
  {
    this.state = state;
  }

  @Override
  public Object clone() {
    if ((this == EMPTY) || (this == NULL_VALUE) || (this == DEFAULT_VALUE)) {
      return this;
    }
    Literal l = new Literal(this.name, this.optional, null, this.alias);
    l.copyFrom(this);
    return l;
  }

  public Literal withName(String newName)
  {
    if ((this == EMPTY) || (this == NULL_VALUE) || (this == DEFAULT_VALUE)) {
      return this;
    }
    Literal l = new Literal(newName, null);
    l.copyFrom(this);
    return l;
  }

  @Override
  protected void copyFrom(Condition condition)
  {
    Literal literal = (Literal)condition;
    this.state = ((literal.state == null) ? null : (SqlValue)literal.state.clone());
  }

  public static Literal getEmpty()
  {
    return EMPTY;
  }

  public static Literal getNullValue()
  {
    return NULL_VALUE;
  }

  public static Literal getDefaultValue()
  {
    return DEFAULT_VALUE;
  }

  public String getAlias() {
    return this.alias;
  }
}
