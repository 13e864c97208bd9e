/*
 * Maps each validator kind to the icon image path shown for it, and keeps the given validator.
 */
package com.ads.util;

import java.util.HashMap;

import unnamed.PropertyValidator;

public class ValidatorIconMap extends HashMap<String,String> {

	final PropertyValidator propertyValidator;
	public ValidatorIconMap(PropertyValidator prop){
		super();
		this.propertyValidator=prop;	
		put("mandatory", "./images/Red.png");
		put("regularExpression","./images/Yellow.png");
	
	}

	

}
