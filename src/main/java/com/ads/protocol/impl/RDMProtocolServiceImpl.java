package com.ads.protocol.impl;

import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONObject;

import unnamed.ProtocolHandler;

/**
 * The RDM protocol (Protocol.RDM): a lookup key value whose values are the cells of one column of a
 * reference data table. Options' params: "P:TABLEID" (REF_TABLE_ID), "P:COLUMN" (the column's name)
 * and optionally "P:WHERECONDITION", a JSON object {column name: "text#key value id"} keeping only
 * the rows whose cell in that column reads text. Each value fetched is a KeyValue with key = the
 * cell's text and value = its VALUE_ID, the id a key value refers to it by (object type
 * AMMObjectTypes.RDM_OBJECT_VALUE_ID).
 */
public class RDMProtocolServiceImpl implements ProtocolHandler {

	private static final Logger logger = Logger.getLogger(RDMProtocolServiceImpl.class);

	private static final RDMProtocolServiceImpl INSTANCE = new RDMProtocolServiceImpl();

	private static final String PREFIX = "P:";

	public static RDMProtocolServiceImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public MasterConfigDetails fillDetails(MasterConfigDetails details, JSONObject options, boolean loadOnStartup) {
		JSONObject params = toParams(options.optJSONObject("params") == null ? new JSONObject() : options.getJSONObject("params"));
		details.setParams(params.toMap());
		if (!loadOnStartup) {
			details.setRequestStatus(RequestStatus.SUCCESS);
			return details;
		}
		StringBuilder sql = new StringBuilder("SELECT V.VALUE_ID, V.COLUMN_VALUE FROM RDM_REFERENCE_COLUMN_VALUE V"
				+ " JOIN RDM_REFERENCE_COLUMN C ON C.REF_COLUMN_ID = V.REF_COLUMN_ID"
				+ " WHERE V.REF_TABLE_ID = ? AND C.COLUMN_NAME = ?");
		List<String> args = new ArrayList<>();
		args.add(params.optString("TABLEID"));
		args.add(params.optString("COLUMN"));
		JSONObject where = params.optJSONObject("WHERECONDITION");
		if (where != null) {
			for (String column : where.keySet()) {
				sql.append(" AND V.ROW_ORDER IN (SELECT W.ROW_ORDER FROM RDM_REFERENCE_COLUMN_VALUE W"
						+ " JOIN RDM_REFERENCE_COLUMN WC ON WC.REF_COLUMN_ID = W.REF_COLUMN_ID"
						+ " WHERE W.REF_TABLE_ID = V.REF_TABLE_ID AND WC.COLUMN_NAME = ? AND W.COLUMN_VALUE = ?)");
				args.add(column);
				args.add(where.getString(column).split("#")[0]);
			}
		}
		sql.append(" ORDER BY V.ROW_ORDER");
		List<KeyValue> values = new ArrayList<>();
		Connection conn = ADSConnectionPool.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql.toString());
			for (int i = 0; i < args.size(); i++)
				ps.setString(i + 1, args.get(i));
			rs = ps.executeQuery();
			while (rs.next()) {
				KeyValue kv = new KeyValue();
				kv.setKey(rs.getString("COLUMN_VALUE"));
				kv.setValue(rs.getString("VALUE_ID"));
				values.add(kv);
			}
			details.setFormatedValues(values);
			details.setRequestStatus(RequestStatus.SUCCESS);
		} catch (Exception e) {
			logger.error("Exception while fetching the RDM values with params " + params, e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return details;
	}

	@Override
	public Map<String, String> resolveValues(List<String> ids) {
		if (ids == null || ids.isEmpty())
			return Collections.emptyMap();
		Map<String, String> resolved = new LinkedHashMap<>();
		String marks = String.join(",", Collections.nCopies(ids.size(), "?"));
		Connection conn = ADSConnectionPool.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement("SELECT VALUE_ID, COLUMN_VALUE FROM RDM_REFERENCE_COLUMN_VALUE WHERE VALUE_ID IN (" + marks + ")");
			for (int i = 0; i < ids.size(); i++)
				ps.setString(i + 1, ids.get(i));
			rs = ps.executeQuery();
			while (rs.next())
				resolved.put(rs.getString("VALUE_ID"), rs.getString("COLUMN_VALUE"));
		} catch (Exception e) {
			logger.error("Exception while resolving the RDM values " + ids, e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return resolved;
	}

	/**
	 * The params without their "P:" prefix; P:WHERECONDITION, stored as JSON text, as an object.
	 */
	@Override
	public JSONObject toParams(JSONObject params) {
		JSONObject runParams = new JSONObject();
		Iterator<String> keys = params.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = params.get(key);
			String name = key.startsWith(PREFIX) ? key.substring(PREFIX.length()) : key;
			if ("WHERECONDITION".equals(name) && value instanceof String)
				value = ((String) value).trim().isEmpty() ? new JSONObject() : new JSONObject((String) value);
			runParams.put(name, value);
		}
		return runParams;
	}
}
