package com.belravel.common.android.util;

import java.io.Serializable;

/**
 * A value with its name, e.g. a stat ("Points", "24.1").
 */
public class NamedValue implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String name;
	public String value;

	public NamedValue(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
}
