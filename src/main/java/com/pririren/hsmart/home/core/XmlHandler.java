package com.pririren.hsmart.home.core;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the gateway's configuration script: a root element holding one &lt;sql&gt; element per
 * statement. Each statement is given back ended by ";" and a newline.
 */
public class XmlHandler extends DefaultHandler {
	private static final String TAG_SQL = "sql";
	private StringBuilder sqlBuilder = new StringBuilder();
	private StringBuilder statement;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (TAG_SQL.equals(qName)) {
			statement = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (statement != null) {
			statement.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (TAG_SQL.equals(qName) && statement != null) {
			String sql = statement.toString().trim();
			if (sql.endsWith(";")) {
				sql = sql.substring(0, sql.length() - 1);
			}
			sqlBuilder.append(sql).append(";\n");
			statement = null;
		}
	}

	public StringBuilder getSQLFromXML() {
		return sqlBuilder;
	}
}
