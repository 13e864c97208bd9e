package com.brivonix.dwr;

import org.directwebremoting.ConversionException;
import org.directwebremoting.extend.AbstractConverter;
import org.directwebremoting.extend.InboundVariable;
import org.directwebremoting.extend.NonNestedOutboundVariable;
import org.directwebremoting.extend.OutboundContext;
import org.directwebremoting.extend.OutboundVariable;
import org.json.JSONArray;

/**
 * DWR converter (dwr.xml, "json") for the org.json arrays that DWRManager's tree methods return:
 * the page gets the array as the JavaScript it prints; one sent by the page is parsed from its
 * JSON text.
 */
public class JSONArrayConverter extends AbstractConverter {

	public Object convertInbound(Class<?> paramType, InboundVariable data) throws ConversionException {
		return data.isNull() ? null : new JSONArray(data.urlDecode());
	}

	public OutboundVariable convertOutbound(Object data, OutboundContext outctx) throws ConversionException {
		return new NonNestedOutboundVariable(data.toString());
	}
}
