package EvlaLix;

/**
 * A component of a storage service client.
 */
public interface ServiceComponent {
}
