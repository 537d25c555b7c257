package GarleDex;

/**
 * A tag that is told of each of its child tags once their tag objects are made, so it can take
 * some of them (catch, finally, default) out of the ones run in order.
 */
public interface ContainerTag {
	void addChild(TagNode child) throws EngineException;
}
