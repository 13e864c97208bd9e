/*
 * Static helpers for the data-access layer: converting dates between strings, Date and Timestamp,
 * flattening line breaks, formatting elapsed time, and reading or writing one stored sequence
 * value. The sequence methods load their SQL by key from SqlQueryLoader. They return resources
 * through ADSConnectionPool.release in finally blocks. The MM/dd/yyyy HH:mm:ss helpers share one
 * static SimpleDateFormat and lock on it, while the other date helpers build a formatter on each
 * call.
 */
package com.brivonix.resourcemanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.SneakyThrows;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.SqlQueryLoader;

public class CommonDao {

	private static final Logger LOG = Logger.getLogger( CommonDao.class );
	/**
	 * SimpleDateFormat keeps mutable parse state, so every use of this shared instance locks on
	 * it; new code using it must do the same.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	public static String getDateString( Timestamp timestamp ) {

		if( timestamp != null ) {
			synchronized (dateFormat) {
				return dateFormat.format(timestamp);
			}
		}
		
		return "";
	}

	/**
	 * Splits on the first separator kind it detects, checking CRLF, then LF, then LFCR, and puts a
	 * space after each piece, so "a\r\nb" becomes "a b " with a trailing space. Null input returns
	 * an empty string, and text without a separator comes back as is.
	 */
	public static String replaceNewLineCharacter(String Element) {

		String Value = "";
		String[] splitStr = null;

		if (Element != null) {
			if (Element.indexOf("\r\n") > 0) {
				splitStr = Element.split("\r\n");
				for (int i = 0; i < splitStr.length; i++) {
					Value = Value + splitStr[i] + " ";
				}
			} else if (Element.indexOf("\n") > 0) {

				splitStr = Element.split("\n");
				for (int i = 0; i < splitStr.length; i++) {
					Value = Value + splitStr[i] + " ";
				}

			} else if (Element.indexOf("\n\r") > 0) {
				splitStr = Element.split("\n\r");
				for (int i = 0; i < splitStr.length; i++) {
					Value = Value + splitStr[i] + " ";
				}
			} else {
				Value = Element;
			}
		}
		return Value;
	}

	/**
	 * Returns null when the string is null or does not parse; the failure is logged after
	 * ApplicationUtil.escapeJava is applied to the input.
	 */
	public static Date getDateForString(String dateStr) {
		Date date = null;
		try {
			synchronized (dateFormat) {
				date = dateFormat.parse(dateStr);
			}
		} catch (Exception e) {
			LOG.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured during method getDateForString for Date:" + dateStr), e);
		}
		return date;
	}

	public static Timestamp getDateTime() {

		Timestamp ts = null;
		try {
			ts = new Timestamp((new Date()).getTime());

		} catch (Exception e) {

			LOG.log(Priority.ERROR, "Exception occured during method getDateTime", e);

		}
		return ts;
	}

	@SneakyThrows
	public static String getSeqId() {
		PreparedStatement ps = null;
		Connection connection = null;
		ResultSet rs = null;

		int aid = 0;
		String keyVal = "";

		try {
			connection = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.commondao.selectallsequencekey");
			ps = connection.prepareStatement(query);
			rs = ps.executeQuery();
			while (rs.next()) {
				aid = rs.getInt("SEQUENCE_ID");
			}
		} catch (SQLException e) {

			LOG.log(Priority.ERROR, "Error Occured during method  getSeqId() ", e);
			throw new DaoException("Error Occured during method getSeqId()");
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		keyVal = aid + "";
		return keyVal;

	}

	/**
	 * Writes seqVal on a pooled connection and returns it unchanged. A non-numeric seqVal throws
	 * NumberFormatException from parseInt before any connection is taken, and it is not caught
	 * here.
	 */
	@SneakyThrows
	public static String updateSequenceId(String seqVal) {
		int value = 0;
		PreparedStatement ps = null;
		Connection connection = null;
		try {

			value = Integer.parseInt(seqVal);
			connection = ADSConnectionPool.getConnection();
			String computeSeqKeyQuery = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.commondao.updateequencekey");

			ps = connection.prepareStatement(computeSeqKeyQuery);
			ps.setInt(1, value);

			ps.executeUpdate();

		} catch (SQLException ex) {
			LOG.log(Priority.ERROR, "Error Occured during method updateSequenceId() for Value: " + seqVal, ex);
			throw new DaoException("Error Occured during method updateSequenceId() for Value: " + seqVal);
		} finally {
			ADSConnectionPool.release(null, ps, connection);
		}
		return seqVal;
	}
	
	/**
	 * Runs a different query key on the caller's connection and releases only the statement, so
	 * the caller keeps ownership of the connection.
	 */
	@SneakyThrows
	public static String updateSequenceId( String seqVal, Connection connection ) {
		int value = 0;
		PreparedStatement ps = null;
		
		try {

			value = Integer.parseInt(seqVal);
			String computeSeqKeyQuery = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.commondao.updateequencekeysetseqid");

			ps = connection.prepareStatement(computeSeqKeyQuery);
			ps.setInt(1, value);
			ps.executeUpdate();
		} catch (SQLException ex) {
			LOG.log(Priority.ERROR, "Error Occured during method updateSequenceId() for Value " + seqVal, ex);
			throw new DaoException("Error Occured during method updateSequenceId() for Value: " + seqVal);
		} finally {
			ADSConnectionPool.release(ps);
		}
		return seqVal;
	}
	
	/**
	 * Parses a date string with the given pattern into a Timestamp.
	 * @param stringDate
	 * @param dateFormat
	 * @return the timestamp, or null when the string is empty or cannot be parsed
	 */
	public static Timestamp getFormattedTimeStamp( String stringDate, String dateFormat ) {
		
		Timestamp ts = null;
		SimpleDateFormat formatter = null;
		Date date = null;
		
		// An invalid pattern makes this constructor throw IllegalArgumentException outside the
		// try, so it reaches the caller.
		formatter = new SimpleDateFormat ( dateFormat ); 
		
		try {
			
			if( ( stringDate != null ) && ( ! stringDate.isEmpty() ) ) {
				
				date = formatter.parse( stringDate );
				ts = new Timestamp(  date.getTime() );
			}
			
		} catch ( ParseException e ) {
			
			LOG.log(Priority.ERROR, "Exception occured in Method : getFormattedTimeStamp", e );
		}
		
		return ts ;
	}

	/**
	 * Rewrites yyyy-MM-dd HH:mm:ss.SSS as MM/dd/yyyy HH:mm:ss and drops the milliseconds; on any
	 * failure, including null, the input is returned unchanged.
	 */
	public static String getFormatedDate( String dateStr) {
		try{
			SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date dateObj = requestDateFormat.parse(dateStr);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            return dateFormatter.format(dateObj);
		}catch(Exception e){
			return dateStr;
		}
	}
	
	/**
	 * parse stops once the pattern is matched, so trailing text such as a fraction of a second is
	 * ignored.
	 */
	public static String getFormatedDateSS( String dateStr) {
		try{
			SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateObj = requestDateFormat.parse(dateStr);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            return dateFormatter.format(dateObj);
		}catch(Exception e){
			return dateStr;
		}
	}
	
	// Formats the current time with its seconds field set to the given value
	public static String getCurrentDateByFormat( String dateFormat, int addSeconds ){
		String formattedDate = "";
		try{
			SimpleDateFormat requestDateFormat = new SimpleDateFormat( dateFormat );
			formattedDate = requestDateFormat.format( DateUtils.setSeconds(new Date(), addSeconds));
		}catch(Exception e){
			// Any failure, such as a null or invalid pattern, yields an empty string.
			return formattedDate;
		}
		return formattedDate;
	}
	
	/**
	 * Formats startTime minus endTime. It returns an empty string when either time is zero or
	 * negative, or when the start is before the end. Whole days are dropped by the modulo.
	 */
	public static String getHoursMinutesDifference( long endTime,long startTime) {
		if(endTime > 0L && startTime > 0L ) {
			try {
				long duration = startTime - endTime;
				if(duration < 0)
					return "";
				long diffHours = duration % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
				long diffMinutes = duration % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / ( 60 * 1000);
				long diffSeconds = duration % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) %  (60 * 1000) / (1000);
				long diffMillis = duration % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) %  (60 * 1000) % (1000);
				
				// For 3,723,004 ms the parts are 1 h, 2 min, 3 s and 4 ms, giving "01:02:03.4";
				// the milliseconds are not zero-padded.
				return String.format("%02d", diffHours) + ":" +
	                String.format("%02d", diffMinutes) + ":" +
	                String.format("%02d", diffSeconds) + "."+ diffMillis;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
