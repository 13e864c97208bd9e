package com.brivonix.systemmanager.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that keep the order in which the keys were loaded.
 */
public class LinkedProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private final Set<Object> orderedKeys = new LinkedHashSet<Object>();

	@Override
	public synchronized Object put(Object key, Object value) {
		orderedKeys.add(key);
		return super.put(key, value);
	}

	@Override
	public synchronized Object remove(Object key) {
		orderedKeys.remove(key);
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		orderedKeys.clear();
		super.clear();
	}

	@Override
	public synchronized Enumeration<Object> keys() {
		return Collections.enumeration(new LinkedHashSet<Object>(orderedKeys));
	}

	@Override
	public Set<Object> keySet() {
		return Collections.unmodifiableSet(new LinkedHashSet<Object>(orderedKeys));
	}
}
