package GarleDex;

import java.util.Hashtable;

/** The objects a connection caches across its requests, by name (such as the bucket regions). */
public class RequestContext extends Hashtable<String, Object> {
}
