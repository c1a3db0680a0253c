/*
 * Keeps the tree of feed nodes under an RssGroupNode root and turns changes into model events. add
 * and remove change the tree, register or drop the model as listener on the affected feed, and
 * fire feed-added or feed-removed with the node's path. Because the model listens to its feeds,
 * every item added, removed or changed inside a feed is re-fired as a model change carrying that
 * feed's path from the root. feedIterator walks the tree from the root, filtered by
 * FeedFilterPredicate.
 */
package de.dorrora.sesam.gui.server.rss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.iterators.FilterIterator;

/**
 * RSS FeedModel
 */

public class RssFeedModel extends AbstractFeedModel implements IFeedListener {
    /**
     * Null until setRootNode is called.
     */
    private RssGroupNode rootNode;

    public RssFeedModel() {}

    public RssGroupNode getRootNode() {
        return rootNode;
    }

    /**
     * Moves the model's listener from the channels of the old root to those of the new one, so
     * events from a replaced tree no longer reach this model.
     */
    public void setRootNode(RssGroupNode rootNode) {
        if(this.rootNode != null)
            unregisterListener (this.rootNode);
        this.rootNode = rootNode;
        if(this.rootNode != null)
            registerListener (this.rootNode);
    }

    private void unregisterListener(RssGroupNode node) {
        Iterator iter = node.channelIterator ();
        while(iter.hasNext())
            ((IFeed)iter.next ()).removeFeedListener (this);
    }

    private void registerListener(RssGroupNode node) {
        Iterator iter = node.channelIterator ();
        while(iter.hasNext())
            ((IFeed)iter.next ()).addFeedListener (this);
    }

    private void registerListenerForNode(IFeedNode node) {
        if(node != null && node instanceof IFeed)
            ((IFeed)node).addFeedListener (this);
    }

    private void unregisterListenerForNode(IFeedNode node) {
        if(node != null && node instanceof IFeed)
            ((IFeed)node).removeFeedListener (this);
    }

    public Iterator feedIterator() {
        return new FilterIterator(
            new TreePathIterator (rootNode), new FeedFilterPredicate ());
    }

    /**
     * The child is attached before its path is computed, so the fired path ends with the child
     * under parent.
     */
    public void add(ICategoryNode parent, IFeedNode child) {
        parent.add (child);
        registerListenerForNode (child);
        fireFeedAdded (getTreePath (child));
    }

    /**
     * The index is read before removal because the removed event reports the position the node
     * held. A path whose last category is null refers to the root and is rejected.
     */
    public void remove(NodePath treePath) {
    	RssGroupNode parent = treePath.getLastCategory ();
        if(parent == null)
            throw new IllegalStateException ("Root node cannot be deleted");
        int index = parent.indexOf (treePath.getLastElement ());
        parent.remove (index);
        unregisterListenerForNode (treePath.getLastElement ());
        fireFeedRemoved (treePath.getPath (), index);
    }

    public void remove(IFeedNode treePath[]) {
        remove(new NodePath(treePath));
    }

    /**
     * Builds the path to node, appends its child at index, and removes through the path form.
     */
    public void remove(ICategoryNode node, int index) {
        NodePath path = new NodePath (getTreePath (node));
        IFeedNode child = node.getChildAt (index);
        remove(path.append (child));
    }

    /**
     * Collects the node and its categories from leaf to root, then reverses them. A feed in group
     * g under root r gives [r, g, feed]; a null node gives an empty array.
     */
    public IFeedNode[] getTreePath(IFeedNode node) {
        List path = new ArrayList();
        getTreePath (node, path);
        Collections.reverse (path);
        IFeedNode arrayPath[] = new IFeedNode[path.size ()];
        path.toArray (arrayPath);
        return arrayPath;
    }

    protected void getTreePath(IFeedNode node, List<IFeedNode> path) {
        if(node == null)
            return;
        path.add (node);
        getTreePath (node.getCategory (), path);
    }

    /**
     * Resolves names below the root: names[0] is never compared, because the root itself fills
     * position 0. With names {"r","news","f"}, the result is the root, its child named news, then
     * that child's child named f. The first matching child wins, and lookup stops at the first
     * missing name, returning the partial path.
     */
    public IFeedNode[] getTreePath(String names[]) {
        List<IFeedNode> nodeList = new ArrayList<IFeedNode>();
        nodeList.add (getRootNode ());
        getTreePath (names, 1, nodeList);
        IFeedNode returnValue[] = new IFeedNode[nodeList.size ()];
        nodeList.toArray (returnValue);
        return returnValue;
    }

    protected void getTreePath(String names[], int i, List<IFeedNode> nodes) {
        if(names == null || i >= names.length || names[i] == null)
            return;
        IFeedNode lastNode = nodes.get (nodes.size () - 1);
        if(lastNode instanceof ICategoryNode) {
            ICategoryNode parent = (ICategoryNode)lastNode;
            for(Iterator iter = parent.iterator (); iter.hasNext();) {
                IFeedNode node = (IFeedNode)iter.next ();
                if(names[i].equals (node.getName ())) {
                    nodes.add (node);
                    getTreePath (names, i + 1, nodes);
                    break;
                }
            }
        }
    }

    /**
     * Each item event from a registered feed is re-fired as a model change carrying that feed's
     * path.
     */
    public void itemRemoved(FeedEvent event) {
        fireFeedModelChanged (getTreePath ((IFeedNode) event.getSource ()));
    }

    public void itemStateChanged(FeedEvent event) {
        fireFeedModelChanged (getTreePath ((IFeedNode) event.getSource ()));
    }

    public void itemAdded(FeedEvent event) {
        fireFeedModelChanged (getTreePath ((IFeedNode) event.getSource ()));
    }

    /**
     * Lets callers fire a model change for a node whose state changed outside an item event.
     */
    public void update(IFeedNode node) {
        fireFeedModelChanged (getTreePath(node));
    }
}
