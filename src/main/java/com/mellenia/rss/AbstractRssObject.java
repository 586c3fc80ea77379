/*
 * Base for the RSS model classes, with a debug flag and helpers that log to stdout or to stderr.
 */
package com.mellenia.rss;

public class AbstractRssObject {

    protected static final boolean _debug = false;


    public static void Println(String sStr)
    {
        System.out.println(sStr);
    }

    public static void Errln(String sStr)
    {
        System.err.println("\u00b7 " + sStr);
    }
}
