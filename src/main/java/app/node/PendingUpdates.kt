/*
 * Batches changes to modifier-local keys and later tells the affected consumers to refresh.
 * Callers fill the paired pending vectors with a node or layout node and the key that changed,
 * then call applyPending. The dirty flag lets only one block go to owner.w until that block runs.
 * That block walks each still-attached entry's subtree with visitSubtreeIf and gathers every
 * BackwardsCompatNode whose KeyConsumer element has read the key. It then calls
 * updateModifierLocalConsumer once for each collected node.
 */
package app.node

import androidx.compose.ui.node.BackwardsCompatNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Owner
import androidx.compose.ui.Modifier
import androidx.compose.runtime.collection.MutableVector

class PendingUpdates(val owner: Owner) {

    /**
     * Entries at the same index in pendingNodes and pendingNodeKeys form one pair, and the two
     * layout vectors are paired the same way.
     */
    val pendingNodes = MutableVector<BackwardsCompatNode>(16)
    val pendingNodeKeys = MutableVector<Key<*>>(16)
    val pendingLayouts = MutableVector<LayoutNode>(16)
    val pendingLayoutKeys = MutableVector<Key<*>>(16)
    /**
     * Stays true from an applyPending call until its block runs, so repeated calls queue nothing
     * more.
     */
    var dirty = false

    fun applyPending() {
        if (!dirty) {
            dirty = true
            owner.w {
                // The flag is cleared first, so an applyPending call made while this block runs
                // queues a fresh pass instead of being dropped.
                dirty = false
                val dirtyNodes = HashSet<BackwardsCompatNode>()

                pendingLayouts.forEachIndexed { index, layoutNode ->
                    val key = pendingLayoutKeys[index]
                    // The walk starts at the head of the layout node's modifier chain. Detached
                    // heads are skipped because visitSubtreeIf throws for them.
                    val head = layoutNode.nodes.head
                    if (head.isAttached) {
                        visitSubtreeIf(head, key, dirtyNodes)
                    }
                }
                pendingLayouts.clear()
                pendingLayoutKeys.clear()

                pendingNodes.forEachIndexed { index, node ->
                    val key = pendingNodeKeys[index]
                    if (node.isAttached) {
                        visitSubtreeIf(node, key, dirtyNodes)
                    }
                }
                pendingNodes.clear()
                pendingNodeKeys.clear()

                dirtyNodes.forEach { node ->
                    node.updateModifierLocalConsumer()
                }
            }
        }
    }

    companion object {
        // Collects the consumers below [parent] that read [key]; a branch is not
        // descended further once a node there provides [key] itself.
        @JvmStatic
        fun visitSubtreeIf(
            parent: Modifier.Node,
            key: Key<*>,
            set: HashSet<BackwardsCompatNode>
        ) {
            if (!parent.node.isAttached) {
                throw IllegalStateException("visitSubtreeIf called on an unattached node")
            }
            val stack = MutableVector<Modifier.Node>(16)
            val child = parent.node.child
            // If the parent has no child in its own chain, the walk begins at its layout-node
            // children instead.
            if (child == null) {
                NodeUtils.addLayoutNodeChildren(stack, parent.node)
            } else {
                stack.add(child)
            }
            outer@ while (stack.isNotEmpty()) {
                val node = stack.removeAt(stack.size - 1)
                // aggregateChildKindSet lets a chain without the 0x20 bit skip the scan, but its
                // layout children are still pushed.
                if (node.aggregateChildKindSet and 0x20 != 0) {
                    var delegate: Modifier.Node? = node
                    while (delegate != null) {
                        if (delegate.kindSet and 0x20 != 0) {
                            var mutableVector: MutableVector<Modifier.Node>? = null
                            var n: Modifier.Node? = delegate
                            while (n != null) {
                                if (n is ModifierLocalNode) {
                                    if (n is BackwardsCompatNode) {
                                        if (n.element is KeyConsumer && n.readValues.contains(key)) {
                                            set.add(n)
                                        }
                                    }
                                    // A node that provides the key shadows it for everything below
                                    // it. continue@outer skips the rest of this chain and the
                                    // layout children of the popped node.
                                    if (n.provided.containsKey(key)) {
                                        continue@outer
                                    }
                                } else if (n.kindSet and 0x20 != 0 && n is DelegatingNode) {
                                    var count = 0
                                    var d = n.delegate
                                    while (d != null) {
                                        if (d.kindSet and 0x20 != 0) {
                                            count++
                                            if (count == 1) {
                                                n = d
                                            } else {
                                                if (mutableVector == null) {
                                                    mutableVector = MutableVector(16)
                                                }
                                                if (n != null) {
                                                    mutableVector.add(n)
                                                    n = null
                                                }
                                                mutableVector.add(d)
                                            }
                                        }
                                        d = d.child
                                    }
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // This line is reached after a ModifierLocalNode that does not
                                // provide the key, or after a delegating node with zero or several
                                // matching delegates. The next queued delegate then comes from
                                // NodeUtils.pop.
                                n = NodeUtils.pop(mutableVector)
                            }
                        }
                        delegate = delegate.child
                    }
                }
                NodeUtils.addLayoutNodeChildren(stack, node)
            }
        }
    }
}
