package GarleDex;

import java.util.List;

/** What a provider reads other tables through: the engine running SELECT column FROM table. */
public interface DataSource {
	List<Object> selectValues(String table, String column) throws EngineException;
}
