/*
 * Maps a guid element: its text becomes link and its isPermaLink attribute becomes a boolean.
 */
package com.mellenia.rss;

import org.xmappr.annotation.Attribute;
import org.xmappr.annotation.Text;

public class Guid extends AbstractRssObject {

    @Attribute
    public boolean isPermaLink;

    @Text
    public String link;
}
