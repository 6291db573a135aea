/*
 * Callback interface that is handed each SimpleGrid to process.
 */
package com.qualaza.lib.pronostic;

public interface GridVisitor {
	public void visit(SimpleGrid grid);
}
