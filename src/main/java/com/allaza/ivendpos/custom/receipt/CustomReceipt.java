/*
 * Holds the ten text properties of one receipt layout item as the parser reads them from the XML.
 * Every value, including the flags and the order, stays a raw string with no parsing or checks,
 * and the class does nothing beyond getting and setting.
 */
package com.allaza.ivendpos.custom.receipt;

public class CustomReceipt {

	/**
	 * A field stays null when its element is missing from the item. It becomes an empty string
	 * when the element is present but empty, and any whitespace around the text is kept.
	 */
	private String option, alignment, font, printText, isConcat, concatID,
			replacement, concatingString,isPrintable,concatingOrder;

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getAlignment() {
		return alignment;
	}

	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public String getPrintText() {
		return printText;
	}

	public void setPrintText(String printText) {
		this.printText = printText;
	}

	public String getIsConcat() {
		return isConcat;
	}

	public void setIsConcat(String isConcat) {
		this.isConcat = isConcat;
	}

	public String getConcatID() {
		return concatID;
	}

	public void setConcatID(String concatID) {
		this.concatID = concatID;
	}

	public String getReplacement() {
		return replacement;
	}

	public void setReplacement(String replacement) {
		this.replacement = replacement;
	}

	public String getConcatingString() {
		return concatingString;
	}

	public void setConcatingString(String concatingString) {
		this.concatingString = concatingString;
	}

	public String getIsPrintable() {
		return isPrintable;
	}

	public void setIsPrintable(String isPrintable) {
		this.isPrintable = isPrintable;
	}

	public String getConcatingOrder() {
		return concatingOrder;
	}

	public void setConcatingOrder(String concatingOrder) {
		this.concatingOrder = concatingOrder;
	}

}
