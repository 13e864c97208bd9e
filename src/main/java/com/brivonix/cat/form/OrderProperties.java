/*
 * Properties that also keeps its keys in a Vector, so propertyNames enumerates them in the order
 * they were last put rather than in hash order.
 */
package com.brivonix.cat.form;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class OrderProperties extends Properties {

	   private  Vector _names = new Vector();

	   public Enumeration propertyNames() {
	       return (_names.elements());
	   }

	   public Object put(Object key,
	                     Object value) {
	       // Keeps each key once.
	       if (_names.contains(key))
	           _names.remove(key);
	       _names.add(key);

	       return (super.put(key, value));
	   }

	   public Object remove(Object key) {

	       _names.remove(key);
	       return (super.remove(key));
	   }

}
