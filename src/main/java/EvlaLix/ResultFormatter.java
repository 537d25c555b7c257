/*
 * Marker interface: an OutputHandler with no members of its own.
 */
package EvlaLix;

public abstract interface ResultFormatter extends OutputHandler
{
}
