package GarleDex;

/** Casts a value to another form, as the CastContext asks. */
public interface ValueCaster {
	Object cast(Object value, CastContext ctx) throws Exception;
}
