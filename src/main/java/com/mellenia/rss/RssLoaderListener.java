/*
 * Callback given each load result, which may be null, together with an error flag.
 */
package com.mellenia.rss;

import com.mellenia.rss.interfaces.RssInterface;

public interface RssLoaderListener {
    public void rssReceived(RssInterface rss, boolean error);
}
