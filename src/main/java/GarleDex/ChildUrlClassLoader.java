package GarleDex;

import java.net.URL;

/** Looks in its own URLs first and asks the parent only for what they do not hold. */
class ChildUrlClassLoader extends CachedUrlClassLoader {
	public ChildUrlClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				try {
					c = findClass(name);
				} catch (ClassNotFoundException | SecurityException e) {
					return super.loadClass(name, resolve);
				}
			}
			if (resolve) {
				resolveClass(c);
			}
			return c;
		}
	}
}
