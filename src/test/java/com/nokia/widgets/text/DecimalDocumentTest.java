/*
 * Tests DecimalDocument, a Swing document that accepts only decimal text with a set number of
 * places between a minimum and a maximum. Each test gets a fresh document with one place and the
 * range 0 to 100, shown in a JTextField. type() enters text one character at a time at the end, as
 * a user types, so each growing prefix is judged. setText hands over the whole string in one go.
 */
package com.nokia.widgets.text;

import static org.junit.Assert.assertEquals;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

public class DecimalDocumentTest {

	private final DecimalDocument document = new DecimalDocument(1, 0.0, 100.0);
	private final JTextField field = new JTextField(document, "", 8);

	private String type(String text) {
		for (char c : text.toCharArray()) {
			// The caret moves to the end before each character, so replaceSelection appends rather
			// than overwriting.
			field.setCaretPosition(field.getDocument().getLength());
			field.replaceSelection(String.valueOf(c));
		}
		return field.getText();
	}

	@Test
	public void typingADecimalNumberIsAccepted() {
		assertEquals("12.5", type("12.5"));
		assertEquals(12.5, document.getValue(), 0.0);
	}

	@Test
	public void aSecondSeparatorAndLettersAreRefused() {
		// The second "." is refused, and so is the "3", which would need a second decimal place,
		// leaving "1.2".
		assertEquals("1.2", type("1.2.3"));
		field.setText("");
		assertEquals("", type("ab"));
		// A whole string that breaks the rules is refused at once, so the field stays empty.
		field.setText("1.2.3");
		assertEquals("", field.getText());
	}

	@Test
	public void inputOutsideTheConstructorLimitsIsRefused() throws Exception {
		// "100." is still within the range, but adding "5" would make 100.5, above the maximum of
		// 100.
		assertEquals("100.", type("100.5"));
		field.setText("");
		// A lone "-" is refused because the minimum is 0; the "1" after it is accepted.
		assertEquals("1", type("-1"));
		field.setText("12.50");
		assertEquals("12.5", field.getText());
		// "2d" is refused even though Java's own number parsing would read it as 2.0.
		field.setText("2d");
		assertEquals("", field.getText());
		// With no decimal places and a range of -10 to 10, "-" and "7" are accepted but "." is
		// refused, leaving "-7".
		DecimalDocument whole = new DecimalDocument(0, -10.0, 10.0);
		for (String c : new String[] { "-", "7", "." }) {
			whole.insertString(whole.getLength(), c, null);
		}
		assertEquals("-7", whole.getText(0, whole.getLength()));
	}

	@Test
	public void setValueRoundsToTheDecimalPlaces() throws Exception {
		// 12.345 shows as 12.3 at one decimal place.
		document.setValue(new BigDecimal("12.345"));
		assertEquals("12.3", field.getText());
		DecimalDocument whole = new DecimalDocument(0, -10.0, 10.0);
		whole.setValue(7.0);
		assertEquals("7", whole.getText(0, whole.getLength()));
	}

	@Test
	public void newLimitsAreReportedAndApplied() {
		final List<String> changed = new ArrayList<String>();
		document.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				changed.add(event.getPropertyName() + "=" + event.getNewValue());
			}
		});
		document.setMaxValue(5.0);
		document.setMinValue(1.0);
		// Each setter fires one event with the property's name and its new value as a Double, in
		// the order the setters were called.
		assertEquals("[maxValue=5.0, minValue=1.0]", changed.toString());
		// "4" fits the new range of 1 to 5, but "46" would exceed the maximum of 5.
		assertEquals("4", type("46"));
		document.setValue(3.5);
		assertEquals("3.5", field.getText());
	}
}
