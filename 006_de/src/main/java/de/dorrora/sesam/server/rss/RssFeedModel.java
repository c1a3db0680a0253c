package de.dorrora.sesam.server.rss;

import de.dorrora.sesam.server.rss.interfaces.ICategoryNode;
import de.dorrora.sesam.server.rss.interfaces.IFeed;
import de.dorrora.sesam.server.rss.interfaces.IFeedListener;
import de.dorrora.sesam.server.rss.interfaces.IFeedNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Die Klasse verwaltet den Baum der Feeds und leitet Änderungen der Feeds als
 * Model-Ereignisse an ihre Listener weiter. Sie fungiert somit als
 * Vermittler.
 *
 */
public class RssFeedModel extends AbstractFeedModel implements IFeedListener {

    /**
     * Root node of the feed tree.
     */
    private RssGroupNode rootNode;

    /**
     * Returns the {@link RssGroupNode} which is the start for the recursion
     * down the tree.
     *
     * @return {@link RssGroupNode}
     */
    public RssGroupNode getRootNode() {
        return rootNode;
    }

    /**
     * Setzt die Wurzel des RssFeedModels und registriert das Model als
     * Listener an den Feeds der Wurzel.
     *
     * @param rootNode
     *            the rootNode to set
     */
    public void setRootNode(final RssGroupNode rootNode) {
        // The old root's feeds are detached first so they stop reporting to this model. A null
        // root only detaches.
        if (this.rootNode != null)
            unregisterListener(this.rootNode);
        this.rootNode = rootNode;
        if (this.rootNode != null)
            registerListener(this.rootNode);
    }

    /**
     * Deregistriert das RssFeedModel an allen Feeds des Knotens
     *
     * @param node
     *            the {@link RssGroupNode}
     */
    private void unregisterListener(final RssGroupNode node) {
        // Only IFeed objects from channelIterator are touched. Other channel entries are skipped.
        final Iterator<?> iter = node.channelIterator();
        while (iter.hasNext()) {
            final Object o = iter.next();
            if (o instanceof IFeed)
                ((IFeed) o).removeFeedListener(this);
        }
    }

    /**
     * Registriert das RssFeedModel an allen Feeds des Knotens
     *
     * @param node
     *            the {@link RssGroupNode}
     */
    private void registerListener(final RssGroupNode node) {
        final Iterator<?> iter = node.channelIterator();
        while (iter.hasNext()) {
            final Object o = iter.next();
            if (o instanceof IFeed)
                ((IFeed) o).addFeedListener(this);
        }
    }

    /**
     * Registriert das RssFeedModel an einem einzelnen Knoten, falls dieser ein
     * Feed ist
     *
     * @param node
     */
    private void registerListenerForNode(final IFeedNode node) {
        if (node != null && node instanceof IFeed
                )
            ((IFeed) node).addFeedListener(this);
    }

    /**
     * Deregistriert das RssFeedModel an einem einzelnen Knoten, falls dieser
     * ein Feed ist
     *
     * @param node
     */
    private void unregisterListenerForNode(final IFeedNode node) {
        if (node != null && node instanceof IFeed
                )
            ((IFeed) node).removeFeedListener(this);
    }

    @Override
    public TreePathIterator feedIterator() {
        return new TreePathIterator(rootNode);
    }

    /**
     * Add a new node to the model
     *
     * @param parent
     *            The {@link ICategoryNode} parent of the new node.
     * @param child
     *            The {@link IFeedNode} to add.
     */
    public void add(final ICategoryNode parent, final IFeedNode child) {
        // The child is added before its path is taken, so the fired path shows its new place in
        // the tree.
        parent.add(child);
        registerListenerForNode(child);
        fireFeedAdded(getTreePath(child));
    }

    /**
     * Delete the target node from the feed model.
     *
     * @param treePath
     *            The {@link NodePath} to the target node.
     */
    public void remove(final NodePath treePath) {
        final RssGroupNode parent = treePath.getLastCategory();
        // A path with no enclosing category points at the root, which must stay.
        if (parent == null) {
            throw new IllegalStateException("Root node cannot be deleted");
        }
        // The index is read before removal because the removed event reports the child's old
        // position.
        final int index = parent.indexOf(treePath.getLastElement());
        parent.remove(index);
        // Listener removal covers only the removed node itself, not feeds nested below it.
        unregisterListenerForNode(treePath.getLastElement());
        fireFeedRemoved(treePath.getPath(), index);
    }

    public void remove(final IFeedNode[] treePath) {
        remove(new NodePath(treePath));
    }

    /**
     * Remove the targeted child {@link IFeedNode} from the feed model by the
     * index.
     *
     * @param node
     *            The {@link ICategoryNode} parent of the child.
     * @param index
     *            {@link Integer} index of the targeted child;
     */
    public void remove(final ICategoryNode node, final int index) {
        // This builds the parent's path plus the child and hands it to remove(NodePath).
        final NodePath path = new NodePath(getTreePath(node));
        final IFeedNode child = node.getChildAt(index);
        remove(path.append(child));
    }

    /**
     * Creates an array of {@link IFeedNode} from the root to the target node.
     *
     * @param node
     *            The target {@link IFeedNode} to retrieve the tree path from.
     * @return The array of {@link IFeedNode}
     */
    public IFeedNode[] getTreePath(final IFeedNode node) {
        // Nodes are gathered from the target up through its categories, then reversed so the root
        // comes first. For feed F in category C under root R, the result is [R, C, F]. A null node
        // gives an empty array.
        final List<IFeedNode> path = new ArrayList<>();
        getTreePath(node, path);
        Collections.reverse(path);
        final IFeedNode[] arrayPath = new IFeedNode[path.size()];
        path.toArray(arrayPath);
        return arrayPath;
    }

    /**
     * Recursive function to retrieve the tree path to the target node.
     *
     * @param node
     *            The target {@link IFeedNode}
     * @param path
     *            The {@link List} of {@link IFeedNode}
     */
    protected void getTreePath(final IFeedNode node, final List<IFeedNode> path) {
        if (node == null) {
            return;
        }
        path.add(node);
        getTreePath(node.getCategory(), path);
    }

    /**
     * names[0] is never compared, and the result always begins with the root. Matching stops at
     * the first missing, null or unmatched name, or at a non-category node. For {"x","A","B"} with
     * no child B under A, the result is [root, A].
     */
    public IFeedNode[] getTreePath(final String[] names) {
        final List<IFeedNode> nodeList = new ArrayList<>();
        nodeList.add(getRootNode());
        // names[0] stands for the root node, which is already in the list
        getTreePath(names, 1, nodeList);
        final IFeedNode[] returnValue = new IFeedNode[nodeList.size()];
        nodeList.toArray(returnValue);
        return returnValue;
    }

    protected void getTreePath(final String[] names, final int i, final List<IFeedNode> nodes) {
        if (names == null || i >= names.length || names[i] == null) {
            return;
        }
        final IFeedNode lastNode = nodes.get(nodes.size() - 1);
        if (lastNode instanceof ICategoryNode) {
            final ICategoryNode parent = (ICategoryNode) lastNode;
            final Iterator<?> iter = parent.iterator();
            while (iter.hasNext()) {
                final IFeedNode node = (IFeedNode) iter.next();
                // The first child with an equal name wins, so later duplicates are never reached.
                if (names[i].equals(node.getName())) {
                    nodes.add(node);
                    getTreePath(names, i + 1, nodes);
                    return;
                }
            }
        }
        return;
    }

    @Override
    public void itemsChanged(final FeedEvent event) {
        // The event source must be an IFeedNode, or the cast throws ClassCastException.
        fireFeedModelChanged(getTreePath((IFeedNode) event.getSource()));
    }

    public void update(IFeedNode node) {
        fireFeedModelChanged(getTreePath(node));
    }
}
