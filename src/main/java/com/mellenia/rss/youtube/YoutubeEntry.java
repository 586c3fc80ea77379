/*
 * Holds one feed entry mapped from Atom elements, exposing its title, link href and updated
 * timestamp as item data, with the parsed date computed on demand and cached.
 */
package com.mellenia.rss.youtube;

import com.mellenia.rss.AbstractRssObject;
import com.mellenia.rss.Guid;
import com.mellenia.rss.ItemWithPudDate;
import com.mellenia.rss.interfaces.ItemInterface;

import java.util.Date;

import org.xmappr.annotation.Element;

public class YoutubeEntry extends AbstractRssObject implements ItemInterface {
	
	@Element
	public String title;
	
	@Element(targetType = YoutubeLink.class)
	public YoutubeLink link;
	
	@Element(name = "media:description")
	public String media_description;
	
	@Element
	public Guid content;
	
	@Element
	public String updated;
	
	private Date _entryDate = null;

	public Date entryDateAsDate() {
		// Parses updated only on first use; if parsing returns null, it is attempted again on the
		// next call.
		if(_entryDate == null)
			_entryDate = ItemWithPudDate.youtubeStringDateAsDate(updated);
		return _entryDate;
	}
		    

	@Override
	public String toString() {
		return "item:" + title + ":" + link + ":" + updated;
	}

	@Override
	public boolean hasLink() {
		return link != null;
	}

	@Override
	public String getLink() {
		// Requires hasLink() to be true, otherwise link is null and this throws.
		return link.href;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public Date getPublicationDateAsDate() {
		return entryDateAsDate();
	}

	@Override
	public String getPublicationDate() {
		// Returns the raw updated text, unlike getPublicationDateAsDate.
		return updated;
	}

}
