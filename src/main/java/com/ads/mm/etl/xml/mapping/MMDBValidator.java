package com.ads.mm.etl.xml.mapping;

/**
 * A piece of mapping metadata that can tell whether it is usable (MMMappingUtil.isValidObject).
 */
public interface MMDBValidator {

	boolean isValid();
}
