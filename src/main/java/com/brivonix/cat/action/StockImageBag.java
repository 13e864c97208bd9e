/*
 * Holds a process-wide map from display name to StockImage, built once on the first getInstance
 * call from stockimages.properties in the application's WEB-INF/configuration/properties folder.
 * Entries keep the order in which the property names were enumerated.
 */
package com.brivonix.cat.action;

import com.brivonix.cat.form.OrderProperties;
import com.brivonix.cat.form.StockImage;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class StockImageBag extends LinkedHashMap<String, StockImage>
{
	
    private static StockImageBag instance = null;
    static final Logger logger = Logger.getLogger(StockImageBag.class.getName());

    
    private StockImageBag()
    {
     }

    /**
     * Synchronized so only one thread loads the file. The instance is assigned before loading, so
     * the nested getInstance call inside the loop reenters the lock and returns this same object
     * instead of loading again. If the file is missing or unreadable, the error is reported and an
     * empty map is returned, and later calls never retry because instance is already set.
     */
    public static synchronized StockImageBag getInstance()
    {
        if (instance == null)
        {
        	instance = new StockImageBag();

        	//load all the property file
        	
        	String APP_PATH = ApplicationUtil.APP_PATH;
    		String configDir = APP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"WEB-INF"+ApplicationUtil.AMM_FILE_SEPERATOR+"configuration"+ApplicationUtil.AMM_FILE_SEPERATOR+"properties";
    		
    		Properties prop = new OrderProperties();
    		
    		FileInputStream propStream = null;
    		try {
				propStream = new FileInputStream(new File(configDir+ApplicationUtil.AMM_FILE_SEPERATOR+"stockimages.properties"));
				prop.load(propStream);
		
				Enumeration<?> msgKeys = prop.propertyNames();
				
				
				while(msgKeys.hasMoreElements()){

					Object key = msgKeys.nextElement();
					String msgKey = key!=null?key.toString():"";
					// A key with no value falls back to ",", which yields no tokens, so that image
					// keeps only its name.
					String lineDetail = prop.getProperty(msgKey)!=null?prop.getProperty(msgKey).toString():",";

					// Token = <name>,<image_file>,<width>,<height>,<type>

					StockImage newImage = new StockImage();
					StringTokenizer st = new StringTokenizer(lineDetail, ",");
					
					// For a line like big_logo=logo.png,100,50 the image is named big_logo, its
					// file is logo.png, and it is stored under the key "big logo" because
					// underscores become spaces.
					newImage.imageName = msgKey;
					if ( st.hasMoreTokens() )
					{
						newImage.imageFile = st.nextToken();
					}
					if ( st.hasMoreTokens() )
					{
						// Width, height and type are parsed in order. A non-numeric width or
						// height throws NumberFormatException, and an unknown type throws
						// IllegalArgumentException; neither is handled by the catch blocks below.
						int imageWidth = Integer.parseInt(st.nextToken());
					}
					if ( st.hasMoreTokens() )
					{
						int imageHeight = Integer.parseInt(st.nextToken());
					}
					if ( st.hasMoreTokens() )
					{
						StockImage.ImageType imageType = StockImage.ImageType.valueOf(st.nextToken());
					}
					
					
					
					
					(StockImageBag.getInstance()).put( msgKey.replaceAll("_", " "), newImage );

				}
				
		}
		catch(FileNotFoundException fnfe)
		{
			fnfe.printStackTrace();
			
		}
		catch(IOException ioe)
		{
			logger.log(Priority.ERROR, "Exception Occured in init() ", ioe);
		}
		finally
		{
			if (propStream != null)
			{
				try
				{
					propStream.close();
				}
				catch(IOException ioe)
				{
					logger.log(Priority.ERROR, "Exception Occured in init() ", ioe);
				}
			}
		}
		
        }
        return instance;
		
    }
    
    
    
    
}
