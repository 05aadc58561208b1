/*
 * Stand-in for the ksoap2 SOAP client library (org.ksoap2), written for this project: only the
 * members WebServiceUtil calls.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A SOAP element with named properties kept in the order they were added. As a request it is the
 * method element; as a reply it is the response element, whose properties are Strings (text-only
 * children) or nested SoapObjects (children with child elements).
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	final List<String> propertyNames = new ArrayList<String>();
	final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property; the value is written with its toString(), or as nil when null. */
	public void addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
	}

	/** The value of the property at index, in document (or insertion) order. */
	public Object getProperty(int index) {
		return propertyValues.get(index);
	}

	public int getPropertyCount() {
		return propertyValues.size();
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < propertyValues.size(); i++) {
			sb.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
