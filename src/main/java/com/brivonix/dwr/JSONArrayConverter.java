package com.brivonix.dwr;

import org.directwebremoting.ConversionException;
import org.directwebremoting.extend.AbstractConverter;
import org.directwebremoting.extend.InboundVariable;
import org.directwebremoting.extend.NonNestedOutboundVariable;
import org.directwebremoting.extend.OutboundContext;
import org.directwebremoting.extend.OutboundVariable;
import org.json.JSONArray;

/**
 * DWR converter for the org.json.JSONArray results of DWRManager: the page gets the array as a
 * JavaScript array (its JSON text). No DWRManager method takes one, so nothing converts inbound.
 */
public class JSONArrayConverter extends AbstractConverter {

	public Object convertInbound(Class<?> paramType, InboundVariable data) throws ConversionException {
		throw new ConversionException(paramType, "JSONArray is converted outbound only");
	}

	public OutboundVariable convertOutbound(Object data, OutboundContext outctx) throws ConversionException {
		return new NonNestedOutboundVariable(((JSONArray) data).toString());
	}
}
