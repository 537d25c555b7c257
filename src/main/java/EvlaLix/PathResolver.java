package EvlaLix;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import GarleDex.ScriptContext;

/**
 * Paths a script names, resolved for a script run.
 */
final class PathResolver {
	final String path;

	private PathResolver(String path) {
		this.path = path;
	}

	/** The path with a leading "~" standing for the user's home folder. */
	static String resolveHomePath(ScriptContext context, String path) {
		return path.startsWith("~") ? System.getProperty("user.home") + path.substring(1) : path;
	}

	/** A resource of the class path as a file path; the name itself when it is no file. */
	static PathResolver resolveResource(ScriptContext context, String name) {
		URL url = PathResolver.class.getClassLoader().getResource(name);
		try {
			return new PathResolver(url != null && "file".equals(url.getProtocol()) ? new File(url.toURI()).getPath() : name);
		} catch (URISyntaxException e) {
			return new PathResolver(name);
		}
	}
}
