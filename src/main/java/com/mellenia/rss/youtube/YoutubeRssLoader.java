/*
 * Adapts the shared loader to YouTube feeds by supplying Feed as the root class for mapping and
 * registering the namespaces the feed uses. The media prefix must match the media:description
 * element name in YoutubeEntry.
 */
package com.mellenia.rss.youtube;

import com.mellenia.rss.RssLoaderListener;
import com.mellenia.rss.interfaces.ItemInterface;
import com.mellenia.rss.interfaces.RssInterface;
import com.mellenia.rss.wp_feed.RssLoader;

import java.io.File;
import java.io.IOException;

import org.xmappr.Xmappr;

public class YoutubeRssLoader extends RssLoader {

	public YoutubeRssLoader(String stringUrl, File defaultFile,
			RssLoaderListener listener) {
		super(stringUrl, defaultFile, listener);
	}

	@Override
	protected Class getRootClass() {
		return Feed.class;
	}

	@Override
	protected void addNamespaces(Xmappr xmappr) {
		// Registered without a prefix, so unprefixed elements such as title and entry are matched
		// in the Atom namespace.
		xmappr.addNamespace("http://www.w3.org/2005/Atom");
		xmappr.addNamespace("media", "http://search.yahoo.com/mrss/");
	}
	
	// Loads the feed from the local default file and prints its first item.
	public static void main(String[] params){
		File localDefaultFile = new File("/tmp/yt.xml");
		String url = "https://www.youtube.com/feeds/videos.xml?channel_id=UC0000000000000000000000";
		YoutubeRssLoader rss = 
				new YoutubeRssLoader(null, localDefaultFile, 
					new RssLoaderListener(){
						@Override
						public void rssReceived(RssInterface feed, boolean error) {
							// Without error the feed has at least one entry.
							if(error) return;
							ItemInterface e = feed.getChannel().itemAtIndex(0);
							// The result is discarded; the call only parses and caches the entry
							// date.
							e.getPublicationDateAsDate();
							System.out.println("Found rss:" + e);
							
						}
					});
		rss.getRss();
		try {
			// Blocks until input arrives, keeping the program running while the listener is
			// awaited.
			System.in.read();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

}
