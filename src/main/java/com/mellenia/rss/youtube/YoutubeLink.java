/*
 * Carries the href attribute of an entry's link element.
 */
package com.mellenia.rss.youtube;

import com.mellenia.rss.AbstractRssObject;

import org.xmappr.annotation.Attribute;

public class YoutubeLink extends AbstractRssObject {
	
	@Attribute
	public String href;
	
	@Override
	public String toString() {
		return "href:" + href;
	}

}
