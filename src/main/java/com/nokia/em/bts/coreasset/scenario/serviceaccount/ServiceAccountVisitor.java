/*
 * Visitor with one visit overload each for Signal, Notice and IdProvider values.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

public interface ServiceAccountVisitor {

	void visit(Signal signal);
	
	void visit(Notice notice);

	void visit(IdProvider aid);
	
}
