/*
 * Loads a feed on a background thread and reports it to a listener on another thread. getRss
 * starts a single load. The loader downloads the URL's bytes and parses them with Xmappr into the
 * root class. It saves those bytes to the local file when the feed has articles or demos. When the
 * download or the parse yields nothing, it parses that file instead. Once _lastLoad is set, getRss
 * only notifies the listener again.
 */
package com.mellenia.rss.wp_feed;

import com.mellenia.rss.AbstractRssObject;
import com.mellenia.rss.RssLoaderListener;
import com.mellenia.rss.interfaces.RssInterface;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Date;

import org.xmappr.Xmappr;

/**
 * Downloads an RSS from the given URL and localFile
 */
public class RssLoader extends AbstractRssObject {

    private final String _stringUrl;
    private final File _defaultFile;
    /**
     * Holds the latest result, or null when both sources failed. It is volatile because the loader
     * thread writes it and other threads read it.
     */
    private volatile RssInterface _rss = null;
    private final RssLoaderListener _listener;

    /**
     * Stays true from the start of a load until the loader finishes, so a getRss call made during
     * loading starts nothing and gets no callback.
     */
    private volatile boolean _loadingRss = false;
    /**
     * Set after every attempt, whether it succeeded or failed. From then on, getRss repeats the
     * callback with the cached _rss and does not load again.
     */
    private volatile Date _lastLoad = null;

    /**
     * Reports error for a missing feed or one with neither items nor demos.
     */
    private final Runnable _listenerCaller = new Runnable() {
        public void run() {
            boolean error = _rss == null || (!_rss.hasChannelItems() && !_rss.hasDemoItems());
            _listener.rssReceived(_rss, error);
        }
    };

    private final Runnable _loader = new Runnable() {
        public void run() {
            try {
                try {
                    _rss = loadListFromHTTP(_stringUrl, _defaultFile, getRootClass());
                } catch(Exception ex) {
                    Errln("Couldn't load Rss: " + ex.getMessage());
                    _rss = null;
                }
                _lastLoad = new Date();
                callListener();
            }finally{
                // The finally block clears the flag even if starting the listener thread throws.
                _loadingRss = false;
            }
        }
    };

    /**
     * Gives the root type to Xmappr. A subclass may return another type, but that type must
     * implement RssInterface, because the parse result is cast to it.
     */
    protected Class getRootClass() {
        return Rss.class;
    }

    protected void addNamespaces(Xmappr xmappr) {
    }


    public RssLoader(String stringUrl, File defaultFile, RssLoaderListener listener) {
        _listener = listener;
        _stringUrl = stringUrl;
        _defaultFile = defaultFile;
    }


    public RssInterface rss() {
        return _rss;
    }

    /**
     * Synchronized so that two callers cannot both see _loadingRss as false and start two loader
     * threads.
     */
    public synchronized void getRss() {
        if(_lastLoad == null) {
            if(!_loadingRss) {
                _loadingRss = true;
                Thread th = new Thread(_loader, this.getClass().getSimpleName());
                th.start();
            }
        } else callListener();
    }

    private void callListener() {
        // The listener is called after every load, with error set for a failed or empty one.
        Thread th = new Thread(_listenerCaller, "rss listener caller");
        th.start();
    }

    /**
     * A download that parses to a feed with items is saved and returned. A failed download or a
     * parse exception leaves res null, so the file is parsed instead. A feed that parses but is
     * empty is returned as it is, with no save and no fallback.
     */
    private RssInterface loadListFromHTTP(String stringUrl, File defaultXmlDataFile, Class rootClass) {
        RssInterface res = null;

        if(stringUrl != null) {
            try {
                URL xmlUrl = new URL(stringUrl);
                byte[] data = readDataFromUrl(xmlUrl);
                if(data != null && data.length != 0) {
                    res = loadRssFrom(data, rootClass);
                    if(res != null && (res.hasChannelItems() || res.hasDemoItems())) {
                        // keep a local copy of the last good feed as fallback
                        try(OutputStream os = new BufferedOutputStream(new FileOutputStream(defaultXmlDataFile))) {
                            os.write(data);
                        }
                    }
                } else Errln("Couldn't load rss from web " + stringUrl);
            } catch(Exception ex) {
                Errln("Couldn't load rss from web " + stringUrl + ": " + ex.getMessage());
            }
        }

        if(res == null)  {
            try {
                res = loadRssFrom(defaultXmlDataFile, rootClass);
            } catch(Exception ex) {
                Errln("Couldn't load rss from file " + defaultXmlDataFile + ": " + ex.getMessage());
                ex.printStackTrace();
                return null;
            }
        }

        return res;
    }

    private RssInterface loadRssFrom(URL xmlUrl, Class rootClass) throws UnsupportedEncodingException, IOException {
        if(xmlUrl == null) Errln("Bad rss url " + xmlUrl);
        else return loadRssFrom(xmlUrl.openStream(), rootClass);
        return null;
    }

    /**
     * A null or unreadable file is logged and gives null rather than an exception. The stream
     * closes after parsing.
     */
    private RssInterface loadRssFrom(File defaultXmlDataFile, Class rootClass) throws IOException {
        if(defaultXmlDataFile == null || !defaultXmlDataFile.canRead())  Errln("Bad rss data file " + defaultXmlDataFile);
        else try(InputStream is = new FileInputStream(defaultXmlDataFile)) {
            return loadRssFrom(is, rootClass);
        }

        return null;
    }

    private RssInterface loadRssFrom(byte[] data, Class rootClass) throws UnsupportedEncodingException {
        return loadRssFrom(new ByteArrayInputStream(data), rootClass);
    }

    /**
     * Decodes the bytes as UTF-8 and builds a fresh Xmappr for each call. Closing the stream is
     * left to the caller.
     */
    protected final RssInterface loadRssFrom(InputStream is, Class rootClass) throws UnsupportedEncodingException {
        BufferedReader xmlReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        Xmappr xmappr = new Xmappr(rootClass);
        addNamespaces(xmappr);
        return (RssInterface) xmappr.fromXML(xmlReader);
    }


    /**
     * Reads the whole response into memory in 32768-byte chunks. The URL stream closes when the
     * block exits.
     */
    private static byte[] readDataFromUrl(URL url) throws IOException {
        try(InputStream is = url.openStream()) {
            byte[] buffer = new byte[1024*32];
            ByteArrayOutputStream output = new ByteArrayOutputStream(buffer.length);
            int n;
            while((n = is.read(buffer)) != -1)   output.write(buffer, 0, n);

            return output.toByteArray();
        }
    }



    /**
     * The URL is null, so only the local file is parsed. Reading stdin keeps main waiting while
     * the listener reports.
     */
    public static void main(String[] params) {
        File localDefaultFile = new File("/tmp/yt.xml");
        RssLoader rss = new RssLoader(  null, localDefaultFile, new RssLoaderListener() {
            public void rssReceived(RssInterface news, boolean error)    {  if(!error) System.out.println("Found rss");  }

        });
        rss.getRss();

            try {
                System.in.read();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
