package GarleDex;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CachedUrlClassLoaderTest {
	@Test
	void samePathGivesTheSameLoader(@TempDir Path dir) throws Exception {
		CachedUrlClassLoader a = CachedUrlClassLoader.forPath(dir.toString());
		assertSame(a, CachedUrlClassLoader.forPath(dir + "/"));
		assertSame(String.class, a.loadClass("java.lang.String"));
	}
}
