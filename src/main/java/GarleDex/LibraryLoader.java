package GarleDex;

import java.io.File;
import java.util.Hashtable;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

/**
 * The libraries a script imports in one run. A library is a jar or a folder of classes that
 * declares formatter functions as services of GarleDex.ScriptFunction (in
 * META-INF/services/GarleDex.ScriptFunction); the script calls them by name, or by prefix:name
 * when the import gives a prefix.
 */
public class LibraryLoader {
	private final Hashtable<String, ScriptFunction> functions = new Hashtable<String, ScriptFunction>();

	/** Loads a library; ns is the namespace its names belong to, prefix the prefix they are called with. */
	public void load(String path, String ns, String prefix) throws EngineException {
		if (!new File(path).exists()) {
			throw new EngineException("import", "The library " + path + " does not exist.");
		}
		try {
			for (ScriptFunction function : ServiceLoader.load(ScriptFunction.class, CachedUrlClassLoader.forPath(path))) {
				String name = function instanceof BasicFunction ? ((BasicFunction) function).getName() : function.getClass().getSimpleName();
				functions.put(((prefix == null ? "" : prefix + ":") + name).toLowerCase(), function);
			}
		} catch (Exception | ServiceConfigurationError e) {
			throw new EngineException("import", "The library " + path + " could not be loaded: " + CommonUtils.getMessage(e), e);
		}
	}

	ScriptFunction getFunction(String name) {
		return functions.get(name.toLowerCase());
	}
}
