/*
 * Keeps one class loader per normalized path in a static table shared by all callers. forPath
 * returns the cached loader for a path, or creates one whose parent is the current thread's
 * context class loader, and then adds the path's URL to it. addURL skips any URL already on the
 * loader's search path.
 */
package GarleDex;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.Hashtable;

public class CachedUrlClassLoader extends URLClassLoader {
  /**
   * Keyed by the normalized path string; forPath synchronizes on this table for both the lookup
   * and the insert.
   */
  private static Hashtable loaders = new Hashtable();

  public CachedUrlClassLoader(URL[] urls, ClassLoader parent) {
    super(urls, parent);
  }

  public static CachedUrlClassLoader forPath(String path)
    throws Exception
  {
    String key = StringUtil.normalizeKey(StringUtil.normalizePath(path));

    synchronized (loaders) {
      URL url = new File(path).toURL();

      CachedUrlClassLoader loader = null;
      if (loaders.containsKey(key)) {
        loader = (CachedUrlClassLoader)loaders.get(key);
      } else {
        loader = create(new URL[] { url }, Thread.currentThread().getContextClassLoader());

        loaders.put(key, loader); }
      // Runs for both cached and new loaders; the duplicate check in addURL makes it a no-op when
      // the URL is already present.
      loader.addURL(url);

      return loader;
    }
  }

  public void addURL(URL url)
  {
    if (!Arrays.asList(getURLs()).contains(url))
      super.addURL(url);
  }

  public static CachedUrlClassLoader create(final URL[] urls, final ClassLoader parent)
  {
    // Builds a ChildUrlClassLoader inside a privileged block and casts the result to this class.
    return (CachedUrlClassLoader)AccessController.doPrivileged(new PrivilegedAction() {
      public CachedUrlClassLoader createLoader() {
        return new ChildUrlClassLoader(urls, parent);
      }

      public Object run() {
        return createLoader();
      }
    });
  }
}
