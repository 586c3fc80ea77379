/*
 * Maps one demo entry with French and English titles and descriptions, a file reference and
 * credits, and inherits the lazily parsed publication date.
 */
package com.mellenia.rss;

import org.xmappr.annotation.Element;

public class Demo extends ItemWithPudDate {
    @Element
    public String titleFR;
    @Element
    public String titleEN;
    @Element
    public String weblink;
    @Element
    public String demofile;
    @Element
    public String descriptionFR;
    @Element
    public String descriptionEN;
    @Element
    public String creator;
    @Element
    public String copyright;


    public Demo() {
        super();
    }

    public String toString() {
        return "Demo:" + titleEN + ":" + demofile + ":" + pubDate;
    }

    /**
     * A demofile without an http or https prefix counts as local. demofile must not be null.
     */
    public boolean fileIsLocal() {
        return !demofile.startsWith("http://") && !demofile.startsWith("https://");
    }

}
