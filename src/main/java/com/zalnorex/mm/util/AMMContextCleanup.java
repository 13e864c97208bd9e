/*
 * Runs shutdown work when the servlet context is destroyed: passes shutdown-labelled list and map
 * from CatDeleteHelper to its handlers, closes the connection pool, stops the Quartz scheduler,
 * then lets Spring's ContextCleanupListener finish its own cleanup.
 */
package com.zalnorex.mm.util;

import com.brivonix.util.ADSConnectionPool;

import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContextEvent;

import org.quartz.SchedulerException;
import org.springframework.web.context.ContextCleanupListener;

import unnamed.CatDeleteHelper;
import unnamed.QuartzSchedulerHolder;

public class AMMContextCleanup extends ContextCleanupListener {
    @Override
    public void contextDestroyed(ServletContextEvent event) {
        CatDeleteHelper catDeleteHelper = new CatDeleteHelper();
        ArrayList list = CatDeleteHelper.createList("Shutdown");
        CatDeleteHelper.handleList(list);
        Map map = CatDeleteHelper.createMap("shutdown");
        CatDeleteHelper.handleMap(map);
        System.out.println("Shutting Down Example Platform");
        ADSConnectionPool.shutdown();
        try {
            QuartzSchedulerHolder.scheduler.shutdown();
        } catch (SchedulerException ex) {
            Logger.getLogger(AMMContextCleanup.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
        }
        super.contextDestroyed(event);
    }
}
