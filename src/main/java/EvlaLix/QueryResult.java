package EvlaLix;

import GarleDex.ResultRow;

/**
 * The rows a query gives.
 */
interface QueryResult {
	ResultRow[] getRows();
}
