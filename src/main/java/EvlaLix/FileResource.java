package EvlaLix;

/**
 * A file-like resource that data is read from or written to.
 */
interface FileResource {
}
