package EvlaLix;

import java.util.ArrayList;

/**
 * Collects the values recorded in one timing window; clear() empties it.
 */
class Accumulator extends ArrayList<Long> {
}
