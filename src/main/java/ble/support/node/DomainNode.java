/*
 * A node for a domain object, which it also holds in its lookup so that the selection carries it.
 */
package ble.support.node;

import navet.domain.Entity;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class DomainNode<T extends Entity> extends AbstractNode {

    private final T domainObject;

    public DomainNode(T domainObject, Children children) {
        super(children, Lookups.singleton(domainObject));
        this.domainObject = domainObject;
    }

    public T getDomainObject() {
        return domainObject;
    }
}
