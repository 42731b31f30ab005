package com.nokia.widgets.text;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class DecimalDocument extends FilteredDocument {

	protected int integerDigits;
	protected int decimalPlaces;
	protected double myMaxValue;
	protected double myMinValue;

	public DecimalDocument(int places, double min, double max) {
		myMaxValue = max;
		myMinValue = min;
		integerDigits = countIntegerDigits(myMinValue, myMaxValue);
		decimalPlaces = places;
	}

	public DecimalDocument(int places, float min, float max) {
		this(places, Double.parseDouble(String.valueOf(min)), Double.parseDouble(String.valueOf(max)));
	}

	protected int countIntegerDigits(double min, double max) {
		return String.valueOf(Math.max(Math.abs((int) min), Math.abs((int) max)))
				.length();
	}

	public final void setDecimalPlaces(int places) {
		this.decimalPlaces = places;
	}

	public void setMaxValue(double max) {
		double oldValue = myMaxValue;
		myMaxValue = max;
		integerDigits = countIntegerDigits(myMinValue, myMaxValue);
		propertySupport.firePropertyChange(stringTable[4],
				Double.valueOf(oldValue), Double.valueOf(myMaxValue));
	}

	public void setMinValue(double min) {
		double oldValue = myMinValue;
		myMinValue = min;
		integerDigits = countIntegerDigits(myMinValue, myMaxValue);
		propertySupport.firePropertyChange(stringTable[5],
				Double.valueOf(oldValue),
				Double.valueOf(myMinValue));
	}

	public void setMaxValue(float maxValue) {
		setMaxValue(Double.parseDouble(String.valueOf(maxValue)));
	}

	public void setMinValue(float minValue) {
		setMinValue(Double.parseDouble(String.valueOf(minValue)));
	}

	public void setValue(BigDecimal value) {
		try {
			remove(0, getLength());
			insertString(0, value.setScale(decimalPlaces, RoundingMode.HALF_UP).toPlainString(), null);
		} catch (BadLocationException e) {
		}
	}

	public void setValue(double value) {
		try {
			remove(0, getLength());
			insertString(0, BigDecimal.valueOf(value).setScale(decimalPlaces, RoundingMode.HALF_UP).toPlainString(), null);
		} catch (BadLocationException e) {
		}
	}

	public void setValue(float value) {
		setValue(Double.parseDouble(String.valueOf(value)));
	}

	public double getValue() {
		double value = 0;
		try {
			value = Double.parseDouble(getText(0, getLength()));
		} catch (BadLocationException e) {
			throw new NumberFormatException(stringTable[2]);
		} catch (NumberFormatException e) {
			throw e;
		}
		return value;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attrib)
			throws BadLocationException {
		boolean e = FilteredDocument.alternateFlow;
		StringBuffer buffer = new StringBuffer(getText(0, getLength()));

		String typed = str;
		str = (truncateFraction(str)).replaceAll(stringTable[1], "");
		String sValue = buffer.insert(offset, str).toString();
		if (decimalPlaces <= 0) {
			if (sValue.contains(".")) {
				rejectInput();
				return;
			}
		}

		if (sValue.equals("-")) {
			if (myMinValue >= 0) {
				rejectInput();
				return;
			}
			super.insertString(offset, str, attrib);
			return;
		}
		if (sValue.startsWith("-") && myMinValue >= 0) {
			rejectInput();
			return;
		}

		if (str.endsWith("d") || str.endsWith("D")) {
			rejectInput();
			return;
		}

		if (str.endsWith("f") || str.endsWith("F")) {
			rejectInput();
			return;
		}

		double dValue = 0;
		String[] values;
		try {
			dValue = Double.parseDouble(sValue);
		} catch (Exception exc) {
			rejectInput();
			return;
		}
		values = sValue.split(stringTable[0]);

		if (values.length > 0 && (values[0] == null || values[0].length() == 0)) {
			rejectInput();
			return;
		}

		try {
			Long.parseLong(values[0]);
		} catch (Exception exc) {
			rejectInput();
			return;
		}

		// drop a leading sign character from the integer part before the length checks
		boolean stripLeading = !(dValue <= 0);
		if (!stripLeading) {
			if (values.length > 0 && values[0] != null
					&& (values[0].startsWith("-") || values[0].startsWith("+"))) {
				values[0] = values[0].substring(1);
				if (values[0] != null && values[0].length() == 0) {
					values[0] = "0";
					if (e)
						stripLeading = true;
				}
			}
		}

		if (stripLeading) {
			if (values.length > 0 && values[0] != null && values[0].startsWith("+")) {
				values[0] = values[0].substring(1);
				if (values[0] != null && values[0].length() == 0)
					values[0] = "0";
			}
		}

		if (values[0].length() > integerDigits) {
			rejectInput();
			return;
		}

		if (values.length > 1 && values[1].length() > decimalPlaces) {
			rejectInput();
			return;
		}

		if (myMaxValue >= 0 && dValue > myMaxValue) {
			rejectInput();
			return;
		}

		if (myMaxValue < 0 && dValue > 0) {
			rejectInput();
			return;
		}

		if (myMinValue <= 0 && dValue < myMinValue) {
			rejectInput();
			return;
		}

		if (myMinValue > 0 && dValue < 0) {
			rejectInput();
			return;
		}

		if (Long.valueOf(values[0]) < (long) myMinValue && typed.contains(".")) {
			rejectInput();
			return;
		}

		if (e && myMinValue >= 0) {
			rejectInput();
			return;
		}

		super.insertString(offset, str, attrib);
	}

	protected String truncateFraction(String src) {
		String[] s;
		if (src == null) {
			return src;
		}
		s = src.split(stringTable[3]);
		if (s.length <= 1)
			return src;

		if (s[1].length() > decimalPlaces) {
			if (src.endsWith("0"))
				return truncateFraction(src.substring(0, src.length() - 1));
			return src;
		}
		return src;
	}

	private static final String[] stringTable;
	static {
		String[] array = new String[6];
		int index = 0;
		String str = "\u0015:"; // \.
		int state = -1;

		outerloop: do {
			char[] chars = str.toCharArray();
			int n = chars.length;
			int i = 0;
			// each character is xor-ed with a rolling five-value key
			if (n > 0)
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 53;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < n);
			String intern = new String(chars).intern();
			switch (state) {
			case 0:
				array[index] = intern;
				index = 2;
				str = "";
				state = 1;
				continue outerloop;
			case 1:
				array[index] = intern;
				index = 3;
				str = "\u0015:"; // \.
				state = 2;
				continue outerloop;
			case 2:
				array[index] = intern;
				index = 4;
				str = "$u\u00141T%a\u0009"; // maxValue
				state = 3;
				continue outerloop;
			case 3:
				array[index] = intern;
				index = 5;
				str = "$}\u00021T%a\u0009"; // minValue
				state = 4;
				continue outerloop;
			case 4:
				array[index] = intern;
				break outerloop;
			default:
				array[index] = intern;
				index = 1;
				str = "\u0015g"; // \s
				state = 0;
				continue outerloop;
			}
		} while (true);
		stringTable = array;
	}
}
