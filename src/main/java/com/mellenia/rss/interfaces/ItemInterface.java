/*
 * View of one article, with its title, its link and its publication date as text or as a Date.
 */
package com.mellenia.rss.interfaces;

import java.util.Date;

public interface ItemInterface {
    public boolean hasLink();

    public String getLink();

    public String getTitle();

    public Date getPublicationDateAsDate();

    public String getPublicationDate();

}
