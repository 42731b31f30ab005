/*
 * A plain text document that keeps property change listeners and can reject input audibly.
 * insertString passes every insertion straight to PlainDocument, so this class by itself accepts
 * all text. rejectInput only beeps through the default toolkit, and subclasses can call it when
 * they drop input.
 */
package com.nokia.widgets.text;

import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A plain text document whose subclasses filter what is typed: input they
 * refuse is dropped with a beep.
 */
public class FilteredDocument extends PlainDocument {

	static boolean alternateFlow = false;

	/**
	 * Events reported through this support carry this document as their source. Listeners are
	 * added and removed through the two methods below.
	 */
	protected PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);

	public FilteredDocument() {
		super();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertySupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertySupport.removePropertyChangeListener(listener);
	}

	protected void rejectInput() {
		Toolkit.getDefaultToolkit().beep();
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attrib)
			throws BadLocationException {
		super.insertString(offset, str, attrib);
	}
}
