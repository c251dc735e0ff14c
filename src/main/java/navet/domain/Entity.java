/*
 * The base of the domain's stored objects: an id given by the database, null until saved.
 */
package navet.domain;

import java.io.Serializable;

public abstract class Entity implements Serializable {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
