/*
 * Registers Digester rules that create a ViewGroups for the View_Groups element under either root
 * spelling and hand it to the enclosing object through setViewGroups. addView is the hook through
 * which each View is appended, and View's own rules are registered from here.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

/**
 * Collects every View under View_Groups in document order.
 */
public class ViewGroups
{
    private ArrayList<View> views = new ArrayList<View>();

    public static void populateDigester(Digester digester)
    {
        String path = "ERwin/Model/View_Groups";
        digester.addObjectCreate(path,ViewGroups.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"setViewGroups");

        // The same three rules for the lower-case root.
        path = "erwin/Model/View_Groups";
        digester.addObjectCreate(path,ViewGroups.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"setViewGroups");

        // Called once, after both roots' rules are in place.
        View.populateDigester(digester);
    }

    public void addView(View view)
    {
        views.add(view);
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<View> getViews()
    {
        return views;
    }
}
