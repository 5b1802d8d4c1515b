package org.talend.commons.ui.html;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the studio's html helpers.
 */
public class TalendHtmlModelUtil {

    public static Node[] getArray(NodeList nodeList) {
        Node[] nodes = new Node[nodeList.getLength()];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = nodeList.item(i);
        }
        return nodes;
    }

    public static String getHtmlImageFileName(String uri) {
        return uri;
    }
}
