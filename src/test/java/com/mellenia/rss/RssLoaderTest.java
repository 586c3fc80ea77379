/*
 * Runs the RSS, demo and YouTube loaders end to end. Each test serves a feed body from a local
 * HttpServer, or points the loader at a null URL or a closed port. It pairs that with a local copy
 * file that is absent or prefilled, then calls getRss. The listener pushes each (rss, error) pair
 * onto a queue, and received takes one pair per expected call. The server field is shared, so only
 * the most recently started server is stopped after each test.
 */
package com.mellenia.rss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mellenia.rss.interfaces.ChannelInterface;
import com.mellenia.rss.interfaces.RssInterface;
import com.mellenia.rss.wp_feed.Item;
import com.mellenia.rss.wp_feed.RssLoader;
import com.mellenia.rss.youtube.Feed;
import com.mellenia.rss.youtube.YoutubeEntry;
import com.mellenia.rss.youtube.YoutubeRssLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RssLoaderTest {

    /**
     * The first item has both a namespaced content:encoded and a plain content element with an
     * isPermaLink attribute and CDATA holding an ampersand. The test expects only the unprefixed
     * content element to be mapped.
     */
    private static final String RSS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>"
            + "<title>News</title>"
            + "<item><title>First</title><link>http://127.0.0.1/first</link>"
            + "<pubDate>Tue, 02 Jan 2024 03:04:05 +0000</pubDate>"
            + "<content:encoded>not the content</content:encoded>"
            + "<content isPermaLink=\"true\"><![CDATA[http://127.0.0.1/p?a=1&b=2]]></content></item>"
            + "<item><title>Second</title><link>http://127.0.0.1/second</link>"
            + "<pubDate>Wed, 03 Jan 2024 10:00:00 +0100</pubDate><content>plain</content></item>"
            + "</channel></rss>";

    /**
     * A minimal feed with one item titled Local. Tests write it into the local copy to check
     * fallback, and to check that the copy is not overwritten.
     */
    private static final String LOCAL_RSS = "<rss><channel><item><title>Local</title></item></channel></rss>";

    /**
     * Gives each test a fresh directory, so local.xml starts out absent unless localFile writes
     * it.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Unbounded, so no listener call is dropped. Each expected call is taken with one poll, and
     * the error flag arrives autoboxed as a Boolean.
     */
    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
    private final RssLoaderListener listener = (rss, error) -> calls.add(new Object[] {rss, error});

    @After
    public void stopServer() {
        // Guards tests that never call serve. stop(0) returns without waiting for open exchanges.
        if(server != null) server.stop(0);
    }

    /**
     * Port 0 lets the OS choose a free port. The context "/" answers every path with the same
     * body, so the /feed.xml path in the returned URL is never checked.
     */
    private String serve(String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The length is the UTF-8 byte count rather than the character count, so the declared
            // length matches what is written.
            exchange.sendResponseHeaders(200, bytes.length);
            // Closing the response body completes the exchange.
            try(OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml";
    }

    /**
     * Always the same file name in the temp root. With null content the file is not created, which
     * lets tests check the no-local-copy cases.
     */
    private File localFile(String content) throws Exception {
        File file = new File(temp.getRoot(), "local.xml");
        if(content != null) Files.writeString(file.toPath(), content);
        return file;
    }

    /** Waits for the listener, which runs on a thread of its own, and checks the error it reported. */
    private RssInterface received(boolean error) throws Exception {
        // poll gives null after ten seconds, so a loader that never calls back fails the test
        // instead of hanging it.
        Object[] call = calls.poll(10, TimeUnit.SECONDS);
        assertNotNull("listener was not called", call);
        assertEquals(error, call[1]);
        return (RssInterface) call[0];
    }

    private RssInterface received() throws Exception {
        return received(false);
    }

    /**
     * For success paths only: it fails if the listener reports an error.
     */
    private RssInterface load(RssLoader loader) throws Exception {
        loader.getRss();
        return received();
    }

    @Test
    public void rssFeedFromUrlIsDeliveredAndKeptAsLocalCopy() throws Exception {
        File local = localFile(null);
        ChannelInterface channel = load(new RssLoader(serve(RSS), local, listener)).getChannel();

        assertEquals(2, channel.itemCount());
        Item first = (Item) channel.itemAtIndex(0);
        assertEquals("First", first.getTitle());
        assertEquals("http://127.0.0.1/first", first.getLink());
        // The pubDate offset is +0000, so the expected instant is 03:04:05Z unchanged.
        assertEquals(Date.from(Instant.parse("2024-01-02T03:04:05Z")), first.getPublicationDateAsDate());
        assertTrue(first.content.isPermaLink);
        assertEquals("http://127.0.0.1/p?a=1&b=2", first.content.link);
        Item second = (Item) channel.itemAtIndex(1);
        assertEquals("Second", second.getTitle());
        // 10:00 at +0100 is 09:00 UTC, which checks that the offset is applied.
        assertEquals(Date.from(Instant.parse("2024-01-03T09:00:00Z")), second.getPublicationDateAsDate());
        // The second content element has no isPermaLink attribute, so the flag is expected to stay
        // false.
        assertFalse(second.content.isPermaLink);
        assertEquals("plain", second.content.link);
        // The local copy must match the downloaded bytes exactly, including the XML declaration.
        assertArrayEquals(RSS.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(local.toPath()));
    }

    /**
     * The channel holds demo elements and no item elements. hasChannelItems is expected to be
     * false while demoCount is 2.
     */
    @Test
    public void demoFeedWithoutItemsIsDelivered() throws Exception {
        String demos = "<rss><channel><title>Demos</title>"
                + "<demo><titleFR>Premier</titleFR><titleEN>First</titleEN><demofile>demos/first.zip</demofile>"
                + "<descriptionEN>A demo</descriptionEN><creator>Me</creator>"
                + "<pubDate>Tue, 02 Jan 2024 03:04:05 +0000</pubDate></demo>"
                + "<demo><titleEN>Second</titleEN><demofile>https://127.0.0.1/second.zip</demofile></demo>"
                + "</channel></rss>";
        RssInterface rss = load(new RssLoader(serve(demos), localFile(null), listener));

        assertFalse(rss.hasChannelItems());
        ChannelInterface channel = rss.getChannel();
        assertEquals(2, channel.demoCount());
        Demo first = channel.demoAtIndex(0);
        assertEquals("Premier", first.titleFR);
        assertEquals("First", first.titleEN);
        assertEquals("A demo", first.descriptionEN);
        assertEquals("Me", first.creator);
        assertEquals(Date.from(Instant.parse("2024-01-02T03:04:05Z")), first.pubDateAsDate());
        // The relative path demos/first.zip is expected to count as local, and the second demo's
        // https URL is expected not to.
        assertTrue(first.fileIsLocal());
        assertFalse(channel.demoAtIndex(1).fileIsLocal());
    }

    /**
     * The links come from href attributes, with and without rel. The updated values use ISO-8601
     * with a +00:00 and a Z offset, and both are expected to give the same UTC instant.
     */
    @Test
    public void youtubeFeedIsItsOwnChannel() throws Exception {
        String atom = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<feed xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns=\"http://www.w3.org/2005/Atom\">"
                + "<title>Channel</title>"
                + "<entry><title>Video one</title><link rel=\"alternate\" href=\"https://127.0.0.1/v1\"/>"
                + "<updated>2024-01-02T03:04:05+00:00</updated><media:description>About one</media:description></entry>"
                + "<entry><title>Video two</title><link href=\"https://127.0.0.1/v2\"/>"
                + "<updated>2024-02-03T04:05:06Z</updated><media:description>About two</media:description></entry>"
                + "</feed>";
        RssInterface rss = load(new YoutubeRssLoader(serve(atom), localFile(null), listener));

        assertTrue(rss instanceof Feed);
        // The YouTube feed is expected to act as its own channel, so getChannel returns the very
        // same object.
        assertSame(rss, rss.getChannel());
        assertFalse(rss.hasDemoItems());
        assertEquals(2, rss.getChannel().itemCount());
        YoutubeEntry one = (YoutubeEntry) rss.getChannel().itemAtIndex(0);
        assertEquals("Video one", one.getTitle());
        assertEquals("https://127.0.0.1/v1", one.getLink());
        assertEquals("About one", one.media_description);
        assertEquals(Date.from(Instant.parse("2024-01-02T03:04:05Z")), one.getPublicationDateAsDate());
        YoutubeEntry two = (YoutubeEntry) rss.getChannel().itemAtIndex(1);
        assertEquals("Video two", two.getTitle());
        assertEquals("https://127.0.0.1/v2", two.getLink());
        assertEquals("About two", two.media_description);
        assertEquals(Date.from(Instant.parse("2024-02-03T04:05:06Z")), two.getPublicationDateAsDate());
    }

    @Test
    public void unreachableOrNullUrlGivesLocalFeed() throws Exception {
        int closedPort;
        // Binding to port 0 and closing at once yields a port that very likely has no listener, so
        // connecting to it fails.
        try(ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        File local = localFile(LOCAL_RSS);
        // Both an unreachable URL and a null URL are expected to fall back to the prefilled local
        // copy with no error.
        for(String url : new String[] {"http://127.0.0.1:" + closedPort + "/feed.xml", null}) {
            RssInterface rss = load(new RssLoader(url, local, listener));
            assertEquals("Local", rss.getChannel().itemAtIndex(0).getTitle());
        }
    }

    @Test
    public void secondGetRssCallsListenerAgainWithSameFeed() throws Exception {
        RssLoader loader = new RssLoader(null, localFile(LOCAL_RSS), listener);
        RssInterface first = load(loader);
        // A second getRss is expected to call the listener again with the same instance, and rss()
        // returns that cached instance too.
        assertSame(first, load(loader));
        assertSame(first, loader.rss());
    }

    @Test
    public void emptyOrBadDownloadKeepsLocalCopy() throws Exception {
        File local = localFile(LOCAL_RSS);
        RssLoader empty = new RssLoader(serve("<rss><channel><title>Empty</title></channel></rss>"), local, listener);
        // A feed that parses but has no items is still delivered, with error set to true. The
        // local copy must keep its old contents.
        empty.getRss();
        assertFalse(received(true).hasChannelItems());
        assertEquals(LOCAL_RSS, Files.readString(local.toPath()));
        // serve overwrites the server field, so the first server is stopped here; otherwise @After
        // would only stop the second one.
        stopServer();

        // Truncated XML is expected to fall back to the local copy without an error, and the copy
        // stays unchanged.
        RssInterface rss = load(new RssLoader(serve("<rss><channel><item>"), local, listener));
        assertEquals("Local", rss.getChannel().itemAtIndex(0).getTitle());
        assertEquals(LOCAL_RSS, Files.readString(local.toPath()));
    }

    @Test
    public void noFeedAndNoFileReportsError() throws Exception {
        RssLoader loader = new RssLoader(null, localFile(null), listener);
        loader.getRss();
        // With no URL and no local file, the listener gets a null feed and error set to true.
        assertNull(received(true));
    }

    /**
     * Each date parser is given the other format: ISO for Item, RFC 1123 style for YoutubeEntry.
     * Both are expected to return null rather than throw.
     */
    @Test
    public void dateThatDoesNotParseGivesNull() {
        Item item = new Item();
        item.pubDate = "2024-01-02";
        assertNull(item.getPublicationDateAsDate());
        YoutubeEntry entry = new YoutubeEntry();
        entry.updated = "Tue, 02 Jan 2024 03:04:05 +0000";
        assertNull(entry.getPublicationDateAsDate());
    }
}
