/*
 * Builds a Node tree from XML with the platform's pull parser, keeping a stack of open elements.
 * Each start tag becomes a child of the element on top, or the root when the stack is empty, and
 * each end tag pops it. Any parse failure is logged and yields null instead of a partial tree.
 */
package com.belravel.common.android.xml;

import com.belravel.common.android.util.DLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Parses feed XML into a tree of {@link Node}s.
 */
public class NodeFactory {

    /** The root element of the document, or null when the bytes are empty or not XML. */
    public static Node nodeFromBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        return nodeFromStream(new ByteArrayInputStream(bytes));
    }

    public static Node nodeFromString(String xml) {
        // The string is encoded as UTF-8 bytes, so a null or empty string gives null without
        // starting the parser.
        return xml == null ? null : nodeFromBytes(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static Node nodeFromStream(InputStream in) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // A null encoding lets the parser detect it from the document itself; the stream is
            // read but not closed here.
            parser.setInput(in, null);
            ArrayDeque<Node> stack = new ArrayDeque<>();
            Node root = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    Node node = new Node(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.addAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (stack.isEmpty()) root = node;
                    else stack.peek().addChild(node);
                    stack.push(node);
                } else if (event == XmlPullParser.TEXT && !stack.isEmpty()) {
                    String text = parser.getText();
                    Node top = stack.peek();
                    // Whitespace-only text between tags is ignored, and other pieces are trimmed
                    // and appended, so text split around a child, "ab" before and "cd" after, is
                    // stored as "abcd".
                    if (text != null && !text.trim().isEmpty()) {
                        top.text = top.text == null ? text.trim() : top.text + text.trim();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    stack.pop();
                }
                event = parser.next();
            }
            return root;
        } catch (Exception e) {
            DLog.e("Error parsing xml", e);
            return null;
        }
    }
}
